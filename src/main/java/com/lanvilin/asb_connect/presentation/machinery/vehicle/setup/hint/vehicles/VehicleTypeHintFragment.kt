/*
 * Shows a static hint screen from the fragment_asb_vehicle_hint_type layout; its only code binds
 * the inflated view to the generated binding class.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint.vehicles

import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleHintTypeBinding
import com.lanvilin.ui.android_components.BaseBindingFragment

class VehicleTypeHintFragment : BaseBindingFragment<FragmentAsbVehicleHintTypeBinding>(
    R.layout.fragment_asb_vehicle_hint_type
) {
    /**
     * Wraps the given root view in its generated binding and inflates nothing itself.
     */
    override fun bind(view: View): FragmentAsbVehicleHintTypeBinding {
        return FragmentAsbVehicleHintTypeBinding.bind(view)
    }
}
