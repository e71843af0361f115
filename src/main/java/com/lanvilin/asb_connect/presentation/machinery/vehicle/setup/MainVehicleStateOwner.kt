/*
 * Defines the state owner type for the vehicle setup flow, plus a fragment extension that locates
 * it by walking up the fragment hierarchy and then to the host activity.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lanvilin.ui.android_components.StateOwner

interface MainVehicleStateOwner : StateOwner {

    companion object {
        /**
         * This checks the direct parent first and recurses through its ancestors. A top-level
         * fragment casts its activity instead, and if nothing matches, including a null activity,
         * it throws IllegalStateException.
         */
        fun Fragment.findParentAsMainVehicleStateOwner(): MainVehicleStateOwner {
            return (if (parentFragment == null) {
                (activity as FragmentActivity?) as? MainVehicleStateOwner
            } else {
                (parentFragment as? MainVehicleStateOwner)
                    ?: requireParentFragment().findParentAsMainVehicleStateOwner()
            }) ?: throw IllegalStateException("Can not find StateOwner from $this")
        }
    }
}
