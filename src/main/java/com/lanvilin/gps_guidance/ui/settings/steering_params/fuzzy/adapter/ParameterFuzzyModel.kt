/*
 * Holds one adapter row: a string resource id title, a name and a display value.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy.adapter

data class ParameterFuzzyModel(
    val title: Int,
    val parameterName: String,
    val value: String,
)
