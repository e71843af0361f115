/*
 * Pairs a row and column index into one value-compared grid position; outOfMatrix uses -1, -1.
 */
package com.selrivel.section_control.model

data class SectionCoordinate(val row: Int, val col: Int) {
    companion object {
        val outOfMatrix = SectionCoordinate(-1, -1)
    }
}
