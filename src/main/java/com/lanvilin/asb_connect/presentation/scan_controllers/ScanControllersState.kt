/*
 * Models the three states of the controller scan screen: scanning, a result list with a current
 * selection, and an error. Results can take a new controller list while keeping the existing
 * selection. The new list only fills selection slots that are still empty.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class ScanControllersState : IViewState {
    object Scanning : ScanControllersState()
    data class Results(
        val controllers: List<ControllerEntity>,
        val selectedControllerUiModel: ScannedControllerUiModel,
    ) : ScanControllersState() {
        /**
         * Filled slots are kept, even if that controller is missing from the new list. Empty slots
         * take a matching entity. For example, a dual kit with a chosen base and no rover gets the
         * first MOVING_ROVER entity from controllerEntities.
         */
        fun copyWithControllerEntities(controllerEntities: List<ControllerEntity>): Results {
            val copiedControllerUiModel = when (this.selectedControllerUiModel) {
                is ScannedControllerUiModel.DoubleKitController -> {
                    val baseController = this.selectedControllerUiModel.movingBaseController
                        ?: controllerEntities.find { it.providerType == EquipmentProviderType.MOVING_BASE }
                    val roverController = this.selectedControllerUiModel.movingRoverController
                        ?: controllerEntities.find { it.providerType == EquipmentProviderType.MOVING_ROVER }
                    // This is a positional copy: the first argument is the base and the second is
                    // the rover, matching the declaration order.
                    this.selectedControllerUiModel.copy(baseController, roverController)
                }

                is ScannedControllerUiModel.SingleController -> {
                    this.selectedControllerUiModel.copy(
                        selectedController = this.selectedControllerUiModel.selectedController
                            ?: controllerEntities.firstOrNull()
                    )
                }
            }

            return this.copy(
                controllers = controllerEntities,
                selectedControllerUiModel = copiedControllerUiModel
            )
        }
    }

    object Error : ScanControllersState()
}
