/*
 * Binds the fourteen view fields of ProductViewActivity through ButterKnife's Unbinder contract.
 * The constructor finds each view by id under a source view and checks its type. It attaches
 * debouncing click listeners to six of them: minus, plus, add to cart, close, call and buy now.
 * All six forward to the activity's single onViewClicked, which switches on the view id. unbind
 * nulls the activity's fields, then detaches the six listeners, and may run only once.
 */
package com.torrimex.photographyvendors.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrimex.photographyvendors.R;

public class ProductViewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind sets it to null, and a second unbind then fails.
   */
  private ProductViewActivity target;

  /**
   * The six clickable views are kept privately so that unbind can remove their listeners after the
   * activity's own fields are cleared.
   */
  private View txtMinusView;
  private View txtPlusView;
  private View txtAddCartView;
  private View imgCloseView;
  private View ivCallView;
  private View tvBuyNowView;

  @UiThread
  public ProductViewActivity_ViewBinding(ProductViewActivity target) {
    // Lookups search the activity's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductViewActivity_ViewBinding(final ProductViewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once, naming the quoted field, when the id is missing or the
    // view has another class.
    target.imgFullview = Utils.findRequiredViewAsType(source, R.id.img_fullview, "field 'imgFullview'", ImageView.class);
    target.recyclerImages = Utils.findRequiredViewAsType(source, R.id.recycler_images, "field 'recyclerImages'", RecyclerView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'txtAmount'", TextView.class);
    // Clickable views are first found without a type and then cast, so one lookup serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.txt_minus, "field 'txtMinus' and method 'onViewClicked'");
    target.txtMinus = Utils.castView(view, R.id.txt_minus, "field 'txtMinus'", TextView.class);
    txtMinusView = view;
    // Each listener hands the clicked view to onViewClicked; debouncing drops a tap that arrives
    // before the main thread has finished with the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtQntity = Utils.findRequiredViewAsType(source, R.id.txt_qntity, "field 'txtQntity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_plus, "field 'txtPlus' and method 'onViewClicked'");
    target.txtPlus = Utils.castView(view, R.id.txt_plus, "field 'txtPlus'", TextView.class);
    txtPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lnrCount = Utils.findRequiredViewAsType(source, R.id.lnr_count, "field 'lnrCount'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_add_cart, "field 'txtAddCart' and method 'onViewClicked'");
    target.txtAddCart = Utils.castView(view, R.id.txt_add_cart, "field 'txtAddCart'", TextView.class);
    txtAddCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOldProducts = Utils.findRequiredViewAsType(source, R.id.tv_old_product_text, "field 'tvOldProducts'", TextView.class);
    // The description names the field ivCall, not the id iv_old_product_call, so a failure message
    // points at the Java field.
    view = Utils.findRequiredView(source, R.id.iv_old_product_call, "field 'ivCall' and method 'onViewClicked'");
    target.ivCall = Utils.castView(view, R.id.iv_old_product_call, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This container is only looked up, not made clickable; the activity toggles its visibility by
    // the "fragment" extra.
    target.llBuyNewProducts = Utils.findRequiredViewAsType(source, R.id.ll_buy_new_products, "field 'llBuyNewProducts'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_now, "field 'tvBuyNow' and method 'onViewClicked'");
    target.tvBuyNow = Utils.castView(view, R.id.tv_buy_now, "field 'tvBuyNow'", TextView.class);
    tvBuyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductViewActivity target = this.target;
    // Throws on a repeated unbind, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all fourteen fields releases the views from the activity.
    target.imgFullview = null;
    target.recyclerImages = null;
    target.txtDesc = null;
    target.txtAmount = null;
    target.txtMinus = null;
    target.txtQntity = null;
    target.txtPlus = null;
    target.lnrCount = null;
    target.txtAddCart = null;
    target.imgClose = null;
    target.tvOldProducts = null;
    target.ivCall = null;
    target.llBuyNewProducts = null;
    target.tvBuyNow = null;

    // Removing the listeners keeps late taps from reaching an activity whose view fields are
    // already null.
    txtMinusView.setOnClickListener(null);
    txtMinusView = null;
    txtPlusView.setOnClickListener(null);
    txtPlusView = null;
    txtAddCartView.setOnClickListener(null);
    txtAddCartView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    tvBuyNowView.setOnClickListener(null);
    tvBuyNowView = null;
  }
}
