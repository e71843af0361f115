package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

/**
 *
 *   Use `findParentAsEditAsbInstallationStateOwner()`
 *   to acquire proper entity from parent
 *   (either Fragment#parent or Fragment#requireParentFragment Fragment
 *   or fallback - Activity)
 *
 * */
interface EditAsbInstallationStateOwner : StateOwner {
    companion object {
        /**
         * Walks up the parent fragments, and the nearest owner wins. When the chain ends, the host
         * activity is tried, otherwise an IllegalStateException is thrown.
         */
        fun Fragment.findParentAsEditAsbInstallationStateOwner(): EditAsbInstallationStateOwner {
            return parentFragment?.let { parent ->
                parent as? EditAsbInstallationStateOwner // Direct parent
                    ?: requireParentFragment().findParentAsEditAsbInstallationStateOwner() // Parent of parent
            } ?: activity as? EditAsbInstallationStateOwner // Fallback to direct Activity parent
            ?: error("Can not find StateOwner from $this")
        }
    }
}
