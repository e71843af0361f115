/*
 * Shows the route planning headlands grid, a preview of the selected headland over the field
 * perimeter, and a choice between headlands-only and work-area display. Grid clicks, area
 * selectors, the resolve button and each item's popup menu become RoutePlanningEvent values sent
 * toward the shared view model. Each RoutePlanningState that comes back refreshes the grid data,
 * the availability overlay, the labels and the preview. The grid is wired in initialUISetup, and
 * onResume requests planning parameters and redraws the preview from the current state.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.launch

import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.gps_guidance.ui.route_planning.HeadlandTypedArea
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningEvent
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningState
import com.lanvilin.gps_guidance.ui.route_planning.base_route_planning.ChildRoutePlanningFragment
import com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy.EpoxyHeadlandController
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.HeadlandsSelectionFragmentBinding
import com.alvorix.lanvilin.fragments.dialog.DeleteDialog

/**
 * Headlands selection screen
 */
class HeadlandsSelectionFragment : ChildRoutePlanningFragment<HeadlandsSelectionFragmentBinding>(R.layout.headlands_selection_fragment) {

    /**
     * The controller is a fragment property, so its callbacks outlive any one view. Item and add
     * clicks go straight out as events.
     */
    private val epoxyHeadlandController = EpoxyHeadlandController(
        onItemClick = { headland ->
            sendEvent(RoutePlanningEvent.UpdateSelectedHeadland(headland))
        },
        onAddHeadlandClick = {
            sendEvent(RoutePlanningEvent.AddHeadland)
        },
    )

    /**
     * Headlands list the view was last scrolled for.
     */
    private var lastScrolledHeadlands: Any? = null

    override fun bind(view: View): HeadlandsSelectionFragmentBinding = HeadlandsSelectionFragmentBinding.bind(view)

