/*
 * Shows one vehicle profile element as a dashboard row: a calibration step, the power-steer
 * profile, or the selected vehicle. Each private helper maps the element's subtype, its completion
 * state and the enabled state to one UI value, and bind applies all of them to the holder. The
 * enabled state combines the model's `available` flag with the element's own flag. It controls the
 * row's alpha, whether the button is enabled, whether the status label is visible and whether the
 * attention highlight is shown. Both the button and the whole row pass the element to onItemClick.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setEnabledWithAlpha

abstract class VehicleProfileEpoxyModel : EpoxyModelWithHolder<AdditionalItemItemHolder>() {

    /**
     * Defaults to false, so the row stays disabled unless the controller sets it.
     */
    @EpoxyAttribute
    var available: Boolean = false

    /**
     * Every helper reads this lateinit element, so it must be set before bind.
     */
    @EpoxyAttribute
    lateinit var vehicleProfileElement: VehicleProfileElement

    @EpoxyAttribute
    var onItemClick: (VehicleProfileElement) -> Unit = { }

    /**
     * Both flags must be true. For example, available=true with element.enabled=false gives false.
     */
    private fun getEnabled(): Boolean {
        return available && vehicleProfileElement.enabled
    }

    /**
     * This `when` has no else branch, so it must cover every subtype; adding a subtype breaks
     * compilation here and in getIconId. The profile and vehicle rows fall back to placeholder
     * text when their entity or its name is null.
     */
    private fun getName(context: Context): String {
        return when (val element = vehicleProfileElement) {
            is VehicleProfileElement.TiltCalibration -> context.getString(R.string.common_tilt_calibration)
            is VehicleProfileElement.HeadingCalibration -> context.getString(R.string.common_heading_calibration)
            is VehicleProfileElement.TurnAngelCalibration -> context.getString(R.string.common_turn_angel_calibration)
            is VehicleProfileElement.PowerSteerProfile -> element.asbInstallationEntity?.profileName ?: context.getString(R.string.asb_my_equipment_no_profile_temp)
            is VehicleProfileElement.SelectedVehicle -> element.vehicleDetailsEntity?.vehicleProfileName
                ?: context.getString(R.string.asb_my_equipment_no_vehicle_temp)
            is VehicleProfileElement.SteeringCalibration -> context.getString(R.string.common_accuracy_turn_angle_calibration)
        }
    }

    /**
     * Calibration rows get an empty string, and isTitleVisible hides their title anyway.
     */
    private fun getTitleId(): Int {
        return when (vehicleProfileElement) {
            is VehicleProfileElement.PowerSteerProfile -> R.string.asb_powersteer_profile
            is VehicleProfileElement.SelectedVehicle -> R.string.asb_my_equipment_selected_vehicle
            else -> R.string.common_empty
        }
    }

    /**
     * Title and status are shown in opposite cases: calibration rows show a status but no title,
     * while profile and vehicle rows show a title but no status.
     */
    private fun isTitleVisible(): Boolean {
        return when (vehicleProfileElement) {
            is VehicleProfileElement.TiltCalibration,
            is VehicleProfileElement.HeadingCalibration,
            is VehicleProfileElement.TurnAngelCalibration,
            is VehicleProfileElement.SteeringCalibration -> false
            else -> true
        }
    }

    /**
     * A calibration row shows its status only while it is enabled.
     */
    private fun isStatusVisible(): Boolean {
        return when (vehicleProfileElement) {
            is VehicleProfileElement.TiltCalibration,
            is VehicleProfileElement.HeadingCalibration,
            is VehicleProfileElement.TurnAngelCalibration,
            is VehicleProfileElement.SteeringCalibration -> getEnabled()
            else -> false
        }
    }

    /**
     * The completion check comes first, so a completed SteeringCalibration reads calibrated; an
     * incomplete one reads optional rather than not calibrated.
     */
    private fun getStatusTextId(): Int {
        return when {
            vehicleProfileElement.isCompleted() -> R.string.asb_calibrated
            vehicleProfileElement is VehicleProfileElement.SteeringCalibration -> R.string.common_optional
            else -> R.string.asb_not_calibrated
        }
    }

    /**
     * Uses the same branch order as getStatusTextId, so each color matches its text: green, gray
     * or red.
     */
    private fun getStatusBackgroundColor(): Int {
        return when {
            vehicleProfileElement.isCompleted() -> R.color.color_green
            vehicleProfileElement is VehicleProfileElement.SteeringCalibration -> R.color.color_gray_border
            else -> R.color.color_red
        }
    }

    private fun getIconId(): Int {
        return when (val element = vehicleProfileElement) {
            is VehicleProfileElement.TiltCalibration -> R.drawable.ic_asb_tilt_calibration_small
            is VehicleProfileElement.PowerSteerProfile -> if (element.asbInstallationEntity?.isCanInstallation == true) {
                R.drawable.ic_asb_can_profile
            } else {
                R.drawable.ic_asb_component_powersteer
            }
            is VehicleProfileElement.SelectedVehicle -> {
                // A missing vehicle entity or any type other than COMBINE falls back to the
                // generic connection icon.
                if (element.vehicleDetailsEntity?.type == VehicleType.COMBINE) {
                    R.drawable.ic_vehicle_setup_combine
                } else {
                    R.drawable.ic_vehicle_connection
                }
            }
            is VehicleProfileElement.HeadingCalibration -> R.drawable.ic_asb_heading_calibration_small
            is VehicleProfileElement.TurnAngelCalibration -> R.drawable.ic_asb_turn_angel_calibration_small
            is VehicleProfileElement.SteeringCalibration -> R.drawable.ic_precise_turn_angle_calibration
        }
    }

    /**
     * True only for an enabled SelectedVehicle that is not completed. It drives both the light-red
     * background and the stvItemStatus badge.
     */
    private fun getIShowNeedAttention(): Boolean {
        val element = vehicleProfileElement
        return element is VehicleProfileElement.SelectedVehicle && !element.isCompleted() && getEnabled()
    }

    private fun getBackgroundColorId(): Int {
        return if (getIShowNeedAttention()) R.color.color_red_light else R.color.color_white
    }

    override fun getDefaultLayout() = R.layout.item_asb_dashboard_other_params

    override fun bind(holder: AdditionalItemItemHolder) {
        super.bind(holder)

        val context = holder.context

        // The safe calls skip these steps when the holder's btnNext is null.
        holder.btnNext?.isVisible = true
        holder.tvName.isSelected = true

        // The background is set on every bind so a recycled view does not keep the highlight from
        // an earlier row.
        holder.container.setBackgroundResource(getBackgroundColorId())
        holder.container.setEnabledWithAlpha(getEnabled())

        holder.stvItemStatus.isVisible = getIShowNeedAttention()
        holder.btnNext?.isEnabled = getEnabled()

        // Both click targets report the same element, so tapping either has the same effect.
        holder.btnNext?.setDebouncedOnClickListener { onItemClick.invoke(vehicleProfileElement) }
        holder.container.setDebouncedOnClickListener { onItemClick.invoke(vehicleProfileElement) }

        holder.ivItemIcon.setImageResource(getIconId())

        holder.tvTitle.setText(getTitleId())
        holder.tvTitle.isVisible = isTitleVisible()

        holder.tvName.text = getName(context)

        // The text and tint are written even when the status is hidden, so a reused view never
        // shows stale status data.
        holder.tvStatus.isVisible = isStatusVisible()
        holder.tvStatus.setText(getStatusTextId())
        // getStatusBackgroundColor returns a resource id; ContextCompat.getColor resolves it to a
        // color int, which is wrapped as a single-color tint list.
        holder.tvStatus.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, getStatusBackgroundColor()))
    }
}
