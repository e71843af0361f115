/*
 * Declares the single actions of the add-implement screen: closing, navigation forward by
 * NavDirections or back by an Int id, an error, a new default section width and dialog or snackbar
 * prompts; being sealed, a when over them can be exhaustive.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import androidx.navigation.NavDirections
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class AddImplementAction : ISingleAction {
    object Close : AddImplementAction()
    object CloseFromFlow : AddImplementAction()
    object Error : AddImplementAction()

    data class MoveToPreviousScreen(val popToId: Int) : AddImplementAction()
    data class MoveToNextScreen(val directions: NavDirections) : AddImplementAction()
    /**
     * The width is a Double, the same type as defaultWidth in AddImplementSectionState.
     */
    data class ApplyNewDefSectionWidth(val value: Double) : AddImplementAction()
    data object ShowBuySectionControlDialog : AddImplementAction()
    object ShowTotalWidthRecalculatedSnackBar : AddImplementAction()
    data object ShowErrorCenterOffsetWithReverse : AddImplementAction()
}
