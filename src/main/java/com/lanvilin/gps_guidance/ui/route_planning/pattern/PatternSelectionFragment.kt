/*
 * Shows the route-planning pattern grid and turns taps into route-planning events. Each shared
 * state change removes the headland-only patterns, redraws the grid through the epoxy controller,
 * and toggles the unavailability overlay and resolve button. The grid's layout manager, spacing
 * and controller are attached during initial UI setup. Info taps open a local dialog built from
 * the pattern's display values instead of sending an event.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.HeadlandTypedArea
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningEvent
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningState
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.route_planning.base_route_planning.ChildRoutePlanningFragment
import com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy.EpoxyPatternController
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.PatternSelectionFragmentBinding
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.adapter.SelectPatternsController

class PatternSelectionFragment :
    ChildRoutePlanningFragment<PatternSelectionFragmentBinding>(R.layout.pattern_selection_fragment) {

    /**
     * Snapshot of every NavPattern constant in declaration order. It fixes the grid order before
     * filtering.
     */
    object EntriesMappings {
        val entries = NavPattern.entries.toList()
    }

    override fun bind(view: View) = PatternSelectionFragmentBinding.bind(view)

    /**
     * Pattern taps and unavailable-pattern taps are only forwarded as events to the shared
     * route-planning flow. Info taps never leave this fragment.
     */
    private val epoxyPatternsController: EpoxyPatternController = EpoxyPatternController(
        onItemClick = { pattern ->
            sendEvent(RoutePlanningEvent.OnPatternClick(pattern))
        },
        onUnAvailablePatternClick = { pattern ->
            sendEvent(RoutePlanningEvent.OnUnavailablePatternClick(pattern))
        },
        onItemInfoClick = { pattern ->
            val patternValues = PatternDisplayValues.getDisplayValues(pattern)
            onPatternInfoClicked(patternValues)
        }
    )

    override fun onSharedStateChanged(state: RoutePlanningState) {
        // The overlay and the resolve button use the same condition, so they appear together, and
        // only when the pattern screen is unavailable.
        requireBinding().flUnabledOvelay.isGone = state.isPatternScreenAvailable()
        requireBinding().btnResolve.isGone = state.isPatternScreenAvailable()
        // The reason text is set on every state change, even while hidden, so the state must
        // always yield a valid string resource id.
        requireBinding().tvPatternUnavailableMsg.text =
            getString(state.getUnavailablePatternReasonResId())

        // currentPatternOrdinal is -1, which matches no enum ordinal, so the controller never
        // blocks navigation for a tile because it is current. Headland counts as available only
        // for a work-area headland that is not the full work area, and the controller then
        // disables MULTI_HEADLAND.
        epoxyPatternsController.setData(
            getNavPatternListDueToState(EntriesMappings.entries),
            SelectPatternsController.AdditionalParameters(
                currentPatternOrdinal = -1,
                isFieldSelected = state.fieldId != null,
                isCurveAvailable = state.curveAvailable,
                isHeadlandAvailable = state.headlandTypedArea == HeadlandTypedArea.WORK_AREA &&
                    state.selectedHeadland !is SelectedHeadland.FullWorkArea
            ),
            state.selectedPattern,
            state.multiHeadlandAvailable is MultiHeadlandAvailabilityResult.Available
        )

        // The title and grid are hidden while a single headland is selected. They reappear for any
        // other selection, including none.
        requireBinding().tvPatternTitle.isVisible =
            state.selectedHeadland !is SelectedHeadland.SingleSelectHeadland
        requireBinding().ervPatterns.isVisible =
            state.selectedHeadland !is SelectedHeadland.SingleSelectHeadland
    }

    override fun initialUISetup(binding: PatternSelectionFragmentBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        requireBinding().ervPatterns.apply {
            // The column count comes from the same integer resource as the spacing decoration, so
            // the gaps line up with the columns.
            layoutManager = GridLayoutManager(
                requireContext(),
                requireContext().resources.getInteger(R.integer.asb_pattern_count)
            )
            addItemDecoration(
                EpoxyGridSpacingItemDecoration(
                    requireContext().resources.getInteger(R.integer.asb_pattern_count),
                    requireContext().resources.getDimension(R.dimen.list_item_spacing).toInt(),
                    true
                )
            )
            setController(epoxyPatternsController)
        }
        requireBinding().btnResolve.setOnClickListener {
            sendEvent(RoutePlanningEvent.OnPatternResolveClick)
        }
    }

    /**
     * Drops HEADLAND_RING and HEADLAND_SEGMENT whatever the state is. The remaining patterns keep
     * enum order.
     */
    private fun getNavPatternListDueToState(navPatternList: List<NavPattern>): List<NavPattern> {
        return navPatternList.filter {
            it != NavPattern.HEADLAND_RING && it != NavPattern.HEADLAND_SEGMENT
        }
    }

    /**
     * The positive button has no listener, so tapping it only dismisses the dialog.
     */
    private fun onPatternInfoClicked(patternValues: PatternDisplayValues) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(patternValues.nameResId))
            .setMessage(getString(patternValues.infoResId))
            .setPositiveButton(getString(R.string.got_it), null)
            .show()
    }
}
