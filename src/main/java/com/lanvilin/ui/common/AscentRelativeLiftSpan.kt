/*
 * Raises text by a fraction of the font ascent, applying the same shift when drawing and when
 * measuring.
 */
package com.lanvilin.ui.common

import android.text.TextPaint
import android.text.style.SuperscriptSpan

class AscentRelativeLiftSpan(val proportion: Float) : SuperscriptSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        // ascent() is negative, so with ascent -20 and proportion 0.5 this adds -10, moving text
        // up.
        textPaint.baselineShift += (textPaint.ascent() * proportion).toInt()
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift += (textPaint.ascent() * proportion).toInt()
    }

}
