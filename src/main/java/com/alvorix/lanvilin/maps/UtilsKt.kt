/*
 * Maps fix qualities to the drawable and label shown in the UI, and stores an RTK correction age
 * in a Location's extras.
 */
package com.alvorix.lanvilin.maps

import android.content.Context
import android.location.Location
import android.os.Bundle
import com.lanvilin.gps_guidance.utils.translate
import net.sf.lorvorio.nmea.util.GpsFixQuality
import net.sf.lorvorio.nmea.util.GpsFixQuality.*
import com.alvorix.lanvilin.R

/**
 * Red for no fix or INVALID, green for RTK, FRTK, SIMULATED and RTKAGE, orange for WAAS and every
 * other quality.
 */
fun GpsFixQuality?.toDisplayIcon(): Int = when (this) {
    null -> R.drawable.ic_fix_quality_red
    WAAS -> R.drawable.ic_fix_quality_orange
    FRTK, RTK -> R.drawable.ic_fix_quality_green
    SIMULATED -> R.drawable.ic_fix_quality_green
    RTKAGE -> R.drawable.ic_fix_quality_green
    INVALID -> R.drawable.ic_fix_quality_red
    else -> R.drawable.ic_fix_quality_orange
}

fun GpsFixQuality?.toDisplayName(context: Context): String = when (this) {
    null -> context.getString(R.string.common_search)
    INVALID -> context.getString(R.string.common_n_a).translate()
    DGPS -> name
    FRTK, RTK -> name
    // WAAS is labelled as DGPS.
    WAAS -> "DGPS"
    SIMULATED -> context.getString(R.string.gps_status_indicator_fix_quality_demo)
    // For an age of 25 this gives "RTKAGE (25 s)".
    RTKAGE -> name + " (" + rtkAge + " s)"
    else -> context.getString(R.string.common_gps)
}

var Location.rtkAge: Int
    get() {
        // Returns 0 when there are no extras or the key is absent, since Bundle.getInt defaults to
        // 0.
        return extras?.getInt("rtkAge") ?: 0
    }
    set(value) {
        // Reuses existing extras so their other keys are kept, creating a new bundle only when
        // there is none.
        val bundle = extras ?: Bundle()
        bundle.putInt("rtkAge", value)
        extras = bundle
    }
