/*
 * Runs the short vehicle-details step of vehicle creation. Each shared MainCreateVehicleState that
 * reaches onSharedStateChanged is written into the drive-type toggles, the text fields and the
 * brand and model dropdown adapters. Clicks, picks and edits are not kept in the fragment; they go
 * back as UpdateDetails events. The continue action sends MoveTo.NextStep only after the brand and
 * model fields pass the blank check. Views are reached through requireBinding, so the update and
 * validation paths expect the binding to exist.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.details

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.widget.addTextChangedListener
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.extention.getManufacturingYears
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.BaseChildShortVehicleFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleState
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleCreateDetailsShortBinding
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.ui.extensions.createArrayAdapter
import com.lanvilin.ui.extensions.hideKeyboard
import com.lanvilin.ui.extensions.setTextIfNotEquals
import com.lanvilin.ui.extensions.textOrEmpty
import com.lanvilin.core.ui.R as CoreR

class ShortVehicleCreateDetailsFragment :
    BaseChildShortVehicleFragment<FragmentAsbVehicleCreateDetailsShortBinding>(
        R.layout.fragment_asb_vehicle_create_details_short
    ) {

    /**
     * This is the error text shown under brand or model when either is blank. It is resolved
     * lazily because getString needs an attached fragment.
     */
    private val requiredField by lazy { getString(R.string.common_required_field) }

    /**
     * This is a fixed list of years from getManufacturingYears, built on first use. Unlike the
     * brand and model lists, state never refills it.
     */
    private val yearsAdapter: ArrayAdapter<String> by lazy {
        ArrayAdapter(requireContext(), CoreR.layout.core_item_simple_dropdown, getManufacturingYears())
    }

    /**
     * It starts empty, and updateViews replaces its contents with state.brands on every state
     * change.
     */
    private val brandAdapter: ArrayAdapter<String> by lazy {
        requireContext().createArrayAdapter(arrayListOf<String>())
    }
    /**
     * It starts empty, and updateViews replaces its contents with state.models on every state
     * change.
     */
    private val modelAdapter: ArrayAdapter<String> by lazy {
        requireContext().createArrayAdapter(arrayListOf<String>())
    }

    override fun bind(view: View): FragmentAsbVehicleCreateDetailsShortBinding =
        FragmentAsbVehicleCreateDetailsShortBinding.bind(view)

    /**
     * Every shared state change re-renders the whole form, so the views follow the state.
     */
    override fun onSharedStateChanged(state: MainCreateVehicleState) {
        updateViews(state)
    }

    override fun onContinueClick() {
        // If validation fails, the step does not advance and the error labels set by
        // validateRequiredFields stay visible.
        if (validateRequiredFields()) {
            hideKeyboard()
            sendEvent(MainCreateVehicleEvent.MoveTo.NextStep)
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleCreateDetailsShortBinding,
        savedInstanceState: Bundle?,
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // The toggles do not select themselves. updateViews marks one selected once the state
        // returns with that DriveType.
        binding.tvFullWd.setOnClickListener {
            sendEvent(
                MainCreateVehicleEvent.UpdateDetails.UpdateDriveType(DriveType.FULL_WD)
            )
        }
        binding.tvSingleWd.setOnClickListener {
            sendEvent(
                MainCreateVehicleEvent.UpdateDetails.UpdateDriveType(DriveType.SINGLE_WD)
            )
        }
        binding.etYear.apply {
            // Typing never opens the suggestions dropdown on its own
            threshold = Int.MAX_VALUE
            setDropDownBackgroundResource(R.color.color_white)
            // The year reaches the state only through a dropdown pick. No text listener is
            // attached, so typed text is not sent.
            setAdapter(yearsAdapter)
            setOnItemClickListener { _, _, position, _ ->
                yearsAdapter.getItem(position)?.let { item ->
                    sendEvent(MainCreateVehicleEvent.UpdateDetails.Year(item))
                }
            }
        }
        binding.etBrand.apply {
            setDropDownBackgroundResource(R.color.color_white)
            setAdapter(brandAdapter)
            setOnItemClickListener { _, _, position, _ ->
                binding.tilBrand.error = null
                // The true flag marks a pick from the list. The text listener further down sends
                // the same event with false for typed text.
                brandAdapter.getItem(position)?.let { item ->
                    sendEvent(MainCreateVehicleEvent.UpdateDetails.Brand(item, true))
                }
            }
        }
        binding.etModel.apply {
            setDropDownBackgroundResource(R.color.color_white)
            setAdapter(modelAdapter)
            setOnItemClickListener { _, _, position, _ ->
                binding.tilModel.error = null
                modelAdapter.getItem(position)?.let { item ->
                    sendEvent(MainCreateVehicleEvent.UpdateDetails.Model(item, true))
                }
            }
        }
        binding.etName.apply {
            addTextChangedListener(
                afterTextChanged = { sendEvent(MainCreateVehicleEvent.UpdateDetails.Name(it.toString())) }
            )
        }
        // This is a second listener on the same field. Each edit clears the model error and
        // reports the typed text with false.
        binding.etModel.apply {
            addTextChangedListener(
                afterTextChanged = {
                    binding.tilModel.error = null
                    sendEvent(MainCreateVehicleEvent.UpdateDetails.Model(it.toString(), false))
                }
            )
        }
        binding.etBrand.apply {
            addTextChangedListener(
                afterTextChanged = {
                    binding.tilBrand.error = null
                    sendEvent(MainCreateVehicleEvent.UpdateDetails.Brand(it.toString(), false))
                }
            )
        }
    }

    /**
     * Both fields are checked before the result is returned, so both errors can show at once. Text
     * of only spaces counts as empty: for example, brand "  " sets tilBrand.error, and the method
     * returns false.
     */
    private fun validateRequiredFields(): Boolean = with(requireBinding()) {
        val isModelEmpty = etModel.textOrEmpty().isBlank()
        val isBrandEmpty = etBrand.textOrEmpty().isBlank()
        tilModel.error = if (isModelEmpty) requiredField else null
        tilBrand.error = if (isBrandEmpty) requiredField else null

        return@with !isModelEmpty && !isBrandEmpty
    }

    /**
     * The nested with blocks take name, yearOfManufacturing, driveType, brand and model from
     * vehicleDetailsEntity, while brands and models come from the state itself.
     */
    private fun updateViews(state: MainCreateVehicleState) = with(state) {
        with(requireBinding()) {
            with(vehicleDetailsEntity) {

                tvFullWd.isSelected = driveType == DriveType.FULL_WD
                tvSingleWd.isSelected = driveType == DriveType.SINGLE_WD


                etName.setTextIfNotEquals(name)
                etYear.setTextIfNotEquals(yearOfManufacturing)


                tvFullWd.isSelected = driveType == DriveType.FULL_WD
                tvSingleWd.isSelected = driveType == DriveType.SINGLE_WD

                // Model input stays disabled until a brand is set. For example, brand "" turns the
                // model field off, and brand "X" turns it on.
                tilModel.isEnabled=brand.isNotBlank()
                tilModel.isFocusable=brand.isNotBlank()
                tilModel.isFocusableInTouchMode=brand.isNotBlank()
                etBrand.setTextIfNotEquals(brand)
                etModel.setTextIfNotEquals(model)
                // Both adapters are cleared and refilled on every call, so their entries match the
                // latest brands and models lists.
                modelAdapter.clear()
                brandAdapter.clear()

                brandAdapter.addAll(state.brands)
                modelAdapter.addAll(state.models)

            }
        }
    }
}
