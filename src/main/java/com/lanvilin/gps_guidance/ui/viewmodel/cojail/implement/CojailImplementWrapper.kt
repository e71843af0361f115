/*
 * Wraps one implement record as an entry of the implements list.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.implement

data class CojailImplementWrapper(
    val implement: CojailImplementData
)
