/*
 * Collects a vehicle's drive type, name, year, brand and model for one step of the vehicle setup
 * flow. Every user change goes up as a MainVehicleEvent instead of being kept here. The parent's
 * state comes back through render, which rewrites the views and refills the brand and model
 * dropdowns from state.brands and state.models. Continue moves to the next step only once brand
 * and model pass the blank check.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleCreateDetailsBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.getManufacturingYears
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleFragment
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.ui.extensions.createArrayAdapter
import com.lanvilin.ui.extensions.hideKeyboard
import com.lanvilin.ui.extensions.setTextIfNotEquals
import com.lanvilin.ui.extensions.textOrEmpty

class VehicleCreateDetailsFragment :
    ChildVehicleFragment<FragmentAsbVehicleCreateDetailsBinding>(R.layout.fragment_asb_vehicle_create_details) {

    /**
     * Shown under brand or model when it is blank. It is resolved lazily because getString needs
     * the fragment to be attached.
     */
    private val requiredField by lazy { getString(R.string.common_required_field) }

    /**
     * Lazy because requireContext throws before the fragment is attached. The year list comes from
     * getManufacturingYears and is never refilled, unlike the brand and model adapters.
     */
    private val yearsAdapter: ArrayAdapter<String> by lazy {
        ArrayAdapter(
            requireContext(),
            com.lanvilin.core.ui.R.layout.core_item_simple_dropdown,
            getManufacturingYears()
        )
    }
    /**
     * Starts empty and is cleared and refilled on every render from the state's lists.
     */
    private val brandAdapter by lazy { requireContext().createArrayAdapter(mutableListOf<String>()) }
    private val modelAdapter by lazy { requireContext().createArrayAdapter(mutableListOf<String>()) }

    override fun bind(view: View) = FragmentAsbVehicleCreateDetailsBinding.bind(view)

    /**
     * Call when state updates
     */
    override fun render(state: MainVehicleState) = updateViews(state)

    /**
     * Call when continue button clicks
     */
    override fun onContinueClick() {
        // Validation runs first and sets the field errors, so a failed check leaves the keyboard
        // open and the step unchanged.
        if (!validateRequiredFields()) return
        hideKeyboard()
        sendMainVehicleEvent(MainVehicleEvent.MoveTo.NextStep)
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleCreateDetailsBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)

        // The tap only sends the event; the selected look comes back through render from the
        // state's driveType.
        binding.tvFullWd.setOnClickListener {
            sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.UpdateDriveType(DriveType.FULL_WD))
        }

        binding.tvSingleWd.setOnClickListener {
            sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.UpdateDriveType(DriveType.SINGLE_WD))
        }

        // Typed text never reaches this threshold, so typing never opens the year dropdown by
        // filtering.
        binding.etYear.threshold = Int.MAX_VALUE
        binding.etYear.setDropDownBackgroundResource(R.color.color_white)
        binding.etYear.setAdapter(yearsAdapter)
        binding.etYear.setOnItemClickListener { _, _, position, _ ->
            val item = yearsAdapter.getItem(position) ?: return@setOnItemClickListener
            sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.Year(item))
        }

        binding.etBrand.setDropDownBackgroundResource(R.color.color_white)
        binding.etBrand.setAdapter(brandAdapter)
        binding.etBrand.setOnItemClickListener { _, _, position, _ ->
            binding.tilBrand.error = null
            val item = brandAdapter.getItem(position) ?: return@setOnItemClickListener
            // The true flag marks a pick from the list, while the brand text watcher sends false
            // for typed text. A pick also rewrites the field's text, so that watcher fires for the
            // same value too.
            sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.Brand(item, true))
        }

        binding.etModel.setDropDownBackgroundResource(R.color.color_white)
        binding.etModel.setAdapter(modelAdapter)
        binding.etModel.setOnItemClickListener { _, _, position, _ ->
            binding.tilModel.error = null
            val item = modelAdapter.getItem(position) ?: return@setOnItemClickListener
            sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.Model(item, true))
        }

        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The whole current text is sent after every edit, not just the changed part.
                sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.Name(s.toString()))
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.etModel.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any edit clears the required-field error left by a failed continue.
                binding.tilModel.error = null
                sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.Model(s.toString(), false))
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.etBrand.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.tilBrand.error = null
                sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.Brand(s.toString(), false))
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Both fields are checked and both errors set before returning, so one tap marks every blank
     * field. For example, brand "Acme" and model "  " gives a model error only and returns false,
     * because whitespace counts as blank.
     */
    private fun validateRequiredFields(): Boolean = with(requireBinding()) {
        val modelError = etModel.textOrEmpty().isBlank()
        val brandError = etBrand.textOrEmpty().isBlank()
        tilModel.error = if (!modelError) null else requiredField
        tilBrand.error = if (!brandError) null else requiredField
        return@with modelError == false && brandError == false
    }

    private fun updateViews(state: MainVehicleState) = with(requireBinding()) {
        val details = state.vehicleDetailsEntity
        // A field is selected only when driveType matches it; any other value leaves both
        // unselected.
        tvFullWd.isSelected = details.driveType == DriveType.FULL_WD
        tvSingleWd.isSelected = details.driveType == DriveType.SINGLE_WD
        etName.setTextIfNotEquals(details.name)
        etYear.setTextIfNotEquals(details.yearOfManufacturing)
        tvFullWd.isSelected = details.driveType == DriveType.FULL_WD
        tvSingleWd.isSelected = details.driveType == DriveType.SINGLE_WD
        // Model input stays disabled and unfocusable until a non-blank brand is in state. For
        // example, brand "" disables it.
        tilModel.isEnabled = details.brand.isNotBlank()
        tilModel.isFocusable = details.brand.isNotBlank()
        tilModel.isFocusableInTouchMode = details.brand.isNotBlank()
        etBrand.setTextIfNotEquals(details.brand)
        etModel.setTextIfNotEquals(details.model)
        // Clearing before addAll keeps the dropdowns equal to the latest state; without it every
        // render would append duplicates.
        modelAdapter.clear()
        brandAdapter.clear()
        brandAdapter.addAll(state.brands)
        modelAdapter.addAll(state.models)
    }
}
