/*
 * Wraps a single boom record as one entry of an implement's boom list.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.implement

data class CojailBoomWrapper(
    val boom: CojailBoomData
)
