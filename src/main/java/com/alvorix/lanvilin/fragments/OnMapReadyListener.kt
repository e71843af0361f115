/*
 * Callback contract that hands a ready GoogleMap instance to its implementer.
 */
package com.alvorix.lanvilin.fragments

import com.google.android.gms.maps.GoogleMap

interface OnMapReadyListener {
    fun onMapReady( map: GoogleMap)
}
