/*
 * A base dialog for entering one measurement on a custom keyboard layout. Subclasses supply a
 * state flow and a render function. Once the view is created, each emitted state is passed to
 * render. The protected updateViews helper fills the title and the input field. Pressing save
 * hands the input's current number to onSetValuesClick and then dismisses the dialog.
 */
package com.lanvilin.asb_connect.presentation.machinery.base

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.android_components.mvi.IViewState
import kotlin.ranges.ClosedFloatingPointRange
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseKeyboardDialogFragment<State : IViewState>
    : BaseBindingDialogFragment<DialogAsbVehicleCustomKeyboardBinding>(R.layout.dialog_asb_vehicle_custom_keyboard) {

    protected abstract val state: StateFlow<State>

    override fun bind(view: View): DialogAsbVehicleCustomKeyboardBinding =
        DialogAsbVehicleCustomKeyboardBinding.bind(view)

    protected open fun updateViews(
        @StringRes titleId: Int,
        title: String? = null,
        value: Double,
        lengthUnits: LengthUnits,
        showDefaultValue: Boolean,
        valueType: MeasurementsInputView.ValueType = MeasurementsInputView.ValueType.LENGTH,
        limitRange: ClosedFloatingPointRange<Double>? = null
    )
    {
        with(requireBinding()) {
            // An explicit title string takes priority over the resource id, so titleId is resolved
            // only when title is null.
            tvTitle.text = title ?: getString(titleId)
            cpivParametrsInput.setNumber(value, lengthUnits, showDefaultValue, valueType, limitRange)
        }
    }

    protected abstract fun render(state: State)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // render never touches a destroyed view's binding.
        state
            .onEach(::render)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initialUISetup(
        binding: DialogAsbVehicleCustomKeyboardBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)

        with(binding) {
            btnSave.setOnClickListener {
                // The subclass callback runs before dismiss, while the fragment is still attached.
                onSetValuesClick(cpivParametrsInput.numberValue)
                dismiss()
            }
        }
    }

    protected abstract fun onSetValuesClick(measurementsValue: Double)
}
