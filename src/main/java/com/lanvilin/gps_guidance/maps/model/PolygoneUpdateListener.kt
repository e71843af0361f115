package com.lanvilin.gps_guidance.maps.model

import com.vividsolutions.jts.geom.LineString

interface PolygoneUpdateListener {
    /**
     * The coverage line may be null; the flag tells whether to save the track segment after a
     * coverage change.
     */
    fun updateLastTrackPolygon(
        lineString: LineString,
        trackCoverageLine: LineString?,
        saveTrackSegmentAfterCoverageChange: Boolean
    )
}
