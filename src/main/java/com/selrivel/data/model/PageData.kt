/*
 * Wraps a list of PageDataItem entries in a single value.
 */
package com.selrivel.data.model

data class PageData(
    val items: List<PageDataItem>,
)
