/*
 * Binds one machinery vehicle to a row of an Epoxy list: a combine or tractor image, the name, the
 * coverage width and wheel base in the vehicle's own length units, the active profile name and the
 * two calibration states. Callers set the attributes on the model Epoxy generates from this class,
 * then Epoxy calls bind with a holder whose views come from item_asb_machinery_vehicle. The row
 * click, edit and remove callbacks all receive the same vehicleDetails entity. The boolean
 * attributes only switch visibility or the selected state.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.MachineryVehicle
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.google.android.material.button.MaterialButton

/**
 * Abstract so that Epoxy's annotation processor can generate the concrete model class holding the
 * attribute setters.
 */
abstract class MachineryVehicleEpoxyModel :
    EpoxyModelWithHolder<MachineryVehicleEpoxyModel.VehicleDetailsItemHolder>() {

    /**
     * Must be set before bind runs; reading it uninitialized throws
     * UninitializedPropertyAccessException, and both bind and activeProfile read it.
     */
    @com.airbnb.epoxy.EpoxyAttribute
    lateinit var vehicle: MachineryVehicle

    /**
     * Default no-op lambdas let a row be built without wiring every callback.
     */
    @com.airbnb.epoxy.EpoxyAttribute
    var onItemClick: (vehicle: VehicleDetailsEntity) -> Unit = {}

    @com.airbnb.epoxy.EpoxyAttribute
    var onEdit: (vehicle: VehicleDetailsEntity) -> Unit = {}

    @com.airbnb.epoxy.EpoxyAttribute
    var onRemove: (vehicle: VehicleDetailsEntity) -> Unit = {}

    /**
     * Copied onto the root container's selected state at each bind, so a state-aware background
     * can mark the chosen vehicle.
     */
    @JvmField
    @com.airbnb.epoxy.EpoxyAttribute
    var isVehicleSelected: Boolean = false

    /**
     * Controls only vehicleCalibrationGroup; calibrationGroup and profileInfoGroup are hidden on
     * every bind whatever this says.
     */
    @com.airbnb.epoxy.EpoxyAttribute
    var showCalibrationGroup: Boolean = false

    @com.airbnb.epoxy.EpoxyAttribute
    var deleteAllowed: Boolean = true

    @com.airbnb.epoxy.EpoxyAttribute
    var editAllowed: Boolean = true

    override fun getDefaultLayout(): Int {
        return R.layout.item_asb_machinery_vehicle
    }

    override fun bind(holder: VehicleDetailsItemHolder) {
        super.bind(holder)

        val context = holder.rootContainer.context
        val uiUnit = vehicle.vehicleDetails.lengthUnits

        // The listener reads vehicle when the click happens, so it passes whichever vehicle was
        // bound last.
        holder.rootContainer.setOnClickListener { onItemClick(vehicle.vehicleDetails) }

        holder.imVehicle.setImageResource(
            if (vehicle.vehicleDetails.type == VehicleType.COMBINE)
                R.drawable.ic_vehicle_setup_combine
            else
                R.drawable.ic_vehicle_setup_tractor
        )

        holder.imCanLabel.isVisible = vehicle.vehicleDetails.isCan.asBoolean()

        // A hidden button keeps its listener, but it cannot be tapped while it is invisible.
        holder.editBtn.isVisible = editAllowed
        holder.editBtn.setOnClickListener { onEdit(vehicle.vehicleDetails) }
        holder.removeBtn.isVisible = deleteAllowed
        holder.removeBtn.setOnClickListener { onRemove(vehicle.vehicleDetails) }

        holder.nameTextView.text = vehicle.vehicleDetails.name
        holder.axesValueTextView.text =
            uiUnit.toFormattedDisplayValue(vehicle.vehicleDetails.coverageWidth, context)
        // When no profile in availableProfiles is marked active, the row shows the
        // asb_no_active_profile text.
        holder.profileNameTextView.text =
            activeProfile?.profileName ?: context.getText(R.string.asb_no_active_profile)

        holder.rootContainer.isSelected = isVehicleSelected

        holder.tvWheelBase.text =
            uiUnit.toFormattedDisplayValue(vehicle.vehicleDetails.wheelBase, context)

        // Profile-related groups are always hidden
        holder.calibrationGroup.isVisible = false
        holder.profileInfoGroup.isVisible = false

        // Show calibration data
        holder.angleCalibrationStateTextView.text =
            EditMeasurementsFragment.toDegreeValue(vehicle.vehicleDetails.averageWheelAngle.toInt().toString())
        // Turn angle and precise calibration each map a flag to one of the same two strings, for
        // example isWheelAngleCalibrated false gives asb_not_calibrated.
        holder.tvCalibrationTurnAngle.text =
            context.getString(
                if (vehicle.vehicleDetails.isWheelAngleCalibrated)
                    R.string.asb_calibrated
                else
                    R.string.asb_not_calibrated
            )
        holder.tvCalibrationPrecise.text =
            context.getString(
                if (vehicle.vehicleDetails.isSteerCalibrated)
                    R.string.asb_calibrated
                else
                    R.string.asb_not_calibrated
            )
        // Set last, after the calibration texts are filled in, so the group can show them.
        holder.vehicleCalibrationGroup.isVisible = showCalibrationGroup
    }

    /**
     * Recomputed on every access. find returns the first profile whose isActive is true, so if two
     * profiles are active the earlier one in the list wins, and an empty list gives null.
     */
    private val activeProfile: ASBInstallationEntity?
        get() = vehicle.availableProfiles.find { it.isActive }

    /**
     * Each view is looked up by its id in item_asb_machinery_vehicle, so a renamed or missing id
     * in that layout breaks the binding at runtime.
     */
    class VehicleDetailsItemHolder : BaseEpoxyHolder() {
        val rootContainer: View by bind(R.id.cl_container)
        val imVehicle: AppCompatImageView by bind(R.id.im_image)
        val nameTextView: TextView by bind(R.id.tv_name)
        val axesValueTextView: TextView by bind(R.id.tv_axes_value)
        val profileNameTextView: TextView by bind(R.id.tv_profile_value)
        val calibrationStateTextView: TextView by bind(R.id.tv_tilt_compensation_value)
        val calibrationGroup: Group by bind(R.id.calibration_group)
        val profileInfoGroup: Group by bind(R.id.profile_info_group)
        val editBtn: MaterialButton by bind(R.id.btn_edit)
        val removeBtn: MaterialButton by bind(R.id.btn_remove)
        val tvWheelBase : TextView by bind(R.id.tv_wheel_base)
        val wheelBaseGroup: Group by bind(R.id.wheel_base_group)
        val angleCalibrationStateTextView: TextView by bind(R.id.tv_angle_calibration_value)
        val tvCalibrationTurnAngle : TextView by bind(R.id.tv_calibration_turn_angle)
        val tvCalibrationPrecise : TextView by bind(R.id.tv_calibration_precise)
        val vehicleCalibrationGroup: Group by bind(R.id.vehicle_calibration_group)
        val imCanLabel: AppCompatImageView by bind(R.id.im_can_label)
    }
}
