/*
 * Fills PhotographersFragment's bound view fields from the inflated layout and clears them again
 * through the Unbinder interface. The constructor looks up each id with findRequiredViewAsType,
 * which fails if a view is missing or of another type, and unbind nulls target first so a second
 * call throws IllegalStateException.
 */
package com.torrimex.photographyvendors.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.views.CustomTextview;

public class PhotographersFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were set; null after unbind, which is how a repeated unbind is detected.
   */
  private PhotographersFragment target;

  @UiThread
  public PhotographersFragment_ViewBinding(PhotographersFragment target, View source) {
    this.target = target;

    target.spinner_cat = Utils.findRequiredViewAsType(source, R.id.spinner_cat, "field 'spinner_cat'", Spinner.class);
    target.txt_nodata = Utils.findRequiredViewAsType(source, R.id.txt_nodata, "field 'txt_nodata'", CustomTextview.class);
    target.recyclerTop = Utils.findRequiredViewAsType(source, R.id.recycler_top, "field 'recyclerTop'", RecyclerView.class);
    target.recyclerProtigraphy = Utils.findRequiredViewAsType(source, R.id.recycler_protigraphy, "field 'recyclerProtigraphy'", RecyclerView.class);
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipelayout, "field 'swipelayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotographersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner_cat = null;
    target.txt_nodata = null;
    target.recyclerTop = null;
    target.recyclerProtigraphy = null;
    target.swipelayout = null;
  }
}
