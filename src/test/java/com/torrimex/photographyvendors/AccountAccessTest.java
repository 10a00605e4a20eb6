/*
 * Robolectric tests that drive the log-in, sign-up, OTP and log-out screens through their views.
 * Each result is checked against the backend's records, toasts, started Intents and the user
 * stored in AppData. Server replies arrive asynchronously, so any step that depends on one waits
 * with await for a visible effect, such as a filled spinner, a toast or a started activity, before
 * asserting. The signUp, pickDistrict and tickProfession helpers walk the form in the order it
 * needs: state, then district, then area, then profession.
 */
package com.torrimex.photographyvendors;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonObject;
import com.torrimex.photographyvendors.activities.HomeActivity;
import com.torrimex.photographyvendors.activities.LoginActivity;
import com.torrimex.photographyvendors.activities.OTPActivity;
import com.torrimex.photographyvendors.activities.RegistrationActivity;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.MainProfessionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vendorbackend.VendorBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, sign up, verify the OTP, log out, against the stand-in backend. */
public class AccountAccessTest extends BackendTest {

    /**
     * Used for fresh registrations and must not already belong to a vendor, unlike 9876543210,
     * which log-in accepts and sign-up refuses as already registered.
     */
    static final String MOBILE = "9123456789";

    /** The state spinner fills from states_cities of the stand-in. */
    @Test
    public void signUpFillsLocationsAndOpensOtp() {
        // The vendor record found by this mobile must carry the expected area and profession ids
        // for the picks signUp made, and must stay unverified until the OTP is entered.
        Intent otp = signUp(MOBILE, "Wedding Photography");
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals(MOBILE, otp.getStringExtra("mobile"));
        JsonObject v = VendorBackend.find(backend.vendors, "u_mobile", MOBILE);
        assertEquals("3", v.get("u_area_id").getAsString());
        assertEquals("11", v.get("profession_ids").getAsString());
        assertFalse(v.get("verified").getAsBoolean());
        assertEquals("Registered. Please verify the OTP sent to your mobile number", toast());
    }

