/*
 * Assigns UsersFragment's three bound views from the layout by id and type and clears them on
 * unbind. A missing or mistyped view makes findRequiredViewAsType throw, and a second unbind
 * throws IllegalStateException because target is already null.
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

public class UsersFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled at the start of unbind, which marks the bindings as cleared.
   */
  private UsersFragment target;

  @UiThread
  public UsersFragment_ViewBinding(UsersFragment target, View source) {
    this.target = target;

    target.recyclerProtigraphy = Utils.findRequiredViewAsType(source, R.id.recycler_protigraphy, "field 'recyclerProtigraphy'", RecyclerView.class);
    target.txtNodata = Utils.findRequiredViewAsType(source, R.id.txt_nodata, "field 'txtNodata'", CustomTextview.class);
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipelayout, "field 'swipelayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerProtigraphy = null;
    target.txtNodata = null;
    target.swipelayout = null;
  }
}
