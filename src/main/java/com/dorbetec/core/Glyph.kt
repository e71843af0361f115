package com.dorbetec.core

/**
 * One character of a bitmap font: its rectangle in the atlas (pixels) and how it is placed on the
 * text line, as the font's .fnt description gives them.
 */
data class Glyph(
    val id: Int,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val xOffset: Int,
    val yOffset: Int,
    val xAdvance: Int,
)
