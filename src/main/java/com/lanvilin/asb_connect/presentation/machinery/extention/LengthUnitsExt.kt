/*
 * Maps each length unit to its short label string resource and builds display text from a value
 * plus that label. The label lookup feeds the formatter, which needs a Context to resolve the
 * resource.
 */
package com.lanvilin.asb_connect.presentation.machinery.extention

import android.content.Context
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.LengthUnits

/**
 * The when has no else branch, so adding a LengthUnits constant won't compile until it gets a
 * label here.
 */
@StringRes
fun LengthUnits.getShortUnitNameId(): Int = when (this) {
    LengthUnits.INCHES -> R.string.common_distance_imperial_inch
    LengthUnits.CENTIMETERS -> R.string.common_distance_metric_cm
}

/**
 * Joins the text from toDisplayValue and the resolved label with one space between them.
 */
fun LengthUnits.toFormattedDisplayValue(value: Double, context: Context): String {
    val formattedDisplayValue = toDisplayValue(value)
    val units = context.getString(getShortUnitNameId())
    return String.format("%s %s", formattedDisplayValue, units)
}
