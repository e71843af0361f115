/*
 * Shows one installation profile as a list row: its name, icon, active markers, two calibration
 * statuses and three click actions. The builder sets the annotated attributes on the generated
 * subclass. bind then reads them, along with the entity, each time the row is shown, and the
 * holder finds each row view by its id.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_asb_vehicle_powersteer_profile)
abstract class EpoxyProfileModel : EpoxyModelWithHolder<EpoxyProfileModel.EpoxyProfileHolder>() {
    /**
     * This must be set before bind runs, because reading an uninitialized lateinit property
     * throws.
     */
    @EpoxyAttribute
    lateinit var item: ASBInstallationEntity

    /**
     * Only sets isSelected on the selection layout.
     */
    @EpoxyAttribute
    var selected: Boolean = false

    @EpoxyAttribute
    var onItemClick: (ASBInstallationEntity) -> Unit = {}

    @EpoxyAttribute
    var onEditClick: (ASBInstallationEntity) -> Unit = {}

    @EpoxyAttribute
    var onRemoveClick: (ASBInstallationEntity) -> Unit = {}

    /**
     * When false, the remove button is hidden, but its listener is still attached.
     */
    @EpoxyAttribute
    var deleteAllowed = true

    /**
     * When false, the active mask and check icon stay hidden even for an active profile.
     */
    @EpoxyAttribute
    var showActiveStatus = true

    /**
     * Repeats the layout named in the class annotation.
     */
    override fun getDefaultLayout(): Int = R.layout.item_asb_vehicle_powersteer_profile

    override fun bind(holder: EpoxyProfileHolder) {
        super.bind(holder)
        // Listeners are reassigned on every bind, so a recycled view reports the entity of the
        // model currently bound to it.
        holder.mainLayout.setOnClickListener { onItemClick(item) }
        holder.btnEdit.setOnClickListener { onEditClick(item) }
        holder.nameTextView.text = item.profileName
        // The mask needs both conditions. An active profile with showActiveStatus false shows no
        // mask and no check icon.
        holder.maskView.isVisible = item.isActive && showActiveStatus
        holder.checkedIcon.isVisible = item.isActive && showActiveStatus
        holder.selectionLayout.isSelected = selected
        updateStatusOfCalibration(holder)

        holder.btnRemove.isVisible = deleteAllowed
        holder.btnRemove.setOnClickListener { onRemoveClick(item) }
        // The bearing calibration block is shown only for dual-kit installations.
        holder.clBearingCalibration.isVisible = item.installationType == InstallationType.DUAL_KIT
        // ONE_DEVICE shows the CAN icon when isCanInstallation is true and the power-steer icon
        // when it is false. The when has no else branch, so it compiles only while these two are
        // the only installation types.
        holder.imProfileIcon.setImageResource(
            when (item.installationType) {
                InstallationType.ONE_DEVICE -> if (item.isCanInstallation) R.drawable.ic_asb_can_profile else R.drawable.ic_asb_powersteer_profile
                InstallationType.DUAL_KIT -> R.drawable.ic_dual_kit_black
            }
        )
        // This runs for every type, so the heading text is set even when its block is hidden.
        updateBearingCalibrationStatus(holder)
    }

    /**
     * A calibrated entity shows the calibrated string in black. Otherwise it shows the
     * not-calibrated string in the disabled switch colour.
     */
    private fun updateStatusOfCalibration(holder: EpoxyProfileHolder) {
        holder.tvTiltCompensationStatus.setText(
            if (item.isCalibrated) R.string.asb_calibration_profile_status_calibrated
            else R.string.asb_calibration_profile_status_not_calibrated
        )
        holder.tvTiltCompensationStatus.setTextColor(
            if (item.isCalibrated) ContextCompat.getColor(holder.context, R.color.color_black)
            else ContextCompat.getColor(holder.context, R.color.switch_color_disabled)
        )
    }

    /**
     * Uses the same pattern as the tilt status, but reads isHeadingCalibrated instead of
     * isCalibrated.
     */
    private fun updateBearingCalibrationStatus(holder: EpoxyProfileHolder) {
        holder.tvBearingCalibrationStatus.setText(
            if (item.isHeadingCalibrated) R.string.asb_calibration_profile_status_calibrated
            else R.string.asb_calibration_profile_status_not_calibrated
        )
        holder.tvBearingCalibrationStatus.setTextColor(
            if (item.isHeadingCalibrated) ContextCompat.getColor(holder.context, R.color.color_black)
            else ContextCompat.getColor(holder.context, R.color.switch_color_disabled)
        )
    }

    /**
     * Each property delegates to bind with a view id from the row layout.
     */
    class EpoxyProfileHolder : BaseEpoxyHolder() {

        val mainLayout: ViewGroup by bind(R.id.cl_main_view)
        val selectionLayout: ViewGroup by bind(R.id.selection_layout)
        val btnEdit: Button by bind(R.id.btn_edit)
        val nameTextView: TextView by bind(R.id.tv_name)
        val btnRemove: Button by bind(R.id.btn_remove)
        val tvTiltCompensationStatus: TextView by bind(R.id.tv_tilt_compensation_status)
        val maskView: View by bind(R.id.v_mask_selected)
        val checkedIcon: ImageView by bind(R.id.iv_vehicle_profile_checked_icon)
        val tvBearingCalibrationStatus: TextView by bind(R.id.tv_bearing_calibration_status)
        val clBearingCalibration: ConstraintLayout by bind(R.id.cl_bearing_calibration)
        val imProfileIcon: ImageView by bind(R.id.im_icon)

    }

}
