/*
 * Describes an implement by id and model; boomNumber is stored separately from the booms list.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.implement

data class CojailImplementData(
    val id: String,
    val boomNumber: Int,
    val booms: List<CojailBoomWrapper>,
    val model: String
)
