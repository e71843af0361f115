/*
 * Finds, for a fragment, the nearest owner in the fragment hierarchy that can show a popup
 * message.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import androidx.fragment.app.Fragment

interface PopupCallListener {
    fun showPopUp(message: String)

    companion object {
        // Checks the parent fragment first and recurses up through its ancestors. Only a fragment
        // with no parent falls back to its activity, and IllegalStateException is thrown if that
        // activity is absent or isn't a listener.
        fun Fragment.findPopupCallListenerOwner(): PopupCallListener {
            return if (parentFragment == null) {
                this.activity?.let {
                    if (it is PopupCallListener) it
                    else null
                }
            } else {
                parentFragment?.let {
                    if (it is PopupCallListener) it
                    else null
                }?: run {
                    this.requireParentFragment().findPopupCallListenerOwner()
                }
            } ?: throw IllegalStateException("Can not find StateOwner from $this")
        }
    }
}
