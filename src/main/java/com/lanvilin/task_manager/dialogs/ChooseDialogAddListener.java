/*
 * A callback that ChooseDialog calls when its add-new entry is tapped.
 */
package com.lanvilin.task_manager.dialogs;

public interface ChooseDialogAddListener {

    public void onAddButtonClick();
}
