/*
 * Renders one device row from the attributes the builder sets: its details, mode, selection flag,
 * row-click callback and the optional listener for the selected device. bind derives the
 * visibility of the connect, disconnect and delete buttons from the mode, the connection state and
 * the selection. It then fills the icon and text and attaches debounced click handlers. The
 * buttons forward to the listener only while the row is selected, and the row tap always calls
 * onItemClick.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.extention.entity.getDeviceDisplayName
import com.lanvilin.asb_connect.presentation.common.extention.entity.getImageId
import com.lanvilin.asb_connect.presentation.common.extention.entity.getProductNameId
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setDebouncedOnClickListener

@EpoxyModelClass
abstract class EpoxyDeviceConnectionModel : EpoxyModelWithHolder<EpoxyDeviceConnectionModel.DeviceItemHolder>() {

    @EpoxyAttribute
    lateinit var deviceDetails: DeviceDashboardModel

    @EpoxyAttribute
    var onItemClick: (DeviceDashboardModel) -> Unit = {}

    @EpoxyAttribute
    lateinit var mode: Mode

    @EpoxyAttribute
    var selected: Boolean = false

    @EpoxyAttribute
    var selectedDeviceClickListener: SelectedDeviceClickListener? = null

    /**
     * Only PHONE_LIST hides every action button, whatever the selection or connection state.
     */
    private val showButtons: Boolean
        get() = when (mode) {
            Mode.TABLET_LIST,
            Mode.PHONE_DETAILS,
                                -> true

            Mode.PHONE_LIST -> false
        }

    /**
     * PHONE_DETAILS never shows the selected highlight, even when selected is true.
     */
    private val isSelectableItem: Boolean
        get() = when (mode) {
            Mode.TABLET_LIST,
            Mode.PHONE_LIST,
                            -> true

            Mode.PHONE_DETAILS -> false
        }

    override fun getDefaultLayout(): Int = R.layout.item_asb_dashboard_device

    override fun bind(holder: DeviceItemHolder) {
        super.bind(holder)
        val ctx = holder.tvDeviceName.context
        val connectionState = deviceDetails.deviceDashboardConnection.connectionState
        // Connect appears only for a selected row that is neither connecting nor connected. For
        // example, a selected CONNECTED row in TABLET_LIST hides Connect and shows Disconnect,
        // while in PHONE_LIST it shows neither.
        holder.btnConnect.isVisible = showButtons && when (connectionState) {
            ConnectionState.CONNECTING,
            ConnectionState.CONNECTED,
                                          -> false

            else -> selected
        }
        // Disconnect mirrors Connect: it shows only for a selected row that is connecting or
        // connected, so at most one of the two is visible.
        holder.btnDisconnect.isVisible = showButtons && when (connectionState) {
            ConnectionState.CONNECTING,
            ConnectionState.CONNECTED,
                                          -> selected

            else -> false
        }
        // Delete depends only on the mode and the selection, not on the connection state.
        holder.btnDelete.isVisible = showButtons && selected

        holder.mainLayout.isSelected = selected && isSelectableItem
        holder.ivDeviceIcon.setImageResource(deviceDetails.deviceEntity.getImageId())
        holder.tvDeviceId.text = deviceDetails.deviceEntity.getDeviceDisplayName(context = ctx)
        holder.tvStatus.connectionState = connectionState
        holder.tvDeviceName.text = ctx.getText(deviceDetails.deviceEntity.getProductNameId())
        // Every bind replaces the listeners, so each handler captures the current deviceDetails
        // and selected values of this model.
        holder.mainLayout.setDebouncedOnClickListener {
            onItemClick(deviceDetails)
        }
        holder.btnConnect.setDebouncedOnClickListener {
            // The selected check repeats the visibility rule, so a tap on a row that is no longer
            // selected does nothing; a null listener also ignores the tap.
            if (selected) {
                selectedDeviceClickListener?.onConnectSelectedDevice()
            }
        }
        holder.btnDisconnect.setDebouncedOnClickListener {
            if (selected) {
                selectedDeviceClickListener?.onDisconnectActiveDevice()
            }
        }
        holder.btnDelete.setDebouncedOnClickListener {
            if (selected) {
                selectedDeviceClickListener?.onDeleteSelectedDevice()
            }
        }
    }

    /**
     * Each mode sets two things: whether the action buttons can appear and whether the selected
     * highlight can show.
     */
    enum class Mode {
        TABLET_LIST,
        PHONE_LIST,
        PHONE_DETAILS;
    }

    /**
     * Exposes the row's views by their layout ids.
     */
    class DeviceItemHolder : BaseEpoxyHolder() {

        val mainLayout by bind<ViewGroup>(R.id.cl_main_view)
        val ivDeviceIcon by bind<ImageView>(R.id.iv_device_icon)
        val tvDeviceId by bind<TextView>(R.id.tv_device_id)
        val tvStatus by bind<StatusTextView>(R.id.tv_device_status)
        val tvDeviceName by bind<TextView>(R.id.tv_device_name)
        val btnConnect by bind<Button>(R.id.btn_connect)
        val btnDisconnect by bind<Button>(R.id.btn_disconnect)
        val btnDelete by bind<Button>(R.id.btn_delete)
    }

}
