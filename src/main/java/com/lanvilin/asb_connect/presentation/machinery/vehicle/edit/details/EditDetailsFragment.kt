/*
 * Shows a vehicle's details as a form and keeps it in step with a view model shared with the
 * parent edit screen. In initialUISetup, every dropdown gets its adapter and click listener and
 * every text field gets a watcher. Each user change is turned into a MainVehicleEditEvent.Details
 * event through sendEvent. Each Loaded state then flows back through onSharedStateChanged, which
 * writes the values into the views and picks which fields are visible and enabled from the vehicle
 * type. It also refills the brand and model suggestion lists and shows required-field errors for
 * brand and model.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.details

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleEditDetailsBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.getManufacturingYears
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.HitchTypeUI
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.IsobusUI
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditAction
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.ReversibleTypeUI
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleDriveTypeUI
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleEditStateOwner
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.vehicle.VehicleValidationEntity
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import com.lanvilin.ui.extensions.parentViewModel
import com.lanvilin.ui.extensions.createArrayAdapter
import com.lanvilin.ui.extensions.setStyle
import com.lanvilin.ui.extensions.setTextIfNotEquals

class EditDetailsFragment :
    BaseMviStateFragment<FragmentAsbVehicleEditDetailsBinding, MainVehicleEditState, MainVehicleEditEvent, MainVehicleEditAction, MainVehicleEditViewModel>(
        R.layout.fragment_asb_vehicle_edit_details
    ) {
    /**
     * Lazy because getString needs an attached fragment; used as the error text for the brand and
     * model fields in updateViewErrors.
     */
    private val requiredField: String by lazy { getString(R.string.common_required_field) }


    /**
     * Offers the strings from getManufacturingYears; the picked string is sent unchanged as a Year
     * event.
     */
    private val yearsAdapter: ArrayAdapter<String> by lazy {
        requireContext().createArrayAdapter(getManufacturingYears())
    }
    /**
     * Drive type labels are shown uppercased, the same way updateViews writes the current drive
     * type name.
     */
    private val vehicleTypeAdapter: ArrayAdapter<VehicleDriveTypeUI> by lazy {
        requireContext().createArrayAdapter(VehicleDriveTypeUI.entries.toList()) {
            getString(it.stringRes).uppercase()
        }
    }
    /**
     * ISOBUS labels are uppercased too, matching how updateViews writes isobusName.
     */
    private val isobusUIAdapter: ArrayAdapter<IsobusUI> by lazy {
        requireContext().createArrayAdapter(IsobusUI.entries.toList()) {
            getString(it.stringRes).uppercase()
        }
    }
    /**
     * Hitch labels are left in their resource casing, both here and in updateViews.
     */
    private val hitchTypeAdapter: ArrayAdapter<HitchTypeUI> by lazy {
        requireContext().createArrayAdapter(HitchTypeUI.entries.toList()) {
            getString(it.stringRes)
        }
    }

    /**
     * Starts empty; updateViews clears it and refills it from state.brands on every Loaded state.
     */
    private val brandAdapter: ArrayAdapter<String> by lazy {
        requireContext().createArrayAdapter(arrayListOf<String>())
    }
    /**
     * Starts empty; refilled from state.models on every Loaded state.
     */
    private val modelAdapter: ArrayAdapter<String> by lazy {
        requireContext().createArrayAdapter(arrayListOf<String>())
    }
    private val reverseAdapter: ArrayAdapter<ReversibleTypeUI> by lazy {
        requireContext().createArrayAdapter(ReversibleTypeUI.entries.toList()) {
            getString(it.stringRes)
        }
    }


    // Resolved from the view model store of the parent vehicle edit state owner
    override val sharedViewModel: MainVehicleEditViewModel by parentViewModel {
        // The view model is taken from the parent found by findParentAsVehicleEditStateOwner, so
        // the events sent here and the state rendered here belong to that parent's edit session.
        with(VehicleEditStateOwner) { findParentAsVehicleEditStateOwner() }
    }

    override fun bind(view: View): FragmentAsbVehicleEditDetailsBinding {
        return FragmentAsbVehicleEditDetailsBinding.bind(view)
    }

    override fun onSharedStateChanged(state: MainVehicleEditState) {


        // Only Loaded states are rendered; any other state leaves the views as they were.
        when (state) {
            is MainVehicleEditState.Loaded -> {
                updateViews(state)
                // Runs after updateViews: the brand and model watchers clear tilBrand and tilModel
                // errors whenever their text changes, so setting errors last keeps them visible if
                // writing the text fires those watchers.
                updateViewErrors(state.validationResult)
            }

            else -> {}
        }
    }

    override fun initialUISetup(binding: FragmentAsbVehicleEditDetailsBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // Styles the five dropdown-backed fields before their adapters and listeners are attached
        // below.
        binding.etYear.setStyle()
        binding.etHitch.setStyle()
        binding.etIsobus.setStyle()
        binding.etVehicleType.setStyle()
        binding.etReverse.setStyle()
        binding.etYear.setAdapter(yearsAdapter)
        // The index comes from the adapter, so getItem resolves the chosen year; a null item sends
        // nothing.
        binding.etYear.setOnItemClickListener { _, _, index, _ ->
            yearsAdapter.getItem(index)?.let {
                sendEvent(MainVehicleEditEvent.Details.Year(it))
            }
        }
        binding.etVehicleType.setAdapter(vehicleTypeAdapter)
        binding.etVehicleType.setOnItemClickListener { _, _, index, _ ->
            vehicleTypeAdapter.getItem(index)?.let {
                binding.etVehicleType.setTextIfNotEquals(getString(it.stringRes))
                // The when is an expression, so it must cover every VehicleDriveTypeUI entry;
                // adding an entry without a DriveType mapping stops the build.
                sendEvent(
                    MainVehicleEditEvent.Details.UpdateDriveType(
                        when (it) {
                            VehicleDriveTypeUI.SINGLE_WD -> DriveType.SINGLE_WD
                            VehicleDriveTypeUI.FULL_WD -> DriveType.FULL_WD
                        }
                    )
                )
            }
        }

        binding.etIsobus.setAdapter(isobusUIAdapter)
        binding.etIsobus.setOnItemClickListener { _, _, index, _ ->
            isobusUIAdapter.getItem(index)?.let {
                binding.etIsobus.setTextIfNotEquals(getString(it.stringRes).uppercase())
                // Sends true only for IsobusUI.Yes; any other entry sends false.
                sendEvent(MainVehicleEditEvent.Details.Isobus(it == IsobusUI.Yes))
            }
        }

        binding.etHitch.setAdapter(hitchTypeAdapter)
        binding.etHitch.setOnItemClickListener { _, _, index, _ ->
            hitchTypeAdapter.getItem(index)?.let {
                binding.etHitch.setTextIfNotEquals(getString(it.stringRes))
                sendEvent(
                    MainVehicleEditEvent.Details.UpdateHitchType(
                        when (it) {
                            HitchTypeUI.DRAWBAR -> HitchType.DRAWBAR
                            // The UI name THREEPOINTED maps to the domain value THREE_POINT.
                            HitchTypeUI.THREEPOINTED -> HitchType.THREE_POINT
                            HitchTypeUI.OTHER -> HitchType.OTHER
                        }
                    )
                )
            }
        }

        binding.etReverse.setAdapter(reverseAdapter)
        binding.etReverse.setOnItemClickListener { _, _, index, _ ->
            reverseAdapter.getItem(index)?.let {
                binding.etReverse.setTextIfNotEquals(getString(it.stringRes))
                // Sends true only for ReversibleTypeUI.REVERSE, false for every other entry.
                sendEvent(MainVehicleEditEvent.Details.UpdateReverseType(it == ReversibleTypeUI.REVERSE))
            }
        }

        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit sends the whole current text as the name, not just the changed part.
                sendEvent(MainVehicleEditEvent.Details.Name(s.toString()))
            }
        })


        // The autocomplete brand and model fields get a white dropdown background.
        binding.etAcBrand.setDropDownBackgroundResource(R.color.color_white)

        binding.etAcBrand.setAdapter(brandAdapter)
        binding.etAcBrand.setOnItemClickListener { _, _, index, _ ->
            binding.tilBrand.error = null
            brandAdapter.getItem(index)?.let {
                sendEvent(
                    MainVehicleEditEvent.Details.Brand(it)
                )
            }
        }
        binding.etAcModel.setDropDownBackgroundResource(R.color.color_white)
        binding.etAcModel.setAdapter(modelAdapter)
        binding.etAcModel.setOnItemClickListener { _, _, index, _ ->
            binding.tilModel.error = null
            modelAdapter.getItem(index)?.let {
                sendEvent(
                    MainVehicleEditEvent.Details.Model(it)
                )
            }
        }

        // An AutoCompleteTextView puts the picked item's text into the field, so a pick can fire
        // this watcher as well as the click listener, and both send a Model event with the same
        // value.
        binding.etAcModel.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tilModel.error = null
                sendEvent(MainVehicleEditEvent.Details.Model(s.toString()))
            }
        })

        binding.etAcBrand.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tilBrand.error = null
                sendEvent(MainVehicleEditEvent.Details.Brand(s.toString()))
            }
        })

        // etModel and etBrand are the trailer counterparts of etAcModel and etAcBrand; both pairs
        // send the same Model and Brand events, and updateViews shows only one pair at a time.
        binding.etModel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tilModel.error = null
                sendEvent(MainVehicleEditEvent.Details.Model(s.toString()))
            }
        })
        binding.etBrand.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tilBrand.error = null
                sendEvent(MainVehicleEditEvent.Details.Brand(s.toString()))
            }
        })
    }

    /**
     * Visibility follows the vehicle type. For example, TRAILER with hasSections true shows
     * ISOBUS, hitch, implement type, brand and model, hides reverse, and hides drive type and the
     * autocomplete pair. VEHICLE or COMBINE shows only drive type and the autocomplete brand and
     * model.
     */
    private fun updateViews(state: MainVehicleEditState.Loaded) = with(requireBinding()) {
        // imMachinery is nullable in the binding, which view binding does when a view is missing
        // from some layout configurations, so the image is set only where it exists.
        imMachinery?.setImageResource(
            when (state.vehicleDetailsEntity.type) {
                VehicleType.VEHICLE -> R.drawable.ic_record_keeping_vehicle
                VehicleType.COMBINE -> R.drawable.ic_record_keeping_combine
                VehicleType.TRAILER -> R.drawable.ic_record_keeping_implement
            }
        )
        tilIsobus.isVisible = state.vehicleDetailsEntity.type == VehicleType.TRAILER
        tilReverse.isVisible =
            state.vehicleDetailsEntity.type == VehicleType.TRAILER && !state.vehicleDetailsEntity.hasSections.asBoolean()
        tilHitch.isVisible = state.vehicleDetailsEntity.type == VehicleType.TRAILER
        tilImplementType.isVisible = state.vehicleDetailsEntity.type == VehicleType.TRAILER
        tilVehicleType.isVisible =
            state.vehicleDetailsEntity.type == VehicleType.VEHICLE || state.vehicleDetailsEntity.type == VehicleType.COMBINE

        tilAcBrand.isVisible =
            state.vehicleDetailsEntity.type == VehicleType.VEHICLE || state.vehicleDetailsEntity.type == VehicleType.COMBINE
        tilAcModel.isVisible =
            state.vehicleDetailsEntity.type == VehicleType.VEHICLE || state.vehicleDetailsEntity.type == VehicleType.COMBINE

        tilBrand.isVisible = state.vehicleDetailsEntity.type == VehicleType.TRAILER
        tilModel.isVisible = state.vehicleDetailsEntity.type == VehicleType.TRAILER
        // Brand and model are written into both field pairs, so the visible pair always holds the
        // state value.
        etName.setTextIfNotEquals(state.vehicleDetailsEntity.name)
        etBrand.setTextIfNotEquals(state.vehicleDetailsEntity.brand)
        etModel.setTextIfNotEquals(state.vehicleDetailsEntity.model)
        etAcBrand.setTextIfNotEquals(state.vehicleDetailsEntity.brand)
        etAcModel.setTextIfNotEquals(state.vehicleDetailsEntity.model)

        etYear.setTextIfNotEquals(state.vehicleDetailsEntity.yearOfManufacturing)
        // The labels come from string resource ids held by the state; drive type and ISOBUS are
        // uppercased to match their adapters.
        etVehicleType.setTextIfNotEquals(getString(state.vehicleDriveTypeName).uppercase())
        etReverse.setTextIfNotEquals(getString(state.reversibleTypeName))
        etHitch.setTextIfNotEquals(getString(state.hitchTypeName))
        etIsobus.setTextIfNotEquals(getString(state.isobusName).uppercase())
        // An implement type of null shows as empty text.
        etImplementType.setTextIfNotEquals(state.implementType?.name ?: "")


        // When isCan is true, brand and model cannot be edited. The model is also disabled while
        // the brand is blank; for example, isCan false with brand "" leaves the brand enabled and
        // the model disabled and not focusable.
        tilAcBrand.isEnabled = !state.vehicleDetailsEntity.isCan.asBoolean()
        tilAcModel.isEnabled = !state.vehicleDetailsEntity.isCan.asBoolean() && !state.vehicleDetailsEntity.brand.isBlank()
        tilAcModel.isFocusable = !state.vehicleDetailsEntity.brand.isBlank()
        tilAcModel.isFocusableInTouchMode = !state.vehicleDetailsEntity.brand.isBlank()

        // Both lists are cleared and refilled on each state, so the suggestions always match the
        // latest state.brands and state.models.
        modelAdapter.clear()
        brandAdapter.clear()
        brandAdapter.addAll(state.brands)
        modelAdapter.addAll(state.models)
    }

    private fun updateViewErrors(validation: VehicleValidationEntity) = with(requireBinding()){
        // AllDataValid clears the brand error. InvalidData shows requiredField only when
        // isBrandValid is false.
        tilBrand.error = when(validation){
            is VehicleValidationEntity.AllDataValid ->  null
            is VehicleValidationEntity.InvalidData -> if(!validation.isBrandValid) requiredField else null
        }

        // Same rule for the model: the error shows only for InvalidData with isModelValid false.
        tilModel.error = when(validation){
            is VehicleValidationEntity.AllDataValid ->  null
            is VehicleValidationEntity.InvalidData -> if(!validation.isModelValid) requiredField else null
        }
    }


}
