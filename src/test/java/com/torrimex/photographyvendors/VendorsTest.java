/*
 * Tests the vendor screens (offers, finding photographers, a vendor's profile and gallery, and
 * event requests) under Robolectric, on a screen tall enough that getChildAt reaches every list
 * row. page logs in, builds HomeActivity, taps a bottom item and returns the view of the first
 * fragment of the wanted class. profile then taps a vendor row and builds ProfileViewActivity from
 * the intent home recorded. Tests edit seed data through the inherited backend's JSON arrays,
 * often finding a row with VendorBackend.find. They check both the screens and what the backend
 * stored, mainly new leads. vendorTab logs in again under another vendor's ref id to read those
 * leads from the receiving side, so it must come after a request has been sent.
 */
package com.torrimex.photographyvendors;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torrimex.photographyvendors.activities.GalleryViewActivity;
import com.torrimex.photographyvendors.activities.HomeActivity;
import com.torrimex.photographyvendors.activities.ProfileViewActivity;
import com.torrimex.photographyvendors.activities.ReqquestActivity;
import com.torrimex.photographyvendors.fragments.OffersFragment;
import com.torrimex.photographyvendors.fragments.PhotographersFragment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import vendorbackend.VendorBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offers, finding vendors, a vendor's profile and gallery, and requests, on a tall screen so every
 * list row is laid out.
 */
@Config(qualifiers = "w480dp-h2000dp")
public class VendorsTest extends BackendTest {

    HomeActivity home;

