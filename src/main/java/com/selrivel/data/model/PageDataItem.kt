package com.selrivel.data.model

/**
 * One entry of a support page: its id and the text shown for it.
 */
data class PageDataItem(
    val id: String,
    val text: String,
)
