/*
 * Wraps a ProgressDialog that shows a fixed message. The cancelable flag and the cancel listener
 * are only stored by their setters and are applied when show builds a new dialog, so they must be
 * set before show to take effect.
 */
package com.alvorix.lanvilin.viewcomp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CommonProgressBarDialog {

    private Context context;
    private String title;
    private ProgressDialog dialog;
    private boolean cancelable;
    private DialogInterface.OnCancelListener cancelListener;

    public CommonProgressBarDialog(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public void show() {
        // Closes any dialog still showing, so repeated show calls replace the dialog rather than
        // stacking new ones.
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(title);

        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    public void dismiss() {
        // Any exception from isShowing or dismiss is caught and ignored.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    public boolean isShowing() {
        if (dialog == null) return false;
        return dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener ;
    }
}
