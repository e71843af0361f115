/*
 * Lets the user choose whether the implement being added has section control. Each of the two
 * option cards gets a fixed image and title, and a tap sends an UpdateSectionOnOffStatus event
 * rather than changing the selection locally. The shared state's hasSections flag flows back
 * through onSharedStateChanged and decides which card is highlighted and shows its check mark. The
 * FAQ list and the Learn More dialog both show the same two entries, built fresh by
 * getFaqItemsReverseSubtype.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections

import android.os.Bundle
import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementSectionsTurnOnOffBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.ui.extensions.setInvisible

class ImplementSectionsTurnOnOffFragment : BaseImplementChildFragment<FragmentAsbVehicleImplementSectionsTurnOnOffBinding>(R.layout.fragment_asb_vehicle_implement_sections_turn_on_off) {

    override fun bind(view: View) = FragmentAsbVehicleImplementSectionsTurnOnOffBinding.bind(view)

    /**
     * The base setup runs first, then the cards are filled in; their selected look is not set here
     * but comes from the first shared state that arrives.
     */
    override fun initialUISetup(binding: FragmentAsbVehicleImplementSectionsTurnOnOffBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        requireBinding().apply {
            itemSectionOff.imImage.setImageResource(R.drawable.ic_asb_implement_no_sections)
            itemSectionsOn.imImage.setImageResource(R.drawable.ic_asb_implement_with_sections)

            itemSectionOff.tvTitle.text = getString(R.string.asb_vehicle_implement_no_section_control)
            itemSectionsOn.tvTitle.text = getString(R.string.asb_vehicle_implement_with_section_control)

            // false means the implement has no section control and true means it has it; the view
            // model owns the flag, so the highlight changes only after the state comes back.
            itemSectionOff.clMainView.setOnClickListener {
                sendEvent(AddImplementEvent.UpdateSectionParameters.UpdateSectionOnOffStatus(false))
            }
            itemSectionsOn.clMainView.setOnClickListener {
                sendEvent(AddImplementEvent.UpdateSectionParameters.UpdateSectionOnOffStatus(true))
            }
        }

        updateFaqItems()
    }

    override fun onSharedStateChanged(state: AddImplementState) {
        requireBinding().apply {
            // Both cards follow the same boolean, so exactly one is selected and only that card's
            // check view stays visible; for example, hasSections true selects the On card and
            // hides the Off card's check.
            itemSectionsOn.clMainView.isSelected = state.vehicleDetailsEntity.hasSections.asBoolean()
            itemSectionOff.clMainView.isSelected = state.vehicleDetailsEntity.hasSections.asBoolean().not()

            itemSectionsOn.viewChecked.setInvisible(state.vehicleDetailsEntity.hasSections.asBoolean().not())
            itemSectionOff.viewChecked.setInvisible(state.vehicleDetailsEntity.hasSections.asBoolean())
            // The FAQ list is rebuilt on every state change even though its entries do not depend
            // on the state.
            updateFaqItems()
        }
    }

    private fun updateFaqItems() {
        requireBinding().apply {
            // The container and the Learn More button are nullable bindings, so a layout without
            // them is skipped. Clearing first keeps repeated calls from stacking duplicate FAQ
            // rows.
            llFaqContainer?.run {
                removeAllViews()
                this@ImplementSectionsTurnOnOffFragment.inflateFaqItems(
                    faqItems = getFaqItemsReverseSubtype(),
                    container = this
                )
            }
            // Setting the listener again on each call replaces the earlier one, so repeated calls
            // never leave more than one handler.
            btnLearnMore?.setOnClickListener {
                FaqAndTipsListDialogFragment.showDialog(
                    fragmentManager = childFragmentManager,
                    title = getString(R.string.asb_vehicle_implement_step_sections_turn_on_off),
                    faqItems = getFaqItemsReverseSubtype()
                )
            }
        }
    }

    /**
     * Returns a new list on each call, with the no-section entry first and the with-section entry
     * second.
     */
    private fun getFaqItemsReverseSubtype() = listOf(
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_vehicle_implement_no_section_control,
            dialogIconRes = R.drawable.ic_asb_implement_dialog_no_sections,
            dialogTitleRes = R.string.asb_vehicle_implement_no_section_control,
            dialogMessageRes = R.string.asb_vehicle_implement_no_section_control_hint_dialog_message,
        ),
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_vehicle_implement_with_section_control,
            dialogIconRes = R.drawable.ic_asb_sections_disengage_distance,
            dialogTitleRes = R.string.asb_vehicle_implement_with_section_control,
            dialogMessageRes = R.string.asb_vehicle_implement_with_section_control_hint_dialog_message,
        )
    )
}
