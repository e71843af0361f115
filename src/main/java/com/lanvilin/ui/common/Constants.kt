/*
 * Holds deep-link URIs and a package name as compile-time string constants.
 */
package com.lanvilin.ui.common

object Constants {
    const val SELRIVEL_TOOLBOX_SETUP_BASE_STATION_DEEPLINK: String = "selrivel://asb/connect/01"
    const val SELRIVEL_TOOLBOX_SETTINGS_DEVICES: String = "selrivel://device/setting/"
    const val SELRIVEL_TOOLBOX_PACKAGE_NAME: String = "mobi.lanvilin.device.toolkit"
}
