/*
 * One section of a boom, identified by an id and carrying its width.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.implement

data class CojailSectionData(
    val id: Int,
    val width: Double
)
