package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

interface VehicleEditStateOwner : StateOwner {
    companion object {
        // Walks up the parent fragments; the host activity is checked only at the top of the hierarchy.
        fun Fragment.findParentAsVehicleEditStateOwner(): VehicleEditStateOwner {
            return (if (parentFragment == null) {
                activity as? VehicleEditStateOwner
            } else {
                // The nearest parent that implements the interface wins; otherwise the search
                // recurses one level up.
                parentFragment as? VehicleEditStateOwner
                    ?: requireParentFragment().findParentAsVehicleEditStateOwner()
            })
                ?: error("Can not find StateOwner from $this")
        }
    }
}
