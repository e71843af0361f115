/*
 * Wraps a nav pattern with an optional track id and name; trackId defaults to -1L.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.lanvilin.gps_guidance.nav.NavPattern

data class Pattern(
    val navPattern: NavPattern,
    val trackId: Long = -1L,
    val name: String? = null
)
