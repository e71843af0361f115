/*
 * Raised when the line, coordinate or bearing has not been set.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.deviation

class NotEnoughParametersException(message: String) : DeviationDetectorException(message)
