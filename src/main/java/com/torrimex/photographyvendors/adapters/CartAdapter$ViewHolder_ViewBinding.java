/*
 * Wires the view fields of a CartAdapter.ViewHolder to views found by id in an inflated cart row,
 * and nulls them again on unbind. The constructor looks up all seven fields at once, so a row
 * layout missing any of these ids fails when the binding is built. Unbind can run only once per
 * binding: a second call throws.
 */
package com.torrimex.photographyvendors.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.views.CustomTextview;

public class CartAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and null afterwards, which marks the binding as cleared.
   */
  private CartAdapter.ViewHolder target;

  @UiThread
  public CartAdapter$ViewHolder_ViewBinding(CartAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with the id or the view is not of the given class;
    // the quoted text names the field in that error.
    target.imgItem = Utils.findRequiredViewAsType(source, R.id.img_item, "field 'imgItem'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", CustomTextview.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'txtAmount'", CustomTextview.class);
    target.txtMinus = Utils.findRequiredViewAsType(source, R.id.txt_minus, "field 'txtMinus'", CustomTextview.class);
    target.txtQntity = Utils.findRequiredViewAsType(source, R.id.txt_qntity, "field 'txtQntity'", CustomTextview.class);
    target.txtPlus = Utils.findRequiredViewAsType(source, R.id.txt_plus, "field 'txtPlus'", CustomTextview.class);
    target.lnrCount = Utils.findRequiredViewAsType(source, R.id.lnr_count, "field 'lnrCount'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind stops at the check above instead of running
    // again.
    this.target = null;

    target.imgItem = null;
    target.txtTitle = null;
    target.txtAmount = null;
    target.txtMinus = null;
    target.txtQntity = null;
    target.txtPlus = null;
    target.lnrCount = null;
  }
}
