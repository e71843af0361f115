/*
 * Shows a row of operation types and a grid of implement types filtered to the chosen operation.
 * Each AddImplementState update enters onSharedStateChanged. It first sets section visibility for
 * the current ImplementScreen, then hands both Epoxy controllers their lists and selections. Taps
 * never change the UI directly: the controllers' callbacks send AddImplementEvent updates, and the
 * new selection comes back through the next state.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementTypeBinding
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementScreen
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type.EpoxyImplementTypeController
import com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type.EpoxyOperationTypeController
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration

class ImplementTypeFragment : BaseImplementChildFragment<FragmentAsbVehicleImplementTypeBinding>(
    R.layout.fragment_asb_vehicle_implement_type
) {

    /**
     * Created on first use. A tapped operation type is sent as an event instead of being applied
     * locally.
     */
    private val epoxyOperationTypeController by lazy {
        EpoxyOperationTypeController(
            onClick = {
                sendEvent(AddImplementEvent.UpdateImplementType.UpdateSelectedOperationType(it))
            }
        )
    }

    private val epoxyImplementTypeController by lazy {
        EpoxyImplementTypeController(
            onClick = {
                sendEvent(AddImplementEvent.UpdateImplementType.UpdateSelectedImplementType(it))
            }
        )
    }

    override fun bind(view: View): FragmentAsbVehicleImplementTypeBinding =
        FragmentAsbVehicleImplementTypeBinding.bind(view)

    override fun onSharedStateChanged(state: AddImplementState) {
        configurePortraitSpecificViewsForState(state = state)

        // With no selected operation type, or no map, the grid gets an empty list. getValue
        // expects the selected operation type to be a key of the map and throws if it is absent.
        val implementTypes = state.selectedOperationType?.let { state.operationTypeAndImplementType?.getValue(it) }
            ?: emptyList()

        epoxyImplementTypeController.setData(implementTypes, state.selectedImplementType)
        // The map's keys become the operation row, in the map's iteration order. A null map makes
        // the controller build nothing.
        epoxyOperationTypeController.setData(
            state.operationTypeAndImplementType?.keys?.toList(),
            state.selectedOperationType
        )
    }

    override fun initialUISetup(binding: FragmentAsbVehicleImplementTypeBinding, savedInstanceState: Bundle?) {
        with(requireBinding()) {
            ervImplementType.apply {
                setController(epoxyImplementTypeController)
                // The decoration below reads the same integer resource, so its spacing is computed
                // for the same number of columns as the grid.
                layoutManager = GridLayoutManager(
                    requireContext(),
                    resources.getInteger(R.integer.asb_implement_type_count)
                )
                addItemDecoration(
                    EpoxyGridSpacingItemDecoration(
                        spanCount = resources.getInteger(R.integer.asb_implement_type_count),
                        spacing = resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space),
                        includeEdge = true
                    )
                )
            }
            ervOperationType.apply {
                setController(epoxyOperationTypeController)
                addItemDecoration(
                    EpoxyItemSpacingDecorator(
                        requireContext().resources
                            .getDimension(R.dimen.list_item_spacing)
                            .toInt()
                    )
                )
            }
        }
    }

    /**
     * rvOperationWrapper and itemOperationType are nullable binding fields, so their updates are
     * skipped in layouts that lack them. ImplementTypeScreen shows the grid and the summary card
     * and hides the operation row. All shows the row and the grid without the card. Any other
     * screen hides all three.
     */
    private fun configurePortraitSpecificViewsForState(state: AddImplementState) {
        with(requireBinding()) {
            rvOperationWrapper?.visibility =
                when (state.implementScreen) {
                    is ImplementScreen.All,
                    is ImplementScreen.OperationTypeScreen -> View.VISIBLE
                    else -> View.GONE
                }
            ervImplementType.visibility =
                when (state.implementScreen) {
                    is ImplementScreen.All,
                    is ImplementScreen.ImplementTypeScreen -> View.VISIBLE
                    else -> View.GONE
                }
            itemOperationType?.clMainView?.visibility =
                when (state.implementScreen) {
                    is ImplementScreen.ImplementTypeScreen -> View.VISIBLE
                    else -> View.GONE
                }
            // The card follows vehicleDetailsEntity.operationType, not selectedOperationType. When
            // that value is null, the card keeps whatever it showed before.
            itemOperationType?.let { itemBinding ->
                state.vehicleDetailsEntity.operationType?.let {
                    val operationType =
                        state.operationTypeAndImplementType?.keys?.find { operationType ->
                            operationType.id == it.toInt()
                        }
                    itemBinding.tvTitle.text = operationType?.name
                        ?: getString(R.string.asb_vehicle_edit_text_hint_operation_type)
                    // With no matching operation type, this falls back to resource id 0 and a
                    // transparent card. Color.parseColor throws on a string it cannot parse.
                    itemBinding.imImage.setImageResource(operationType?.resIcon ?: 0)
                    itemBinding.cvContainer.setCardBackgroundColor(
                        operationType?.resColor?.let { Color.parseColor(it) } ?: Color.TRANSPARENT
                    )
                }
            }
        }
    }
}