    /** Opens home for the seed vendor and taps a bottom item; gives that page's view. */
    View page(int item, Class<? extends Fragment> cls) {
        logIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Taps the bottom item, then returns the first fragment of the requested class, or fails
        // naming that class.
        click(home.findViewById(item));
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls);
    }

    /**
     * The same click-then-run-the-looper step as the shop tests, so listeners that reject a repeat
     * before the looper runs take the next click.
     */
    static void click(View v) {
        v.performClick();
        await(() -> true);
    }

    static RecyclerView list(View page, int id) {
        return (RecyclerView) page.findViewById(id);
    }

    /**
     * Returns the latest toast, which is how the form reports the first field it rejects.
     */
    static String send(Activity req) {
        click(req.findViewById(R.id.btn_send));
        return toast();
    }

    /** A view in the dialog on top, once it shows. */
    static View inDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null both before any dialog and after the latest one closes, so callers can poll until
        // it is non-null.
        return d == null || !d.isShowing() ? null : d.findViewById(id);
    }

    /** Ticks the check box of the dialog row that shows the text. */
    static void tick(ViewGroup list, String text) {
        // Ticks the first row whose texts contain the label, clicking its check box when it has
        // one and the row itself otherwise; fails with the texts it saw.
        await(() -> true);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) {
                View box = list.getChildAt(i).findViewById(R.id.chbContent);
                (box == null ? list.getChildAt(i) : box).performClick();
                return;
            }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Picks today in the date picker, then now in the time picker. */
    static void pickDate(Activity req) {
        click(req.findViewById(R.id.edit_date));
        // The first positive button confirms the date picker, which opens the time picker; the
        // second confirms that, keeping the defaults of today and now.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void offersListDialogAndRefresh() throws Exception {
        final View page = page(R.id.lnr_fourth, OffersFragment.class);
        await(() -> texts(page).contains("Free Tripod"));
        List<String> shown = texts(page);
        // The first offer's title, text and end date are listed, while one seed offer is left out.
        assertTrue(shown.contains("Monsoon Sale") && shown.contains("10% off on all lenses.") && shown.contains("2099-12-31"));
        assertFalse(shown.contains("New Year Deal"));
        assertEquals("Offers", ((TextView) home.findViewById(R.id.txt_title)).getText().toString());

        // Tapping a row opens a dialog with that offer's title and text.
        list(page, R.id.recyclerview).getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Monsoon Sale", shadowOf(dialog).getTitle().toString());
        assertEquals("10% off on all lenses.", shadowOf(dialog).getMessage().toString());

        // With the first two offers removed from the backend, the refresh must show the no-data
        // view.
        backend.offers.remove(0);
        backend.offers.remove(0);
        refresh(page.findViewById(R.id.swipelayout));
        await(() -> page.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
        assertFalse(texts(page).contains("Free Tripod"));
    }

    @Test
    public void offerCallIcon() {
        final View page = page(R.id.lnr_fourth, OffersFragment.class);
        await(() -> texts(page).contains("Free Tripod"));
        RecyclerView rows = list(page, R.id.recyclerview);
        // The second offer has no phone icon; INVISIBLE keeps its space in the row.
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.img_call).getVisibility());
        View call = rows.getChildAt(0).findViewById(R.id.img_call);
        assertEquals(View.VISIBLE, call.getVisibility());

        call.performClick();
        // Without the permission, the tap only requests CALL_PHONE and places no call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(home).getNextStartedActivity().getAction()));

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the grant, the same tap calls the offer's number directly.
        call.performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:1800200300", dial.getDataString());
    }

    /** The Photography page, once the first sub-category's vendors are listed. */
    View vendors() {
        final View page = page(R.id.lnr_fifth, PhotographersFragment.class);
        await(() -> texts(page).contains("Asha Studio"));
        return page;
    }

    @Test
    public void findVendorsByProfessionAndSubCategory() throws Exception {
        final View page = vendors();
        Spinner spinner = (Spinner) page.findViewById(R.id.spinner_cat);
        // Six professions, with the second entry selected by default.
        assertEquals(6, spinner.getCount());
        assertEquals(1, spinner.getSelectedItemPosition());
        // The first eight texts are the profession, three sub-category chips and then the first
        // vendor row.
        assertEquals(Arrays.asList("Photography", "Wedding Photography", "Candid Photography", "Fashion Photography",
                "Asha Studio", "Pune,Maharashtra", "Wedding Photography,Wedding Videography", "4.5"), texts(page).subList(0, 8));

        // The second chip has no vendors, so the list is replaced by the no-data view.
        list(page, R.id.recycler_top).getChildAt(1).findViewById(R.id.txt_click).performClick();
        await(() -> page.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
        assertFalse(texts(page).contains("Asha Studio"));

        // The profession at position 4 lists a vendor with a 0.0 rating.
        spinner.setSelection(4);
        await(() -> texts(page).contains("Frame Films"));
        assertTrue(texts(page).containsAll(Arrays.asList("Bengaluru,Karnataka", "0.0")));
        // Decorator has no sub-categories, so the Photography one picked before is not sent.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof PhotographersFragment) assertEquals("", ReflectionHelpers.getField(f, "sub_profession_id"));

        // Unverifying VEN1003 must remove it from the list on the next refresh.
        VendorBackend.find(backend.vendors, "u_ref_id", "VEN1003").addProperty("verified", false);
        refresh(page.findViewById(R.id.swipelayout));
        await(() -> page.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void distanceIsReadBackWhereCommasMarkDecimals() {
        Locale locale = Locale.getDefault();
        // Under a German default locale, decimals format with a comma. The distance must still
        // come back exactly, with a delta of 0; the finally restores the locale for other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(191.881, AppUrls.calculateDistance(18.52, 73.85, 19.07, 72.87), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Taps a vendor row and opens the profile it asks for. */
    Activity profile(View page, int row) {
        list(page, R.id.recycler_protigraphy).getChildAt(row).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ProfileViewActivity.class, open).setup().get();
    }

    @Test
    public void vendorProfileShowsDetailsAndOpensLinks() {
        Activity profile = profile(vendors(), 0);
        View screen = profile.getWindow().getDecorView();
        assertTrue(texts(screen).containsAll(Arrays.asList("Asha Studio", "Pune,Maharashtra", "4.5",
                "Wedding Photography,Wedding Videography", "Studio for weddings and films.")));
        // Three gallery photos, so the no-data view stays GONE.
        assertEquals(3, list(screen, R.id.recycler_gallery).getAdapter().getItemCount());
        assertEquals(View.GONE, profile.findViewById(R.id.txt_nodata).getVisibility());

        click(profile.findViewById(R.id.img_facebook));
        Intent link = shadowOf(profile).getNextStartedActivity();
        // The Facebook icon opens the vendor's link with ACTION_VIEW; the view with id
        // img_instgram opens the video link.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://facebook.example/asha", link.getDataString());
        click(profile.findViewById(R.id.img_instgram));
        assertEquals("https://video.example/asha", shadowOf(profile).getNextStartedActivity().getDataString());

        click(profile.findViewById(R.id.img_back));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void vendorProfileWithoutRatingLinksOrPhotos() {
        // An empty photo array makes the profile show its no-data view.
        VendorBackend.find(backend.vendors, "u_ref_id", "VEN1003").add("photos", new JsonArray());
        View page = vendors();
        ((Spinner) page.findViewById(R.id.spinner_cat)).setSelection(4);
        await(() -> texts(page).contains("Frame Films"));
        Activity profile = profile(page, 0);
        assertEquals("0.0", ((TextView) profile.findViewById(R.id.txt_rating)).getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.img_facebook).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.img_instgram).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.txt_nodata).getVisibility());
    }

    @Test
    public void vendorProfileLinksNoAppOpensShowAToast() {
        // The links are set to bare values rather than full URLs.
        VendorBackend.find(backend.vendors, "u_ref_id", "VEN1002").addProperty("u_youtube_link", "dQw4w9WgXcQ");
        VendorBackend.find(backend.vendors, "u_ref_id", "VEN1002").addProperty("u_facebook_link", "asha.studio");
        Activity profile = profile(vendors(), 0);
        // With activity checking on, Robolectric throws when no activity handles an intent; the
        // profile must catch that and show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(profile.findViewById(R.id.img_instgram));
        assertEquals("Youtube link not available", toast());
        click(profile.findViewById(R.id.img_facebook));
        assertEquals("Facebook link not available", toast());
    }

    @Test
    public void profileWithoutAVendorOpensNoRequest() {
        // Built without an intent, the profile has no vendor: it shows no-data, and the request
        // tap starts nothing.
        Activity profile = Robolectric.buildActivity(ProfileViewActivity.class).setup().get();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.txt_nodata).getVisibility());
        click(profile.findViewById(R.id.img_request));
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void galleryPagesThroughThePhotos() {
        Activity profile = profile(vendors(), 0);
        // Tapping the second photo opens the gallery at it, shown as "2/3".
        list(profile.getWindow().getDecorView(), R.id.recycler_gallery).getChildAt(1).performClick();
        Activity gallery = Robolectric.buildActivity(GalleryViewActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        TextView count = (TextView) gallery.findViewById(R.id.txt_count);
        assertEquals("2/3", count.getText().toString());
        View next = gallery.findViewById(R.id.img_next), prev = gallery.findViewById(R.id.img_prev);
        // Two nexts reach 3/3. Three prevs go 2, 1 and then stay at 1, so the index stops at the
        // first photo.
        click(next);
        click(next);
        assertEquals("3/3", count.getText().toString());
        for (int i = 0; i < 3; i++) click(prev);
        assertEquals("1/3", count.getText().toString());
        click(gallery.findViewById(R.id.img_close));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void requestManyVendorsChecksTheFormInOrderAndSends() {
        logIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.lnr_request));
        Intent open = shadowOf(home).getNextStartedActivity();
        // The extra defaults to true here; false means the form sends to many vendors.
        assertFalse(open.getBooleanExtra("single", true));
        Activity req = Robolectric.buildActivity(ReqquestActivity.class, open).setup().get();
        Spinner state = req.findViewById(R.id.sp_state);
        // The state spinner loads asynchronously with four entries.
        await(() -> state.getCount() == 4);

        // The checks run in a fixed order, so each send reports the next field still missing or
        // invalid.
        assertEquals("Please enter Name", send(req));
        type(req, R.id.edit_name, "Ravi");
        type(req, R.id.edit_email, "ravi@");
        assertEquals("Please enter valid Emai Id", send(req));
        type(req, R.id.edit_email, "ravi@example.com");
        assertEquals("Please enter Mobile Number", send(req));
        type(req, R.id.edit_mobile, "9811111111");
        assertEquals("Please enter Event Name", send(req));
        type(req, R.id.edit_event_name, "Wedding");
        assertEquals("Please select Event Category", send(req));

        View cate = req.findViewById(R.id.edit_event_cate);
        // The categories load asynchronously, so the field is tapped again until its dialog with
        // the grouped list appears.
        await(() -> {
            click(cate);
            return inDialog(R.id.lvExp) != null;
        });
        ExpandableListView groups = (ExpandableListView) inDialog(R.id.lvExp);
        // Expanding group 1 lays out its child rows so tick can find them.
        groups.expandGroup(1);
        tick(groups, "Wedding Photography");
        tick(groups, "Decorator");
        inDialog(R.id.img_close).performClick();
        // Picked categories are joined with commas in the order they were ticked.
        assertEquals("Wedding Photography,Decorator", ((TextView) cate).getText().toString());
        assertEquals("Please enter Event Date", send(req));

        pickDate(req);
        // The date and time are joined by a newline, with seconds always 00.
        assertTrue(((TextView) req.findViewById(R.id.edit_date)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d\n\\d\\d:\\d\\d:00"));
        assertEquals("Please select state", send(req));
        state.setSelection(1);
        await(() -> req.findViewById(R.id.rl_cities).getVisibility() == View.VISIBLE);
        assertEquals("Please select city", send(req));
        Spinner district = req.findViewById(R.id.sp_district), area = req.findViewById(R.id.sp_area);
        // Each new district choice toasts for an area. Changing the state after an area was picked
        // clears the city choice, and state 0 counts as no state.
        select(district, 2);
        await(() -> "Please Select any Area".equals(toast()));
        select(area, 1);
        select(state, 2);
        assertEquals("Please select city", send(req));
        select(state, 0);
        assertEquals("Please select state", send(req));
        select(state, 1);
        select(district, 1);
        await(() -> "Please Select any Area".equals(toast()));
        assertEquals("Please select city", send(req));
        select(area, 1);
        assertEquals("Please enter Event Description", send(req));

        type(req, R.id.edit_event_desc, "Full day");
        send(req);
        await(req::isFinishing);
        // Two vendors are sent the request. They are appended after the four seed leads, at
        // indices 4 and 5, for VEN1002 and VEN1003. Each lead joins area, district and state into
        // its location and holds both picked profession ids.
        assertEquals("Request sent to 2 vendors", toast());
        assertEquals(6, backend.leads.size());
        for (int i = 4; i < 6; i++) {
            JsonObject lead = backend.leads.get(i).getAsJsonObject();
            assertEquals("VEN100" + (i - 2), lead.get("vender_ref_id").getAsString());
            assertEquals("Andheri, Mumbai, Maharashtra", lead.get("location").getAsString());
            assertEquals("11,4", lead.get("profession_id").getAsString());
        }
        assertTrue(vendorTab("VEN1002").contains("Full day"));
        assertTrue(vendorTab("VEN1003").contains("Full day"));
    }

    /** The Vendor tab of a vendor's own dashboard, which lists the leads other vendors sent it. */
    static List<String> vendorTab(String refId) {
        // Logs in again as the given vendor, replacing the current session, then opens the second
        // tab of that vendor's dashboard.
        logIn(refId, "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DashboardTest.settle();
        ((TabLayout) DashboardTest.page(home, 0).findViewById(R.id.tablayout)).getTabAt(1).select();
        DashboardTest.settle();
        return texts(DashboardTest.tab(home, 1));
    }

    @Test
    public void requestFormTakesTheStatesSavedAtSignUp() {
        logIn();
        // Stores a states list in the app's preferences; the form must use it, giving two entries,
        // and show its city list.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.app_name), 0)
                .edit().putString("states", "[{\"state_id\":\"0\",\"state_name\":\"Please Select State\"},{\"state_id\":\"9\","
                + "\"state_name\":\"Goa\",\"cities\":[{\"city_id\":\"0\",\"city_name\":\"Please Select District\"},"
                + "{\"city_id\":\"7\",\"city_name\":\"Panaji\"}]}]").commit();
        Activity req = Robolectric.buildActivity(ReqquestActivity.class, new Intent().putExtra("single", false)).setup().get();
        Spinner state = req.findViewById(R.id.sp_state);
        assertEquals(2, state.getCount());
        state.setSelection(1);
        await(() -> req.findViewById(R.id.rl_cities).getVisibility() == View.VISIBLE);
        assertEquals("Panaji", ((Spinner) req.findViewById(R.id.sp_district)).getItemAtPosition(1).toString());
    }

    @Test
    public void requestOneVendorFromItsProfile() {
        Activity profile = profile(vendors(), 0);
        click(profile.findViewById(R.id.img_request));
        Activity req = Robolectric.buildActivity(ReqquestActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        TextView cate = req.findViewById(R.id.edit_event_cate);
        // From a profile, the form starts with that vendor's professions and hides the state
        // section.
        assertEquals("Wedding Photography,Wedding Videography", cate.getText().toString());
        assertEquals(View.GONE, req.findViewById(R.id.rl_states).getVisibility());

        click(cate);
        // Unticking one profession in the single-vendor dialog removes it from the field at once.
        tick((ViewGroup) inDialog(R.id.llChb), "Wedding Videography");
        assertEquals("Wedding Photography", cate.getText().toString());
        inDialog(R.id.img_close).performClick();

        type(req, R.id.edit_name, "Ravi");
        type(req, R.id.edit_mobile, "9811111111");
        type(req, R.id.edit_event_name, "Wedding");
        pickDate(req);
        type(req, R.id.edit_event_desc, "Second shooter");
        send(req);
        await(req::isFinishing);
        assertEquals("Request sent to 1 vendor", toast());
        // One new lead at index 4, only for the profiled vendor, with only the profession still
        // ticked.
        assertEquals(5, backend.leads.size());
        JsonObject lead = backend.leads.get(4).getAsJsonObject();
        assertEquals("VEN1002", lead.get("vender_ref_id").getAsString());
        assertEquals("Wedding Photography", lead.get("profession_name").getAsString());
        assertEquals("11", lead.get("profession_id").getAsString());
        assertTrue(vendorTab("VEN1002").contains("Second shooter"));
        // The other vendor's dashboard must not receive the single-vendor request.
        assertFalse(vendorTab("VEN1003").contains("Second shooter"));
    }
}
