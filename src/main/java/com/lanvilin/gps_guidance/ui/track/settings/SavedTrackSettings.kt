/*
 * Persists two display choices for saved tracks, the view mode and the sort method, in a private
 * SharedPreferences file as enum constant names. Each getter reads the stored text and turns it
 * back into the enum with valueOf. Each setter writes the constant's name. When nothing is stored,
 * view mode falls back to TABLE on tablets and LIST elsewhere, and sort method falls back to
 * DATE_DESCENDING.
 */
package com.lanvilin.gps_guidance.ui.track.settings

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.alvorix.lanvilin.R

class SavedTrackSettings(context: Context) {

    enum class SortMethod {
        DATE_ASCENDING,
        DATE_DESCENDING
    }

    enum class ViewMode {
        LIST,
        TABLE
    }

    /**
     * Read once at construction from resources, so the default follows the device's resource
     * configuration rather than any stored value.
     */
    private val isTablet = context.resources.getBoolean(R.bool.is_tablet)

    private val PREF_KEY_VIEW_MODE_DEFAULT = if (isTablet) ViewMode.TABLE.name else ViewMode.LIST.name

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREF_PACKAGE_NAME, Context.MODE_PRIVATE)

    var viewMode: ViewMode
        get() {
            val value = sharedPreferences.getString(PREF_KEY_VIEW_MODE, PREF_KEY_VIEW_MODE_DEFAULT)!!
            // valueOf throws IllegalArgumentException if the stored text is not exactly a ViewMode
            // constant name.
            return ViewMode.valueOf(value)
        }
        set(value) {
            // androidx edit with its default arguments uses apply, so the new value is visible to
            // the next read at once but reaches disk asynchronously.
            sharedPreferences.edit {
                putString(PREF_KEY_VIEW_MODE, value.name)
            }
        }

    var sortMethod: SortMethod
        get() {
            val value = sharedPreferences.getString(PREF_KEY_SORT_METHOD, PREF_KEY_SORT_METHOD_DEFAULT)!!
            return SortMethod.valueOf(value)
        }
        set(value) {
            sharedPreferences.edit {
                putString(PREF_KEY_SORT_METHOD, value.name)
            }
        }
}

private const val PREF_PACKAGE_NAME = "com.lanvilin.gps_guidance.ui.track.settings"

private const val PREF_KEY_VIEW_MODE = "view_mode"

private const val PREF_KEY_SORT_METHOD = "sort_method"
/**
 * This must spell a SortMethod constant exactly, because the getter passes it straight to valueOf.
 */
internal const val PREF_KEY_SORT_METHOD_DEFAULT = "DATE_DESCENDING"
