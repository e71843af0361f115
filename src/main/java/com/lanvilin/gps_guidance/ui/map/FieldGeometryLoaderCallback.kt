/*
 * Loads field polygons in the background and draws them on a RecordTrackMapFragment's map. Each
 * result replaces the group the fragment last drew, and the new group is kept so onLoaderReset can
 * take it off the map.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup
import com.alvorix.lanvilin.loader.FieldGeometryLoader
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay

class FieldGeometryLoaderCallback(private val context: Context, private val fragment: RecordTrackMapFragment):
    LoaderManager.LoaderCallbacks<MapOverlayGroup<MultiPolygonOverlay>> {

    private var fieldsOverlay: MapOverlayGroup<MultiPolygonOverlay>? = null

    override fun onCreateLoader(
        id: Int,
        args: Bundle?
    ): Loader<MapOverlayGroup<MultiPolygonOverlay>> {
        // args must be non-null or this throws, and an absent SHOW_FILL_COLOR reads as false.
        val showFillColor = args!!.getBoolean("SHOW_FILL_COLOR")
        return FieldGeometryLoader(context, showFillColor, *longArrayOf())
    }

    override fun onLoadFinished(
        loader: Loader<MapOverlayGroup<MultiPolygonOverlay>>,
        fields: MapOverlayGroup<MultiPolygonOverlay>
    ) {
        removeFields(fields)
        // The swap waits until the map is ready. The old overlays are removed before the new group
        // is added and recorded on the fragment.
        fragment.getMapAsync {
            fragment.prevFieldsOverlay?.forEach{ it.remove() }
            fragment.prevFieldsOverlay = fields
            fields.add(it)
            fieldsOverlay = fields
        }
    }

    override fun onLoaderReset(loader: Loader<MapOverlayGroup<MultiPolygonOverlay>>) {
        removeFields(fieldsOverlay)
        fieldsOverlay = null
    }

    private fun removeFields(fields: MapOverlayGroup<MultiPolygonOverlay>?) {
        fields?.remove()
    }
}
