/*
 * Shows the cart held by the App singleton and lets the user change quantities and go to checkout.
 * onCreate copies App's cart list into a CartAdapter; addQuantity and removeQuantity take an
 * adapter position, change that item in adapter.listCart, mirror the change into App with
 * updateCartItem or removeCartItem, then recompute totals with updateAmount. Checkout opens
 * ShippingActivity with request code 200, and a result of 200 finishes this screen and clears
 * App's cart.
 */
package com.torrimex.photographyvendors.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrimex.photographyvendors.App;
import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.adapters.CartAdapter;
import com.torrimex.photographyvendors.models.CartModel;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends AppCompatActivity {


    @BindView(R.id.recycler_cart)
    RecyclerView recyclerCart;
    @BindView(R.id.txt_tot_amount)
    TextView txtTotAmount;
    @BindView(R.id.txt_gst)
    TextView txtGst;
    @BindView(R.id.lnr_bottom)
    LinearLayout lnrBottom;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.lnr_checkout)
    LinearLayout lnrCheckout;

    @BindView(R.id.txt_delivery)
    TextView txt_delivery;
    @BindView(R.id.txt_subtotal)
    TextView txtSubtotal;

    @BindView(R.id.ll_cart)
    LinearLayout llCart;
    @BindView(R.id.ll_no_items)
    LinearLayout llNoItems;
    @BindView(R.id.img_back)
    ImageView imgBack;

    /**
     * Snapshot taken in onCreate; the checkout check reads this list, while quantity edits and
     * removals work on adapter.listCart.
     */
    List<CartModel> listCartmodel;
    CartAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);

        // Hidden until updateAmount finds at least one item and reveals it.
        llCart.setVisibility(View.GONE);

        listCartmodel = new ArrayList<>();
        adapter = new CartAdapter(this);
        recyclerCart.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerCart.setAdapter(adapter);
        listCartmodel.addAll(App.getInstance().getCartList());
        adapter.addItems(listCartmodel);

        updateAmount();
    }


    @OnClick({R.id.img_back, R.id.lnr_checkout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.lnr_checkout:
                // Checks the list loaded in onCreate; an empty cart shows a toast instead of
                // opening shipping.
                if (listCartmodel.size() > 0) {

                    startActivityForResult(new Intent(getApplicationContext(),ShippingActivity.class),200);
                }else {
                    AppUrls.showToast(getApplicationContext(),"No Items in Cart!");
                }

            default:
                break;
        }



    }




    /**
     * Refuses to go past availableQty: with quantity 3 and availableQty 3 only a toast appears;
     * with quantity 2 and amount 100 the item becomes 3 and total 300.
     */
    public void addQuantity(int position) {
        CartModel cart = adapter.listCart.get(position);
        int available= cart.availableQty;
        if (cart.quantity >= available) {
            Toast.makeText(CartActivity.this, "Only " + cart.availableQty + " items available", Toast.LENGTH_LONG).show();
            return;
        }
        cart.quantity = cart.quantity + 1;
        cart.total = cart.quantity * cart.amount;
        adapter.notifyDataSetChanged();
        // Keeps App's cart in step with the edited item, so reopening the cart shows the new
        // quantity.
        App.getInstance().updateCartItem(cart.prod_id,cart.quantity);
        updateAmount();
    }

    /**
     * At quantity 1 the item is removed entirely; above 1 it is decremented; any other quantity
     * leaves the item unchanged but still refreshes totals.
     */
    public void removeQuantity(int position) {
        if (adapter.listCart.get(position).quantity ==1) {

            try {
                // When the last item is being removed, the layout switches to the empty-cart view
                // before removal.
                if(adapter.listCart.size()==1){
                    rlRoot.setVisibility(View.GONE);
                    llNoItems.setVisibility(View.VISIBLE);

                }
                // The item is removed from App first, while the position still refers to it in
                // adapter.listCart. Any exception here is printed and swallowed, so the screen
                // carries on.
                App.getInstance().removeCartItem(adapter.listCart.get(position));
                adapter.listCart.remove(position);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(adapter.listCart.get(position).quantity>1){
            CartModel cart = adapter.listCart.get(position);
            cart.quantity = cart.quantity - 1;
            cart.total = cart.quantity * cart.amount;
            adapter.notifyDataSetChanged();
            App.getInstance().updateCartItem(cart.prod_id,cart.quantity);
        }
        updateAmount();
        // Repeats the empty-cart switch after totals are redrawn, covering a list emptied by the
        // removal above.
        if (adapter.getItemCount() == 0) {
            llNoItems.setVisibility(View.VISIBLE);
            rlRoot.setVisibility(View.GONE);
        }


    }
    /**
     * Only request code 200 with result code 200 closes the cart and empties App's cart; other
     * results leave both as they were.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
if(requestCode==200 && resultCode==200){
    finish();
    App.getInstance().clearCart();
}
    }

    /**
     * Sums each item's total into the subtotal; delivery and GST stay 0, so the total equals the
     * subtotal. Two items with totals 150 and 50 show a subtotal and total of 200.0, each prefixed
     * by the R.string.rs text.
     */
    private void updateAmount() {
        List<CartModel> listCart = adapter.listCart;
        float sub_total = 0;
        float delivery_charge = 0;
        float gst = 0;
        for (int k = 0; k < listCart.size(); k++) {
            CartModel cModel = listCart.get(k);
            sub_total = sub_total + cModel.total;
        }
        float total_price = 0;
        total_price = total_price + delivery_charge + gst + sub_total;
        txtTotAmount.setText(String.format("%s%s%s", getString(R.string.rs), " ", String.valueOf(total_price)));
        txtGst.setText(String.format("%s%s", getString(R.string.rs), String.valueOf(gst)));
        txt_delivery.setText(String.format("%s%s", getString(R.string.rs), String.valueOf(delivery_charge)));
        txtSubtotal.setText(String.format("%s%s", getString(R.string.rs), String.valueOf(sub_total)));
        // Shows the cart section when items remain, otherwise the no-items view.
        if (!adapter.listCart.isEmpty()) {
            llCart.setVisibility(View.VISIBLE);

        } else {

            llNoItems.setVisibility(View.VISIBLE);
        }

    }
}
