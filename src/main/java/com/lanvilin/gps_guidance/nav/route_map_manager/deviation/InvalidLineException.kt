/*
 * Raised when the guidance line has too few points to project onto.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.deviation

class InvalidLineException(message: String) : DeviationDetectorException(message)
