/*
 * Shows the section step of adding an implement: a horizontal list of sections, fields for the
 * section count and the common width, the total work width, and a hint block. Tapping a section,
 * the count field or the common-width field opens ImplementSectionsMeasurementsDialog with the
 * matching DialogSectionParameters case. Each AddImplementState that arrives in
 * onSharedStateChanged is pushed into SectionEpoxyController.setData and the text fields, so the
 * screen is redrawn from state rather than edited in place. The list shows the controller's models
 * only after initialUISetup attaches the controller to it.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementSectionsParametersBinding
import com.lanvilin.asb_connect.presentation.common.extention.view.scrollToTheEndIfNotVisible
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.sections.dialog.ImplementSectionsMeasurementsDialog
import com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy.SectionEpoxyController
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog.DialogSectionParameters
import com.lanvilin.ui.extensions.postText

class ImplementSectionsParametersFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementSectionsParametersBinding>(
        R.layout.fragment_asb_vehicle_implement_sections_parameters,
    ) {
    /**
     * Created once and kept for the fragment's lifetime, so the instance attached to the list in
     * initialUISetup is the same one that later receives setData.
     */
    private val sectionEpoxyController: SectionEpoxyController by lazy {
        // The selection event is sent before the dialog opens. Shared state therefore learns which
        // section is being edited, and the next setData highlights that row.
        SectionEpoxyController { item ->
            sendEvent(AddImplementEvent.UpdateSectionParameters.UpdateSelectedSectionNumber(item.sectionNumber))
            ImplementSectionsMeasurementsDialog.show(
                childFragmentManager,
                DialogSectionParameters.SectionWorkWidth(item.sectionNumber)
            )
        }
    }

    override fun bind(view: View): FragmentAsbVehicleImplementSectionsParametersBinding =
        FragmentAsbVehicleImplementSectionsParametersBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementSectionsParametersBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        binding.ervSections.apply {
            // Horizontal and not reversed, so sections run left to right in list order.
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setController(sectionEpoxyController)
            // The spacing dimension is truncated to whole pixels. For example, 8.75px becomes 8.
            addItemDecoration(
                EpoxyItemSpacingDecorator(
                    requireContext().resources.getDimension(R.dimen.list_item_spacing).toInt()
                )
            )
        }
        binding.etNumberSections.setOnClickListener {
            ImplementSectionsMeasurementsDialog.show(
                childFragmentManager,
                DialogSectionParameters.SectionAmount
            )
        }
        binding.etWidthAllSections.setOnClickListener {
            ImplementSectionsMeasurementsDialog.show(
                childFragmentManager,
                DialogSectionParameters.AllSectionWidth
            )
        }
        // Fills the hint block during setup, so hints are visible before the first state arrives.
        updateFaqItems()
    }

    override fun onSharedStateChanged(state: AddImplementState) {
        // The arguments follow the controller's type order: sections, units, selected number,
        // default width. A null selected number leaves every row unhighlighted.
        sectionEpoxyController.setData(
            state.addImplementSectionState.sections,
            state.lengthUnits,
            state.addImplementSectionState.selectedSectionNumber,
            state.addImplementSectionState.defaultWidth
        )
        val binding = requireBinding()
        // The count field shows the list size. Three sections give "3".
        binding.etNumberSections.postText(state.addImplementSectionState.sections.size.toString())
        binding.etWidthAllSections.postText(
            state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(
                state.addImplementSectionState.defaultWidth,
                requireContext()
            )
        )
        // The total work width comes from state.sectionsWorkWidth and is formatted in the vehicle
        // details' length units.
        binding.tvWorkWidthOverview.text = state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(
            state.sectionsWorkWidth,
            requireContext()
        )
        // The hints are rebuilt on every state change, not only at setup.
        updateFaqItems()
    }

    override fun onScrollEvent() {
        // Does nothing when no binding is present.
        binding?.ervSections?.scrollToTheEndIfNotVisible()
    }

    private fun updateFaqItems() {
        val binding = requireBinding()
        // Clearing first stops repeated calls from stacking duplicate hint views. These views are
        // nullable because view binding does this for views missing from some layout variants.
        binding.llFaqContainer?.removeAllViews()
        binding.llFaqContainer?.let { container ->
            inflateFaqItems(getFaqItemsReverseSubtype(), container)
        }
        // The listener is replaced on each call, so only one handler stays attached.
        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = getString(R.string.asb_vehicle_implement_step_sections_turn_on_off),
                faqItems = getFaqItemsReverseSubtype()
            )
        }
    }

    /**
     * There is a single hint entry. The same list feeds both the inline hints and the learn-more
     * dialog.
     */
    private fun getFaqItemsReverseSubtype(): List<FaqItem.SimpleFaqItem> {
        return listOf(
            FaqItem.SimpleFaqItem(
                R.string.asb_vehicle_implement_sections_parameters_dialog_hint_title,
                R.drawable.ic_asb_vehicle_implement_sections_work_width,
                R.string.asb_vehicle_implement_work_width_sections,
                R.string.asb_vehicle_implement_sections_parameters_dialog_hint_message,
            )
        )
    }
}
