/*
 * Renders one dashboard row for a ConnectionElement, choosing icon, title, name, status chips,
 * background and click routing from the element's subtype and state. bind reads connectionItem and
 * enabled through the private helpers, then sends clicks to one of the three callback attributes.
 * connectionItem must be assigned before bind runs. Because Epoxy reuses holders, every branch of
 * bind sets or resets the optional views so nothing carries over from a previous row.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.selrivel.selrivel_sdk.model.RtcmSource
import net.sf.lorvorio.nmea.util.GpsFixQuality
import android.view.ViewGroup

@EpoxyModelClass
abstract class ConnectionItemsEpoxyModel(
) : EpoxyModelWithHolder<ConnectionItemsEpoxyModel.ConnectionItemsItemHolder>() {

    /**
     * lateinit, so bind or any helper throws UninitializedPropertyAccessException if this was
     * never set.
     */
    @EpoxyAttribute
    lateinit var connectionItem: ConnectionElement

    /**
     * Controls row opacity (1 or 0.6), part of clickability, device status visibility and the
     * landscape next button.
     */
    @EpoxyAttribute
    var enabled: Boolean = false

    /**
     * Called whenever the bound state is NEED_ATTENTION, ahead of every other click route.
     */
    @EpoxyAttribute
    var onErrorItemClick: (ConnectionElement) -> Unit = {}

    /**
     * Never called for L2 devices, which isL2Device detects.
     */
    @EpoxyAttribute
    var onNtripItemClick: (ConnectionElement.Ntrip) -> Unit = {}

    @EpoxyAttribute
    var onCanCommunicationItemClick: (ConnectionElement.CanCommunication) -> Unit = {}

    override fun getDefaultLayout(): Int = R.layout.item_asb_dashboard_connection_component

    /**
     * In radio mode the row is treated as connected, the device status is hidden and the RSSI chip
     * may show.
     */
    private fun isNtripRadioMode() = connectionItem is ConnectionElement.Ntrip &&
            (connectionItem as ConnectionElement.Ntrip).rtcmSource == RtcmSource.RADIO

    /**
     * An Ntrip whose controller uses EXTERNAL_SOCKET counts as L2; its next arrow, button and
     * NTRIP clicks are suppressed.
     */
    private fun isL2Device() = connectionItem is ConnectionElement.Ntrip &&
            (connectionItem as ConnectionElement.Ntrip).controllerEntity.providerType == EquipmentProviderType.EXTERNAL_SOCKET

    /**
     * The when has no else, so it only compiles while it covers every ConnectionElement subtype; a
     * new subtype needs a branch here and in getComponentNameId and bind.
     */
    private fun getImageId(): Int = when (connectionItem) {
        is ConnectionElement.Network -> when ((connectionItem as ConnectionElement.Network).networkType) {
            is NetworkType.Ethernet -> R.drawable.ic_router_hotspot
            else -> R.drawable.ic_asb_wifi
        }

        is ConnectionElement.SteeringController.Single -> {
            // EXTERNAL_SOCKET and AUTOSTEER get their own icons; every other provider falls back
            // to the generic controller icon.
            when ((connectionItem as ConnectionElement.SteeringController.Single).controllerEntity.providerType) {
                EquipmentProviderType.EXTERNAL_SOCKET -> R.drawable.ic_l2
                EquipmentProviderType.AUTOSTEER -> R.drawable.ic_ecu
                else -> R.drawable.ic_asb_component_steering_controller
            }
        }

        is ConnectionElement.SteeringController.DualKit -> R.drawable.ic_asb_component_dual_kit
        is ConnectionElement.PowerWheel -> {
            when ((connectionItem as ConnectionElement.PowerWheel).equipmentProviderType) {
                EquipmentProviderType.STEER_READY -> R.drawable.ic_tractor_steer_ready
                else -> R.drawable.ic_asb_component_powersteer
            }
        }
        is ConnectionElement.Ntrip -> if ((connectionItem as ConnectionElement.Ntrip).rtcmSource == RtcmSource.NTRIP) {
            R.drawable.ic_asb_component_ntrip
        } else {
            R.drawable.ic_asb_radio_mode_icon
        }

        is ConnectionElement.CanCommunication -> R.drawable.ic_asb_can
    }

    /**
     * CanCommunication and PowerWheel map to common_empty, and bind hides tvTitle for those two
     * anyway.
     */
    private fun getComponentNameId(): Int = when (connectionItem) {
        is ConnectionElement.Network -> R.string.common_internet
        is ConnectionElement.SteeringController.Single -> {
            when ((connectionItem as ConnectionElement.SteeringController.Single).controllerEntity.providerType) {
                EquipmentProviderType.EXTERNAL_SOCKET -> R.string.asb_my_equipment_l2
                EquipmentProviderType.AUTOSTEER -> R.string.asb_my_equipment_autosteer_ecu_s1
                EquipmentProviderType.STEER_READY -> R.string.asb_my_equipment_steer_ready_receiver
                EquipmentProviderType.ASB_L2 -> R.string.asb_my_equipment_asb_l2
                EquipmentProviderType.ASB -> R.string.asb_power_steer_controller
                else -> R.string.common_empty
            }
        }
        is ConnectionElement.SteeringController.DualKit -> R.string.asb_dual_antenna_kit
        is ConnectionElement.CanCommunication -> R.string.common_empty
        is ConnectionElement.PowerWheel -> R.string.common_empty
        is ConnectionElement.Ntrip -> {
            when ((connectionItem as ConnectionElement.Ntrip).rtcmSource) {
                RtcmSource.RADIO -> R.string.asb_radio_mode
                else -> R.string.common_ntrip
            }
        }
    }

    /**
     * Only StateConnectionElement carries a state. A radio-mode Ntrip is forced to CONNECTED
     * whatever it reports; every other element gets null, which bind shows as DISABLED.
     */
    private fun getConnectionState(): ConnectionState? =
        if (connectionItem is ConnectionElement.StateConnectionElement) {
            if (isNtripRadioMode()) {
                ConnectionState.CONNECTED
            } else {
                (connectionItem as ConnectionElement.StateConnectionElement).connectionState
            }
        } else {
            null
        }

    /**
     * Only NEED_ATTENTION turns the row red; a null state stays white.
     */
    private fun getBackgroundColorId(): Int = if (getConnectionState() == ConnectionState.NEED_ATTENTION) {
        R.color.color_red_light
    } else {
        R.color.color_white
    }

    /**
     * The chip label is the enum's toString, for example RTK.
     */
    private fun ConnectionElement.Ntrip.title() = gpsFixQuality.toString()

    /**
     * Pairs with backgroundColor: RTK and FRTK get light text, all other qualities dark text.
     */
    private fun ConnectionElement.Ntrip.textColor(): Int = when (gpsFixQuality) {
        GpsFixQuality.FRTK,
        GpsFixQuality.RTK,
        -> R.color.color_text_light
        else -> R.color.color_text_dark
    }

    /**
     * Any quality other than RTK, FRTK or DGPS, including unknown ones, uses the GPS color.
     */
    private fun ConnectionElement.Ntrip.backgroundColor(): Int = when (gpsFixQuality) {
        GpsFixQuality.RTK -> R.color.ntrip_quality_rtk
        GpsFixQuality.FRTK -> R.color.ntrip_quality_frtk
        GpsFixQuality.DGPS -> R.color.ntrip_quality_dgps
        else -> R.color.ntrip_quality_gps
    }

    /**
     * Suppresses the lint warning for the DualKit name, which is built by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(holder: ConnectionItemsItemHolder) {
        super.bind(holder)
        // A local copy lets the compiler smart-cast it in the branches and click lambdas, which it
        // cannot do with the mutable property.
        val connectionElement = connectionItem
        val connectionState = getConnectionState()
        val viewContext = holder.layout.context
        val isNtripElement = connectionElement is ConnectionElement.Ntrip
        val isNtripEnabled = isNtripElement && enabled

        holder.layout.setBackgroundResource(getBackgroundColorId())
        // For example, NEED_ATTENTION with enabled is clickable. An enabled Ntrip is clickable. A
        // connected enabled Network is not. CanCommunication is clickable even when enabled is
        // false.
        holder.layout.isEnabled = (connectionState == ConnectionState.NEED_ATTENTION || isNtripEnabled) && enabled ||
                connectionElement is ConnectionElement.CanCommunication

        holder.layout.alpha = if (enabled) 1F else 0.6F

        // The order matters. An Ntrip in NEED_ATTENTION goes to onErrorItemClick, not
        // onNtripItemClick. The state is captured at bind time.
        holder.layout.setDebouncedOnClickListener {
            when {
                connectionState == ConnectionState.NEED_ATTENTION -> onErrorItemClick.invoke(connectionElement)
                isNtripEnabled -> if (connectionElement is ConnectionElement.Ntrip) {
                    // An enabled L2 Ntrip row stays clickable but the click does nothing.
                    if (!isL2Device()) onNtripItemClick.invoke(connectionElement)
                }
                connectionElement is ConnectionElement.CanCommunication -> onCanCommunicationItemClick.invoke(connectionElement)
            }
        }

        // setup icon
        holder.ivComponentIcon.setImageResource(getImageId())

        // setup device status
        holder.tvDeviceStatus.isVisible = !isNtripRadioMode() && ((enabled && connectionState != null) || !enabled)
        // Together with the previous line, the status is hidden in radio mode, and otherwise shown
        // unless the row is enabled with a null state. A null state is displayed as DISABLED.
        holder.tvDeviceStatus.connectionState = connectionState ?: ConnectionState.DISABLED

        // setup ntrip status
        if (isNtripElement) {
            val ntripElement = connectionElement as ConnectionElement.Ntrip
            // This uses the element's own reported state, not the radio-mode override, so a
            // DISABLED radio element hides the chip.
            holder.tvGpsStatus.isVisible = ntripElement.connectionState != ConnectionState.DISABLED
            holder.tvGpsStatus.text = ntripElement.title()
            holder.tvGpsStatus.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(viewContext, ntripElement.backgroundColor()),
            )
            holder.tvGpsStatus.setTextColor(ContextCompat.getColor(viewContext, ntripElement.textColor()))
            // The arrow appears only in portrait and the button only in landscape. The button also
            // requires enabled. With ?., a layout without either view simply skips these steps.
            holder.imageArrowNext?.isVisible = viewContext.isPortrait() &&
                    (connectionState == ConnectionState.CONNECTED ||
                            connectionState == ConnectionState.NEED_ATTENTION) &&
                    !isL2Device()
            holder.btnNext?.isVisible = viewContext.isLandscape() && enabled &&
                    (connectionState == ConnectionState.CONNECTED ||
                            connectionState == ConnectionState.NEED_ATTENTION) &&
                    !isL2Device()
            // The listener is set on every bind. The L2 check is repeated at click time because it
            // reads connectionItem again.
            holder.btnNext?.setDebouncedOnClickListener {
                if (!isL2Device()) onNtripItemClick.invoke(ntripElement)
            }
            // Text and colors below are applied only when the chip is visible; otherwise stale
            // text remains but is hidden.
            holder.tvRssiSignal.isVisible = ntripElement.rssiSignal != null && isNtripRadioMode()
            ntripElement.rssiSignal
                ?.takeIf { isNtripRadioMode() }
                ?.let {
                    holder.tvRssiSignal.text = it.title
                    holder.tvRssiSignal.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(viewContext, it.backgroundColor),
                    )
                    holder.tvRssiSignal.setTextColor(ContextCompat.getColor(viewContext, it.textColor))
                }
        } else if (connectionElement is ConnectionElement.CanCommunication) {
            // setup can communication controls
            holder.tvGpsStatus.isVisible = false
            // These resets clear state left by an Ntrip row that previously used this recycled
            // holder.
            holder.tvRssiSignal.isVisible = false
            holder.tvGpsStatus.text = ""
            holder.btnNext?.isVisible = true
            holder.imageArrowNext?.isVisible = true
            holder.btnNext?.setOnClickListener { onCanCommunicationItemClick.invoke(connectionElement) }
            // This replaces the row listener set earlier, so CAN rows call the callback directly,
            // whatever the state.
            holder.layout.setDebouncedOnClickListener { onCanCommunicationItemClick.invoke(connectionElement) }
        } else {
            // For other rows, all Ntrip and CAN controls are hidden and the button listener is
            // cleared, so reused holders cannot fire stale callbacks.
            holder.tvGpsStatus.isVisible = false
            holder.tvRssiSignal.isVisible = false
            holder.tvGpsStatus.text = ""
            holder.btnNext?.isVisible = false
            holder.imageArrowNext?.isVisible = false
            holder.btnNext?.setOnClickListener(null)
        }

        // setup component name
        val componentName = when (connectionElement) {
            is ConnectionElement.CanCommunication -> viewContext.getString(R.string.asb_can_communication)
            is ConnectionElement.Network -> connectionElement.networkType.name
            is ConnectionElement.Ntrip -> {
                // NTRIP sources show the mount point; any other source shows the base-station
                // label.
                if (connectionElement.rtcmSource == RtcmSource.NTRIP) {
                    connectionElement.mountPoint
                } else {
                    viewContext.getString(R.string.asb_base_station)
                }
            }

            is ConnectionElement.PowerWheel -> {
                when (connectionElement.equipmentProviderType) {
                    EquipmentProviderType.STEER_READY -> viewContext.getString(R.string.asb_connect_can_steer_ready_setup)
                    else -> viewContext.getString(R.string.asb_power_wheel_title)
                }
            }

            is ConnectionElement.SteeringController.DualKit -> connectionElement.movingBaseController.serialNumber + " | " +
                    connectionElement.movingRoverController.serialNumber

            is ConnectionElement.SteeringController.Single -> connectionElement.controllerEntity.serialNumber
        }
        // For a DualKit with base serial S1 and rover serial S2, the name reads "S1 | S2".
        holder.tvName.text = componentName
        // The title is hidden for CAN and PowerWheel rows, the two whose title id is common_empty.
        holder.tvTitle.isVisible = !(connectionElement is ConnectionElement.CanCommunication ||
                (connectionElement is ConnectionElement.PowerWheel))
        holder.tvTitle.setText(getComponentNameId())
    }

    /**
     * Each view is resolved by id. btnNext and imageArrowNext are nullable, and every access uses
     * ?., so a layout without them still binds.
     */
    class ConnectionItemsItemHolder : BaseEpoxyHolder() {
        val layout: ViewGroup by bind(R.id.cl_main_view)
        val ivComponentIcon: ImageView by bind(R.id.iv_component_icon)
        val tvDeviceStatus: StatusTextView by bind(R.id.tv_device_status)
        val tvGpsStatus: TextView by bind(R.id.tv_gps_status)
        val tvName: TextView by bind(R.id.tv_name)
        val tvTitle: TextView by bind(R.id.tv_title)
        val btnNext: Button? by bindOrNull(R.id.btn_next)
        val imageArrowNext: ImageView? by bindOrNull(R.id.im_next)
        val tvRssiSignal: TextView by bind(R.id.tv_rssi_quality)
    }
}
