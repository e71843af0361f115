/*
 * Provides Fragment extensions that climb the fragment hierarchy to find the nearest ancestor
 * implementing DevicesDashboardStateOwner or SelectedDeviceClickListener. The state-owner lookup
 * falls back to the hosting activity and throws if nothing matches, while the listener lookup
 * returns null once it reaches the top fragment.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener
import com.lanvilin.ui.android_components.StateOwner

interface DevicesDashboardStateOwner : StateOwner {

    companion object {

        // Walks up the parent fragments; the activity is only checked when there is no parent fragment.
        fun Fragment.findParentAsMyEquipmentStateOwner(): DevicesDashboardStateOwner {
            return parentFragment?.let {
                when (val parent = parentFragment) {
                    is DevicesDashboardStateOwner -> parent
                    else -> {
                        // Recursing on the parent means the activity fallback is checked only from
                        // the topmost fragment, and any exception thrown there propagates back
                        // down unchanged.
                        val grandParent = requireParentFragment()
                        grandParent.findParentAsMyEquipmentStateOwner()
                    }
                }
            } ?: (activity as? DevicesDashboardStateOwner)
                ?: throw IllegalStateException("Can not find StateOwner from $this")
        }

        /**
         * Unlike the state-owner lookup, the activity is never checked here, so a missing listener
         * yields null instead of an exception.
         */
        fun Fragment.findParentAsSelectedDeviceClickListener(): SelectedDeviceClickListener? {
            return when (val parent = parentFragment) {
                is SelectedDeviceClickListener -> parent
                null -> null
                else -> parent.findParentAsSelectedDeviceClickListener()
            }
        }
    }

}
