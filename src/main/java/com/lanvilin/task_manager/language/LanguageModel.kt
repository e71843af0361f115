/*
 * Holds one row of the language picker: its label, flag image, stored setting value and checked
 * state.
 */
package com.lanvilin.task_manager.language

import androidx.annotation.DrawableRes

data class LanguageModel(
        val language: String,
        @DrawableRes val res: Int,
        val prefValue: String,
        var selected: Boolean
)
