/*
 * Lists the two input preference dialog kinds as enum constants.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog

enum class InputPreferenceDialogType { MAX_UTURN_SPEED_DIALOG_TYPE, MAX_TIME_STEERING_WHEEL_ROTATION_DIALOG_TYPE }
