/*
 * Builds one list row per controller in a scan result. Each row is marked selected when the
 * result's selected set contains that controller. Taps are forwarded to the listener only for rows
 * that are not already selected.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.presentation.scan_controllers.ScanControllersState

class ScannedControllersController(
    val onClickListener: OnScannedControllerClickListener,
) : TypedEpoxyController<ScanControllersState.Results>() {

    override fun buildModels(scanControllersResults: ScanControllersState.Results) {
        scanControllersResults.controllers.forEach { scannedController ->
            scannedControllersItem {
                // Serial numbers serve as Epoxy ids, so they should be unique within one result.
                id(scannedController.serialNumber)
                scannedReceiver(scannedController)
                selected(scanControllersResults.selectedControllerUiModel.contains(scannedController))
                // Tapping a row that is already selected does nothing, so the listener never fires
                // twice for the same choice.
                onReceiverClick { model, _, _, _ ->
                    if (!model.selected) {
                        onClickListener.onScannedControllerClicked(model.scannedReceiver)
                    }
                }
            }
        }
    }
}
