/*
 * Pairs the current pass type with an optional pass index.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.passbuilder.pass_builder.PassType

data class CurrentPassData(val passType: PassType, val passIndex: Int?)
