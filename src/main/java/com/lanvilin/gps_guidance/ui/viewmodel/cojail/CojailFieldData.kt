/*
 * Plain class, not a data class, so two instances are equal only by reference.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail

class CojailFieldData(
    val id: Int,
    val name: String,
    val geometry: String,
    val area: Double,
    val tractor: CojailTractorData,
)