    /**
     * The grid data is pushed before the binding check, so the controller is updated even when no
     * view exists.
     */
    override fun onSharedStateChanged(state: RoutePlanningState) {

        epoxyHeadlandController.setData(state.headlands, state.selectedHeadland, state.headlandTypedArea)

        val headlandTypedArea = state.headlandTypedArea

        binding?.apply {

            // The overlay and resolve button are shown exactly when the preview card is hidden.
            flUnabledOvelay.isVisible = state.isHeadlandScreenAvailable().not()
            btnResolve.isVisible = state.isHeadlandScreenAvailable().not()
            mcvContainerPreview.isVisible = state.isHeadlandScreenAvailable()

            tvHeadlandUnavailableMsg.text = getString(state.getUnavailableHeadlandReasonResId())

            btnResolve.text = getString(state.getHeadlandBtnResolveResId())

            // The listener is set again on every state, replacing the previous one. It reads
            // nothing from the state.
            btnResolve.setOnClickListener {
                sendEvent(RoutePlanningEvent.OnHeadlandResolveClick)
            }

            tvHeadlandsZone.text = getString(state.getRecyclerTitle())

            // Identity comparison against the enum constants: an area matching neither constant
            // leaves both selectors unselected.
            itemHeadlandsOnly.clMainView.isSelected = headlandTypedArea === HeadlandTypedArea.HEADLANDS_ONLY
            itemHeadlandsWorkArea.clMainView.isSelected = headlandTypedArea === HeadlandTypedArea.WORK_AREA

            // drawHeadlandMiniature goes through requireBinding, which needs a view. Here it only
            // runs inside the non-null binding block.
            drawHeadlandMiniature(state)

            // Only a change of the headlands list scrolls the list back to the first item.
            if (state.headlands != lastScrolledHeadlands) {
                // The != check uses equals, so an equal new list does not scroll. For example, a
                // state that only changes the selected headland keeps the scroll position.
                lastScrolledHeadlands = state.headlands
                ervHedlandsList.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * This method reads the binding through requireBinding rather than the parameter, so the base
     * class must already hold the binding when it calls this.
     */
    override fun initialUISetup(binding: HeadlandsSelectionFragmentBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        with(requireBinding()) {

            ervHedlandsList.apply {
                // The same integer resource is read again below for the spacing decoration,
                // keeping the layout and decoration span counts equal.
                layoutManager = GridLayoutManager(requireContext(), this.resources.getInteger(R.integer.asb_installation_selection__profile_span_count))
            }

            val spacing = requireContext().resources.getDimension(R.dimen.list_item_spacing).toInt()
            val spanCount = ervHedlandsList.resources.getInteger(R.integer.asb_installation_selection__profile_span_count)
            val includeEdge = true
            val itemDecoration = EpoxyGridSpacingItemDecoration(spanCount, spacing, includeEdge)
            ervHedlandsList.addItemDecoration(itemDecoration)

            // The menu listener is given to the controller before the controller is attached to
            // the list.
            epoxyHeadlandController.setOnMenuClickedListener { anchor, profile ->
                onHeadlandMenuSelect(anchor, profile)
            }

            ervHedlandsList.setController(epoxyHeadlandController)

            // The selectors only send events. Their selected look is updated in
            // onSharedStateChanged when the resulting state arrives.
            itemHeadlandsWorkArea.clMainView.setOnClickListener {
                sendEvent(RoutePlanningEvent.UpdateHeadlandTypedArea(HeadlandTypedArea.WORK_AREA))
            }

            itemHeadlandsOnly.clMainView.setOnClickListener {
                sendEvent(RoutePlanningEvent.UpdateHeadlandTypedArea(HeadlandTypedArea.HEADLANDS_ONLY))
            }
        }
    }

    /**
     * Parameters are reloaded on every resume. The preview is redrawn from the view model's
     * current state without waiting for the next state.
     */
    override fun onResume() {
        super.onResume()
        sendEvent(RoutePlanningEvent.LoadRoutePlanningParams)
        drawHeadlandMiniature(sharedViewModel.currentState)
    }

    /**
     * Draws a ring polygon for RING headlands and merged segment polygons otherwise. Nothing is
     * drawn without field data, or for a ring whose polygon is null.
     */
    private fun drawHeadlandMiniature(state: RoutePlanningState) {
        requireBinding().apply {

            lifecycleScope.launch {
                state.fieldData?.let { field ->

                    if (state.getSelectedHeadlandType() === HeadLandType.RING) {
                        state.getSelectedHeadlineRingPolygon()?.let {
                            fbvFieldBlueprint.setRingPolygonField(
                                field = field.perimeter,
                                headland = it,
                                type = state.getHeadlandTypePreview()
                            )
                        }
                    } else {

                        fbvFieldBlueprint.setSegmentPolygonField(
                            field = field.perimeter,
                            headlands = state.getListOfHeadlandMergedPolygons(),
                            type = state.getHeadlandTypePreview()
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds one headland item's popup from a shared menu resource: item 0 is retitled, item 1
     * hidden, and item 2 tinted with the error color.
     */
    private fun onHeadlandMenuSelect(anchorView: View, profile: FieldHeadLand) {
        PopupMenu(requireContext(), anchorView).apply {
            menuInflater.inflate(R.menu.menu_patterns_tracks, menu)

            menu.getItem(0).title = "Edit"

            with(menu.getItem(1)) {
                isVisible = false
            }

            with(menu.getItem(2)) {
                val string = SpannableString(title)
                // The span runs from 0 to the title length, so the whole title is colored.
                string.setSpan(ForegroundColorSpan(resources.getColor(R.color.states_error)), 0, string.length, 0)
                setTitle(string)
            }

            // Delete sends DeleteHeadland only after the user consents in the dialog. The
            // menu_favorite item sends EditHeadland immediately.
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_delete -> DeleteDialog
                        .newInstance(profile.name, object : DeleteDialog.ConsentDialogListener {
                            override fun onDialogConsent() {
                                sendEvent(RoutePlanningEvent.DeleteHeadland(profile.id))
                            }
                        })
                        .show(childFragmentManager, "delete_dialog")

                    R.id.menu_favorite -> sendEvent(RoutePlanningEvent.EditHeadland(profile.id))
                }
                // Returns true for every item, so the click counts as handled even for ids matched
                // by no branch.
                true
            }
        }.show()
    }
}
