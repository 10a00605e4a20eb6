/*
 * Drives HomeActivity against the backend. Each test stores the seed vendor with logIn, builds
 * Home, and calls settle, which idles the main looper until the app's Volley queue holds no
 * request; it then reads screens through page, tab and row. The tests cover profession and
 * sub-category filtering of the lead lists, pull-to-refresh and timeouts, lead details, the call
 * permission flow, bottom bar and drawer navigation, push token sending, and answers that arrive
 * after Home is destroyed. A synchronized block on the backend keeps it from answering until the
 * block ends, which the timeout and late-answer tests rely on.
 */
package com.torrimex.photographyvendors;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.torrimex.photographyvendors.activities.HelpActivity;
import com.torrimex.photographyvendors.activities.HistoryActivity;
import com.torrimex.photographyvendors.activities.HomeActivity;
import com.torrimex.photographyvendors.activities.LeadsDeatilsActivity;
import com.torrimex.photographyvendors.activities.MyAccountActivity;
import com.torrimex.photographyvendors.activities.ReqquestActivity;
import com.torrimex.photographyvendors.models.CartModel;
import com.torrimex.photographyvendors.models.ProfessionModel;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends BackendTest {

    /**
     * This is the whole text of an empty lead tab; comparing it with all of texts(...) means
     * nothing else may be visible in that tab.
     */
    static final List<String> NO_LEADS = Collections.singletonList("No leads found");

    /** Runs the main looper until every request the app queued is answered (the queue counts none open). */
    static void settle() {
        await(() -> {
            // The queue is a private field of App, so it is read by reflection; a null queue means
            // nothing was ever sent, and that counts as settled.
            Field f = App.class.getDeclaredField("mRequestQueue");
            f.setAccessible(true);
            RequestQueue queue = (RequestQueue) f.get(App.getInstance());
            int[] open = {0};
            // cancelAll hands every queued request to the filter, which only counts it: open[0]++
            // < 0 is false for any count from zero up, so nothing is cancelled. With two open
            // requests, open[0] ends at 2 and await keeps idling.
            if (queue != null) queue.cancelAll(r -> open[0]++ < 0);
            return open[0] == 0;
        });
    }

    static HomeActivity home() {
        logIn();
        // setup runs Home through resume, which sends its first requests; settle waits until all
        // of them have been answered.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    static View page(HomeActivity home, int page) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        // getView is non-null only if getItem returns the fragment the pager has already attached
        // and laid out.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** A leads tab's view: 0 Users, 1 Vendor. */
    static View tab(HomeActivity home, int tab) {
        // The lead tabs are a second ViewPager nested in page 0, with the same id as Home's pager,
        // so the search starts from that page's view.
        ViewPager pager = page(home, 0).findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    static View row(View list, String text) {
        RecyclerView rows = (RecyclerView) list;
        // Only rows currently attached to the RecyclerView are searched, so a row outside the
        // laid-out area is not found; the error lists the texts that were present.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        throw new AssertionError(text + " not in " + texts(list));
    }

    static void click(View view) {
        // Requests started by the click are answered before the caller's next assertion.
        view.performClick();
        settle();
    }

    @Test
    public void filtersLeadsByProfessionAndSubCategory() {
        HomeActivity home = home();
        View dash = page(home, 0), users = tab(home, 0);
        Spinner spinner = dash.findViewById(R.id.spinner_cat);
        RecyclerView strip = dash.findViewById(R.id.recycler_top);
        // The spinner shows listProfessions as it is, placeholder row included, so the two counts
        // match.
        assertEquals(home.listProfessions.size(), spinner.getAdapter().getCount());
        assertEquals("Select Professions", ((ProfessionModel) spinner.getAdapter().getItem(0)).profession_name);
        assertEquals("Photography", ((ProfessionModel) spinner.getAdapter().getItem(1)).profession_name);
        // The strip holds the selected profession's sub-categories; its first two are the first
        // two names logIn stores, and the first starts checked.
        assertEquals(Arrays.asList("Wedding Photography", "Candid Photography"), texts(strip).subList(0, 2));
        assertTrue(((Checkable) row(strip, "Wedding Photography")).isChecked());
        assertEquals("Wedding", texts(users).get(0));
        assertFalse(texts(users).contains("Birthday Party"));

        // The index of Makeup Artist is found by scanning; a missing name would run past the end
        // of the list and throw IndexOutOfBoundsException.
        int makeup = 0;
        while (!home.listProfessions.get(makeup).profession_name.equals("Makeup Artist")) makeup++;
        spinner.setSelection(makeup);
        settle();
        // A profession with no sub-categories empties the strip, and the users tab then lists that
        // profession's leads.
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals("Birthday Party", texts(users).get(0));

        // Position 1 is Photography again. Tapping Candid moves the check away from Wedding, and
        // no user lead matches Candid, so the tab shows NO_LEADS.
        spinner.setSelection(1);
        settle();
        click(row(strip, "Candid Photography"));
        assertTrue(((Checkable) row(strip, "Candid Photography")).isChecked());
        assertFalse(((Checkable) row(strip, "Wedding Photography")).isChecked());
        assertEquals(NO_LEADS, texts(users));

        // The Vendor tab's PROFESSION broadcast loads the professions again.
        JsonObject photography = backend.data.getAsJsonArray("professions").get(0).getAsJsonObject();
        // The backend's first profession is renamed so that a reload shows up as the new name at
        // spinner position 1.
        photography.addProperty("profession_name", "Photo Shoots");
        ((TabLayout) dash.findViewById(R.id.tablayout)).getTabAt(1).select();
        settle();
        assertEquals("Photo Shoots", ((ProfessionModel) spinner.getAdapter().getItem(1)).profession_name);
    }

    @Test
    public void listsLeadsRefreshesAndEmptiesOnFailure() throws Exception {
        HomeActivity home = home();
        View users = tab(home, 0), vendors = tab(home, 1);
        // A lead row shows the event name, the description, and the date and time joined by a
        // newline.
        assertEquals(Arrays.asList("Wedding", "Full day wedding coverage", "2030-12-12\n18:00:00"), texts(users));
        assertEquals(NO_LEADS, texts(vendors));

        // The backend's lead is changed before the pull, so the new name proves the list was
        // fetched again and not kept.
        backend.leads.get(0).getAsJsonObject().addProperty("event_name", "Reception");
        refresh(users.findViewById(R.id.swipelayout));
        settle();
        assertEquals("Reception", texts(users).get(0));

        ((TabLayout) page(home, 0).findViewById(R.id.tablayout)).getTabAt(1).select();
        settle();
        // The Vendor tab lists leads for the checked sub-category, so Candid must be picked before
        // its lead appears.
        click(row(page(home, 0).findViewById(R.id.recycler_top), "Candid Photography"));
        assertEquals(Arrays.asList("Engagement", "Second candid shooter needed", "2030-10-20\n16:30:00"), texts(vendors));

        // The stand-in answers nothing while its lock is held, so the request times out.
        synchronized (backend) {
            // The pull is sent while the backend is held, so Volley's timeout fires; await keeps
            // idling until the list is cleared to NO_LEADS, and only then is the lock released.
            refresh(vendors.findViewById(R.id.swipelayout));
            await(() -> texts(vendors).equals(NO_LEADS));
        }
        // The timeout message is read from the custom toast layout, not from the plain toast text.
        assertEquals("Connection TimeOut! Please check your internet connection.", ((TextView) ShadowToast
                .getLatestToast().getView().findViewById(R.id.custom_toast)).getText().toString());
    }

    @Test
    public void opensLeadDetailsWithTheOtherLeads() {
        // Copying the lead leaves the first lead unchanged; the new lead is added before Home
        // loads so that both rows appear.
        JsonObject sangeet = backend.leads.get(0).getAsJsonObject().deepCopy();
        sangeet.addProperty("lead_id", "9");
        sangeet.addProperty("event_name", "Sangeet");
        sangeet.addProperty("user_name", "Ravi Iyer");
        backend.leads.add(sangeet);
        HomeActivity home = home();
        click(row(tab(home, 0).findViewById(R.id.recycler_protigraphy), "Sangeet"));
        // Robolectric records started activities instead of opening them; getNextStartedActivity
        // takes the oldest recorded intent off that record.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LeadsDeatilsActivity.class.getName(), intent.getComponent().getClassName());

        LeadsDeatilsActivity details = details(intent);
        assertTrue(texts(details.getWindow().getDecorView()).containsAll(Arrays.asList("Sangeet",
                "Wedding Photography", "2030-12-12\n18:00:00", "Full day wedding coverage", "Ravi Iyer")));
        RecyclerView others = details.findViewById(R.id.rv_photography);
        // The details list shows the other leads: the original Wedding lead is listed and Sangeet,
        // the lead that was opened, is not.
        assertEquals(Arrays.asList("Wedding", "Full day wedding coverage", "2030-12-12\n18:00:00"), texts(others));
        click(row(others, "Wedding"));
        // Tapping a row in the details list opens no further screen.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /** Starts the details screen with the Intent's extras copied, as a device hands them over. */
    static LeadsDeatilsActivity details(Intent intent) {
        // Writing the Intent into a Parcel and reading it back gives the details screen its own
        // copies of the extras, as crossing processes would, and not the objects Home put in.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(LeadsDeatilsActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    /** Asserts that the last tap asked for CALL_PHONE (code 200) and started nothing else. */
    static void askedForTheGrant(Activity activity) {
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity with this action; the
        // null that follows checks that no call intent was started with it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void callIconDialsOnlyWithTheGrantAndADialer() {
        HomeActivity home = home();
        View lead = row(tab(home, 0).findViewById(R.id.recycler_protigraphy), "Wedding");
        // Without the grant, the call icon on a list row only asks for the permission, and the
        // icon on the details screen behaves the same way.
        click(lead.findViewById(R.id.img_call));
        askedForTheGrant(home);
        click(lead);
        LeadsDeatilsActivity details = details(shadowOf(home).getNextStartedActivity());
        View call = details.findViewById(R.id.img_call);
        click(call);
        askedForTheGrant(details);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the grant but no activity that resolves ACTION_CALL, a tap still starts nothing.
        click(call);
        assertNull(shadowOf(details).getNextStartedActivity());

        Intent dial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:9811111111"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // Once a dialer resolves the call intent, both call icons start ACTION_CALL for the lead's
        // number.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        click(call);
        // filterEquals compares action, data, type, class, package and categories, and ignores
        // extras.
        assertTrue(dial.filterEquals(shadowOf(details).getNextStartedActivity()));
        click(lead.findViewById(R.id.img_call));
        assertTrue(dial.filterEquals(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void bottomBarSwitchesPagesAndDrawerOpensScreens() {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.viewpager);
        TextView title = home.findViewById(R.id.txt_title);
        int[] items = {R.id.lnr_scnd, R.id.lnr_fourth, R.id.lnr_fifth, R.id.lnr_first};
        int[] icons = {R.id.img_scnd, R.id.img_fourth, R.id.img_fifth, R.id.img_first};
        String[] titles = {"Accessories", "Offers", "Photography", "Dashboard"};
        for (int i = 0; i < items.length; i++) {
            click(home.findViewById(items[i]));
            // The items start from the second position, so click i lands on page (i + 1) % 4; for
            // i = 3 the first item brings the pager back to page 0.
            assertEquals((i + 1) % 4, pager.getCurrentItem());
            assertEquals(titles[i], title.getText().toString());
            for (int j = 0; j < icons.length; j++)
                assertEquals(i == j, ((Checkable) home.findViewById(icons[j])).isChecked());
            // toggle_select is visible only on the first page visited in this loop, Accessories.
            assertEquals(i == 0, home.findViewById(R.id.toggle_select).getVisibility() == View.VISIBLE);
        }

        click(home.findViewById(R.id.lnr_request));
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(ReqquestActivity.class.getName(), request.getComponent().getClassName());
        // The default of true makes this assertion fail when the extra is missing, so it checks
        // that single was sent as false.
        assertFalse(request.getBooleanExtra("single", true));

        NavigationView nav = home.findViewById(R.id.nav_view);
        int[] menu = {R.id.nav_home, R.id.nav_history, R.id.nav_help, R.id.nav_privacy, R.id.nav_terms};
        Class<?>[] screens = {MyAccountActivity.class, HistoryActivity.class, HelpActivity.class, HelpActivity.class, HelpActivity.class};
        int[] types = {0, 0, 1, 3, 2};
        for (int i = 0; i < menu.length; i++) {
            // performIdentifierAction runs the menu item's handler as a tap would, without opening
            // the drawer.
            nav.getMenu().performIdentifierAction(menu[i], 0);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // With a default of 0, types 0 for the account and history screens pass whether the
            // extra is 0 or absent.
            assertEquals(types[i], opened.getIntExtra("bundle_support_request_type", 0));
        }
    }

    @Test
    public void sendsANewPushTokenOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        home();
        // After Home settles, the backend holds the token from AppPreferences under the vendor's
        // ref id, and the app records itself as registered.
        assertEquals(AppPreferences.getToken(app), backend.fcmTokens.get("VEN1001"));
        assertTrue(AppPreferences.isresgisteredOnserver(app));

        backend.fcmTokens.clear();
        // A second Home, built while the registered flag is set, must send no token.
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        assertTrue(backend.fcmTokens.isEmpty());
        // getServiceInfo throws NameNotFoundException when the service is not declared in the
        // manifest, so this line fails the test if the declaration is missing.
        app.getPackageManager().getServiceInfo(new ComponentName(app, MyFirebaseInstanceIDService.class), 0);
    }

    /** Pulls every list under the view that listens for a pull. */
    static void refreshAll(View view) {
        // Only layouts with a listener are pulled, because refresh calls mListener directly and
        // would fail on null.
        if (view instanceof SwipeRefreshLayout && ReflectionHelpers.getField(view, "mListener") != null) refresh(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) refreshAll(((ViewGroup) view).getChildAt(i));
    }

    @Test
    public void answersAndCartCountsAfterHomeClosesAreDropped() {
        logIn();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        // Leads, products, offers and vendors are all asked for again, and Home closes before any answer.
        synchronized (backend) {
            // Every pull is sent while the backend is held, and Home is destroyed before the lock
            // is released, so every answer arrives for a destroyed screen.
            refreshAll(controller.get().getWindow().getDecorView());
            controller.pause().stop().destroy();
        }
        // Once the lock is released the answers come in; the test fails if handling them throws.
        settle();
        CartModel item = new CartModel();
        item.prod_id = "1";
        App.getInstance().addCartItem(item);
        // Earlier toasts are cleared so that only a reaction to this broadcast can count.
        ShadowToast.reset();
        // With Home destroyed, the CART_COUNT broadcast must show no toast, which the count of
        // zero checks.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("CART_COUNT"));
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
