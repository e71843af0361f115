/*
 * Shows and edits the two section-disengage settings of an implement being added, a percentage and
 * a distance, and lists two tips about them. Tapping either field opens
 * ImplementSectionsMeasurementsDialog for that parameter. Both fields are refilled from
 * AddImplementState on each shared state change, reading only the first section. The tip list is
 * rebuilt both at setup and on each state change.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.settings

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementSectionsSettingsBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.sections.dialog.ImplementSectionsMeasurementsDialog
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog.DialogSectionParameters
import com.lanvilin.ui.extensions.postText

class ImplementSectionsSettingsFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementSectionsSettingsBinding>(
        R.layout.fragment_asb_vehicle_implement_sections_settings
    ) {
    override fun bind(view: View) = FragmentAsbVehicleImplementSectionsSettingsBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementSectionsSettingsBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // Both fields open the same dialog on childFragmentManager, which ties it to this
        // fragment's lifecycle. The DialogSectionParameters value chooses which measurement the
        // dialog edits.
        binding.etDisengagePercatage.setOnClickListener {
            ImplementSectionsMeasurementsDialog.show(
                childFragmentManager,
                DialogSectionParameters.SectionDisengagePercentage
            )
        }
        binding.etDisengageDistance.setOnClickListener {
            ImplementSectionsMeasurementsDialog.show(
                childFragmentManager,
                DialogSectionParameters.SectionDisengageDistance
            )
        }
        updateFaqItems()
    }

    override fun onSharedStateChanged(state: AddImplementState) {
        with(requireBinding()) {
            // Needs at least one section, because first() throws NoSuchElementException on an
            // empty list. Only the first section's values are shown. A disablePercentage of 30 is
            // displayed as "30 %".
            etDisengagePercatage.postText("${state.addImplementSectionState.sections.first().disablePercentage} %")
            // The distance is formatted with the units held in vehicleDetailsEntity, so the same
            // stored number is displayed according to those units.
            etDisengageDistance.postText(
                state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(
                    state.addImplementSectionState.sections.first().disableDistance,
                    requireContext()
                )
            )
        }

        updateFaqItems()
    }

    private fun updateFaqItems() {
        requireBinding().apply {
            // The container and the button are nullable bindings, so every access is null-safe.
            // Old views are removed first because this runs on each state change, and repeated
            // calls would otherwise stack duplicate tip rows.
            llFaqContainer?.removeAllViews()
            llFaqContainer?.let { container ->
                inflateFaqItems(getFaqItemsReverseSubtype(), container)
            }
            // Setting the listener again on each call replaces the previous one. The dialog gets
            // the same two items that are shown inline.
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
     * Builds a new list on each call: coverage threshold first, then boundary offset. Each tip
     * uses its title string both as the list label and as the dialog title.
     */
    private fun getFaqItemsReverseSubtype() =
        listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_vehicle_implement_sections_coverage_threshold,
                dialogIconRes = R.drawable.ic_asb_sections_disengage_in_field,
                dialogTitleRes = R.string.asb_vehicle_implement_sections_coverage_threshold,
                dialogMessageRes = R.string.asb_vehicle_implement_sections_coverage_threshold_tip_message
            ),
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_vehicle_implement_sections_boundary_offset,
                dialogIconRes = R.drawable.ic_asb_sections_disengage_distance,
                dialogTitleRes = R.string.asb_vehicle_implement_sections_boundary_offset,
                dialogMessageRes = R.string.asb_vehicle_implement_sections_boundary_offset_tips_message
            )
        )
}
