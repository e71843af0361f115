/*
 * Lets a fragment find the receiver of a chosen pattern by walking up its parent fragments to the
 * hosting activity.
 */
package com.alvorix.lanvilin.fragments.pattern

import androidx.fragment.app.Fragment
import com.lanvilin.gps_guidance.nav.NavPattern

interface SelectPatternCallback {
    fun onPatternSelected(pattern: NavPattern)

    companion object {
        // The nearest parent that implements the interface wins. If no parent does, the activity
        // is cast, and the failure is thrown at the root fragment, so the error names that
        // ancestor rather than the caller.
        fun Fragment.findSelectPatternCallbackOwner(): SelectPatternCallback = when {
            parentFragment == null -> activity as? SelectPatternCallback
            parentFragment is SelectPatternCallback -> parentFragment as? SelectPatternCallback
            else -> requireParentFragment().findSelectPatternCallbackOwner()
        } ?: throw IllegalStateException("Can not find StateOwner from $this")

        @JvmName("findSelectPatternCallbackOwnerOf")
        fun findSelectPatternCallbackOwner(fragment: Fragment): SelectPatternCallback = fragment.findSelectPatternCallbackOwner()
    }
}
