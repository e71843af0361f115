package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main

import com.lanvilin.asb_connect.R

/**
 * Title and button setup for the parent; texts default to R.string.common_empty, and both buttons
 * default to visible.
 */
data class UiData(
    val titleId: Int = R.string.common_empty,
    val positiveTextId: Int = R.string.common_empty,
    val negativeVisible: Boolean = true,
    val positiveVisible: Boolean = true,
)
