/*
 * Callback that the controller calls with the source of a tapped row that was not yet selected.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy

import com.lanvilin.domain.entity.InternetSource

fun interface OnInternetSourceClickListener {
    fun onInternetSourceClicked(source: InternetSource)
}
