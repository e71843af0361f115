/*
 * Declares the callback contract for showing multi-headland parameters and receiving the chosen
 * pattern. It also provides a lookup that finds the implementer from a fragment.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern

import androidx.fragment.app.Fragment
import com.lanvilin.gps_guidance.nav.NavPattern

interface MultiHeadlandParametersOwner {
    fun showMultiHeadlandParameters()
    fun onMultiHeadlandParametersReady(pattern: NavPattern)

    companion object {
        fun Fragment.findMultiHeadlandParametersOwner(): MultiHeadlandParametersOwner {
            // The lookup returns the nearest parent fragment that implements the interface.
            // Otherwise it recurses upward, checks the activity only once it reaches a top-level
            // fragment, and throws if nothing matches.
            return when (parentFragment) {
                null -> activity as? MultiHeadlandParametersOwner
                else -> {
                    (parentFragment as? MultiHeadlandParametersOwner)
                        ?: (requireParentFragment().findMultiHeadlandParametersOwner())
                }
            } ?: throw IllegalStateException("Can not find StateOwner from $this")
        }
    }
}
