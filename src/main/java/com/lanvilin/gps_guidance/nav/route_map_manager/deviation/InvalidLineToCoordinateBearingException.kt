/*
 * Raised when the bearing to the line falls outside the range that maps to a side; the message can
 * carry extra detail.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.deviation

class InvalidLineToCoordinateBearingException : DeviationDetectorException {
    constructor() : super(MESSAGE)

    constructor(extraMessage: String) : super("$MESSAGE: $extraMessage")

    companion object {
        private const val MESSAGE = "Line to coordinate bearing is in invalid range"
    }

}
