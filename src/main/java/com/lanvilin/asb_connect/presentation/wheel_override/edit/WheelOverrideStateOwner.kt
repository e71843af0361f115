/*
 * Marks a StateOwner that hosts wheel-override state and lets a fragment find its nearest such
 * owner, walking up parent fragments and then to the hosting activity.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

interface WheelOverrideStateOwner : StateOwner {

    companion object {
        fun Fragment.findParentAsWheelOverrideStateOwner() : WheelOverrideStateOwner {
            // The search stops at the first parent that implements the interface; if the activity
            // doesn't either, check throws IllegalStateException.
            val owner = if (parentFragment != null) {
                if (parentFragment is WheelOverrideStateOwner) parentFragment as WheelOverrideStateOwner
                else requireParentFragment().findParentAsWheelOverrideStateOwner()
            } else {
                if (activity is WheelOverrideStateOwner) activity as WheelOverrideStateOwner
                else null
            }
            check(owner != null) {"Can not find StateOwner from $this"}
            return owner
        }
    }
}
