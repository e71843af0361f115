/*
 * Callback contract through which a color picker reports the chosen color.
 */
package com.lanvilin.task_manager.dialogs.colors;

public interface ColorDialogListener {
    public void onColorSelect(int color);
}
