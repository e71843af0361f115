/*
 * Lets a setup dialog find the fragment or activity to close when setup ends. The lookup climbs
 * through parent fragments and falls back to the hosting activity at the top.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation

import androidx.fragment.app.Fragment

internal interface SetupDialogOwner {
    fun closeFragmentFromSetupDialog() {}

    companion object {
        /**
         * Throws IllegalStateException when no parent fragment and not the activity implements the
         * interface.
         */
        fun Fragment.findParentAsDialogForCloseOwner(): SetupDialogOwner {
            return if (parentFragment == null) {
                activity as? SetupDialogOwner
            } else {
                parentFragment.let { it as? SetupDialogOwner }
                    ?: requireParentFragment().findParentAsDialogForCloseOwner()
            } ?: error("Can not find Owner from $this")
        }
    }
}
