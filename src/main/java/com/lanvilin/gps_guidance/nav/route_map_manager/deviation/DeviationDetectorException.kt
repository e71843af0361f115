/*
 * Common base for every failure the deviation detector reports, unchecked at runtime.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.deviation

abstract class DeviationDetectorException(messageString: String) : RuntimeException(messageString)
