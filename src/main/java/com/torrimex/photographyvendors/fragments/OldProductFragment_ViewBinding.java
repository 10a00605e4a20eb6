/*
 * Binds the views and click handlers that OldProductFragment declares with ButterKnife
 * annotations. The constructor looks up each required view in the inflated layout, stores it in
 * the fragment's field, and routes clicks on both floating buttons to onViewClicked through
 * debouncing listeners. unbind undoes this: it nulls the fragment's view fields and removes the
 * two click listeners. It can run only once.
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

public class OldProductFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private OldProductFragment target;

  /**
   * Holds the cart button so unbind can remove its click listener.
   */
  private View view2131296388;

  /**
   * Holds the add-product button so unbind can remove its click listener.
   */
  private View view2131296387;

  @UiThread
  public OldProductFragment_ViewBinding(final OldProductFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is absent from the layout, naming the field in the
    // message.
    target.recyclerProtigraphy = Utils.findRequiredViewAsType(source, R.id.recycler_protigraphy, "field 'recyclerProtigraphy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.floating_cart, "field 'floatingCart' and method 'onViewClicked'");
    target.floatingCart = Utils.castView(view, R.id.floating_cart, "field 'floatingCart'", FloatingActionButton.class);
    view2131296388 = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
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
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.txtNodata = Utils.findRequiredViewAsType(source, R.id.txt_nodata, "field 'txtNodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldProductFragment target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerProtigraphy = null;
    target.floatingCart = null;
    target.floatingAddProduct = null;
    target.swipeLayout = null;
    target.txtNodata = null;

    // Removing the listeners drops their references to the fragment, which unbind no longer holds.
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
  }
}
