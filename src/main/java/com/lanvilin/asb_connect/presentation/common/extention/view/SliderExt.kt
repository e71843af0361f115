/*
 * Clamps a value into the slider's valueFrom..valueTo range before setting it; for example, 12
 * with a range of 0..10 sets 10.
 */
package com.lanvilin.asb_connect.presentation.common.extention.view

import com.google.android.material.slider.Slider

fun Slider.setSafetyValueOrDefault(newValue: Float) {
    val safetyValue = when {
        newValue > valueTo -> valueTo
        newValue < valueFrom -> valueFrom
        else -> newValue
    }
    value = safetyValue
}
