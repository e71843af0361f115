/*
 * Hands a map to object-viewer code, taken from the fragment or else from its host
 * RecordTrackActivity's map fragment.
 */
package com.lanvilin.gps_guidance.ui.map

import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.alvorix.lanvilin.maps.objectviewer.ObjectViewerHandler

class FragmentGoogleMapProvider(private val fragment: NewTrackParamsFragment) : ObjectViewerHandler.GoogleMapProvider {
    override fun getMapAsync(onMapReadyCallback: OnMapReadyCallback) {
        // If neither source has a map, the callback is never called, rather than held until a map
        // is ready.
        val map = fragment.googleMap
                ?: (fragment.activity as? RecordTrackActivity)?.mapFragment?.map
                ?: return

        onMapReadyCallback.onMapReady(map)
    }
}
