/*
 * Keeps app-wide state: a static self reference, one lazily built Volley queue that all screens
 * post through, and an in-memory cart list. getInstance returns null until onCreate has run, and
 * getCartList hands out the same list that the cart methods change, so the cart is empty again
 * after a process restart.
 */
package com.torrimex.photographyvendors;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.torrimex.photographyvendors.models.CartModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    private static App mInstance;
    private RequestQueue mRequestQueue;
    private List<CartModel> listCart = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Static callers of getInstance reach this object only from here on.
        mInstance = this;
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so that case counts as unavailable.
        return info != null && info.isConnected();
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Built and started on the first request only; later requests reuse it and its disk cache.
        if (mRequestQueue == null) {
            // Volley.newRequestQueue also names the legacy Apache HTTP stack, which newer Android lacks.
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
        mRequestQueue.add(req);
    }

    public List<CartModel> getCartList() {
        return listCart;
    }

    /**
     * A product already in the cart (same prod_id) is replaced by the new item.
     */
    public void addCartItem(CartModel model) {
        for (int k = 0; k < listCart.size(); k++) {
            if (listCart.get(k).prod_id.equals(model.prod_id)) {
                listCart.set(k, model);
                return;
            }
        }
        listCart.add(model);
    }

    public void updateCartItem(String prod_id, int quantity) {
        for (CartModel cart : listCart) {
            if (cart.prod_id.equals(prod_id)) {
                cart.quantity = quantity;
                // Example: quantity 3 and amount 250 give a total of 750; every item with that
                // prod_id changes.
                cart.total = quantity * cart.amount;
            }
        }
    }

    public void removeCartItem(CartModel model) {
        // Matches by equals on the model, not by prod_id as add and update do.
        listCart.remove(model);
    }

    public void clearCart() {
        listCart.clear();
    }
}
