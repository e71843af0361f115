/*
 * Finds the state owner for a fragment by walking up the parent fragment chain and returning the
 * first parent that implements this interface. Once no parent remains, it checks the activity
 * instead. If nothing matches, checkNotNull throws IllegalStateException.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

interface MainShortVehicleStateOwner : StateOwner {
    companion object {
        fun Fragment.findParentMainShortVehicleStateOwner(): MainShortVehicleStateOwner {
            val stateOwner = if (parentFragment == null) {
                activity as? MainShortVehicleStateOwner
            } else {
                (parentFragment as? MainShortVehicleStateOwner)
                    ?: requireParentFragment().findParentMainShortVehicleStateOwner()
            }

            return checkNotNull(stateOwner) { "Can not find StateOwner from $this" }
        }
    }
}
