package com.torrimex.photographyvendors;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.torrimex.photographyvendors.activities.CartActivity;
import com.torrimex.photographyvendors.activities.HomeActivity;
import com.torrimex.photographyvendors.activities.ProductViewActivity;
import com.torrimex.photographyvendors.fragments.AccessoryFragment;
import com.torrimex.photographyvendors.fragments.NewProductFragment;
import com.torrimex.photographyvendors.fragments.OldProductFragment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The accessories shop: browsing, product view, cart, checkout, order history and selling. */
public class ShopTest extends BackendTest {

    HomeActivity home;

    /** Logs in, opens Home and picks the Accessories bottom item; the New Products tab loads. */
    void openShop() {
        AppStart.logIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.lnr_scnd));
        await(() -> texts(tab(0)).contains("DSLR Camera Body"));
    }

    static <T> T find(List<Fragment> list, Class<T> type) {
        for (Fragment f : list) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    AccessoryFragment shop() {
        return find(home.getSupportFragmentManager().getFragments(), AccessoryFragment.class);
    }

    /** The view of tab 0 (New Products) or 1 (Old Products). */
    View tab(int i) {
        List<Fragment> list = shop().getChildFragmentManager().getFragments();
        return (i == 0 ? find(list, NewProductFragment.class) : find(list, OldProductFragment.class)).getView();
    }

    /** Clicks the shown view with this text, or the nearest parent that listens for clicks. */
    static void click(View root, String text) {
        View v = view(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
    }

    /** A click; the looper then runs, as ButterKnife takes no second click before that. */
    static void tap(View v) {
        v.performClick();
        await(() -> true);
    }

    static View view(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = view(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t.getView() != null ? ((TextView) t.getView().findViewById(R.id.custom_toast)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    static boolean shown(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens the product tile with this name on tab 0 or 1 in ProductViewActivity. */
    ProductViewActivity product(int tab, String name) {
        click(tab(tab), name);
        return Robolectric.buildActivity(ProductViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Puts a new product into the cart with the quantity stepper and "Add to cart". */
    void addToCart(String name, int quantity) {
        ProductViewActivity view = product(0, name);
        for (int i = 1; i < quantity; i++) tap(view.findViewById(R.id.txt_plus));
        tap(view.findViewById(R.id.txt_add_cart));
    }

    @Test
    public void browsesProductsByToggleAndCategory() {
        openShop();
        View strip = shop().getView().findViewById(R.id.recycler_top);
        assertEquals("[Cameras, Lenses, Tripods]", texts(strip).toString());
        assertTrue(texts(tab(0)).containsAll(java.util.Arrays.asList("Mirrorless Camera", "Rs. 62000.0")));
        assertFalse(shown(home, R.id.txt_nodata) && view(tab(0), "No products found") != null);

        click(strip, "Tripods");
        await(() -> view(tab(0), "No products found") != null);
        assertFalse(texts(tab(0)).contains("DSLR Camera Body"));

        tap(home.findViewById(R.id.toggle_select));
        await(() -> texts(tab(0)).contains("4K Camcorder"));
        assertEquals("[Camcorders, Gimbals]", texts(strip).toString());

        backend.products.get(3).getAsJsonObject().addProperty("prod_name", "8K Camcorder");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab(0).findViewById(R.id.swipeLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        await(() -> texts(tab(0)).contains("8K Camcorder"));

        tap(tab(0).findViewById(R.id.floating_cart));
        assertEquals(CartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewsANewProductAndAddsItToTheCart() {
        openShop();
        ProductViewActivity view = product(0, "DSLR Camera Body");
        List<String> texts = texts(view.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("DSLR Camera Body", "Rs. 45000.0", "1")));
        tap(view.findViewById(R.id.txt_minus));
        assertEquals("1", ((TextView) view.findViewById(R.id.txt_qntity)).getText().toString());
        for (int i = 0; i < 5; i++) tap(view.findViewById(R.id.txt_plus));
        assertEquals("5", ((TextView) view.findViewById(R.id.txt_qntity)).getText().toString());
        assertEquals("Only 5 items available", toast());
        assertEquals("Rs. 225000.0", ((TextView) view.findViewById(R.id.txt_amount)).getText().toString());
        tap(view.findViewById(R.id.txt_add_cart));
        assertTrue(view.isFinishing());
        assertEquals(5, App.getInstance().getCartList().get(0).quantity);
        assertEquals("1", ((TextView) tab(0).findViewById(R.id.fab_cart_count)).getText().toString());
        assertTrue(tab(0).findViewById(R.id.fab_cart_count).getVisibility() == View.VISIBLE);

        view = product(0, "DSLR Camera Body");
        assertEquals("5", ((TextView) view.findViewById(R.id.txt_qntity)).getText().toString());
        tap(view.findViewById(R.id.txt_minus));
        tap(view.findViewById(R.id.tv_buy_now));
        assertEquals(CartActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, App.getInstance().getCartList().size());
        assertEquals(4, App.getInstance().getCartList().get(0).quantity);
    }

    @Test
    public void callsTheSellerOfAnOldProductOnceCallingIsAllowed() {
        openShop();
        ((TabLayout) shop().getView().findViewById(R.id.tablayout)).getTabAt(1).select();
        click(shop().getView().findViewById(R.id.recycler_top), "Lenses");
        await(() -> texts(tab(1)).contains("Used 70-200mm Zoom Lens"));
        ProductViewActivity view = product(1, "Used 70-200mm Zoom Lens");
        assertFalse(shown(view, R.id.ll_buy_new_products));
        tap(view.findViewById(R.id.iv_old_product_call));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(view).getNextStartedActivity().getAction());
        shadowOf(view.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        view.onRequestPermissionsResult(551, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000002", call.getDataString());
    }
}
