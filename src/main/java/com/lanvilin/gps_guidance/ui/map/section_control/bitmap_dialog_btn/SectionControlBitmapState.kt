/*
 * Holds the four states of the section-control bitmap button. Ready carries the bitmap path, and
 * Error carries an Int message, the same type that getStringRes returns.
 */
package com.lanvilin.gps_guidance.ui.map.section_control.bitmap_dialog_btn

sealed class SectionControlBitmapState {
    data object NotReady: SectionControlBitmapState()

    data class Ready(val bitmapPath: String): SectionControlBitmapState()

    data class Error(val message: Int): SectionControlBitmapState()

    data object LoadBitmap: SectionControlBitmapState()
}
