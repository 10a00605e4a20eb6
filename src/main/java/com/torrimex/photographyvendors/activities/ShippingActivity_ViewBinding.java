/*
 * Connects ShippingActivity's view fields to the views with matching ids under a root view, and
 * routes clicks on the back image, checkout layout and pay layout to onViewClicked. The three
 * clickable views are also kept in this object, so unbind can null every activity field and then
 * detach those listeners. Binding must happen once per layout, and unbind may run only once
 * afterwards.
 */
package com.torrimex.photographyvendors.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.views.CustomEditText;
import com.torrimex.photographyvendors.views.CustomTextview;

public class ShippingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind, and it doubles as the guard against unbinding twice.
   */
  private ShippingActivity target;

  /**
   * Kept separately from the activity's fields so unbind can still reach these views after
   * clearing target's references.
   */
  private View imgBackView;

  private View lnrCheckoutView;

  private View lnrPayView;

  @UiThread
  public ShippingActivity_ViewBinding(ShippingActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShippingActivity_ViewBinding(final ShippingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and the
    // click method so that error can say which binding failed.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before forwarding the view
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType fails if the view is missing or is not of the given class, so a
    // layout change that renames or retypes a view breaks here at bind time.
    target.radioOne = Utils.findRequiredViewAsType(source, R.id.radio_one, "field 'radioOne'", RadioButton.class);
    target.radioTwo = Utils.findRequiredViewAsType(source, R.id.radio_two, "field 'radioTwo'", RadioButton.class);
    target.radioThree = Utils.findRequiredViewAsType(source, R.id.radio_three, "field 'radioThree'", RadioButton.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", CustomEditText.class);
    target.editMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'editMobile'", CustomEditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", CustomEditText.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", CustomEditText.class);
    target.editCity = Utils.findRequiredViewAsType(source, R.id.edit_city, "field 'editCity'", CustomEditText.class);
    target.editState = Utils.findRequiredViewAsType(source, R.id.edit_state, "field 'editState'", CustomEditText.class);
    target.editZipcode = Utils.findRequiredViewAsType(source, R.id.edit_zipcode, "field 'editZipcode'", CustomEditText.class);
    target.txtTotAmount = Utils.findRequiredViewAsType(source, R.id.txt_tot_amount, "field 'txtTotAmount'", TextView.class);
    // The variable view is reused for each clickable view, so it must be saved into its own field
    // before it is reassigned.
    view = Utils.findRequiredView(source, R.id.lnr_checkout, "field 'lnrCheckout' and method 'onViewClicked'");
    target.lnrCheckout = Utils.castView(view, R.id.lnr_checkout, "field 'lnrCheckout'", LinearLayout.class);
    lnrCheckoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relCheck = Utils.findRequiredViewAsType(source, R.id.rel_check, "field 'relCheck'", RelativeLayout.class);
    target.lnrFirst = Utils.findRequiredViewAsType(source, R.id.lnr_first, "field 'lnrFirst'", LinearLayout.class);
    target.txtTotAmountPay = Utils.findRequiredViewAsType(source, R.id.txt_tot_amount_pay, "field 'txtTotAmountPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnr_pay, "field 'lnrPay' and method 'onViewClicked'");
    target.lnrPay = Utils.castView(view, R.id.lnr_pay, "field 'lnrPay'", LinearLayout.class);
    lnrPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lnrTwo = Utils.findRequiredViewAsType(source, R.id.lnr_two, "field 'lnrTwo'", LinearLayout.class);
    target.txtOrderid = Utils.findRequiredViewAsType(source, R.id.txt_orderid, "field 'txtOrderid'", CustomTextview.class);
    target.txtYourordersucce = Utils.findRequiredViewAsType(source, R.id.txt_yourordersucce, "field 'txtYourordersucce'", CustomTextview.class);
    target.lnrThird = Utils.findRequiredViewAsType(source, R.id.lnr_third, "field 'lnrThird'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShippingActivity target = this.target;
    // A second call throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so later calls hit the guard above.
    this.target = null;

    // Nulling the bound fields stops the activity from holding views after unbinding.
    target.imgBack = null;
    target.radioOne = null;
    target.radioTwo = null;
    target.radioThree = null;
    target.editName = null;
    target.editMobile = null;
    target.editEmail = null;
    target.editAddress = null;
    target.editCity = null;
    target.editState = null;
    target.editZipcode = null;
    target.txtTotAmount = null;
    target.lnrCheckout = null;
    target.relCheck = null;
    target.lnrFirst = null;
    target.txtTotAmountPay = null;
    target.lnrPay = null;
    target.lnrTwo = null;
    target.txtOrderid = null;
    target.txtYourordersucce = null;
    target.lnrThird = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    lnrCheckoutView.setOnClickListener(null);
    lnrCheckoutView = null;
    lnrPayView.setOnClickListener(null);
    lnrPayView = null;
  }
}
