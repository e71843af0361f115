/*
 * Shows a non-cancelable progress dialog from onPreExecute and dismisses it in the no-argument
 * onPostExecute hook, which ExceptionHandlingAsyncTask runs before onError or onSuccess. The
 * dialog is not kept in a field; it is found again through the activity's fragment manager by a
 * fixed tag.
 */
package com.alvorix.lanvilin.utils;

import android.app.Activity;

import com.alvorix.lanvilin.dialogs.ProgressDialogFragment;

/**
 * Implementation of <see cref="ExceptionHandlingAsyncTask"/> that includes boilerplate to create
 * a blocking "Loading" progress dialog during execution of the async task.
 */
public abstract class DialogExceptionHandlingAsyncTask<Params, Progress, Result> extends ExceptionHandlingAsyncTask<Params, Progress, Result> {
    /**
     * Used both to show and to look up the dialog; the two must match, or the dialog is never
     * dismissed.
     */
    private static final String DIALOG_TAG = "DialogExceptionHandlingAsyncTask_progress";

    protected Activity activity;
    protected int messageResId;

    public DialogExceptionHandlingAsyncTask(Activity activity, int messageResId) {
        super();
        this.activity = activity;
        this.messageResId = messageResId;
    }

    @Override protected void onPreExecute() {
        ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(this.messageResId);
        dialog.setCancelable(false);
        dialog.show(activity.getFragmentManager(), DIALOG_TAG);
    }

    @Override protected void onPostExecute() {
        ProgressDialogFragment dialog = (ProgressDialogFragment) activity
                .getFragmentManager()
                .findFragmentByTag(DIALOG_TAG);
        // Null when no fragment carries the tag; in that case nothing is dismissed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
