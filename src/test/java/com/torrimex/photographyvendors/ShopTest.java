/*
 * Drives the accessories shop end to end under Robolectric: browsing and category filters, the
 * product screen, the cart, checkout through ShippingActivity, order history and listing a used
 * product. Tests change what the app reads by editing the JSON arrays in the inherited backend
 * field, then assert on both the screens and that data. openShop logs in, builds HomeActivity and
 * waits for the New Products list. After that, shop and tab dig AccessoryFragment and its tab
 * fragments out of the fragment managers. Robolectric records the activities the app starts
 * instead of launching them, so helpers take the next recorded intent from the shadow and build
 * that activity from it. The shared home field is null until openShop, or the last test's own
 * setup, has run; tab, shop, product, addToCart and openCart dereference it.
 */
package com.torrimex.photographyvendors;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.torrimex.photographyvendors.activities.CartActivity;
import com.torrimex.photographyvendors.activities.HistoryActivity;
import com.torrimex.photographyvendors.activities.HomeActivity;
import com.torrimex.photographyvendors.activities.ProductViewActivity;
import com.torrimex.photographyvendors.activities.SellProducts;
import com.torrimex.photographyvendors.activities.ShippingActivity;
import com.torrimex.photographyvendors.fragments.AccessoryFragment;
import com.torrimex.photographyvendors.fragments.NewProductFragment;
import com.torrimex.photographyvendors.fragments.OldProductFragment;

import java.util.List;

import static java.util.Arrays.asList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The accessories shop: browsing, product view, cart, checkout, order history and selling. */
public class ShopTest extends BackendTest {

    /**
     * Set by openShop or by the last test's own setup; every helper that reaches a fragment goes
     * through it.
     */
    HomeActivity home;

