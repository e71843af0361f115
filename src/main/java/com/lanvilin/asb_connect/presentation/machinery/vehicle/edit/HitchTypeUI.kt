/*
 * Pairs each hitch type choice in the vehicle editor with the string resource used as its label.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.annotation.StringRes

import com.lanvilin.asb_connect.R

enum class HitchTypeUI(@StringRes val stringRes: Int) {
  DRAWBAR(R.string.asb_vehicle_implement_drawbar_towed_hitch),
  THREEPOINTED(R.string.asb_vehicle_implement_three_point_hitch),
  OTHER(R.string.asb_vehicle_implement_hitch_type_other)
}
