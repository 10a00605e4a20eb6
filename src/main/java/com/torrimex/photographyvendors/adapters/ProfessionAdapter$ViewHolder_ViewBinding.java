/*
 * Binds a ProfessionAdapter.ViewHolder to the radio button, title and click-target views of one
 * profession row by looking each one up by id and casting it. A missing id or a wrong type makes
 * construction throw with the quoted field name. unbind() nulls all three fields and throws if
 * called twice, since target is cleared on the first call.
 */
package com.torrimex.photographyvendors.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.views.CustomTextview;

public class ProfessionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfessionAdapter.ViewHolder target;

  @UiThread
  public ProfessionAdapter$ViewHolder_ViewBinding(ProfessionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.radioSelector = Utils.findRequiredViewAsType(source, R.id.radio_selector, "field 'radioSelector'", RadioButton.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", CustomTextview.class);
    target.txtClick = Utils.findRequiredViewAsType(source, R.id.txt_click, "field 'txtClick'", CustomTextview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioSelector = null;
    target.txtTitle = null;
    target.txtClick = null;
  }
}
