/*
 * Holds the manufacturing years offered on the implement details screen, empty until loaded.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.details

import com.lanvilin.ui.android_components.mvi.IViewState

internal data class ImplementDetailsState(
    val years: List<String> = emptyList()
) : IViewState
