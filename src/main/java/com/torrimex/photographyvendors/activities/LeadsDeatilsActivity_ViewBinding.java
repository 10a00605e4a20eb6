/*
 * Binds the views of LeadsDeatilsActivity through ButterKnife's Unbinder contract. The constructor
 * looks up each view by id under a source view, stores it in the activity's matching field and
 * attaches debouncing click listeners to the back and call views. Both listeners forward to the
 * activity's onViewClicked. unbind clears the fields and listeners in reverse, and may run only
 * once.
 */
package com.torrimex.photographyvendors.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.views.CustomTextview;

public class LeadsDeatilsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which also marks the bindings as
   * cleared.
   */
  private LeadsDeatilsActivity target;

  /**
   * The two clickable views are kept here so that unbind can detach their listeners after the
   * activity's fields are nulled.
   */
  private View imgBackView;
  private View imgCallView;

  @UiThread
  public LeadsDeatilsActivity_ViewBinding(LeadsDeatilsActivity target) {
    // With no source view given, lookups search the window's decor view, which holds everything
    // laid out by setContentView, so binding must follow that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeadsDeatilsActivity_ViewBinding(final LeadsDeatilsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and appears in the failure raised when
    // the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops a tap that arrives before the main thread has finished with
    // the previous one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A typed lookup fails here, rather than at first use, when the view under this id is not a
    // CustomTextview.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", CustomTextview.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txtType'", CustomTextview.class);
    target.txtTypeName = Utils.findRequiredViewAsType(source, R.id.txt_type_name, "field 'txtTypeName'", CustomTextview.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", CustomTextview.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", CustomTextview.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", CustomTextview.class);
    view = Utils.findRequiredView(source, R.id.img_call, "field 'imgCall' and method 'onViewClicked'");
    target.imgCall = Utils.castView(view, R.id.img_call, "field 'imgCall'", ImageView.class);
    imgCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relRight = Utils.findRequiredViewAsType(source, R.id.rel_right, "field 'relRight'", LinearLayout.class);
    target.rvPhotography = Utils.findRequiredViewAsType(source, R.id.rv_photography, "field 'rvPhotography'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeadsDeatilsActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the views from the activity.
    target.imgBack = null;
    target.txtTitle = null;
    target.txtType = null;
    target.txtTypeName = null;
    target.txtDate = null;
    target.txtDesc = null;
    target.txtName = null;
    target.imgCall = null;
    target.relRight = null;
    target.rvPhotography = null;

    // The listeners are removed before the references are dropped, so the views can no longer call
    // back into the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgCallView.setOnClickListener(null);
    imgCallView = null;
  }
}
