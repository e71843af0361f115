/*
 * Raised when projection returns a closest segment whose two endpoints are both empty.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.deviation

class InvalidSegmentException(message: String) : DeviationDetectorException(message)
