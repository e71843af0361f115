/*
 * Shows the hitch type step of adding an implement, with three selectable items (drawbar,
 * three-point, other) and a FAQ area. Clicks only send update events to the shared add-implement
 * flow. onSharedStateChanged then redraws the selection from the shared state, so that state alone
 * decides which item looks chosen. The FAQ list is rebuilt during setup and again on every shared
 * state change.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.hitch

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementHitchTypeBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.ui.extensions.setInvisible

internal class ImplementHitchTypeFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementHitchTypeBinding>(
        R.layout.fragment_asb_vehicle_implement_hitch_type
    ) {
    override fun bind(view: View): FragmentAsbVehicleImplementHitchTypeBinding =
        FragmentAsbVehicleImplementHitchTypeBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementHitchTypeBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // Only drawbar and three-point get an image and title here; the other item keeps whatever
        // its layout defines.
        with(requireBinding()) {
            itemDrawbar.imImage.setImageResource(R.drawable.ic_asb_implement_drawbar)
            itemThreePoint.imImage.setImageResource(R.drawable.ic_asb_implement_three_point)
            itemDrawbar.tvTitle.text = getString(R.string.asb_vehicle_implement_hitch_type_drawbar)
            itemThreePoint.tvTitle.text = getString(R.string.asb_vehicle_implement_hitch_type_three_point)
            // These listeners change no views; an item is marked only after the shared state comes
            // back with the new hitch type.
            itemOther.clMainView.setOnClickListener { sendEvent(AddImplementEvent.Update.UpdateHitchType(HitchType.OTHER)) }
            itemDrawbar.clMainView.setOnClickListener { sendEvent(AddImplementEvent.Update.UpdateHitchType(HitchType.DRAWBAR)) }
            itemThreePoint.clMainView.setOnClickListener { sendEvent(AddImplementEvent.Update.UpdateHitchType(HitchType.THREE_POINT)) }
        }
        updateFaqItems()
    }

    override fun onSharedStateChanged(state: AddImplementState) {
        with(requireBinding()) {
            // Each item is compared against the same hitch type, so at most one is selected, and a
            // type matching none of the three leaves all three unselected.
            itemDrawbar.clMainView.isSelected = state.vehicleDetailsEntity.hitchType == HitchType.DRAWBAR
            itemThreePoint.clMainView.isSelected = state.vehicleDetailsEntity.hitchType == HitchType.THREE_POINT
            itemOther.clMainView.isSelected = state.vehicleDetailsEntity.hitchType == HitchType.OTHER
            itemDrawbar.viewChecked.setInvisible(state.vehicleDetailsEntity.hitchType != HitchType.DRAWBAR)
            itemThreePoint.viewChecked.setInvisible(state.vehicleDetailsEntity.hitchType != HitchType.THREE_POINT)
            // With the androidx isVisible extension, false sets this check mark to GONE, so it
            // takes no layout space while unselected.
            itemOther.viewChecked.isVisible = state.vehicleDetailsEntity.hitchType == HitchType.OTHER
        }
        updateFaqItems()
    }

    private fun updateFaqItems() {
        // The container and button are nullable in the binding, so a layout without them skips
        // this part without error.
        with(requireBinding()) {
            // Clearing first stops repeated calls, one per state change, from stacking duplicate
            // FAQ rows.
            llFaqContainer?.removeAllViews()
            llFaqContainer?.let {
                this@ImplementHitchTypeFragment.inflateFaqItems(
                    faqItems = getFaqItemsReverseSubtype(),
                    container = it
                )
            }
            // The listener is reassigned on each call and replaces the earlier one; the dialog
            // lists the same two items as the inline container.
            btnLearnMore?.setOnClickListener {
                FaqAndTipsListDialogFragment.showDialog(
                    fragmentManager = childFragmentManager,
                    title = getString(R.string.asb_vehicle_implement_hitch_type),
                    faqItems = getFaqItemsReverseSubtype()
                )
            }
        }
    }

    /**
     * Builds a new two-item list of string and drawable resource ids, with the drawbar tip first
     * and then three-point; the other hitch type has no entry.
     */
    private fun getFaqItemsReverseSubtype(): List<FaqItem.SimpleFaqItem> = listOf(
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_vehicle_implement_drawbar_towed_hitch_tip_title,
            dialogIconRes = R.drawable.ic_asb_implement_drawbar,
            dialogTitleRes = R.string.asb_vehicle_implement_drawbar_towed_hitch,
            dialogMessageRes = R.string.asb_vehicle_implement_drawbar_hitch_tip_body
        ),
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_vehicle_implement_three_point_hitch_tip_title,
            dialogIconRes = R.drawable.ic_asb_implement_three_point,
            dialogTitleRes = R.string.asb_vehicle_implement_three_point_hitch,
            dialogMessageRes = R.string.asb_vehicle_implement_three_point_hitch_tip_body
        )
    )
}
