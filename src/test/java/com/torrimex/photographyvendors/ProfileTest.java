/*
 * Opens MyAccountActivity, HelpActivity and the gallery screen the way a user reaches them: a user
 * is stored, Home is built, a drawer item is triggered, and the screen is built from the intent
 * Home recorded. Tests wait with await until the profile, spinners and portfolio are filled from
 * the backend, then edit fields, tap update and check the result in the toast, in the backend's
 * vendor record and in AppData. Holding the backend's lock, or installing a proxy that refuses
 * every connection, leaves requests unanswered or failing, which covers late answers and the
 * network message.
 */
package com.torrimex.photographyvendors;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torrimex.photographyvendors.activities.GalleryViewActivity;
import com.torrimex.photographyvendors.activities.HelpActivity;
import com.torrimex.photographyvendors.activities.HomeActivity;
import com.torrimex.photographyvendors.activities.MyAccountActivity;
import com.torrimex.photographyvendors.adapters.ProfilePagerAdapter;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import vendorbackend.VendorBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My account (profile, portfolio), help, privacy policy and terms. */
public class ProfileTest extends BackendTest {

    static Intent drawer(int item) {
        // Each call builds a new Home, so a user must already be stored; the drawer item's intent
        // is taken from Robolectric's record of started activities.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the toolbar's up arrow. */
    static void back(Activity a) {
        Toolbar t = a.findViewById(R.id.toolbar);
        // The toolbar's up button is one of its ImageButton children, so each such child is
        // clicked.
        for (int i = 0; i < t.getChildCount(); i++)
            if (t.getChildAt(i) instanceof ImageButton) t.getChildAt(i).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static MyAccountActivity account() {
        logIn();
        Intent in = drawer(R.id.nav_home);
        // This checks that the drawer's nav_home item leads to MyAccountActivity before that
        // screen is built from the intent.
        assertEquals(MyAccountActivity.class.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(MyAccountActivity.class, in).setup().get();
    }

    @Test
    public void myAccountShowsTwoTabsAndGoesBack() {
        MyAccountActivity a = account();
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals("Account", tabs.getTabAt(0).getText());
        assertEquals("Portfolio", tabs.getTabAt(1).getText());
        back(a);
        assertTrue(a.isFinishing());
    }

    /** Waits until the spinners show the user's state, district and area. */
    static MyAccountActivity loadedAccount() {
        final MyAccountActivity a = account();
        // The area list depends on the district, which depends on the state, so seeing the user's
        // area selected means all three have loaded; String.valueOf allows a null selection while
        // loading.
        await(() -> "Andheri".equals(String.valueOf(((Spinner) a.findViewById(R.id.edit_area)).getSelectedItem())));
        return a;
    }

    @Test
    public void profileIsFilledAndProfessionsOpenTicked() {
        MyAccountActivity a = loadedAccount();
        assertEquals("Test Vendor", text(a, R.id.edit_name));
        assertEquals("9876543210", text(a, R.id.edit_mobile));
        assertEquals("test.vendor@example.com", text(a, R.id.edit_email));
        assertEquals("Wedding and candid photographer.", text(a, R.id.edit_about));
        assertEquals("https://facebook.example/testvendor", text(a, R.id.edit_facebook));
        assertEquals("https://video.example/testvendor", text(a, R.id.edit_youtube));
        assertEquals("Maharashtra", ((Spinner) a.findViewById(R.id.edit_state)).getSelectedItem().toString());
        assertEquals("Mumbai", ((Spinner) a.findViewById(R.id.edit_city)).getSelectedItem().toString());

        // The profile fragment is taken from the adapter so that its private listProfessions can
        // be read by reflection.
        final Fragment f = ((ProfilePagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
        View profession = a.findViewById(R.id.edit_profession);
        // The first tap only starts loading the professions, and the assertion below checks that
        // no list dialog opens yet; once six have arrived, the second tap opens the dialog.
        profession.performClick();
        await(() -> ((List<?>) ReflectionHelpers.getField(f, "listProfessions")).size() == 6);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d == null || d.findViewById(R.id.lvExp) == null);
        profession.performClick();
        ExpandableListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvExp);
        await(() -> list.getChildCount() == 6);
        // Row index 3 opens already ticked from the stored user; ticking row 4 adds its name, so
        // the field ends with "Makeup Artist,Decorator".
        assertTrue(((CheckBox) list.getChildAt(3).findViewById(R.id.chbContent)).isChecked());
        list.getChildAt(4).findViewById(R.id.chbContent).performClick();
        await(() -> text(a, R.id.edit_profession).endsWith("Makeup Artist,Decorator"));

        a.findViewById(R.id.btn_update).performClick();
        await(() -> "Profile updated".equals(toast()));
        // The backend stores the ids of the ticked professions, joined by commas.
        assertEquals("11,12,3,4", VendorBackend.find(backend.vendors, "u_ref_id", "VEN1001").get("profession_ids").getAsString());
    }

    @Test
    public void updateChecksNameMobileEmailInOrder() {
        MyAccountActivity a = loadedAccount();
        // Each case fixes the fields before it and breaks the next one, so the toasts show the
        // order of checks: name, then mobile (nine digits fail, ten pass), then an empty email,
        // then the email format.
        String[][] cases = {{"", "987654321", "", "Please enter name"},
                {"X", "987654321", "", "Please enter valid mobile number"},
                {"X", "9876543210", "", "Please enter Email Id"},
                {"X", "9876543210", "a@b", "Please enter valid Email Id"}};
        for (String[] c : cases) {
            ((EditText) a.findViewById(R.id.edit_name)).setText(c[0]);
            ((EditText) a.findViewById(R.id.edit_mobile)).setText(c[1]);
            ((EditText) a.findViewById(R.id.edit_email)).setText(c[2]);
            a.findViewById(R.id.btn_update).performClick();
            // Idling once lets the toast appear before it is read.
            await(() -> true);
            assertEquals(c[3], toast());
        }
        // None of the rejected cases reached the backend, because the vendor's name is still the
        // seed's.
        assertEquals("Test Vendor", VendorBackend.find(backend.vendors, "u_ref_id", "VEN1001").get("u_name").getAsString());
    }

    @Test
    public void updateSavesAndNewMobileNeedsOtp() {
        final MyAccountActivity a = loadedAccount();
        ((EditText) a.findViewById(R.id.edit_name)).setText("New Name");
        a.findViewById(R.id.btn_update).performClick();
        await(() -> "Profile updated".equals(toast()));
        AppData data = new AppData(a);
        // After the update, AppData holds the saved user, and the area id stays the one loaded
        // into the spinner.
        assertEquals("New Name", data.getUser().u_name);
        assertEquals("1", data.getUser().u_area_id);

        ((EditText) a.findViewById(R.id.edit_mobile)).setText("9111111111");
        a.findViewById(R.id.btn_update).performClick();
        // A new mobile is not saved at once: the OTP row appears and the stored mobile keeps its
        // old value until the right OTP is sent.
        await(() -> toast().startsWith("Please enter the OTP"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lnr_otp).getVisibility());
        assertEquals("9876543210", data.getUser().u_mobile);
        ((EditText) a.findViewById(R.id.edit_otp)).setText(backend.otp("9111111111"));
        a.findViewById(R.id.btn_update).performClick();
        await(() -> "Profile updated".equals(toast()));
        assertEquals("9111111111", data.getUser().u_mobile);
        assertEquals(View.GONE, a.findViewById(R.id.lnr_otp).getVisibility());
    }

    static Spinner spinner(Activity a, int id) {
        return (Spinner) a.findViewById(id);
    }

    @Test
    public void anotherStateOrDistrictClearsWhatLiesBelowIt() {
        final MyAccountActivity a = loadedAccount();
        // Picking another state resets the district to its prompt and leaves no area.
        spinner(a, R.id.edit_state).setSelection(2);
        await(() -> "Please select District".equals(String.valueOf(spinner(a, R.id.edit_city).getSelectedItem())));
        a.findViewById(R.id.btn_update).performClick();
        await(() -> "Profile updated".equals(toast()));
        JsonObject v = VendorBackend.find(backend.vendors, "u_ref_id", "VEN1001");
        // The three ids are joined with spaces, so "2  " means state 2 with the district and area
        // saved as empty strings.
        assertEquals("2  ", v.get("u_state_id").getAsString() + " " + v.get("u_city_id").getAsString() + " " + v.get("u_area_id").getAsString());
        assertEquals("Karnataka", new AppData(a).getUser().u_state_name);

        spinner(a, R.id.edit_city).setSelection(1);
        // Waiting for an area at position 1 shows that the district's areas have arrived; the
        // toast is then reset so the earlier "Profile updated" cannot satisfy the next wait.
        await(() -> "Koramangala".equals(String.valueOf(spinner(a, R.id.edit_area).getItemAtPosition(1))));
        ShadowToast.reset();
        a.findViewById(R.id.btn_update).performClick();
        await(() -> "Profile updated".equals(toast()));
        User user = new AppData(a).getUser();
        // With a district chosen and no area picked, the area id is saved empty.
        assertEquals("3 Bengaluru ", user.u_city_id + " " + user.u_city_name + " " + user.u_area_id);
    }

    @Test
    public void areasArrivingAfterTheScreenClosesAreDropped() {
        logIn();
        ActivityController<MyAccountActivity> controller = Robolectric.buildActivity(MyAccountActivity.class, drawer(R.id.nav_home)).setup();
        DashboardTest.settle();
        // The district change sends an area request while the backend is held, and the screen is
        // destroyed before the lock is released; the final settle fails the test if the late
        // answer throws.
        synchronized (backend) {
            spinner(controller.get(), R.id.edit_city).setSelection(2);
            await(() -> true);
            controller.pause().stop().destroy();
        }
        DashboardTest.settle();
    }

    @Test
    public void portfolioShowsPhotosAndOpensOne() {
        MyAccountActivity a = account();
        final RecyclerView grid = a.findViewById(R.id.recycler_portfolio);
        // The seed vendor's two portfolio photos appear as two grid children, and the no-data text
        // stays hidden.
        await(() -> grid.getChildCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.txt_nodata).getVisibility());
        // Tapping the second photo opens the gallery at that photo, so the counter reads its
        // position plus one over the total: "2/2".
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        GalleryViewActivity g = Robolectric.buildActivity(GalleryViewActivity.class, in).setup().get();
        assertEquals("2/2", text(g, R.id.txt_count));
        assertEquals("Bride portrait", GalleryViewActivity.urls.get(1).title);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void portfolioWithoutPhotosSaysNoData() {
        // The vendor's photos are replaced with an empty array before the account screen loads
        // them.
        VendorBackend.find(backend.vendors, "u_ref_id", "VEN1001").add("photos", new JsonArray());
        final MyAccountActivity a = account();
        await(() -> a.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void helpPrivacyAndTermsShowTheirText() {
        logIn();
        int[] items = {R.id.nav_help, R.id.nav_privacy, R.id.nav_terms};
        String[] titles = {"Help", "Privacy Policy", "Terms & Conditions"};
        String[] keys = {"help", "privacy_policy", "terms_conditions"};
        for (int i = 0; i < 3; i++) {
            // Each drawer item opens HelpActivity; its content must equal the backend's text under
            // the matching key, and its title must match too.
            final HelpActivity h = Robolectric.buildActivity(HelpActivity.class, drawer(items[i])).setup().get();
            await(() -> text(h, R.id.txt_content).length() > 0);
            assertEquals(titles[i], text(h, R.id.txt_title));
            assertEquals(backend.data.get(keys[i]).getAsString(), text(h, R.id.txt_content));
        }
    }

    @Test
    public void helpShowsNetworkMessageOnFailureAndGoesBack() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                .putExtra(AppConstants.BundleConstants.BUNDLE_SUPPORT_REQUEST_CODE, AppConstants.SupportType.HELP);
        ProxySelector real = ProxySelector.getDefault();
        // Routing every URL through port 1 of the loopback address makes each connection fail; the
        // default selector is restored in finally so that later tests can reach the backend.
        ProxySelector.setDefault(new ProxySelector() { // a dead proxy: every request fails to connect
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            HelpActivity h = Robolectric.buildActivity(HelpActivity.class, in).setup().get();
            // The failure shows AppUrls.NETWORK_MESSAGE and leaves the content empty, and the up
            // arrow still closes the screen.
            await(() -> AppUrls.NETWORK_MESSAGE.equals(toast()));
            assertEquals("", text(h, R.id.txt_content));
            back(h);
            assertTrue(h.isFinishing());
        } finally {
            ProxySelector.setDefault(real);
        }
    }
}
