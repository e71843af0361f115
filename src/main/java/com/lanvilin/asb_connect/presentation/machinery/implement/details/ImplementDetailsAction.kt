/*
 * Sealed base type for one-shot actions sent to the implement details fragment.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.details

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class ImplementDetailsAction : ISingleAction
