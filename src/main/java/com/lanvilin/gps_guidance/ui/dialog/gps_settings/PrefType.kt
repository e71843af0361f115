/*
 * Defines the three categories the GPS settings dialog can show, each with an Int id for saving in
 * a Bundle and string resources for its title and description.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_settings

import com.alvorix.lanvilin.R

sealed class PrefType(val id: Int) {

    abstract val titleResId: Int
    abstract val descriptionResId: Int

    object Navigation : PrefType(2) {
        override val titleResId: Int = R.string.pref_gps_nav_tolerance
        override val descriptionResId: Int = R.string.navigation_tolerance
    }

    object GPSFrequency : PrefType(3) {
        override val titleResId: Int = R.string.pref_gps_frequency_title
        override val descriptionResId: Int = R.string.gps_frequency_description
    }

    object GPSQuality : PrefType(4) {
        override val titleResId: Int = R.string.pref_gps_fix_quality_title
        override val descriptionResId: Int = -1
    }

    companion object {
        /**
         * Maps a saved id back to its object; any id other than 2, 3 or 4 yields Navigation.
         */
        fun getTypeById(id: Int): PrefType = when (id) {
            2 -> Navigation
            3 -> GPSFrequency
            4 -> GPSQuality
            else -> Navigation
        }
    }
}
