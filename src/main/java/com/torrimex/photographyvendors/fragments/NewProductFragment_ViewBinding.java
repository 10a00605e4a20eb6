/*
 * Binds a NewProductFragment to its layout. The constructor finds the grid, the two floating
 * buttons, the refresh layout and the two text views by id, assigns them to the fragment, and
 * routes clicks on both buttons to onViewClicked. unbind clears those fields and listeners and
 * throws if it is called a second time.
 */
package com.torrimex.photographyvendors.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrimex.photographyvendors.R;

public class NewProductFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a null value marks the binding as already released.
     */
    private NewProductFragment target;

    private View view2131296388;

    private View view2131296387;

    @UiThread
    public NewProductFragment_ViewBinding(final NewProductFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerProtigraphy = Utils.findRequiredViewAsType(source, R.id.recycler_protigraphy, "field 'recyclerProtigraphy'", RecyclerView.class);
        // Each button yields an untyped reference, kept in a view field so unbind can remove its
        // listener, plus a cast reference stored in the fragment.
        view = Utils.findRequiredView(source, R.id.floating_cart, "field 'floatingCart' and method 'onViewClicked'");
        target.floatingCart = Utils.castView(view, R.id.floating_cart, "field 'floatingCart'", FloatingActionButton.class);
        view2131296388 = view;
        // The debouncing listener ignores a click that follows another too quickly, so a fast
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.floating_addProduct, "field 'floatingAddProduct' and method 'onViewClicked'");
        target.floatingAddProduct = Utils.castView(view, R.id.floating_addProduct, "field 'floatingAddProduct'", FloatingActionButton.class);
        view2131296387 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Each lookup throws if its id is missing or the view has another type, so the layout must
        // contain all six views.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.txtNodata = Utils.findRequiredViewAsType(source, R.id.txt_nodata, "field 'txtNodata'", TextView.class);
        target.floatingCartCount = Utils.findRequiredViewAsType(source, R.id.fab_cart_count, "field 'floatingCartCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled before anything else, so a repeat call fails at the check instead of on
        // cleared fields.
        NewProductFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerProtigraphy = null;
        target.floatingCart = null;
        target.floatingAddProduct = null;
        target.swipeLayout = null;
        target.txtNodata = null;
        target.floatingCartCount = null;

        // Removing the listeners breaks the reference from each button back to the fragment.
        view2131296388.setOnClickListener(null);
        view2131296388 = null;
        view2131296387.setOnClickListener(null);
        view2131296387 = null;
    }
}
