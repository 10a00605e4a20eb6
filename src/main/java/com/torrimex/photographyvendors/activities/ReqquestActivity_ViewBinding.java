/*
 * Binds a ReqquestActivity's views to its fields and click handler. The constructor looks up each
 * required view by id, assigns it to the activity's field, and gives the five clickable views a
 * debouncing listener that forwards to target.onViewClicked. unbind reverses this by clearing the
 * fields and detaching the listeners. It may run only once, since a second call throws
 * IllegalStateException. Construction must happen on the UI thread after the activity's layout is
 * set, because a required id missing from the view tree makes the lookup throw.
 */
package com.torrimex.photographyvendors.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.views.CustomButton;
import com.torrimex.photographyvendors.views.CustomEditText;

public class ReqquestActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null doubles as the marker that bindings were already cleared.
   */
  private ReqquestActivity target;

  /**
   * The five clickable views are kept separately so unbind can detach their listeners after the
   * activity fields are nulled.
   */
  private View view2131296355;

  private View view2131296352;

  private View view2131296359;

  private View view2131296307;

  private View view2131296403;

  @UiThread
  public ReqquestActivity_ViewBinding(ReqquestActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReqquestActivity_ViewBinding(final ReqquestActivity target, View source) {
    this.target = target;

    View view;
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", CustomEditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", CustomEditText.class);
    target.editMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'editMobile'", CustomEditText.class);
    target.editEventName = Utils.findRequiredViewAsType(source, R.id.edit_event_name, "field 'editEventName'", CustomEditText.class);
    // The raw view is fetched first and then cast, so the uncast reference can be stored for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.edit_event_cate, "field 'editEventCate' and method 'onViewClicked'");
    target.editEventCate = Utils.castView(view, R.id.edit_event_cate, "field 'editEventCate'", CustomEditText.class);
    view2131296355 = view;
    // The debouncing listener ignores a second click arriving before the first is handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_date, "field 'editDate' and method 'onViewClicked'");
    target.editDate = Utils.castView(view, R.id.edit_date, "field 'editDate'", CustomEditText.class);
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editEventDesc = Utils.findRequiredViewAsType(source, R.id.edit_event_desc, "field 'editEventDesc'", CustomEditText.class);
    // The location field keeps the activity's underscore name in the error message, so a missing
    // id reports 'edit_location'.
    view = Utils.findRequiredView(source, R.id.edit_location, "field 'edit_location' and method 'onViewClicked'");
    target.edit_location = Utils.castView(view, R.id.edit_location, "field 'edit_location'", CustomEditText.class);
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", CustomButton.class);
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close icon is an ImageView rather than a custom field but shares the same onViewClicked
    // dispatch.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onViewClicked'");
    target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three spinners and three row layouts get no listener here, so any selection handling
    // must be set up by the activity itself.
    target.spArea = Utils.findRequiredViewAsType(source, R.id.sp_area, "field 'spArea'", AppCompatSpinner.class);
    target.spDistrict = Utils.findRequiredViewAsType(source, R.id.sp_district, "field 'spDistrict'", AppCompatSpinner.class);
    target.spState = Utils.findRequiredViewAsType(source, R.id.sp_state, "field 'spState'", AppCompatSpinner.class);
    target.rlAreas = Utils.findRequiredViewAsType(source, R.id.rl_areas, "field 'rlAreas'", RelativeLayout.class);
    target.rlCities = Utils.findRequiredViewAsType(source, R.id.rl_cities, "field 'rlCities'", RelativeLayout.class);
    target.rlStates = Utils.findRequiredViewAsType(source, R.id.rl_states, "field 'rlStates'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the activity's fields can still be cleared after the shared
    // reference is nulled.
    ReqquestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means any later call fails at the check above
    // instead of touching the views.
    this.target = null;

    target.editName = null;
    target.editEmail = null;
    target.editMobile = null;
    target.editEventName = null;
    target.editEventCate = null;
    target.editDate = null;
    target.editEventDesc = null;
    target.edit_location = null;
    target.btnSend = null;
    target.img_close = null;
    target.spArea = null;
    target.spDistrict = null;
    target.spState = null;
    target.rlAreas = null;
    target.rlCities = null;
    target.rlStates = null;

    // Removing each listener drops the anonymous class that captured the activity, so the views no
    // longer hold a path back to it.
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296403.setOnClickListener(null);
    view2131296403 = null;
  }
}
