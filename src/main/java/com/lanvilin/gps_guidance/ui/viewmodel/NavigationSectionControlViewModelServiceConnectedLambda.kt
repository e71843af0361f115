/*
 * Keeps field and implement settings until the section-control service connects. It then passes
 * them, along with the connected manager, to the view model's bindSectionControl.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.service.ServiceBinder

/**
 * savedMatrixFile is non-null here, although initSectionControl also accepts null.
 */
class NavigationSectionControlViewModelServiceConnectedLambda(
    private val model: NavigationSectionControlViewModel,
    private val fieldGeoJson: String,
    private val savedMatrixFile: String,
    private val sectionsAmount: Int,
    private val sectionsWidth: Double,
    private val sectionsFieldBoundary: Double,
    private val overCoverValue: Double,
    private val implementOffset: Double,
    private val sectionsWidthAll: List<Double>,
) : ServiceBinder.OnServiceConnected {
    /**
     * Arguments are forwarded in constructor order, with the manager supplied by the binder last.
     */
    override fun onServiceConnected(manager: SectionControlManager) {
        NavigationSectionControlViewModel.bindSectionControl(
            model,
            fieldGeoJson,
            savedMatrixFile,
            sectionsAmount,
            sectionsWidth,
            sectionsFieldBoundary,
            overCoverValue,
            implementOffset,
            sectionsWidthAll,
            manager
        )
    }
}
