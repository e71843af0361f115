package com.lanvilin.gps_guidance.ui.map

/**
 * Pairs each map zoom level with an update period, where a closer zoom gets a shorter period: 21
 * uses 2000, 19 uses 4000 and 18 uses 5000.
 */
enum class SegmentUpdateValue(val zoom: Float, val updatePeriod: Long) {
	CLOSE(21f, 2000),
	FAR(18f, 5000),
	MIDLE(19f, 4000)
}
