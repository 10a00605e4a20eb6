/*
 * Binds the six view fields of a HistoryAdapter.ViewHolder to views in an inflated order-history
 * row by id, and nulls them on unbind. Every lookup happens in the constructor, so a row layout
 * that lacks any id, or holds a view of another class, fails there. Unbind can be used once and
 * throws if the binding is already cleared.
 */
package com.torrimex.photographyvendors.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.views.CustomTextview;

public class HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolder target;

  @UiThread
  public HistoryAdapter$ViewHolder_ViewBinding(HistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // txtTitle is looked up by R.id.txt_order_title, not txt_title as in the cart row. The quoted
    // name appears in the error if the lookup fails.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_order_title, "field 'txtTitle'", CustomTextview.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", CustomTextview.class);
    target.linrItems = Utils.findRequiredViewAsType(source, R.id.linr_items, "field 'linrItems'", LinearLayout.class);
    target.txtItems = Utils.findRequiredViewAsType(source, R.id.txt_items, "field 'txtItems'", CustomTextview.class);
    target.txtTotlaprice = Utils.findRequiredViewAsType(source, R.id.txt_totlaprice, "field 'txtTotlaprice'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second unbind fails at the check above.
    this.target = null;

    target.txtTitle = null;
    target.txtDate = null;
    target.linrItems = null;
    target.txtItems = null;
    target.txtTotlaprice = null;
    target.tvStatus = null;
  }
}
