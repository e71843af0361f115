/*
 * Base for entity edit screens. Subclasses override checkInputData, saveEntity and deleteEntity,
 * which all return true by default, and the save, delete and back handlers turn their results into
 * an activity result and dialogs. A successful save or delete sets RESULT_OK. Save then closes the
 * screen, while delete closes it whether or not the deletion succeeded. Invalid input brings up a
 * dialog whose title and message come from the check-dialog fields, which initData fills with
 * default strings and subclasses may replace through the setters.
 */
package com.lanvilin.task_manager.core;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;

/**
 * Base class for editing entity
 *
 */

public abstract class BaseEditEntityActivity extends BaseToolBarActivity {

    /**
     * Null until initData or the setter runs; the invalid-input dialogs pass these fields as they
     * are.
     */
    private String checkDialogTitle;
    private String checkDialogMessage;

    protected final void setCheckDialogTitle(String checkDialogTitle) {
        this.checkDialogTitle = checkDialogTitle;
    }

    protected final void setCheckDialogMessage(String checkDialogMessage) {
        this.checkDialogMessage = checkDialogMessage;
    }

    protected final String getCheckDialogTitle() {
        return checkDialogTitle;
    }

    protected final String getCheckDialogMessage() {
        return checkDialogMessage;
    }

    /**
     * Loads the default dialog strings; an override that does not call super leaves both null
     * unless the setters are used.
     */
    @Deprecated
    protected void initData(Bundle savedInstanceState) {
        checkDialogTitle = getString(R.string.common_save);
        checkDialogMessage = getString(R.string.entity_save_message);
    }

    public void onSaveClick() {

        if (checkInputData()) {
            if (saveEntity()) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // Nothing here finishes the activity, so the screen stays open behind this dialog.
            new AlertDialogFactory(
                    this,
                    checkDialogTitle,
                    checkDialogMessage,
                    getString(R.string.common_ok),
                    null,
                    null
            ).create().show();
        }
    }


    public void onDeleteClick() {

        new AlertDialogFactory(
                this,
                getString(R.string.common_delete),
                getString(R.string.entity_delete_message),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                // finish runs even when deleteEntity fails, but RESULT_OK is set
                                // only on success, so the caller sees the default canceled result
                                // after a failed delete.
                                if (deleteEntity()) {
                                    setResult(RESULT_OK);
                                }
                                finish();
                            }
                            break;
                        }
                    }
                }
        ).create().show();
    }

    /* Saves on back press when the input is valid, otherwise asks the user how to proceed */
    protected boolean backPressed() {
        // Returns true only when the input is valid and the save succeeds; in that case the result
        // is set but this method does not call finish.
        if (checkInputData()) {
            if (saveEntity()) {
                setResult(RESULT_OK);
                return true;
            } else {
                return false;
            }
        } else {
            new AlertDialogFactory(
                    this,
                    checkDialogTitle,
                    checkDialogMessage,
                    LocalizationUtilKt.translate(getString(R.string.common_continue)),
                    getString(R.string.common_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE: {
                                    // Continue runs checkDialogOk, a no-op by default that leaves
                                    // the user on the screen, and cancel runs checkDialogCancel,
                                    // which finishes without saving.
                                    checkDialogOk();
                                }
                                break;
                                case DialogInterface.BUTTON_NEGATIVE: {
                                    checkDialogCancel();
                                }
                                break;
                            }
                        }
                    }
            ).create().show();
        }
        // Reached both after a failed save and after the dialog is shown; the user's choice in the
        // dialog is handled later by its listener.
        return false;
    }

    protected void checkDialogOk() {
        /* Empty */
    }

    protected void checkDialogCancel() {
        finish();
    }

    /**
     * With none of these three overridden, every save and delete reports success without doing
     * anything.
     */
    protected boolean checkInputData() {
        // check input data
        return true;
    }

    protected boolean saveEntity() {
        // save data
        return true;
    }

    protected boolean deleteEntity() {
        // delete data
        return true;
    }
}
