/*
 * Dialog UI state: isAccepted, false by default, drives the checkbox and enables the accept
 * button.
 */
package com.lanvilin.asb_connect.presentation.safety_dialog

import com.lanvilin.ui.android_components.mvi.IViewState

data class SafetyDialogState(
    val isAccepted: Boolean = false,
) : IViewState
