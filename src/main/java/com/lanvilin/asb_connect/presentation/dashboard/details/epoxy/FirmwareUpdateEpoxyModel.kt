/*
 * Shows one pending firmware update as an Epoxy row: the device id, the current and new version
 * strings, and an update button. Epoxy sets the two annotated attributes on a generated subclass
 * before binding. bind then copies the entity's fields into the holder's views and connects the
 * button to onItemClick.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import android.widget.Button
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.firmware.EspFirmwareEntity
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setDebouncedOnClickListener

abstract class FirmwareUpdateEpoxyModel : EpoxyModelWithHolder<FirmwareUpdateEpoxyModel.HeaderItemHolder>() {

    /**
     * This is lateinit, so it must be set before bind runs; otherwise reading it in bind throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var powerSteerVersionEntity: EspFirmwareEntity.EspFirmwareUpdateEntity

    @EpoxyAttribute
    var onItemClick: (EspFirmwareEntity.EspFirmwareUpdateEntity) -> Unit = { }

    override fun getDefaultLayout() = R.layout.item_asb_dashboard_firmware_update

    override fun bind(holder: HeaderItemHolder) {
        super.bind(holder)
        holder.tvDeviceName.text = powerSteerVersionEntity.deviceId
        holder.tvFromVersion.text = powerSteerVersionEntity.currentVersionCodeEsp
        holder.tvToVersion.text = powerSteerVersionEntity.newVersionCodeEsp
        // The lambda reads the model's current entity when the button is clicked, and the listener
        // is attached again on every bind, so a reused view reports this row's entity.
        holder.btnUpdate.setDebouncedOnClickListener {
            onItemClick.invoke(powerSteerVersionEntity)
        }
    }

    /**
     * The views are looked up by id in the firmware update layout; SimulationFirmwareEpoxyModel
     * also uses this holder type.
     */
    class HeaderItemHolder : BaseEpoxyHolder() {
        val tvDeviceName by bind<TextView>(R.id.tv_device_name)
        val tvFromVersion by bind<TextView>(R.id.tv_from_version)
        val tvToVersion by bind<TextView>(R.id.tv_to_version)
        val btnUpdate by bind<Button>(R.id.btn_update)
    }
}
