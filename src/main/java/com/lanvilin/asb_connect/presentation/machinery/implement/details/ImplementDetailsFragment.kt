/*
 * Shows the form for an implement's name, brand, model, year and ISOBUS flag. Two view models work
 * together: a screen-local one supplies the year list, and the inherited shared one holds the
 * whole AddImplementState. User edits go out as AddImplementEvent.Update events. Shared state is
 * written back into the fields only while the Details step is active. Continue is gated on model
 * and brand being non-blank.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.details

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddDetailsBinding
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementStep
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.ui.extensions.createArrayAdapter
import com.lanvilin.ui.extensions.hideKeyboard
import com.lanvilin.ui.extensions.setStyle
import com.lanvilin.ui.extensions.setTextIfNotEquals
import com.lanvilin.ui.extensions.textOrEmpty
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class ImplementDetailsFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementAddDetailsBinding>(
        R.layout.fragment_asb_vehicle_implement_add_details,
    ) {

    private val viewModel: ImplementDetailsViewModel by viewModel()

    /**
     * Lazy, so getString runs only once the fragment is attached and validation first needs it.
     */
    private val requiredField: String by lazy {
        getString(R.string.common_required_field)
    }

    private fun observeInnerState(): Job = viewModel.state
        .onEach { render(it) }
        .launchIn(viewLifecycleOwner.lifecycleScope)

    private fun observeSingleAction(): Job = viewModel.action
        .onEach { handleSingleAction(it) }
        .launchIn(viewLifecycleOwner.lifecycleScope)

    /**
     * Collection starts before Load is sent, so the state produced by Load reaches render.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeInnerState()
        observeSingleAction()
        viewModel.sendEvent(event = ImplementDetailsEvent.Load)
    }

    override fun bind(view: View): FragmentAsbVehicleImplementAddDetailsBinding =
        FragmentAsbVehicleImplementAddDetailsBinding.bind(view)

    private fun render(state: ImplementDetailsState) {
        // The dropdown adapter is rebuilt from state.years on every render.
        requireBinding().etYear.setAdapter(requireContext().createArrayAdapter(state.years))
    }

    override fun onSharedStateChanged(state: AddImplementState) {
        // Shared state changes for every step, so updates for other steps are ignored here.
        if (state.implementStep !is ImplementStep.Details) return
        with(requireBinding()) {
            with(state.vehicleDetailsEntity) {
                // Text watchers also fire on text set in code, so these writes produce Update
                // events back to the shared view model.
                etName.setTextIfNotEquals(name)
                etBrand.setTextIfNotEquals(brand)
                etModel.setTextIfNotEquals(model)
                etYear.setTextIfNotEquals(yearOfManufacturing)
                // Only 1 selects Yes; any other value, such as 0 or 2, selects No.
                if (isobus == 1) {
                    rbtnYes.isChecked =  true
                } else {
                    rbtnNo.isChecked = true
                }
            }
        }
    }

    override fun initialUISetup(binding: FragmentAsbVehicleImplementAddDetailsBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // Registers this screen's navigation directions with the shared view model before the rest
        // of the setup.
        sharedViewModel.sendEvent(
            event = AddImplementEvent.UpdateTreeNavigationDirections.UpdateDetailsStep,
        )
        binding.etYear.setStyle()
        // Grandparent MainAddImplementFragment gets the implement title; any other host gets the
        // vehicle details title.
        binding.tvTitle.text = if (parentFragment?.parentFragment is MainAddImplementFragment) {
            getString(R.string.asb_vehicle_implement_details_title)
        } else {
            getString(R.string.asb_vehicle_hint_vehicle_details)
        }
        binding.etYear.setOnItemClickListener { _, _, index, _ ->
            (binding.etYear.adapter as ArrayAdapter<*>?)?.getItem(index)?.let {
                sendEvent(AddImplementEvent.Update.Year(it as String))
            }
        }
        binding.etName.addTextChangedListener(afterTextChanged = {
            sendEvent(event = AddImplementEvent.Update.Name(it.toString()))
        })
        // Editing clears the error set by validateRequiredFields, so it no longer shows once the
        // user types.
        binding.etModel.addTextChangedListener(afterTextChanged = {
            binding.tilModel.error = null
            sendEvent(event = AddImplementEvent.Update.Model(it.toString()))
        })
        binding.etBrand.addTextChangedListener(afterTextChanged = {
            binding.tilBrand.error = null
            sendEvent(event = AddImplementEvent.Update.Brand(it.toString()))
        })
        binding.rgIsobusBtnGroup.setOnCheckedChangeListener { _, checkId ->
            sendEvent(AddImplementEvent.Update.Isobus(binding.rbtnYes.id == checkId))
        }
    }

    override fun onContinueClick() {
        // Navigation through the base class happens only after validation passes, with the
        // keyboard hidden first.
        if(validateRequiredFields()) {
            hideKeyboard()
            super.onContinueClick()
        }
    }

    private fun validateRequiredFields(): Boolean {
        // Both checks run before returning, so both errors can show at once; model "  " and brand
        // "X" flag only the model and return false.
        val isModelValid = !requireBinding().etModel.textOrEmpty().isBlank()
        val isBrandValid = !requireBinding().etBrand.textOrEmpty().isBlank()
        with(requireBinding()) {
            tilModel.error = if (isModelValid) null else requiredField
            tilBrand.error = if (isBrandValid) null else requiredField
        }
        return isModelValid && isBrandValid
    }

    private fun handleSingleAction(action: ImplementDetailsAction) {
    }
}
