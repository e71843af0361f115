package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Polygon
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.objects.response.CropEntity

@Composable
fun getGpsColor(quality: GpsFixQuality) : ULong {
    val gpsQualityLevel = Utils.getFixQualityLevel(quality)
    val context = LocalContext.current
    val intArray = context.resources.getIntArray(R.array.gps_accuracy_colors)
    // Mapped only on first composition and kept across recompositions, since remember has no key.
    val colorInt: List<Color> = remember {
        intArray.map { colorInt ->
            Color(colorInt)
        }
    }
    // Guards both ends, so a negative level or one past the array's length never indexes out of
    // range.
    return if (gpsQualityLevel >= 0 && gpsQualityLevel < colorInt.size)
        colorInt[gpsQualityLevel].value
    else
    // Red when the fix level has no colour assigned
        Color.Red.value
}

/**
 * Polygon drawer
 * @param points: List<LatLng>
 */
@Composable
private fun PolygonDrawer(
    points: List<LatLng>,
    crop : CropEntity?
) {
    val boundaryColor = colorResource(R.color.field_boundary)
    // Fill falls back to red when no crop is set.
    val cropColor = if (crop == null) colorResource(R.color.color_red) else Color(crop.color)
    // With no points, nothing is drawn.
    if (points.isNotEmpty()) {
        Polygon(
            points,
            fillColor = cropColor.copy(alpha = 0.5f),
            strokeColor = boundaryColor,
            strokeWidth = 5.0f
        )
    }
}
