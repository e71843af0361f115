/*
 * One-shot actions the view model emits: an error message to show, or the chosen vehicle id to
 * finish with.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class WrongProfileAction: ISingleAction {
    data class OnError(val error: String): WrongProfileAction()
    data class Finish(val vehicleId: Int): WrongProfileAction()
}
