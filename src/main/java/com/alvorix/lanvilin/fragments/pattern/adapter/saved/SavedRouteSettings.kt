/*
 * Persists the saved-routes screen's view mode, sort method and sort direction as enum names in a
 * private SharedPreferences file. Getters read the stored string and convert it with valueOf;
 * setters store the enum's name.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved

import android.content.Context
import androidx.core.content.edit
import com.alvorix.lanvilin.R

private const val PREF_PACKAGE_NAME = "com.alvorix.lanvilin.fragments.pattern.adapter.saved"
private const val PREF_KEY_VIEW_MODE = "view_mode"
private const val PREF_KEY_SORT_METHOD = "sort_method"
private const val PREF_KEY_SORT_DIRECTION = "sort_direction"

/**
 * These strings must equal constant names in SortDirection and SortMethod, because the getters
 * pass them to valueOf.
 */
internal const val PREF_KEY_SORT_DIRECTION_DEFAULT = "DATE_DESCENDING"
internal const val PREF_KEY_SORT_METHOD_DEFAULT = "DATE"

/**
 * Intended to be lightweight, so does not store instance. Just goes to SharedPrefs every
 * time to get value, or fills in default.
 */
class SavedRouteSettings(context: Context) {
    enum class ViewMode {
        LIST, TABLE
    }

    enum class SortMethod {
        NAME, DATE, FIELD
    }

    enum class SortDirection {
        DATE_ASCENDING, DATE_DESCENDING
    }

    private val isTablet = context.resources.getBoolean(R.bool.is_tablet)
    /**
     * Tablets default to TABLE and phones to LIST, based on the is_tablet resource.
     */
    private val PREF_KEY_VIEW_MODE_DEFAULT = if (isTablet) "TABLE" else "LIST"

    private val prefs = context.getSharedPreferences(PREF_PACKAGE_NAME, Context.MODE_PRIVATE)

    var viewMode: ViewMode
        get() {
            // getString returns the default when the key is absent, so value is null only if null
            // was stored. valueOf throws IllegalArgumentException for an unmatched name, so
            // renaming a constant breaks previously saved values.
            val value = prefs.getString(PREF_KEY_VIEW_MODE, PREF_KEY_VIEW_MODE_DEFAULT)
            value ?: return ViewMode.valueOf(PREF_KEY_VIEW_MODE_DEFAULT)

            return ViewMode.valueOf(value)
        }
        set(value) {
            // core-ktx edit applies asynchronously by default, but the in-memory map updates at
            // once, so a getter called right after sees the new value.
            prefs.edit { putString(PREF_KEY_VIEW_MODE, value.name) }
        }

    var sortMethod: SortMethod
        get() {
            val value = prefs.getString(PREF_KEY_SORT_METHOD, PREF_KEY_SORT_METHOD_DEFAULT)
            value ?: return SortMethod.valueOf(PREF_KEY_SORT_METHOD_DEFAULT)

            return SortMethod.valueOf(value)
        }
        set(value) {
            prefs.edit { putString(PREF_KEY_SORT_METHOD, value.name) }
        }

    var sortDirection: SortDirection
        get() {
            val value = prefs.getString(PREF_KEY_SORT_DIRECTION, PREF_KEY_SORT_DIRECTION_DEFAULT)
            value ?: return SortDirection.valueOf(PREF_KEY_VIEW_MODE_DEFAULT)

            return SortDirection.valueOf(value)
        }
        set(value) {
            prefs.edit { putString(PREF_KEY_SORT_DIRECTION, value.name) }
        }
}
