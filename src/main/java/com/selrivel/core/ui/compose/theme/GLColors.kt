/*
 * Groups sixteen colors into one immutable value; each constructor parameter is a val with a
 * default ARGB literal, so callers override only the roles they name.
 */
package com.selrivel.core.ui.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * An alpha byte below FF makes a default translucent; grid's alpha of 0x16 is 22 of 255, about 9%
 * opacity.
 */
class GLColors(
    val map: Color = Color(0xfff0f0f0),
    val grid: Color = Color(0x16000000),
    val field: Color = Color(0xffe1eee6),
    val boundaries: Color = Color(0xfff16154),
    val track: Color = Color(0xff008dff),
    val trackCoverage: Color = Color(0x5042a5f5),
    val marker: Color = Color(0xfff3a601),
    val activeGuideLine: Color = Color(0xffff00ff),
    val inactiveGuideLine: Color = Color(0x50000000),
    val uturn: Color = Color(0xffff7b00),
    val engage: Color = Color(0xff39973d),
    val disengage: Color = Color(0xffdb3e30),
    val sectionOff: Color = Color(0xffcecece),
    val headland: Color = Color(0x30ff7b00),
    val fieldBorder: Color = Color(0xffff7b00),
    val multiHeadlandAdditionalLine: Color = Color(0x70ff7b00),
)
