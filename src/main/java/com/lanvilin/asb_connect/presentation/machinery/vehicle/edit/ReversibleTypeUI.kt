/*
 * Two display choices, each holding the string resource id that a view resolves into its visible
 * label.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R

enum class ReversibleTypeUI(@StringRes val stringRes: Int) {
    REVERSE(R.string.asb_vehicle_implement_reversible_type),
    STANDARD(R.string.asb_vehicle_implement_standard_type),
}
