/*
 * Base type for the dialog's one-shot actions, which handleSingleAction ignores.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class DialogProgressSettingsDialogAction : ISingleAction
