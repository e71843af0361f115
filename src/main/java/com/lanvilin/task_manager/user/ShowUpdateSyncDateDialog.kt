/*
 * Finds the owner of the sync date dialog by walking up parent fragments to the activity, throwing
 * IllegalStateException when the activity also does not implement it.
 */
package com.lanvilin.task_manager.user

import androidx.fragment.app.Fragment

internal interface ShowUpdateSyncDateDialog {

    fun showUpdateSyncDateDialog(notSyncCount: Int)

    companion object {
        fun Fragment.findShowLogOutChainDialogsOwner(): ShowUpdateSyncDateDialog =
            (if (parentFragment == null) (activity as? ShowUpdateSyncDateDialog)
            else (parentFragment as? ShowUpdateSyncDateDialog)
                ?: requireParentFragment().findShowLogOutChainDialogsOwner())
                ?: throw IllegalStateException("Can not find StateOwner from $this")
    }
}
