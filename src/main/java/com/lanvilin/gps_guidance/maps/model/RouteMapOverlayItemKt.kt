/*
 * Applies a pass's width, color and dash pattern to a polyline, rewriting width and color only
 * when either differs.
 */
package com.lanvilin.gps_guidance.maps.model

import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline

internal fun Polyline.setPassWidthAndColor(passWidth: Int, passColor: Int, passPattern: List<PatternItem>?) {
    if (width != passWidth.toFloat() || color != passColor) {
        width = passWidth.toFloat()
        color = passColor
    }
    // The pattern is always assigned, and null removes any dashes.
    pattern = passPattern
}
