/*
 * Screen step in the add-implement flow where the user picks a standard or reversible implement.
 * Clicks only send UpdateReverseType events to the shared AddImplementState. The shared state then
 * comes back through onSharedStateChanged, which redraws the pictures for the hitch type, marks
 * the chosen card and rebuilds the FAQ list. The shared state is therefore the only source of the
 * selection shown on screen.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.reverse

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementReverseTypeBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementStep
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementReversibleSubtype
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementStandardSubtype
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.ui.extensions.setInvisible

internal class ImplementReverseTypeFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementReverseTypeBinding>(
        R.layout.fragment_asb_vehicle_implement_reverse_type
    ) {

    override fun bind(view: View): FragmentAsbVehicleImplementReverseTypeBinding =
        FragmentAsbVehicleImplementReverseTypeBinding.bind(view)

    /**
     * Calls super first so the base fragment finishes its own setup before the click handlers are
     * added.
     */
    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementReverseTypeBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        binding {
            itemStandard.tvTitle.text = getString(R.string.asb_vehicle_implement_standard_type)
            itemReversible.tvTitle.text = getString(R.string.asb_vehicle_implement_reversible_type)
            // The selection is not toggled here; the cards change only after the updated shared
            // state arrives in onSharedStateChanged.
            itemStandard.clMainView.setOnClickListener {
                sendEvent(AddImplementEvent.Update.UpdateReverseType(false))
            }
            itemReversible.clMainView.setOnClickListener {
                sendEvent(AddImplementEvent.Update.UpdateReverseType(true))
            }
        }
    }

    override fun onSharedStateChanged(state: AddImplementState) {
        binding {
            // A missing hitch type falls back to OTHER, which matches the fallback used for the
            // FAQ icons.
            itemStandard.imImage.setImageResource(
                getImplementStandardSubtype(state.vehicleDetailsEntity.hitchType ?: HitchType.OTHER)
            )
            itemReversible.imImage.setImageResource(
                getImplementReversibleSubtype(state.vehicleDetailsEntity.hitchType ?: HitchType.OTHER)
            )
            // The two cards mirror each other: whatever isReversible.asBoolean() yields, exactly
            // one card is selected and shows its check mark, and the other hides it.
            with(itemStandard) {
                clMainView.isSelected = state.vehicleDetailsEntity.isReversible.asBoolean().not()
                viewChecked.setInvisible(state.vehicleDetailsEntity.isReversible.asBoolean())
            }
            with(itemReversible) {
                clMainView.isSelected = state.vehicleDetailsEntity.isReversible.asBoolean()
                viewChecked.setInvisible(state.vehicleDetailsEntity.isReversible.asBoolean().not())
            }
            // The FAQ list is rebuilt on every state change, so it follows the current hitch type.
            updateFaqItems(state.vehicleDetailsEntity.hitchType)
        }
    }

    /**
     * Clears the container before inflating, so repeated state updates do not stack duplicate FAQ
     * rows. Both views are nullable bindings, so each step is skipped silently when its view is
     * absent.
     */
    private fun updateFaqItems(hitchType: HitchType?) {
        binding {
            llFaqContainer?.removeAllViews()
            llFaqContainer?.let { container ->
                this@ImplementReverseTypeFragment.inflateFaqItems(
                    getFaqItemsReverseSubtype(hitchType),
                    container
                )
            }
            // The listener is replaced on each call, so the dialog uses the hitch type from the
            // latest state.
            btnLearnMore?.setOnClickListener {
                FaqAndTipsListDialogFragment.showDialog(
                    fragmentManager = childFragmentManager,
                    title = getString(
                        ImplementStep.Measurements.ReversibleType.titleId
                    ),
                    faqItems = getFaqItemsReverseSubtype(hitchType)
                )
            }
        }
    }

    /**
     * Builds the two FAQ entries in a fixed order, standard first and reversible second. Their
     * icons follow the hitch type, falling back to OTHER when it is null.
     */
    private fun getFaqItemsReverseSubtype(hitchType: HitchType?) = listOf(
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_vehicle_implement_standard_tip_title,
            dialogIconRes = getImplementStandardSubtype(hitchType ?: HitchType.OTHER),
            dialogTitleRes = R.string.asb_vehicle_implement_standard_implement,
            dialogMessageRes = R.string.asb_vehicle_implement_standard_tips_body
        ),
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_vehicle_implement_reversible_tip_title,
            dialogIconRes = getImplementReversibleSubtype(hitchType ?: HitchType.OTHER),
            dialogTitleRes = R.string.asb_vehicle_implement_reversible_implement,
            dialogMessageRes = R.string.asb_vehicle_implement_reversible_tips_body
        )
    )
}
