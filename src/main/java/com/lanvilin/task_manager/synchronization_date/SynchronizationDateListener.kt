/*
 * Lets the dialog hand its chosen start date, or null, to whichever host fragment or activity
 * implements the interface.
 */
package com.lanvilin.task_manager.synchronization_date

import androidx.fragment.app.Fragment

internal interface SynchronizationDateListener {

    fun startSynchronization(date: Long?)

    companion object {
        // Walks up the parent fragments, falling back to the activity, until a listener is found.
        fun Fragment.findSynchronizationDateOwner(): SynchronizationDateListener {
            var result: SynchronizationDateListener? = null
            if (parentFragment == null) {
                if (activity is SynchronizationDateListener) {
                    result = activity as SynchronizationDateListener
                }
            } else {
                if (parentFragment is SynchronizationDateListener) {
                    result = parentFragment as SynchronizationDateListener
                }
                // Only the nearest parent is checked directly; if it is not a listener, the search
                // recurses from it, ending at the activity of the topmost fragment.
                if (result == null) {
                    result = requireParentFragment().findSynchronizationDateOwner()
                }
            }
            // Reached when no ancestor fragment or the activity implements the interface,
            // including when no activity is attached.
            if (result == null) {
                throw IllegalStateException("Can not find StateOwner from $this")
            }
            return result
        }
    }
}
