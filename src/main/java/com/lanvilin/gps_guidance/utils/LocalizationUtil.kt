package com.lanvilin.gps_guidance.utils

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
