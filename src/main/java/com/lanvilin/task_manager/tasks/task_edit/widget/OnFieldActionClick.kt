/*
 * Callback given an anchor view for a popup and a field id.
 */
package com.lanvilin.task_manager.tasks.task_edit.widget

import android.view.View

interface OnFieldActionClick {
    fun onShowPopupView(anchor: View, fieldId: Int)
}
