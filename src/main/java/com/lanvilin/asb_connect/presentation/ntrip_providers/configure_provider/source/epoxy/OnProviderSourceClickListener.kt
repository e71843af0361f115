/*
 * Called with the ProviderSource the user picked from the list.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy

import com.lanvilin.domain.entity.ProviderSource

fun interface OnProviderSourceClickListener {
    fun onProviderSourceClicked(source: ProviderSource)
}
