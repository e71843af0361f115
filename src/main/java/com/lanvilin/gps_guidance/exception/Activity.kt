/*
 * Switches the JVM default locale and this activity's resource configuration to the locale code
 * stored in app settings.
 */
package com.lanvilin.gps_guidance.exception

import android.app.Activity
import com.alvorix.lanvilin.lanviLinSettings
import java.util.Locale

fun Activity.applyLocale() {
    val currentLocaleSetting = lanviLinSettings.getAppLocalization()
    val locale = Locale(currentLocaleSetting)
    val config = resources.configuration
    Locale.setDefault(locale)
    config.setLocale(locale)
    // Resources loaded after this call resolve for the new locale, while views that are already
    // inflated keep their earlier text.
    resources.updateConfiguration(config, resources.displayMetrics)
}
