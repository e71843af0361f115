package com.lanvilin.gps_guidance.utils

import com.alvorix.lanvilin.lanviLinApplication
import java.util.Locale

/**
 * This is a top-level constant, so any other TAG declared at top level in this package clashes
 * with it.
 */
const val TAG = "LocalizationUtil"

@Suppress("UNUSED_PARAMETER")
@Deprecated(
    "No need to use",
    ReplaceWith("Just remove usage")
)
/**
 * Returns its input unchanged.
 */
fun translate(string: String) : String = string

@Suppress("UNUSED_PARAMETER")
@Deprecated(
    "No need to use",
    ReplaceWith("Just remove usage")
)
fun translate(charSequence: CharSequence) : String = translate(charSequence.toString())

/**
 * The receiver form of translate, as most callers write it.
 */
@JvmName("translateText")
fun CharSequence.translate() : String = translate(this)

/**
 * The string resource read through the running application.
 */
fun translate(resId: Int) : String = lanviLinApplication.getInstance().getString(resId)

/**
 * Now we don't use update of resources , just stub method
 * */
@Suppress("UNUSED_PARAMETER")
fun setLocale(locale: Locale) {
    //nothing to do
}

/**
 * Intentionally empty, like setLocale.
 */
fun updateLocationHelper() {
    //nothing to do
}

fun loadLocalToLocationHelper(localizationResId: Int) {
    //nothing to do
}
