/*
 * With the default threshold of Int.MAX_VALUE, typed text in practice never reaches it, so the
 * suggestion list does not open from typing alone.
 */
package com.lanvilin.ui.extensions

import androidx.annotation.ColorRes
import com.lanvilin.core.ui.R
import com.google.android.material.textfield.MaterialAutoCompleteTextView

/**
 * Задаёт порог автодополнения и фон выпадающего списка.
 */
fun MaterialAutoCompleteTextView.setStyle(
    threshold: Int = Int.MAX_VALUE,
    @ColorRes backgroundRes: Int = R.color.color_white,
) {
    setThreshold(threshold)
    setDropDownBackgroundResource(backgroundRes)
}
