/*
 * Lets a parent fragment or activity receive the low-speed switch value, with a lookup that finds
 * the nearest implementing ancestor of a fragment.
 */
package com.alvorix.lanvilin.filters

import androidx.fragment.app.Fragment

interface RecordTrackParamFilterOwner {
    fun setIsLowSpeed(isLowSpeed: Boolean)

    companion object {
        // Walks up the parent fragments; the activity is checked only for a top-level fragment.
        fun findRecordTrackParamFilterOwner(fragment: Fragment): RecordTrackParamFilterOwner {
            // The lookup never returns null: if no ancestor implements the interface, it throws
            // IllegalStateException.
            return if (fragment.parentFragment == null) {
                fragment.activity as? RecordTrackParamFilterOwner
            } else {
                (fragment.parentFragment as? RecordTrackParamFilterOwner)
                    ?: findRecordTrackParamFilterOwner(fragment.requireParentFragment())
            } ?: throw IllegalStateException("Can not find StateOwner from $fragment")
        }
    }
}
