/*
 * Binds a ProductViewItemAdapter.ViewHolder to its thumbnail image and its clickable checked text
 * view by looking each one up by id in the row and casting it. unbind() clears both fields again.
 * A missing id or a wrong view type makes the lookup throw, and a second unbind() throws because
 * target is already null.
 */
package com.torrimex.photographyvendors.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.views.CustomCheckedTextview;

public class ProductViewItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductViewItemAdapter.ViewHolder target;

  @UiThread
  public ProductViewItemAdapter$ViewHolder_ViewBinding(ProductViewItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.img_thumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'img_thumb'", ImageView.class);
    target.txt_click = Utils.findRequiredViewAsType(source, R.id.txt_click, "field 'txt_click'", CustomCheckedTextview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductViewItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_thumb = null;
    target.txt_click = null;
  }
}
