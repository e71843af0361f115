/*
 * Lets the settings fragment tell its host activity that values were stored.
 */
package com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment

interface ImplementGpsSettingsCallback {
    fun onSettingsSaved()
}
