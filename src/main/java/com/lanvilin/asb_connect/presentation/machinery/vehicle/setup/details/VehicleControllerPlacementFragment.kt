/*
 * Lets the user choose where the controller sits, on the roof or the bonnet, as one step of the
 * vehicle setup flow. Tapping an item sends a placement update event to the shared view model.
 * Render then redraws both items' selection from the resulting state, so the screen keeps no
 * selection of its own. Continue advances the flow, and the optional learn-more button opens a
 * tips dialog.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleControllerPlacementBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleControllerPlacementBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleFragment
import com.lanvilin.domain.entity.vehicle.ControllerPlacement

class VehicleControllerPlacementFragment :
    ChildVehicleFragment<FragmentAsbVehicleControllerPlacementBinding>(R.layout.fragment_asb_vehicle_controller_placement) {

    // region Implementation
    override fun bind(view: View): FragmentAsbVehicleControllerPlacementBinding {
        return FragmentAsbVehicleControllerPlacementBinding.bind(view)
    }

    override fun render(state: MainVehicleState) {
        // One item is selected when the placement is ROOF or BONNET; any other value leaves both
        // items unselected.
        val controllerPlacement = state.asbInstallationEntity.controllerPlacement
        requireBinding().itemRoof.updateItemSelected(
            selected = controllerPlacement == ControllerPlacement.ROOF
        )
        requireBinding().itemBonnet.updateItemSelected(
            selected = controllerPlacement == ControllerPlacement.BONNET
        )
    }

    /**
     * Setup fills in each item's image and title and resets it to unselected. After this,
     * selection changes only through render.
     */
    override fun initialUISetup(binding: FragmentAsbVehicleControllerPlacementBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        binding.itemRoof.updateItem(
            imageId = R.drawable.im_vehicle_controller_placement_roof,
            titleId = R.string.asb_vehicle_controller_placement_roof
        )
        binding.itemBonnet.updateItem(
            imageId = R.drawable.im_vehicle_controller_placement_bonnet,
            titleId = R.string.asb_vehicle_controller_placement_bonnet
        )
        // Clicks do not touch the views directly; the check mark appears only when a state
        // carrying the new placement is rendered.
        binding.itemBonnet.clMainView.setOnClickListener {
            sendMainVehicleEvent(MainVehicleEvent.UpdateMeasurements.Placement(ControllerPlacement.BONNET))
        }
        binding.itemRoof.clMainView.setOnClickListener {
            sendMainVehicleEvent(MainVehicleEvent.UpdateMeasurements.Placement(ControllerPlacement.ROOF))
        }
        // The binding field is nullable because some layout variants lack this button, hence the
        // safe call. The dialog uses the child fragment manager, which ties it to this fragment.
        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                tips = listOf(
                    Tip.TextTip(R.string.asb_vehicle_controller_placement_hint_bonnet),
                    Tip.TextTip(R.string.asb_vehicle_controller_placement_hint_roof)
                )
            )
        }
    }

    private fun ItemAsbVehicleControllerPlacementBinding.updateItem(
        @DrawableRes imageId: Int,
        @StringRes titleId: Int,
    ) {
        imImage.setImageResource(imageId)
        tvTitle.setText(titleId)
        updateItemSelected(false)
    }

    /**
     * Selection shows in two ways: the container's selected flag and the check mark's visibility.
     */
    private fun ItemAsbVehicleControllerPlacementBinding.updateItemSelected(selected: Boolean) {
        clMainView.isSelected = selected
        viewChecked.isVisible = selected
    }

    /**
     * Only a move-to-next event is sent, because the placement was already sent when the item was
     * tapped.
     */
    override fun onContinueClick() {
        sendMainVehicleEvent(MainVehicleEvent.MoveTo.NextStep)
    }
    // endregion
}
