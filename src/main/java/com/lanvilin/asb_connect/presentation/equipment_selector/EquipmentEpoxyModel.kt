/*
 * Renders one equipment row. The type picks the icon and label. The selected flag drives the
 * checkmark, the selected state and bold text. The purchase flag decides whether the OTHER row is
 * locked behind a mask with no click handling. Epoxy generates the concrete subclass, sets these
 * attributes, then calls bind with a holder whose views are found by id. Taps reach onItemSelect
 * only for rows that are not already selected.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setInvisible

@EpoxyModelClass
abstract class EquipmentEpoxyModel : EpoxyModelWithHolder<EquipmentEpoxyModel.EquipmentItemHolder>() {
    override fun getDefaultLayout() = R.layout.item_asb_connection_my_equipment

    /**
     * This must be set before bind, because the icon, label and lock checks all read it, and
     * reading an unset lateinit throws.
     */
    @EpoxyAttribute
    lateinit var equipmentItem: EquipmentType

    @EpoxyAttribute
    var selected: Boolean = true

    @EpoxyAttribute
    var purchased: Boolean = true

    /**
     * Receives the row's type when the row is tapped. The default does nothing.
     */
    @EpoxyAttribute
    var onItemSelect: ((EquipmentType) -> Unit) = {}

    /**
     * The when is used as an expression, so it must cover every enum constant. A new type will not
     * compile until a drawable is added here.
     */
    private val imageId: Int
        get() = when (equipmentItem) {
            EquipmentType.POWER_STEER -> R.drawable.ic_asb_equipment_powersteer
            EquipmentType.ASB_L2 -> R.drawable.ic_asb_l2
            EquipmentType.L2 -> R.drawable.ic_l2_filled
            EquipmentType.L1 -> R.drawable.ic_l1_filled
            EquipmentType.AUTO_STEER -> R.drawable.ic_asb_autosteer_ecu
            EquipmentType.OTHER -> R.drawable.ic_asb_equipment_other_device
            EquipmentType.BASE_STATION -> R.drawable.ic_base_station_device
            EquipmentType.DUAL_KIT -> R.drawable.ic_asb_equipment_powersteer_dual_kit
            EquipmentType.INTERNAL_GPS -> R.drawable.ic_asb_internal_gps
            EquipmentType.STEER_READY -> R.drawable.ic_asb_equipment_steer_ready_receiver
        }

    /**
     * The same rule holds here: every new type needs a string resource.
     */
    private val nameId: Int
        get() = when (equipmentItem) {
            EquipmentType.POWER_STEER -> R.string.common_power_steer_name
            EquipmentType.ASB_L2 -> R.string.asb_my_equipment_asb_l2
            EquipmentType.L2 -> R.string.asb_my_equipment_l2
            EquipmentType.L1 -> R.string.asb_my_equipment_l1
            EquipmentType.AUTO_STEER -> R.string.asb_my_equipment_autosteer
            EquipmentType.OTHER -> R.string.common_other_devices
            EquipmentType.BASE_STATION -> R.string.common_base_station
            EquipmentType.DUAL_KIT -> R.string.asb_my_equipment_dual_kit
            EquipmentType.INTERNAL_GPS -> R.string.asb_internal_gps
            EquipmentType.STEER_READY -> R.string.asb_my_equipment_steer_ready_receiver
        }

    private val textStyle: Int
        get() = if (selected) Typeface.BOLD else Typeface.NORMAL

    override fun bind(holder: EquipmentItemHolder) {
        super.bind(holder)

        // This is true only for OTHER when purchased is false. For example, purchased=false with
        // L1 gives false, so L1 stays clickable.
        val isOtherDeviceAvailable = purchased.not() && equipmentItem == EquipmentType.OTHER

        // The listener is set or cleared on every bind because Epoxy reuses holders across rows.
        if (isOtherDeviceAvailable.not()) {
            holder.mainView.setOnClickListener {
                // Tapping the selected row does nothing, so the callback fires only when the
                // selection changes.
                if (selected.not()) {
                    onItemSelect.invoke(equipmentItem)
                }
            }
        } else {
            holder.mainView.setOnClickListener(null)
        }

        holder.mainView.isSelected = selected
        // The checkmark is visible only on the selected row.
        holder.checkedView.setInvisible(selected.not())
        holder.imageView.setImageResource(imageId)
        holder.deviceNameTextView.setTypeface(null, textStyle)
        holder.lockView.isVisible = isOtherDeviceAvailable
        holder.maskView.isVisible = isOtherDeviceAvailable

        // Both branches show the same string resource. OTHER passes the resource id to setText
        // directly.
        if (equipmentItem == EquipmentType.OTHER) {
            holder.deviceNameTextView.setText(nameId)
        } else {
            holder.deviceNameTextView.text = holder.context.getString(nameId)
        }
    }

    /**
     * Holds the row's views, each looked up by id in the item layout through the base holder's
     * bind delegate.
     */
    class EquipmentItemHolder : BaseEpoxyHolder() {
        val mainView: View by bind(R.id.cl_main_view)
        val imageView: ImageView by bind(R.id.im_image)
        val deviceNameTextView: TextView by bind(R.id.tv_device_name)
        val checkedView: View by bind(R.id.view_checked)
        val lockView: View by bind(R.id.view_locked)
        val maskView: View by bind(R.id.masked)

    }
}
