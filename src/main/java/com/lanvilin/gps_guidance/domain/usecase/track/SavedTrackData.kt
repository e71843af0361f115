/*
 * Holds an optional bitmap buffer, its bounds geometry and a JTS track line; every field defaults
 * to null.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import android.graphics.Bitmap
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString

data class SavedTrackData(
    public val buffer: Bitmap? = null,
    public val bufferBounds: Geometry? = null,
    public val track: LineString? = null
)
