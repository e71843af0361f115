/*
 * Maps the yes or no ISOBUS choice to its label string.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.annotation.StringRes

import com.lanvilin.asb_connect.R

enum class IsobusUI(@StringRes val stringRes: Int) {
  Yes(R.string.common_yes),
  No(R.string.common_no)
}
