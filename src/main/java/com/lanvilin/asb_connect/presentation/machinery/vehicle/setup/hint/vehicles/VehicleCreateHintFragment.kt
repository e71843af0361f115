/*
 * Shows a static hint screen from the fragment_asb_vehicle_hint_create layout, and its only code
 * binds the inflated view to the generated binding class.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint.vehicles

import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleHintCreateBinding
import com.lanvilin.ui.android_components.BaseBindingFragment

class VehicleCreateHintFragment :
    BaseBindingFragment<FragmentAsbVehicleHintCreateBinding>(R.layout.fragment_asb_vehicle_hint_create) {

    /**
     * Wraps the given root view in the generated binding without inflating anything new.
     */
    override fun bind(view: View): FragmentAsbVehicleHintCreateBinding {
        return FragmentAsbVehicleHintCreateBinding.bind(view)
    }
}
