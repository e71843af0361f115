/*
 * Callback handed to ServiceBinder that holds the section-control setup arguments from
 * construction and, once the service connects, passes them with the connected
 * SectionControlManager to handleServiceConnected.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.service.ServiceBinder

class RecordTrackGlViewModelOnServiceConnected(
    private val model: RecordTrackGlViewModel,
    private val name: String,
    private val label: String,
    private val index: Int,
    private val x1: Double,
    private val y1: Double,
    private val x2: Double,
    private val y2: Double,
    private val points: DoubleArray
) : ServiceBinder.OnServiceConnected {

    override fun onServiceConnected(manager: SectionControlManager) {
        // The stored values go through unchanged and in constructor order, with the manager added
        // last.
        handleServiceConnected(
            model, name, label, index, x1, y1, x2, y2, points, manager
        )
    }
}