    /** Logs in, opens Home and picks the Accessories bottom item; the New Products tab loads. */
    void openShop() {
        logIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.lnr_scnd));
        // The list fills asynchronously, so tests must not read rows until this product name is on
        // screen.
        await(() -> texts(tab(0)).contains("DSLR Camera Body"));
    }

    /**
     * Returns the first fragment of the type in list order, or null when none matches; shop and
     * tab dereference the result straight away, so a missing fragment shows up as a
     * NullPointerException.
     */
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
        // Only 0 selects the new-products fragment; any other index falls through to the
        // old-products one.
        return (i == 0 ? find(list, NewProductFragment.class) : find(list, OldProductFragment.class)).getView();
    }

    /** Clicks the shown view with this text, or the nearest parent that listens for clicks. */
    static void click(View root, String text) {
        // view returns null when no visible TextView has exactly this text, and the loop then
        // fails on null; if no ancestor has a listener, the walk reaches a parent that is not a
        // View and the cast fails.
        View v = view(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
    }

    /** A click; the looper then runs, as ButterKnife takes no second click before that. */
    static void tap(View v) {
        v.performClick();
        await(() -> true);
    }

    /**
     * A depth-first, pre-order search that returns the first exact text match in child order. An
     * INVISIBLE or GONE view is skipped together with its whole subtree.
     */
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

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both read as not shown.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the product tile with this name on tab 0 or 1 in ProductViewActivity. */
    ProductViewActivity product(int tab, String name) {
        click(tab(tab), name);
        // getNextStartedActivity removes the intent it returns, so each call to this helper uses
        // up the one intent recorded by the tile click.
        return Robolectric.buildActivity(ProductViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Puts a new product into the cart with the quantity stepper and "Add to cart". */
    void addToCart(String name, int quantity) {
        ProductViewActivity view = product(0, name);
        // The stepper starts at 1, so a quantity of 3 needs two plus taps and a quantity of 1
        // needs none.
        for (int i = 1; i < quantity; i++) tap(view.findViewById(R.id.txt_plus));
        tap(view.findViewById(R.id.txt_add_cart));
    }

    CartActivity openCart() {
        tap(tab(0).findViewById(R.id.floating_cart));
        return Robolectric.buildActivity(CartActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * ADDRESS and VALUES are parallel: VALUES[i] is typed into field ADDRESS[i], in the order the
     * shipping form checks them.
     */
    static final int[] ADDRESS = {R.id.edit_name, R.id.edit_mobile, R.id.edit_email, R.id.edit_address,
            R.id.edit_city, R.id.edit_state, R.id.edit_zipcode};
    /**
     * The five-digit zipcode here is still refused by the shipping form, which is why the checkout
     * test then types a six-digit one.
     */
    static final String[] VALUES = {"Ravi", "9811111111", "ravi@example.com", "1 Main Road", "Pune", "Maharashtra", "12345"};

    @Test
    public void browsesProductsByToggleAndCategory() {
        openShop();
        View strip = shop().getView().findViewById(R.id.recycler_top);
        // These are the category chips for the default side of the toggle.
        assertEquals("[Cameras, Lenses, Tripods]", texts(strip).toString());
        assertTrue(texts(tab(0)).containsAll(asList("Mirrorless Camera", "Rs. 62000.0")));
        assertEquals(null, view(tab(0), "No products found"));

        // The Tripods chip has no new products, so the empty message must appear and the earlier
        // rows must go.
        click(strip, "Tripods");
        await(() -> view(tab(0), "No products found") != null);
        assertFalse(texts(tab(0)).contains("DSLR Camera Body"));

        // The toggle switches the shop to video, which reloads both the chips and the list.
        tap(home.findViewById(R.id.toggle_select));
        await(() -> texts(tab(0)).contains("4K Camcorder"));
        assertEquals("[Camcorders, Gimbals]", texts(strip).toString());

        // Renames the backend's fourth product in place; the pull-to-refresh alone has to bring
        // the new name in.
        backend.products.get(3).getAsJsonObject().addProperty("prod_name", "8K Camcorder");
        refresh(tab(0).findViewById(R.id.swipeLayout));
        await(() -> texts(tab(0)).contains("8K Camcorder"));

        tap(tab(0).findViewById(R.id.floating_cart));
        assertEquals(CartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewsANewProductAndAddsItToTheCart() {
        openShop();
        ProductViewActivity view = product(0, "DSLR Camera Body");
        List<String> texts = texts(view.getWindow().getDecorView());
        // The full text list is passed as the assertion message so a failure shows what was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(asList("DSLR Camera Body", "Rs. 45000.0", "1")));
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.recycler_images)).getAdapter().getItemCount());
        ImageView full = (ImageView) view.findViewById(R.id.img_fullview);
        await(() -> full.getDrawable() != null);
        // Minus at quantity 1 leaves it at 1; the quantity has a lower bound.
        tap(view.findViewById(R.id.txt_minus));
        assertEquals("1", text(view, R.id.txt_qntity));
        // Five taps from 1 would reach 6, but the stock is 5, so the last tap is refused with a
        // toast. The amount is 5 × 45000 = 225000.0.
        for (int i = 0; i < 5; i++) tap(view.findViewById(R.id.txt_plus));
        assertEquals("5", text(view, R.id.txt_qntity));
        assertEquals("Only 5 items available", toast());
        assertEquals("Rs. 225000.0", text(view, R.id.txt_amount));
        tap(view.findViewById(R.id.txt_add_cart));
        // Adding finishes the product screen; the cart itself lives in the App singleton.
        assertTrue(view.isFinishing());
        assertEquals(5, App.getInstance().getCartList().get(0).quantity);
        // The badge counts distinct cart items (1), not their quantity (5).
        assertEquals("[1]", texts(tab(0).findViewById(R.id.fab_cart_count)).toString());

        // Reopening a product already in the cart starts the stepper at the cart quantity, 5.
        // Minus to 4 then Buy Now updates that entry rather than adding a second, so the size
        // stays 1.
        view = product(0, "DSLR Camera Body");
        assertEquals("5", text(view, R.id.txt_qntity));
        tap(view.findViewById(R.id.txt_minus));
        tap(view.findViewById(R.id.tv_buy_now));
        assertEquals(CartActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, App.getInstance().getCartList().size());
        assertEquals(4, App.getInstance().getCartList().get(0).quantity);
    }

    @Test
    public void productScreenWithoutAProductIgnoresBuyTaps() {
        // Clears the static product so the screen opens with nothing to show; none of the buy
        // controls may then start an activity or touch the cart.
        ProductViewActivity.shaopModel = null;
        ProductViewActivity view = Robolectric.buildActivity(ProductViewActivity.class, new Intent().putExtra("fragment", 1)).setup().get();
        for (int id : new int[]{R.id.txt_minus, R.id.tv_buy_now, R.id.txt_add_cart}) tap(view.findViewById(id));
        assertNull(shadowOf(view).getNextStartedActivity());
        assertTrue(App.getInstance().getCartList().isEmpty());
    }

    @Test
    public void callsTheSellerOfAnOldProductOnceCallingIsAllowed() {
        openShop();
        ((TabLayout) shop().getView().findViewById(R.id.tablayout)).getTabAt(1).select();
        click(shop().getView().findViewById(R.id.recycler_top), "Lenses");
        await(() -> texts(tab(1)).contains("Used 70-200mm Zoom Lens"));
        SwipeRefreshLayout pull = tab(1).findViewById(R.id.swipeLayout);
        pull.setRefreshing(true);
        // setRefreshing(true) first lets the test prove the refresh handler turns the spinner off
        // again.
        refresh(pull);
        assertFalse(pull.isRefreshing());
        ProductViewActivity view = product(1, "Used 70-200mm Zoom Lens");
        // The buy bar is hidden for an old product; contact is by phone only.
        assertFalse(shown(view, R.id.ll_buy_new_products));
        tap(view.findViewById(R.id.iv_old_product_call));
        // Without the permission, the tap only asks for it; Robolectric records that request as a
        // started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(view).getNextStartedActivity().getAction());
        shadowOf(view.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Delivers the grant under request code 551, after which the activity places the call to
        // the seller's number.
        view.onRequestPermissionsResult(551, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000002", call.getDataString());
    }

    @Test
    public void changesQuantitiesInTheCart() {
        openShop();
        addToCart("DSLR Camera Body", 2);
        addToCart("Mirrorless Camera", 1);
        CartActivity cart = openCart();
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.recycler_cart);
        // Row totals are quantity × price: 2 × 45000 = 90000.0. The subtotal is 90000 + 62000 =
        // 152000, with zero delivery and tax.
        assertEquals("[DSLR Camera Body, 90000.0, -, 2, +, Mirrorless Camera, 62000.0, -, 1, +]", texts(rows).toString());
        assertEquals("Rs.152000.0 Rs.0.0 Rs.0.0 Rs. 152000.0", text(cart, R.id.txt_subtotal) + " " + text(cart, R.id.txt_delivery)
                + " " + text(cart, R.id.txt_gst) + " " + text(cart, R.id.txt_tot_amount));
        // The second plus on the Mirrorless row is refused because its stock is 2. The total
        // becomes 90000 + 2 × 62000 = 214000.
        tap(rows.getChildAt(1).findViewById(R.id.txt_plus));
        tap(rows.getChildAt(1).findViewById(R.id.txt_plus));
        assertEquals("Only 2 items available", toast());
        assertEquals(2, App.getInstance().getCartList().get(1).quantity);
        assertEquals("Rs. 214000.0", text(cart, R.id.txt_tot_amount));
        tap(cart.findViewById(R.id.lnr_checkout));
        ShadowActivity.IntentForResult shipping = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(ShippingActivity.class.getName(), shipping.intent.getComponent().getClassName());
        // Checkout starts shipping for a result, with request code 200.
        assertEquals(200, shipping.requestCode);

        // Minus below 1 removes the row: DSLR goes 2 → 1 → removed, then the Mirrorless row moves
        // up to index 0 and goes 2 → 1 → removed, leaving the cart empty.
        for (int i = 0; i < 4; i++) tap(rows.getChildAt(0).findViewById(R.id.txt_minus));
        assertEquals(0, App.getInstance().getCartList().size());
        assertTrue(shown(cart, R.id.ll_no_items));
        assertFalse(shown(cart, R.id.rl_root));
        CartActivity empty = openCart();
        // Clears anything recorded while the empty cart was set up, so only an intent from the
        // checkout tap could be found.
        shadowOf(empty).clearNextStartedActivities();
        tap(empty.findViewById(R.id.lnr_checkout));
        assertEquals("No Items in Cart!", toast());
        assertEquals(null, shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void checksTheAddressThenPlacesTheOrder() {
        openShop();
        addToCart("DSLR Camera Body", 2);
        addToCart("Mirrorless Camera", 2);
        CartActivity cart = openCart();
        tap(cart.findViewById(R.id.lnr_checkout));
        Intent intent = shadowOf(cart).getNextStartedActivityForResult().intent;
        ShippingActivity ship = Robolectric.buildActivity(ShippingActivity.class, intent).setup().get();
        // Prompt suffixes in ADDRESS order; the trailing space in "zipcode " is part of the toast
        // text.
        String[] asks = {"name", "mobile number", "email address", "address", "city name", "state name", "zipcode "};
        // Each submit finds fields 0..i-1 filled and complains about field i, which is then
        // filled.
        for (int i = 0; i < ADDRESS.length; i++) {
            tap(ship.findViewById(R.id.lnr_checkout));
            assertEquals("Please enter " + asks[i], toast());
            type(ship, ADDRESS[i], VALUES[i]);
        }
        tap(ship.findViewById(R.id.lnr_checkout));
        assertEquals("Please enter zipcode ", toast());
        type(ship, R.id.edit_zipcode, "411001");
        tap(ship.findViewById(R.id.lnr_checkout));
        assertTrue(shown(ship, R.id.lnr_two));

        // Lowers the backend stock of the second product below the 2 in the cart. Paying must then
        // be refused, keeping the cart and hiding the final panel.
        backend.products.get(1).getAsJsonObject().addProperty("prod_quantity", 1);
        tap(ship.findViewById(R.id.lnr_pay));
        await(() -> toast().equals("Only 1 items of Mirrorless Camera available"));
        assertEquals(2, App.getInstance().getCartList().size());
        assertFalse(shown(ship, R.id.lnr_third));

        backend.products.get(1).getAsJsonObject().addProperty("prod_quantity", 3);
        tap(ship.findViewById(R.id.lnr_pay));
        await(() -> shown(ship, R.id.lnr_third));
        assertEquals("ORD5001", text(ship, R.id.txt_orderid));
        assertEquals(0, App.getInstance().getCartList().size());
        // Stock drops by the ordered quantities: 5 − 2 = 3 for the first product and 3 − 2 = 1 for
        // the second.
        assertEquals(3, backend.products.get(0).getAsJsonObject().get("prod_quantity").getAsInt());
        assertEquals(1, backend.products.get(1).getAsJsonObject().get("prod_quantity").getAsInt());
        tap(ship.findViewById(R.id.img_back));
        assertTrue(ship.isFinishing());
        // Hands the shipping result back to the cart, which must then finish too.
        shadowOf(cart).receiveResult(intent, shadowOf(ship).getResultCode(), null);
        assertTrue(cart.isFinishing());
    }

    @Test
    public void listsTheOrderHistory() {
        openShop();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_history, 0);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // With no orders yet, the history shows its no-data view.
        await(() -> shown(history, R.id.txt_nodata));

        addToCart("DSLR Camera Body", 3);
        // Built without an intent, the shipping screen checks out the App cart. Each value gets a
        // "9" appended, so the zipcode becomes the six-digit "123459" and passes the check.
        ShippingActivity ship = Robolectric.buildActivity(ShippingActivity.class).setup().get();
        for (int i = 0; i < ADDRESS.length; i++) type(ship, ADDRESS[i], VALUES[i] + "9");
        tap(ship.findViewById(R.id.lnr_checkout));
        tap(ship.findViewById(R.id.lnr_pay));
        await(() -> shown(ship, R.id.lnr_third));

        refresh(history.findViewById(R.id.swipelayout));
        await(() -> !shown(history, R.id.txt_nodata));
        // The date is read back from the stored order so the expected text does not depend on the
        // clock; 3 × 45000 gives the 135000.0 total.
        String date = backend.orders.get(0).getAsJsonObject().get("order_date").getAsString();
        assertEquals("[Order: , ORD5001, Placed, " + date + ", DSLR Camera Body, Qty: 3, Rs. 45000, 1 Items , Total: Rs. 135000.0]",
                texts(history.findViewById(R.id.recycler_history)).toString());
    }

    @Test
    public void sellsAUsedProduct() {
        openShop();
        // The add-product button is hidden on the new-products tab and used from the old-products
        // one.
        assertEquals(View.GONE, tab(0).findViewById(R.id.floating_addProduct).getVisibility());
        ((TabLayout) shop().getView().findViewById(R.id.tablayout)).getTabAt(1).select();
        await(() -> true);
        tap(tab(1).findViewById(R.id.floating_addProduct));
        SellProducts sell = Robolectric.buildActivity(SellProducts.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Spinner category = (Spinner) sell.findViewById(R.id.sp_category);
        // The category spinner fills asynchronously with six entries.
        await(() -> category.getCount() == 6);
        int[] fields = {R.id.edit_name, R.id.edit_cost, R.id.edit_quantity};
        String[] values = {"Used Tripod", "1500", "1"};
        String[] asks = {"enter product name", "enter product cost", "enter quantity", "select category"};
        // Four prompts in order: three text fields, then the category; on the last pass nothing is
        // typed.
        for (int i = 0; i < asks.length; i++) {
            tap(sell.findViewById(R.id.btn_submit));
            assertEquals("Please " + asks[i], toast());
            if (i < fields.length) type(sell, fields[i], values[i]);
        }
        // No product is posted while the form is incomplete, so the backend still holds six.
        assertEquals(6, backend.products.size());
        category.setSelection(3, false);
        assertEquals("Tripods (Photo)", category.getSelectedItem());
        tap(sell.findViewById(R.id.btn_submit));
        await(sell::isFinishing);
        assertEquals("Product added", toast());
        // The new product is appended at index 6; the category id asserted below equals the
        // spinner position 3 picked above.
        JsonObject sold = backend.products.get(6).getAsJsonObject();
        assertEquals("VEN1001 Used Tripod 1500.0 1 1 3 2", sold.get("u_ref_id").getAsString() + " " + sold.get("prod_name").getAsString()
                + " " + sold.get("prod_cost").getAsString() + " " + sold.get("prod_quantity").getAsString() + " "
                + sold.get("prod_main_category").getAsString() + " " + sold.get("prod_category_id").getAsString() + " "
                + sold.get("product_type").getAsString());

        click(shop().getView().findViewById(R.id.recycler_top), "Tripods");
        await(() -> texts(tab(1)).contains("Used Tripod"));
        ProductViewActivity view = product(1, "Used Tripod");
        shadowOf(view.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission is already granted, so the tap places the call at once, to the number of
        // the logged-in seller.
        tap(view.findViewById(R.id.iv_old_product_call));
        assertEquals("tel:9876543210", shadowOf(view).getNextStartedActivity().getDataString());
    }

    @Test
    public void videoPickedDuringTheFirstLoadShowsVideoCategoriesOnce() {
        logIn();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Both taps happen while this thread holds the backend object's monitor, so any backend
        // code synchronizing on that object waits until the toggle is already on video.
        synchronized (backend) {
            tap(home.findViewById(R.id.lnr_scnd));
            tap(home.findViewById(R.id.toggle_select));
        }
        DashboardTest.settle();
        // The video chips must win over the result of the first load, which was requested before
        // the toggle.
        assertEquals("[Camcorders, Gimbals]", texts(shop().getView().findViewById(R.id.recycler_top)).toString());
        assertTrue(texts(tab(0)).contains("4K Camcorder"));

        // However often Home resumes, the cart badge hears each added item once.
        controller.pause().resume();
        ShadowToast.reset();
        addToCart("4K Camcorder", 1);
        // One added item must show exactly one toast, even though Home was paused and resumed
        // before the add.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
