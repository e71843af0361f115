/*
 * View events for the installation editor: Close, Save, Delete and Load are data-free singletons,
 * while the nested Measurements family carries the edited value.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class EditAsbInstallationEvent : IViewEvent {
    object Close : EditAsbInstallationEvent()
    object Save : EditAsbInstallationEvent()
    object Delete : EditAsbInstallationEvent()
    object Load : EditAsbInstallationEvent()

    /**
     * Being sealed and nested, it lets a when match all measurement edits in one branch.
     */
    sealed class Measurements : EditAsbInstallationEvent() {
        data class UpdateSelectedItem(val type: ParameterType) : Measurements()
        data class UpdateValue(val value: Double) : Measurements()
        data class UpdateOffsetPosition(val offsetPosition: OffsetPosition) : Measurements()
        data class UpdateProfileName(val name: String) : Measurements()
    }
}
