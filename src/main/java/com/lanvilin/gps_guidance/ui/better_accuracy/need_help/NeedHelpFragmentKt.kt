/*
 * Request code for the contacts permission, matched in NeedHelpFragment's permission callback.
 */
@file:JvmName("NeedHelpFragmentKt")

package com.lanvilin.gps_guidance.ui.better_accuracy.need_help

internal const val REQUEST_PERMISSION_CONTACTS: Int = 1001
