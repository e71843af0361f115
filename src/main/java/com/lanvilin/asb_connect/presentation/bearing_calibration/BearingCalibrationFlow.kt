/*
 * Values for the bearing calibration navigationFlow argument; NAVIGATION is its default.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

enum class BearingCalibrationFlow {
    MACHINERY, ASB_CONNECT, NAVIGATION, MY_EQUIPMENT
}
