/*
 * Shows the product held in the static shaopModel: a horizontal image strip with one image at full
 * size, the name, the price and a quantity stepper. The "fragment" extra chooses between buy
 * controls (value 1) and a call button. onCreate builds a CartModel from shaopModel and takes over
 * the quantity of a cart entry with the same prod_id; updateCount then shows count and count times
 * the unit price. Clicks can add the item to the app's cart, step count between 1 and
 * availableQty, or dial the product's mobile number once CALL_PHONE is granted through
 * EasyPermissions. When shaopModel is null, cartModel stays null and the cart and stepper clicks
 * do nothing.
 */
package com.torrimex.photographyvendors.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.torrimex.photographyvendors.App;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.adapters.ProductViewItemAdapter;
import com.torrimex.photographyvendors.models.CartModel;
import com.torrimex.photographyvendors.models.ImageModel;
import com.torrimex.photographyvendors.models.ShopModel;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ProductViewActivity extends AppCompatActivity {

    private static final int RC_CALL_PERMISSION = 551;
    @BindView(R.id.img_fullview)
    ImageView imgFullview;
    @BindView(R.id.recycler_images)
    RecyclerView recyclerImages;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.txt_amount)
    TextView txtAmount;
    @BindView(R.id.txt_qntity)
    TextView txtQntity;
    @BindView(R.id.lnr_count)
    LinearLayout lnrCount;
    @BindView(R.id.txt_add_cart)
    TextView txtAddCart;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.txt_minus)
    TextView txtMinus;
    @BindView(R.id.txt_plus)
    TextView txtPlus;

    ProductViewItemAdapter adapter;
    List<ImageModel> listCate;
    CartModel cartModel;
    /**
     * Quantity shown on screen and used for cart totals; it starts at 1 and, in onCreate, takes
     * the cart's quantity for the same product.
     */
    int count = 1;
    /**
     * Static, so the product is passed by setting this field before the activity starts rather
     * than through the Intent, and the value outlives the activity.
     */
    public static ShopModel shaopModel;
    int fragment_source;
    @BindView(R.id.tv_old_product_text)
    TextView tvOldProducts;
    @BindView(R.id.iv_old_product_call)
    ImageView ivCall;
    @BindView(R.id.ll_buy_new_products)
    LinearLayout llBuyNewProducts;
    @BindView(R.id.tv_buy_now)
    TextView tvBuyNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_view);
        ButterKnife.bind(this);

        // Without the extra, fragment_source keeps its field default of 0, so the call layout is
        // shown.
        if (getIntent().hasExtra("fragment")){
            fragment_source = getIntent().getIntExtra("fragment",1);
        }

        // Value 1 shows buy now and the quantity stepper; any other value hides them and shows the
        // old-product text and the call button.
        if (fragment_source == 1){
            llBuyNewProducts.setVisibility(View.VISIBLE);
            tvOldProducts.setVisibility(View.GONE);
            ivCall.setVisibility(View.GONE);
            lnrCount.setVisibility(View.VISIBLE);
        }else {
                llBuyNewProducts.setVisibility(View.GONE);
                tvOldProducts.setVisibility(View.VISIBLE);
                ivCall.setVisibility(View.VISIBLE);
                lnrCount.setVisibility(View.GONE);

        }

        adapter = new ProductViewItemAdapter(ProductViewActivity.this);
        recyclerImages.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerImages.setAdapter(adapter);
        // The adapter gets an empty list first, so that onClick(0) at the end of onCreate still
        // has a list to check when shaopModel is null.
        listCate = new ArrayList<>();
        adapter.addListData(listCate);
        if (shaopModel != null) {
            cartModel = new CartModel();
            cartModel.quantity = 1;
            cartModel.amount = shaopModel.prod_cost;
            cartModel.prod_name = shaopModel.prod_name;
            cartModel.mobile = shaopModel.mobile;
            // With quantity 1 the starting total equals the unit price; e.g. a prod_cost of 250
            // gives a total of 250.
            cartModel.total = cartModel.quantity * cartModel.amount;
            cartModel.prod_id = shaopModel.prod_id;
            cartModel.prod_category_id = shaopModel.prod_category_id;
            listCate = shaopModel.listImages;
            cartModel.availableQty = shaopModel.prod_quantity;
            List<CartModel> listCart = App.getInstance().getCartList();
            // Scans the whole cart; a matching prod_id takes over that entry's quantity and total,
            // so a product already in the cart with quantity 3 opens showing 3. If several entries
            // match, the last one wins.
            for (int k = 0; k < listCart.size(); k++) {
                if (listCart.get(k).prod_id.equals(cartModel.prod_id)) {
                    cartModel.quantity = listCart.get(k).quantity;
                    cartModel.total = listCart.get(k).quantity * listCart.get(k).amount;
                }
            }
            // The first image's thumbnail becomes the cart item's image; with no images, img is
            // left unset.
            if(shaopModel.listImages.size()>0){
                cartModel.img = shaopModel.listImages.get(0).prod_thumbnail1;
            }
            // listCate now refers to the product's own image list, which both the adapter and
            // onClick read.
            adapter.addListData(listCate);
            count = cartModel.quantity;
            txtAmount.setText(getString(R.string.rs) + " " + cartModel.amount);
            txtDesc.setText(cartModel.prod_name);
            updateCount();
        }
        // Loads the first image into the full view; with an empty list nothing is loaded.
        onClick(0);
    }

    /**
     * Shows count and unit amount times count; e.g. an amount of 250 with count 3 shows the rs
     * string followed by 750. It reads cartModel, which every caller checks for null first.
     */
    private void updateCount() {
        txtQntity.setText("" + count);
        txtAmount.setText(getString(R.string.rs) + " " +cartModel.amount * count);
    }

    @OnClick({R.id.img_close, R.id.iv_old_product_call,R.id.tv_buy_now,R.id.txt_minus, R.id.txt_plus, R.id.txt_add_cart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.iv_old_product_call:
                makeCall();
                break;
            case R.id.tv_buy_now:
                // Without a product (cartModel null) buy now, add to cart and minus do nothing, as
                // plus does.
                if (cartModel == null) break;
                // Copies the current count into the cart item and recomputes the total from
                // prod_cost; e.g. a cost of 250 with count 2 stores a total of 500.
                cartModel.quantity = count;
                cartModel.total = shaopModel.prod_cost * count;
                cartModel.prod_name = shaopModel.prod_name;
                cartModel.availableQty = shaopModel.prod_quantity;
                App.getInstance().addCartItem(cartModel);
                Intent intent = new Intent(this, CartActivity.class);
                // setFlags replaces any earlier flags, then CLEAR_TOP is added, so an existing
                // CartActivity in the back stack is brought forward with the activities above it
                // closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.txt_add_cart:
                if (cartModel == null) break;
                cartModel.quantity = count;
                cartModel.total = shaopModel.prod_cost * count;
                cartModel.prod_name = shaopModel.prod_name;
                cartModel.availableQty = shaopModel.prod_quantity;
                App.getInstance().addCartItem(cartModel);
                // Sends the quantity just stored, under the "count" extra, to receivers of the
                // CART_COUNT action, then closes this screen.
                Intent ix = new Intent("CART_COUNT");
                ix.putExtra("count", cartModel.quantity);
                sendBroadcast(ix);
                finish();
                break;
            case R.id.txt_minus:
                if (cartModel == null) break;
                // count never drops below 1; at 1 the tap only refreshes the display.
                if (count > 1)
                    count--;
                updateCount();
                break;
            case R.id.txt_plus:
                if (cartModel != null) {
                    int available = cartModel.availableQty;
                    // Once count reaches availableQty, a toast replaces the increment; e.g. with 5
                    // available, count stops at 5.
                    if (count >= available) {
                        Toast.makeText(this, "Only " + cartModel.availableQty + " items available", Toast.LENGTH_LONG).show();
                    } else {
                        count++;
                        updateCount();
                    }
                }
                break;
        }
    }
   @AfterPermissionGranted(RC_CALL_PERMISSION)
    @SuppressLint("MissingPermission")
    private void makeCall() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        // With the permission held, the call starts at once; otherwise EasyPermissions asks for
        // it, and a grant runs makeCall again through @AfterPermissionGranted.
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // Dials the product's mobile number, or a fixed number when no product was loaded.
            callIntent.setData(Uri.parse("tel:" + ((cartModel == null) ? "5550100123" : cartModel.mobile)));
            startActivity(callIntent);
        } else {
            EasyPermissions.requestPermissions(this, "Permissions required", RC_CALL_PERMISSION, perms);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions, which runs the @AfterPermissionGranted method
        // for RC_CALL_PERMISSION when CALL_PHONE was granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * Loads the image at position into the full view; an index outside the list is ignored, e.g.
     * position 0 when the list is empty.
     */
    public void onClick(int position) {
        if (listCate.size() > position) {
            Picasso.with(getApplicationContext()).load(listCate.get(position).prod_image1).into(imgFullview);
        }
    }
}
