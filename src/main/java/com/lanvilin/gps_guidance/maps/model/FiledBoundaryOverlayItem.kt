/*
 * Draws one field boundary as a Google Maps polyline and removes it again. add creates the
 * polyline with the given color and width and fills it with the boundary's points. remove deletes
 * it and clears the reference. Bounds are always reported empty, and visibility requests are not
 * acted on.
 */
package com.lanvilin.gps_guidance.maps.model

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.maps.model.MapOverlay
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.vividsolutions.jts.geom.LineString

class FiledBoundaryOverlayItem(private val context: Context, private val fieldBoundary: LineString, private val color: Int, private val width: Int) : MapOverlay {
    private var line: Polyline? = null

    override fun add(gMap: GoogleMap) {
        if (null != fieldBoundary) {
            // A z-index of 2 draws the line above map shapes with a lower z-index.
            line = gMap.addPolyline(
                PolylineOptions()
                    .color(color)
                    .width(width.toFloat())
                    .zIndex(2f))
            // The boundary must come from a factory whose coordinate sequences are LatLngSequence,
            // otherwise the cast throws ClassCastException.
            val sequence = fieldBoundary.coordinateSequence as LatLngSequence
            line?.points = sequence
        }
    }

    override fun isVisible() = true

    override fun remove() {
        if (null != line) {
            line?.remove()
            // Clearing the reference makes repeated remove calls do nothing.
            line = null
        }
    }
    override fun setVisible(visible: Boolean) {
    }

    override fun getBounds(): LatLngBounds {
        return MapOverlay.EMPTY_BOUNDS
    }


    override fun onCameraIdle() {  }
}
