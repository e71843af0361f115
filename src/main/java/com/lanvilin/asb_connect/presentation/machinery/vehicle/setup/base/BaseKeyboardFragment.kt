/*
 * Forwards every value reported by a step's measurements input to the shared vehicle view model as
 * a parameter update. Subclasses only supply the input view, and the listener is wired during
 * initial UI setup, after the parent setup has run.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base

import android.os.Bundle

import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding

import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent

/**
 * Base fragment for steps that forward value changes of [measurementsInputView]
 * to the main vehicle view model.
 */
abstract class BaseKeyboardFragment<Binding : ViewBinding> : ChildVehicleFragment<Binding> {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    override fun initialUISetup(binding: Binding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // A null input view leaves nothing wired, so such a step sends no measurement updates.
        measurementsInputView?.onValueChangeListener = { value ->
            sendMainVehicleEvent(MainVehicleEvent.UpdateMeasurements.Parameter(value))
        }
    }

    protected abstract val measurementsInputView: MeasurementsInputView?
}