    @Test
    public void signUpChecksFieldsInOrder() {
        // Each signUpSays call expects the message for the first field still wrong. The sequence
        // therefore fixes the check order as name, email, mobile, profession, state, city, area,
        // password, confirmation.
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        Spinner state = reg.findViewById(R.id.sp_state);
        await(() -> state.getCount() > 1);
        signUpSays(reg, "Please enter Name");
        type(reg, R.id.edit_name, "Ravi");
        type(reg, R.id.edit_email, "ravi@");
        signUpSays(reg, "Please enter valid Email Id");
        // An empty email moves on to the mobile check, so only a malformed email is refused, not a
        // missing one.
        type(reg, R.id.edit_email, "");
        signUpSays(reg, "Please enter Mobile Number");
        type(reg, R.id.edit_mobile, "98765");
        signUpSays(reg, "Please enter valid Mobile Number");
        type(reg, R.id.edit_mobile, "9876543210");
        signUpSays(reg, "Please select Profession Name");
        View candid = tickProfession(reg, "Candid Photography");
        // Called directly with (0, 1) after the tick; the profession field must still read only
        // Candid Photography.
        reg.showsendRequests(0, 1);
        assertEquals("Candid Photography", ((TextView) reg.findViewById(R.id.edit_profesioins)).getText().toString());
        // Clicking the same box again unticks it, and the form then asks for a profession again.
        candid.performClick();
        signUpSays(reg, "Please select Profession Name");
        tickProfession(reg, "Makeup Artist");
        signUpSays(reg, "Please select state");
        select(state, 2);
        signUpSays(reg, "Please select city");
        Spinner area = pickDistrict(reg, 1);
        signUpSays(reg, "Please select area");
        select(area, 1);
        // Returning to the state prompt after a complete location makes the state missing again.
        // Picking a state afresh then asks for the city, so changing the state drops the district.
        select(state, 0);
        signUpSays(reg, "Please select state");
        select(state, 1);
        signUpSays(reg, "Please select city");
        select(reg.findViewById(R.id.sp_district), 1);
        // District 1 of the first state brings the area prompt toast, and the area chosen earlier
        // no longer satisfies the check.
        await(() -> "Please Select any Area".equals(toast()));
        signUpSays(reg, "Please select area");
        select(area, 1);
        // Letters alone fail the alphanumeric rule; abc123 has six characters mixing letters and
        // digits and passes.
        type(reg, R.id.edit_password, "abcdef");
        signUpSays(reg, "Password should contains alpha numerics and minimum 6 characters");
        type(reg, R.id.edit_password, "abc123");
        type(reg, R.id.edit_con_password, "abc124");
        signUpSays(reg, "Confirm Password should match with Password");
        type(reg, R.id.edit_con_password, "abc123");
        // The form is now valid, so this click reaches the server. The server refuses the number
        // because that vendor already exists, and no OTP screen starts.
        click(reg, R.id.btn_signup);
        await(() -> "Mobile number already registered".equals(toast()));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void signUpLinksGoBackToLogin() {
        // Each id gets a fresh activity, because the first click already finishes the form.
        for (int id : new int[]{R.id.txt_already, R.id.lnr_signup}) {
            RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
            click(reg, id);
            assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
            assertTrue(reg.isFinishing());
        }
    }

    @Test
    public void logInOpensHomeAndStoresUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // logIn itself checks that HomeActivity starts; here the stored user must be the account
        // behind 9876543210.
        logIn(login, "9876543210", "test123");
        assertEquals("VEN1001", new AppData(login).getUser().u_ref_id);
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInRefusals() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The mobile is checked before the password, and both refusals come with no dialog shown.
        click(login, R.id.btn_login);
        assertEquals("Please enter mobile number", toast());
        type(login, R.id.edit_mobile, "9876543210");
        click(login, R.id.btn_login);
        assertEquals("Please enter password", toast());
        assertNull(ShadowDialog.getLatestDialog());
        // A wrong password for a registered number is refused: nothing starts and no user is
        // stored.
        type(login, R.id.edit_password, "wrong1");
        click(login, R.id.btn_login);
        await(() -> "Invalid mobile number or password".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(new AppData(login).getUser());
    }

    @Test
    public void launcherGoesOnToHomeForAStoredUser() {
        // Once the inherited logIn has stored a user, LoginActivity skips its form, starting
        // HomeActivity and finishing as soon as it is set up.
        logIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void otpVerifiesThenSameCredentialsLogIn() {
        // The Intent from signUp, carrying the mobile extra, starts the OTP screen. The code typed
        // is the one the backend holds for that number.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, signUp(MOBILE, "Wedding Photography")).setup().get();
        type(otp, R.id.edit_otp, backend.otp(MOBILE));
        click(otp, R.id.btn_verify);
        await(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        AppData data = new AppData(otp);
        assertEquals(MOBILE, data.getUser().u_mobile);
        // Deleting the stored user empties AppData. Logging in with the sign-up password then
        // stores the sign-up name again, showing that registration kept both.
        data.deleteData();
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), MOBILE, "abc123");
        assertEquals("Ravi", data.getUser().u_name);
    }

    @Test
    public void otpRefusalsAndResend() {
        String mobile = "9876543210";
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OTPActivity.class).putExtra("mobile", mobile)).setup().get();
        click(otp, R.id.btn_verify);
        assertEquals("Please enter OTP", toast());
        type(otp, R.id.edit_otp, "0000");
        click(otp, R.id.btn_verify);
        await(() -> "Invalid OTP".equals(toast()));
        // Resend must show its toast and leave the backend holding a four-character code for this
        // number.
        click(otp, R.id.txt_resend);
        await(() -> "OTP sent to your mobile number".equals(toast()));
        assertEquals(4, backend.otp(mobile).length());
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertNull(new AppData(otp).getUser());
    }

    @Test
    public void logOutAsksThenDeletesUser() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppData data = new AppData(home);
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Want to Logout?"));
        // btn_on closes the dialog but keeps the user and the screen, so it is the cancel choice;
        // btn_off below is the one that logs out.
        dialog.findViewById(R.id.btn_on).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("VEN1001", data.getUser().u_ref_id);
        assertNull(shadowOf(home).getNextStartedActivity());
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_off).performClick();
        assertNull(data.getUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** From the log-in screen through the sign-up form; returns the Intent it starts. */
    private Intent signUp(String mobile, String profession) {
        // RegistrationActivity is built from the Intent that the log-in screen's sign-up link
        // started, so the form is reached exactly as a user would reach it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.txt_signup);
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        Spinner state = reg.findViewById(R.id.sp_state);
        await(() -> state.getCount() > 1);
        assertEquals(Arrays.asList("Please Select State", "Maharashtra", "Karnataka", "Delhi"), items(state));
        select(state, 1);
        // Districts are asserted right after the state is picked, with no wait, so they must
        // already be filled from the data loaded with the states.
        assertEquals(Arrays.asList("Please Select District", "Mumbai", "Pune"), items(reg.findViewById(R.id.sp_district)));
        Spinner area = pickDistrict(reg, 2);
        assertEquals(Arrays.asList("Please Select Area", "Kothrud", "Baner"), items(area));
        select(area, 1);
        tickProfession(reg, profession);
        type(reg, R.id.edit_name, "Ravi");
        type(reg, R.id.edit_email, "ravi@example.com");
        type(reg, R.id.edit_mobile, mobile);
        type(reg, R.id.edit_password, "abc123");
        type(reg, R.id.edit_con_password, "abc123");
        click(reg, R.id.btn_signup);
        await(() -> shadowOf(reg).peekNextStartedActivity() != null);
        return shadowOf(reg).getNextStartedActivity();
    }

    /**
     * Returns once the area spinner holds more than its prompt, so it only suits districts that
     * have areas.
     */
    private Spinner pickDistrict(Activity reg, int position) {
        select(reg.findViewById(R.id.sp_district), position);
        Spinner area = reg.findViewById(R.id.sp_area);
        await(() -> area.getCount() > 1);
        return area;
    }

    /** Opens the professions dialog once the types and sub-types have arrived and ticks one row; gives its box. */
    private View tickProfession(Activity reg, String name) {
        // The activity's private list is read by reflection and watched live as replies fill it.
        // The wait needs at least three types, with children loaded for the first two.
        List<MainProfessionModel> types = ReflectionHelpers.getField(reg, "mainProfessionModels");
        await(() -> types.size() > 2 && types.get(0).getChildProfessionModels() != null
                && types.get(1).getChildProfessionModels() != null);
        click(reg, R.id.edit_profesioins);
        ExpandableListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvExp);
        // Only group 0 is expanded, and the looper is idled so its rows are laid out before they
        // are counted and searched.
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the dialog's shape: group 1 has two sub-types, group 2 has none, and row 0, the
        // header of group 0, hides its box.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(2));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.chbContent).getVisibility());
        View box = null;
        // Only laid-out rows are scanned, and every row whose texts contain the name gets its box
        // clicked. The last match is returned, or null if none is visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!texts(row).contains(name)) continue;
            box = row.findViewById(R.id.chbContent);
            assertEquals(View.VISIBLE, box.getVisibility());
            box.performClick();
        }
        assertEquals(name, ((TextView) reg.findViewById(R.id.edit_profesioins)).getText().toString());
        return box;
    }

    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        // Relies on toString of each item, so the spinner's objects must render their display name
        // that way.
        for (int i = 0; i < spinner.getCount(); i++) out.add(spinner.getItemAtPosition(i).toString());
        return out;
    }

    private void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.edit_mobile, mobile);
        type(login, R.id.edit_password, password);
        click(login, R.id.btn_login);
        // Waits for any started activity, then requires it to be HomeActivity; a refused log-in
        // starts none, so this helper only suits accepted credentials.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private void signUpSays(Activity reg, String message) {
        // Clicked and checked at once, since these messages appear without a server reply. The
        // idle afterwards lets the next sign-up click through, for the same reason given for
        // click.
        reg.findViewById(R.id.btn_signup).performClick();
        assertEquals(message, toast());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and lets the main looper run, which also re-enables ButterKnife's click debouncing. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
