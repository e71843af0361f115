/*
 * Declares the shared actions for continue, go-back and smooth-scroll events; because the class is
 * sealed, a when over them can be exhaustive.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import com.lanvilin.ui.android_components.mvi.SharedSingleAction

sealed class AddImplementSharedAction : SharedSingleAction {
    object OnContinueClicked : AddImplementSharedAction()
    object OnGoBackClicked : AddImplementSharedAction()
    object OnSmoothScroll : AddImplementSharedAction()
}
