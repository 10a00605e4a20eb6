/*
 * Connects an OffersAdapter.ViewHolder to the views of one inflated offer row and later releases
 * them. The constructor looks up each view by id in the source view, casts it to the field's type
 * and stores it on the holder; unbind() nulls the same fields. Construct it once per holder on the
 * UI thread, and unbind it at most once.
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

public class OffersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OffersAdapter.ViewHolder target;

  @UiThread
  public OffersAdapter$ViewHolder_ViewBinding(OffersAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent from the row or the view
    // has a different type, so a layout change shows up when the holder is built.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", CustomTextview.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", CustomTextview.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", CustomTextview.class);
    target.imgCall = Utils.findRequiredViewAsType(source, R.id.img_call, "field 'imgCall'", ImageView.class);
    target.imgOffer = Utils.findRequiredViewAsType(source, R.id.offer_image, "field 'imgOffer'", ImageView.class);
    target.relRight = Utils.findRequiredViewAsType(source, R.id.rel_right, "field 'relRight'", LinearLayout.class);
    target.linearLayoutRoot = Utils.findRequiredViewAsType(source, R.id.linea_root, "field 'linearLayoutRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffersAdapter.ViewHolder target = this.target;
    // A second unbind() finds target already null and throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtDesc = null;
    target.txtDate = null;
    target.imgCall = null;
    target.imgOffer = null;
    target.relRight = null;
    target.linearLayoutRoot = null;
  }
}
