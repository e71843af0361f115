/*
 * Draws one advanced-parameter row for either a steering-adjustment element or a manual wheel
 * override. bind reads advancesElement to choose the icon, the title and the name. It dims the row
 * when available is false and sends clicks to onItemClick. Steering elements whose algorithm is
 * pure pursuit are shown but not interactive, so their next button is hidden and no click listener
 * is attached.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import android.content.Context
import android.view.View
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.asb_adjustment.getDisplayName
import com.lanvilin.asb_connect.presentation.dashboard.model.AdvancesElement
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setEnabledWithAlpha

abstract class AdvancesParametersEpoxyModel : EpoxyModelWithHolder<AdditionalItemItemHolder>() {

    /**
     * This must be set before bind, because reading the lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var advancesElement: AdvancesElement

    var available: Boolean = false

    /**
     * This defaults to a no-op. Its argument is advancesElement as it is read when the click
     * happens.
     */
    var onItemClick: (element: AdvancesElement) -> Unit = {}

    private fun getName(context: Context): String {
        return when (advancesElement) {
            is AdvancesElement.SteeringAdjustmentParameters -> {
                val algoType =
                    (advancesElement as AdvancesElement.SteeringAdjustmentParameters).algorithmType

                // PURE_PURSUIT_3 and PURE_PURSUIT_4 map to fixed strings. Any other value,
                // including a null algorithm type, falls back to the adjustment entity's display
                // name, or to "" when that entity is null.
                when (algoType) {
                    AlgorithmType.PURE_PURSUIT_3 -> context.getString(R.string.alg_v3)
                    AlgorithmType.PURE_PURSUIT_4 -> context.getString(R.string.alg_v4)
                    else -> (advancesElement as AdvancesElement.SteeringAdjustmentParameters).asbAdjustmentEntity?.getDisplayName(
                        context
                    ) ?: ""
                }
            }

            is AdvancesElement.ManualWheelOverride -> context.getString(R.string.common_manual_wheel_override)
        }
    }

    /**
     * The manual wheel override gets the empty-string resource, and isTitleVisible also hides its
     * title.
     */
    private fun getTitleId(): Int {
        return when (advancesElement) {
            is AdvancesElement.SteeringAdjustmentParameters -> R.string.asb_steer_adjust_params
            is AdvancesElement.ManualWheelOverride -> R.string.common_empty
        }
    }

    private fun isTitleVisible(): Boolean {
        return when (advancesElement) {
            is AdvancesElement.SteeringAdjustmentParameters -> true
            else -> false
        }
    }

    /**
     * A null algorithm type counts as not pure pursuit, so such a row stays clickable.
     */
    private fun isAlgoPurePursuit(): Boolean {
        return when (advancesElement) {
            is AdvancesElement.SteeringAdjustmentParameters -> {
                (advancesElement as AdvancesElement.SteeringAdjustmentParameters).algorithmType?.isPurePursuitAlgoType()
                    ?: false
            }
            is AdvancesElement.ManualWheelOverride -> false
        }
    }

    private fun getIconId(): Int {
        return when (advancesElement) {
            is AdvancesElement.ManualWheelOverride -> R.drawable.ic_asb_manual_wheel_ovveride_small
            is AdvancesElement.SteeringAdjustmentParameters -> R.drawable.ic_asb_component_powersteer
        }
    }

    override fun getDefaultLayout(): Int = R.layout.item_asb_dashboard_other_params

    override fun bind(holder: AdditionalItemItemHolder) {
        super.bind(holder)

        holder.apply {
            // Selecting the name lets a marquee-ellipsized TextView scroll.
            tvName.isSelected = true

            stvItemStatus.visibility = View.GONE

            container.setBackgroundResource(R.color.color_white)
            // When available is false the row is drawn with reduced alpha, and the next button
            // below is disabled as well.
            container.setEnabledWithAlpha(available)

            btnNext?.isEnabled = available
            // The next button is hidden for pure-pursuit rows and shown for every other row.
            btnNext?.visibility = if (isAlgoPurePursuit().not()) View.VISIBLE else View.GONE
            val onClick:  (View) -> Unit = {
                onItemClick(advancesElement)
            }

            container.isClickable = isAlgoPurePursuit().not()

            // For rows that are not pure pursuit, both the button and the whole container call
            // onItemClick through a debounced listener.
            if (isAlgoPurePursuit().not()) {
                btnNext?.setDebouncedOnClickListener(block = onClick)
                container.setDebouncedOnClickListener(block = onClick)
            }

            ivItemIcon.setImageResource(getIconId())
            tvTitle.setText(getTitleId())
            tvTitle.visibility = if (isTitleVisible()) View.VISIBLE else View.GONE

            tvName.text = getName(holder.context)
            tvStatus.visibility = View.GONE
        }
    }
}
