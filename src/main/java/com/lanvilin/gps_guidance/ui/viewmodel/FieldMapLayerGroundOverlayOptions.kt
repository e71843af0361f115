/*
 * Builds a semi-transparent map ground overlay for a field map layer. It downloads the layer image
 * through the view model and fits it to the bounds of the layer's bbox. Any failure while loading
 * or building the overlay is logged and yields null, so callers only need to check for null.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.Context

import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.passbuilder.util.SpatialUtils
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.utils.CrashlyticsUtils

class FieldMapLayerGroundOverlayOptions(
    private val fieldMapLayerEntity: FieldMapLayerEntity,
    private val model: TrackParamsViewModel,
    private val context: Context,
) {
    suspend operator fun invoke(): GroundOverlayOptions? {
        // A layer without an image URL yields no overlay, and nothing is logged.
        val url = fieldMapLayerEntity.layerImageURL ?: return null
        val bitmap = try {
            model.loadBitmapFromUrl(context, url)
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            return null
        }

        return try {
            // A missing bbox is passed on as an empty string. Any exception from parsing it, or
            // from building bounds with no points, is caught below and returns null.
            val bbox = fieldMapLayerEntity.bbox ?: ""
            val geometry = SpatialUtils.bboxToLineString(bbox)
            val point = LatLngBounds.builder()
            geometry.coordinates.map { Utils.toLatLng(it) }.forEach {
                point.include(it)
            }
            val latLngBounds = point.build()

            if (bitmap != null) {
                // The overlay is drawn at 50% transparency and at zIndex 1, stretched to the bbox
                // bounds.
                GroundOverlayOptions()
                    .transparency(0.5f)
                    .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .positionFromBounds(latLngBounds)
                    .zIndex(1f)
            } else {
                null
            }
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            null
        }
    }
}
