/*
 * Binds and unbinds the three @BindView fields of VendersFragment. The constructor looks up each
 * id in the inflated view and casts it, and unbind nulls the same fields.
 */
package com.torrimex.photographyvendors.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.views.CustomTextview;

public class VendersFragment_ViewBinding implements Unbinder {
  private VendersFragment target;

  @UiThread
  public VendersFragment_ViewBinding(VendersFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is absent or the
    // view has another type.
    target.recyclerProtigraphy = Utils.findRequiredViewAsType(source, R.id.recycler_protigraphy, "field 'recyclerProtigraphy'", RecyclerView.class);
    target.txtNodata = Utils.findRequiredViewAsType(source, R.id.txt_nodata, "field 'txtNodata'", CustomTextview.class);
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipelayout, "field 'swipelayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VendersFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerProtigraphy = null;
    target.txtNodata = null;
    target.swipelayout = null;
  }
}
