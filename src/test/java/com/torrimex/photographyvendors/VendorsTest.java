package com.torrimex.photographyvendors;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.torrimex.photographyvendors.activities.GalleryViewActivity;
import com.torrimex.photographyvendors.activities.HomeActivity;
import com.torrimex.photographyvendors.activities.ProfileViewActivity;
import com.torrimex.photographyvendors.fragments.OffersFragment;
import com.torrimex.photographyvendors.fragments.PhotographersFragment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import vendorbackend.VendorBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** Issue 7 on a tall screen, so every list row is laid out. */
@Config(qualifiers = "w480dp-h2000dp", shadows = VendorsTest.RealSpinner.class)
public class VendorsTest extends BackendTest {

    /** A device's spinner: setSelection selects the row, and the listener hears of it on layout. */
    @Implements(AbsSpinner.class)
    public static class RealSpinner extends DeviceSpinnerShadow {
        @Implementation
        @Override
        protected void setSelection(int position) {
            reflector(SpinnerReflector.class, spinner).setSelection(position);
        }
    }

    HomeActivity home;

    /** Opens home for the seed vendor and taps a bottom item; gives that page's view. */
    View page(int item, Class<? extends Fragment> cls) {
        AppStart.logIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(item));
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls);
    }

    static void click(View v) {
        v.performClick();
        await(() -> true);
    }

    static void refresh(View page) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(page.findViewById(R.id.swipelayout))).onRefresh();
    }

    static RecyclerView list(View page, int id) {
        return (RecyclerView) page.findViewById(id);
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast)).getText().toString();
    }

    @Test
    public void offersListDialogAndRefresh() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        final View page = page(R.id.lnr_fourth, OffersFragment.class);
        await(() -> texts(page).contains("Free Tripod"));
        List<String> shown = texts(page);
        assertTrue(shown.contains("Monsoon Sale") && shown.contains("10% off on all lenses.") && shown.contains("2099-12-31"));
        assertFalse(shown.contains("New Year Deal"));
        assertEquals("Offers", ((TextView) home.findViewById(R.id.txt_title)).getText().toString());

        list(page, R.id.recyclerview).getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Monsoon Sale", shadowOf(dialog).getTitle().toString());
        assertEquals("10% off on all lenses.", shadowOf(dialog).getMessage().toString());

        backend.offers.remove(0);
        backend.offers.remove(0);
        refresh(page);
        await(() -> page.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
        assertFalse(texts(page).contains("Free Tripod"));
    }

    @Test
    public void offerCallIcon() {
        final View page = page(R.id.lnr_fourth, OffersFragment.class);
        await(() -> texts(page).contains("Free Tripod"));
        RecyclerView rows = list(page, R.id.recyclerview);
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.img_call).getVisibility());
        View call = rows.getChildAt(0).findViewById(R.id.img_call);
        assertEquals(View.VISIBLE, call.getVisibility());

        call.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(home).getNextStartedActivity().getAction()));

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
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
        assertEquals(6, spinner.getCount());
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals(Arrays.asList("Photography", "Wedding Photography", "Candid Photography", "Fashion Photography",
                "Asha Studio", "Pune,Maharashtra", "Wedding Photography,Wedding Videography", "4.5"), texts(page).subList(0, 8));

        list(page, R.id.recycler_top).getChildAt(1).findViewById(R.id.txt_click).performClick();
        await(() -> page.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
        assertFalse(texts(page).contains("Asha Studio"));

        spinner.setSelection(4);
        await(() -> texts(page).contains("Frame Films"));
        assertTrue(texts(page).containsAll(Arrays.asList("Bengaluru,Karnataka", "0.0")));

        VendorBackend.find(backend.vendors, "u_ref_id", "VEN1003").addProperty("verified", false);
        refresh(page);
        await(() -> page.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
    }

    /** Taps a vendor row and opens the profile it asks for. */
    Activity profile(View page, int row) {
        list(page, R.id.recycler_protigraphy).getChildAt(row).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ProfileViewActivity.class, open).setup().get();
    }

    @Test
    public void vendorProfileShowsDetailsAndOpensLinks() throws Exception {
        Activity profile = profile(vendors(), 0);
        View screen = profile.getWindow().getDecorView();
        assertTrue(texts(screen).containsAll(Arrays.asList("Asha Studio", "Pune,Maharashtra", "4.5",
                "Wedding Photography,Wedding Videography", "Studio for weddings and films.")));
        assertEquals(3, list(screen, R.id.recycler_gallery).getAdapter().getItemCount());
        assertEquals(View.GONE, profile.findViewById(R.id.txt_nodata).getVisibility());

        click(profile.findViewById(R.id.img_facebook));
        Intent link = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://facebook.example/asha", link.getDataString());
        click(profile.findViewById(R.id.img_instgram));
        assertEquals("https://video.example/asha", shadowOf(profile).getNextStartedActivity().getDataString());

        click(profile.findViewById(R.id.img_back));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void vendorProfileWithoutRatingLinksOrPhotos() {
        VendorBackend.find(backend.vendors, "u_ref_id", "VEN1003").add("photos", new com.google.gson.JsonArray());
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
    public void galleryPagesThroughThePhotos() {
        Activity profile = profile(vendors(), 0);
        list(profile.getWindow().getDecorView(), R.id.recycler_gallery).getChildAt(1).performClick();
        Activity gallery = Robolectric.buildActivity(GalleryViewActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        TextView count = (TextView) gallery.findViewById(R.id.txt_count);
        assertEquals("2/3", count.getText().toString());
        View next = gallery.findViewById(R.id.img_next), prev = gallery.findViewById(R.id.img_prev);
        click(next);
        click(next);
        assertEquals("3/3", count.getText().toString());
        for (int i = 0; i < 3; i++) click(prev);
        assertEquals("1/3", count.getText().toString());
        click(gallery.findViewById(R.id.img_close));
        assertTrue(gallery.isFinishing());
    }
}
