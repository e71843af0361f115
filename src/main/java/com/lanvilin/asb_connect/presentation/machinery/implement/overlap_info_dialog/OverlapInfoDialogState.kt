/*
 * Describes a three-step info dialog about how pass width is calculated, as a chain of states:
 * PathToPathDialog, then OverlapDialog, then InterrowDialog, then null for the end. Each step
 * carries the hitch type and passes it on through nextStep, so the whole sequence shows drawbar or
 * three-point pictures consistently. OTHER and DRAWBAR always share the drawbar pictures. The base
 * class supplies the default title, subtitle and "next" button text, and later steps override only
 * what differs.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.ui.android_components.mvi.IViewState

/**
 * Every step overrides imResId, while PathToPathDialog keeps the default title, subtitle and
 * button text declared here.
 */
sealed class OverlapInfoDialogState : IViewState {
    @get:DrawableRes
    open val imResId = R.drawable.im_vehicle_implement_overlap_center_three_point

    @get:StringRes
    open val titleResID: Int = R.string.asb_vehicle_implement_overlap_pass_width_calculation

    @get:StringRes
    open val subTitleRes: Int =
        R.string.asb_vehicle_implement_overlap_pass_width_calculation_message

    @get:StringRes
    open val btnTxtId: Int = R.string.asb_vehicle_next

    /**
     * Returns the following step with the same hitch type; null marks the last step, which the
     * view model turns into a Dismiss action.
     */
    abstract fun nextStep(): OverlapInfoDialogState?

    abstract val hitchType: HitchType

    data class PathToPathDialog(
        override val hitchType: HitchType
    ) : OverlapInfoDialogState() {
        override fun nextStep(): OverlapInfoDialogState = OverlapDialog(hitchType)
        /**
         * A getter rather than a stored value, so the picture follows hitchType; the when must
         * cover every HitchType constant because it is used as a value.
         */
        override val imResId: Int
            get() = when (hitchType) {
                HitchType.OTHER, HitchType.DRAWBAR ->
                    R.drawable.im_vehicle_implement_overlap_center_drawbar
                HitchType.THREE_POINT ->
                    R.drawable.im_vehicle_implement_overlap_center_three_point
            }
    }

    data class OverlapDialog(
        override val hitchType: HitchType
    ) : OverlapInfoDialogState() {
        override fun nextStep(): OverlapInfoDialogState = InterrowDialog(hitchType)
        override val imResId: Int
            get() = when (hitchType) {
                HitchType.OTHER, HitchType.DRAWBAR ->
                    R.drawable.im_vehicle_implement_overlap_left_drawbar
                HitchType.THREE_POINT ->
                    R.drawable.im_vehicle_implement_overlap_left_three_point
            }
        override val titleResID: Int =
            R.string.asb_vehicle_implement_overlap_pass_width_calculation_overlap
        override val subTitleRes: Int =
            R.string.asb_vehicle_implement_overlap_pass_width_calculation_overlap_message
    }

    data class InterrowDialog(
        override val hitchType: HitchType
    ) : OverlapInfoDialogState() {
        override val imResId: Int
            get() = when (hitchType) {
                HitchType.OTHER, HitchType.DRAWBAR ->
                    R.drawable.im_vehicle_implement_overlap_right_drawbar
                HitchType.THREE_POINT ->
                    R.drawable.im_vehicle_implement_overlap_right_three_point
            }
        // Last step: no further state
        override fun nextStep(): OverlapInfoDialogState? = null
        override val titleResID: Int =
            R.string.asb_vehicle_implement_overlap_pass_width_calculation_interrow
        override val subTitleRes: Int =
            R.string.asb_vehicle_implement_overlap_pass_width_calculation_interrow_message
        /**
         * The last step shows "finish" instead of "next", because pressing it ends the dialog
         * instead of advancing.
         */
        override val btnTxtId: Int =
            R.string.common_finish
    }
}
