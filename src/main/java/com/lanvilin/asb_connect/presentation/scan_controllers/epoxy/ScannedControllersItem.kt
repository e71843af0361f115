/*
 * Renders one scanned controller as a list row. The controller, its selected flag and a click
 * listener are set as attributes. Bind then uses the provider type to choose the icon, the title
 * and whether the serial line shows. It marks selection with a check mark and a bold title and
 * attaches the row click. Unbind clears that click so a recycled view keeps no stale listener.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.epoxy

import android.graphics.Typeface
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class ScannedControllersItem : EpoxyModelWithHolder<ScannedControllersItem.ScannedControllerHolder>() {

    /**
     * Drives the check mark, the bold title and the container's selected state. While it is true,
     * the controller ignores clicks on the row.
     */
    @EpoxyAttribute
    var selected: Boolean = false

    /**
     * Must be set before bind, because reading an unset lateinit property throws.
     */
    @EpoxyAttribute
    lateinit var scannedReceiver: ControllerEntity

    @EpoxyAttribute
    lateinit var onReceiverClick: View.OnClickListener

    override fun bind(holder: ScannedControllerHolder) {
        with(holder) {
            ivIcon.setImageResource(icon)
            llContainer.isSelected = selected
            // Moving base and moving rover rows get a role title instead of the serial. Any other
            // type, such as EXTERNAL_SOCKET, shows its serial number as the title.
            tvControllerName.text = when (scannedReceiver.providerType) {
                EquipmentProviderType.MOVING_BASE -> context.getString(R.string.asb_scan_supporting_controller)
                EquipmentProviderType.MOVING_ROVER -> context.getString(R.string.asb_scan_main_controller)
                else -> scannedReceiver.serialNumber
            }
            // The serial number line is only shown for dual kit controllers
            tvDualKitId.visibility =
                if (scannedReceiver.providerType == EquipmentProviderType.MOVING_ROVER ||
                    scannedReceiver.providerType == EquipmentProviderType.MOVING_BASE
                ) VISIBLE else GONE
            // Set on every bind, even when hidden, so the line already holds the right serial if a
            // later bind shows it.
            tvDualKitId.text = scannedReceiver.serialNumber
            tvIpAddress.text = scannedReceiver.endpoint.ipAddress
            // The check mark and the bold typeface both follow the same flag that sets the
            // container's selected state.
            ivCheckedItem.visibility = if (!selected) GONE else VISIBLE
            tvControllerName.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
        // Replaced on every bind and set to null in unbind.
        holder.llContainer.setOnClickListener(onReceiverClick)
    }

    /**
     * EXTERNAL_SOCKET and MOVING_BASE get their own drawables. Every other type, MOVING_ROVER
     * included, falls back to the default L2 icon.
     */
    val icon: Int
        @DrawableRes
        get() = when (scannedReceiver.providerType) {
            EquipmentProviderType.EXTERNAL_SOCKET -> (R.drawable.ic_l2_filled)
            EquipmentProviderType.MOVING_BASE -> (R.drawable.ic_asb_dual_kit_moving_base)
            else -> (R.drawable.ic_asb_l2)
        }

    override fun getDefaultLayout(): Int = R.layout.item_asb_scanned_controller
    override fun unbind(holder: ScannedControllerHolder) {
        holder.llContainer.setOnClickListener(null)
    }

    /**
     * Holds the row's views, each resolved by id from item_asb_scanned_controller.
     */
    class ScannedControllerHolder : BaseEpoxyHolder() {
        val llContainer by bind<LinearLayout>(R.id.ll_container)
        val ivIcon by bind<AppCompatImageView>(R.id.iv_scanned_controller_icon)
        val tvControllerName by bind<TextView>(R.id.tv_scanned_controller_id)
        val tvIpAddress by bind<TextView>(R.id.tv_scanned_controller_ip)
        val ivCheckedItem by bind<ImageView>(R.id.iv_scanned_controller_checked_icon)
        val tvDualKitId by bind<TextView>(R.id.tv_dual_kit_controller_id)
    }
}
