/*
 * Lets a hosting activity stop loading when the progress dialog is cancelled.
 */
package com.alvorix.lanvilin.dialogs;

public interface ProgressDialogListener {
    void onCancelLoad();
}
