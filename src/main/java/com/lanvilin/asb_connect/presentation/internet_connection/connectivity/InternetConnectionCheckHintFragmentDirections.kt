/*
 * Builds the argument-free navigation direction from the internet check hint screen to the scan
 * controllers hint screen.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

/**
 * The private constructor leaves the companion function as the only way in.
 */
class InternetConnectionCheckHintFragmentDirections private constructor() {
    companion object {
        fun actionInternetConnectionCheckHintFragmentToScanControllersHintFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_internetConnectionCheckHintFragment_to_scanControllersHintFragment)
    }
}
