package com.lanvilin.task_manager.tasks;

import androidx.appcompat.app.AlertDialog;

/**
 * Holds an {@link AlertDialog} for its owner.
 */
public interface AlertDialogHandler {
    /**
     * Lets the owner keep one dialog and fetch it again later.
     */
    void setAlertDialog(AlertDialog alertDialog);

    AlertDialog getAlertDialog();
}
