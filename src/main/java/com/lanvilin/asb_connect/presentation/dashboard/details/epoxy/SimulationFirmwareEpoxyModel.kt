/*
 * A static Epoxy row that inflates the simulation layout, reusing FirmwareUpdateEpoxyModel's
 * holder without binding any data.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R

abstract class SimulationFirmwareEpoxyModel : EpoxyModelWithHolder<FirmwareUpdateEpoxyModel.HeaderItemHolder>() {

    override fun getDefaultLayout() = R.layout.item_asb_dashboard_firmware_simulation

}
