/*
 * Copies the five view references of one vendor row out of its inflated view into the ViewHolder's
 * fields, and later clears them. The constructor looks up each id with findRequiredViewAsType,
 * which fails if the view is missing or of another class. unbind nulls the same fields and can run
 * only once per binding.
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

public class VenderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VenderAdapter.ViewHolder target;

  @UiThread
  public VenderAdapter$ViewHolder_ViewBinding(VenderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", CustomTextview.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", CustomTextview.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", CustomTextview.class);
    target.imgCall = Utils.findRequiredViewAsType(source, R.id.img_call, "field 'imgCall'", ImageView.class);
    target.relRight = Utils.findRequiredViewAsType(source, R.id.rel_right, "field 'relRight'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VenderAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtDesc = null;
    target.txtDate = null;
    target.imgCall = null;
    target.relRight = null;
  }
}
