/*
 * Shows a single "Please wait..." progress dialog, shared by all screens through one static field.
 */
package com.torrimex.photographyvendors;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomDialog {

    private static ProgressDialog dialog;

    /**
     * Shows one progress dialog; a dialog still showing is closed first.
     */
    public static void showDialog(Context context, boolean cancelable) {
        closeDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a second close does nothing.
        dialog = null;
    }
}
