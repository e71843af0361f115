/*
 * Adds no members to the base device connection router it extends.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings

import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionRouter

interface AutosteerConnectionRouter : BaseDeviceConnectionRouter
