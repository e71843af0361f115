/*
 * Persists the user's chosen view mode for the pattern list in private shared preferences,
 * defaulting to the table view on tablets and the list view elsewhere.
 */
package com.alvorix.lanvilin.fragments.pattern.settings

import android.content.Context
import android.content.SharedPreferences
import com.alvorix.lanvilin.R

private const val PREF_PACKAGE_NAME = "com.alvorix.lanvilin.fragments.pattern.settings.selectpattern"

private const val PREF_KEY_VIEW_MODE = "view_mode"

class SelectPatternSettings(context: Context) {
    private val isTablet = context.resources.getBoolean(R.bool.is_tablet)
    private val PREF_KEY_VIEW_MODE_DEFAULT = if (isTablet) {
        ViewMode.TABLE.name
    } else {
        ViewMode.LIST.name
    }

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            PREF_PACKAGE_NAME,
            Context.MODE_PRIVATE
    )

    var viewMode: ViewMode
        get() {
            val value =
                    sharedPreferences.getString(PREF_KEY_VIEW_MODE, PREF_KEY_VIEW_MODE_DEFAULT)
            // The mode is stored by enum name, so renaming a constant makes an older stored value
            // throw from valueOf.
            return ViewMode.valueOf(value!!)
        }
        set(value) =
                sharedPreferences.edit().putString(
                        PREF_KEY_VIEW_MODE,
                        value.name
                ).apply()

    enum class ViewMode {
        LIST,
        TABLE
    }
}
