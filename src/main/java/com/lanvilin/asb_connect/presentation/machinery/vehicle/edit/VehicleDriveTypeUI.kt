/*
 * Two drive-type options, each holding the string resource id for its on-screen label.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R

enum class VehicleDriveTypeUI(@StringRes val stringRes: Int) {
    FULL_WD(R.string.asb_vehicle_edit_full_wd),
    SINGLE_WD(R.string.asb_vehicle_edit_single_wd)
}
