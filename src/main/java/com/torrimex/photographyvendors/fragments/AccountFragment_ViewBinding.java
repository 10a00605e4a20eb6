/*
 * Connects an AccountFragment to the views of an inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's fields. It also sends clicks on the
 * profession field and the update button to the fragment's onViewClicked. unbind reverses this by
 * clearing the fields and both click listeners, and it may succeed only once per binding because a
 * second call throws. The constructor must run on the UI thread before the fragment reads any of
 * these fields.
 */
package com.torrimex.photographyvendors.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.views.CustomButton;
import com.torrimex.photographyvendors.views.CustomEditText;

public class AccountFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields get filled. unbind sets this to null, and that null is how a repeated
     * unbind is detected.
     */
    private AccountFragment target;

    /**
     * Untyped reference to the profession view, kept only so unbind can detach its click listener
     * later.
     */
    private View view2131296366;

    private View view2131296309;

    @UiThread
    public AccountFragment_ViewBinding(final AccountFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is absent from source or the
        // view has another type. A layout lacking any of these ids therefore cannot be bound.
        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", CustomEditText.class);
        target.editMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'editMobile'", CustomEditText.class);
        // The profession field takes two steps because it is both a field and a click target. The
        // untyped view receives the listener and is kept for unbind, while the cast copy goes into
        // the fragment.
        view = Utils.findRequiredView(source, R.id.edit_profession, "field 'editProfession' and method 'onViewClicked'");
        target.editProfession = Utils.castView(view, R.id.edit_profession, "field 'editProfession'", CustomEditText.class);
        view2131296366 = view;
        // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a fast
        // double tap runs onViewClicked once. Both bound views share that handler, which tells
        // them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.editCity = Utils.findRequiredViewAsType(source, R.id.edit_city, "field 'editCity'", Spinner.class);
        target.editState = Utils.findRequiredViewAsType(source, R.id.edit_state, "field 'editState'", Spinner.class);
        target.editArea = Utils.findRequiredViewAsType(source, R.id.edit_area, "field 'editArea'", Spinner.class);
        target.editAbout = Utils.findRequiredViewAsType(source, R.id.edit_about, "field 'editAbout'", CustomEditText.class);
        target.editFacebook = Utils.findRequiredViewAsType(source, R.id.edit_facebook, "field 'editFacebook'", CustomEditText.class);
        target.editYoutube = Utils.findRequiredViewAsType(source, R.id.edit_youtube, "field 'editYoutube'", CustomEditText.class);
        target.edit_otp = Utils.findRequiredViewAsType(source, R.id.edit_otp, "field 'edit_otp'", CustomEditText.class);
        target.edit_email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edit_email'", CustomEditText.class);
        // Same two-step lookup as the profession field, applied to the update button.
        view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
        target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", CustomButton.class);
        view2131296309 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.lnr_otp = Utils.findRequiredViewAsType(source, R.id.lnr_otp, "field 'lnr_otp'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local lets the field be nulled before the views are cleared. A
        // second unbind then sees null and throws instead of touching released views.
        AccountFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editName = null;
        target.editMobile = null;
        target.editProfession = null;
        target.editCity = null;
        target.editState = null;
        target.editArea = null;
        target.editAbout = null;
        target.editFacebook = null;
        target.editYoutube = null;
        target.edit_otp = null;
        target.edit_email = null;
        target.btnUpdate = null;
        target.lnr_otp = null;

        // Removing the listeners stops these views from holding the fragment through the anonymous
        // listener classes.
        view2131296366.setOnClickListener(null);
        view2131296366 = null;
        view2131296309.setOnClickListener(null);
        view2131296309 = null;
    }
}
