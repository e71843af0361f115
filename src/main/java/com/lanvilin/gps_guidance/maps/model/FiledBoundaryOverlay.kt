/*
 * Keeps at most one field boundary drawn on the map. Each update removes the previous item before
 * drawing the new LineString with this overlay's color and width. A null boundary only clears the
 * map.
 */
package com.lanvilin.gps_guidance.maps.model

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.vividsolutions.jts.geom.LineString

class FiledBoundaryOverlay(val context: Context, val gMap: GoogleMap, val color: Int = 0, val width: Int) {

    private var fieldBoundary : LineString? = null
    private var item: FiledBoundaryOverlayItem? = null

    fun update(fieldBoundary: LineString?) {
        if (null == fieldBoundary) {
            remove()
        } else {
            remove()
            this.fieldBoundary = fieldBoundary
            item = FiledBoundaryOverlayItem(context, fieldBoundary, color, width)
            item?.add(gMap)
        }
    }

    /**
     * Keeps the item reference, so a second call reaches FiledBoundaryOverlayItem.remove, which
     * then does nothing.
     */
    fun remove() {
        item?.remove()
    }
}
