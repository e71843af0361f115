package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleEditAsbInstallationBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleEditBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.frontBackTitle
import com.lanvilin.asb_connect.presentation.machinery.extention.getControllerPositionImage
import com.lanvilin.asb_connect.presentation.machinery.extention.getFrontBackImage
import com.lanvilin.asb_connect.presentation.machinery.extention.getLeftRightImage
import com.lanvilin.asb_connect.presentation.machinery.extention.leftRightTitle
import com.lanvilin.asb_connect.presentation.machinery.extention.showDeleteDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showErrorASBProfileValidationDataDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.DialogProgressSettingsDialog
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.SetupDialogOwner
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.hideKeyboardWithFocusClear
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.setTextIfNotEquals
import com.lanvilin.ui.extensions.showExitLostProgressDialog
import com.lanvilin.ui.extensions.textOrEmpty
import com.lanvilin.ui.extensions.toast
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EditAsbInstallationFragment
    : BaseMviFragment<FragmentAsbVehicleEditAsbInstallationBinding,
    EditAsbInstallationState,
    EditAsbInstallationEvent,
    EditAsbInstallationAction,
    EditAsbInstallationViewModel>(
    R.layout.fragment_asb_vehicle_edit_asb_installation
), EditAsbInstallationStateOwner, SetupDialogOwner {

    override val stateViewModelStoreOwner: ViewModelStoreOwner get() = this
    override val creationExtras: CreationExtras get() = defaultViewModelCreationExtras

    // Lazy because requireArguments throws before arguments are set. Both values are first read
    // when the view model is created.
    private val upsertType: UpsertAsbInstallationType by lazy {
        val args = EditAsbInstallationFragmentArgs.fromBundle(requireArguments())
        args.upsertType
    }
    private val vehicleType: VehicleType by lazy {
        val args = EditAsbInstallationFragmentArgs.fromBundle(requireArguments())
        VehicleType.valueOfOrDefault(args.vehicleTypeName)
    }

    // The upsert type and vehicle type become the view model's construction parameters.
    override val viewModel: EditAsbInstallationViewModel by viewModel {
        parametersOf(upsertType, vehicleType)
    }

    // The soft input mode belongs to the activity window, not to this fragment. Pan is set only
    // while this screen is started.
    override fun onStart() {
        super.onStart()
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    // Restored to resize so later screens in the same activity are not left with pan mode.
    override fun onStop() {
        super.onStop()
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun bind(view: View): FragmentAsbVehicleEditAsbInstallationBinding {
        return FragmentAsbVehicleEditAsbInstallationBinding.bind(view)
    }

    override fun render(state: EditAsbInstallationState) {
        updateViewsVisibility(state)
        // Visibility is updated for every state, but content is filled only once the state is
        // Loaded.
        if (state is EditAsbInstallationState.Loaded) {
            updateEditTexts(state)
            updateItems(state)
            updateCustomKeyboard(state)
            updateMainImage(state)
            updateButtons(state)
        }
    }

    override fun handleSingleAction(action: EditAsbInstallationAction) {
        when (action) {
            is EditAsbInstallationAction.ShowError -> requireContext().toast(action.error)
            is EditAsbInstallationAction.CloseFromFlow -> findNavController().navigateUp()
            is EditAsbInstallationAction.ShowValidationParamDialog -> {
                showValidationParamDialog(action.lengthUnits)
            }

            is EditAsbInstallationAction.ShowSendParamsToAsbDialog -> {
                showSendParamToAsbDialog(action.asbInstallationEntity)
            }

            is EditAsbInstallationAction.Close -> handleCloseAction(action.needShowExitDialog)
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleEditAsbInstallationBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        with(requireBinding()) {
            toolbar.setTitle(
                when (upsertType) {
                    is UpsertAsbInstallationType.Create -> R.string.asb_vehicle_create_new_installation_title
                    is UpsertAsbInstallationType.Edit -> R.string.asb_edit_powersteer_profile
                }
            )
            toolbar.setNavigationOnClickListener {
                sendEvent(EditAsbInstallationEvent.Close)
            }
            toolbar.setOnMenuItemClickListener {
                if (it.itemId == R.id.item_asb_delete) {
                    // Delete runs only after the user confirms in the dialog.
                    showDeleteDialog(
                        viewModel.getProfileName(),
                        R.string.asb_vehicle_delete_question_format
                    ) {
                        sendEvent(EditAsbInstallationEvent.Delete)
                    }
                }
                // Every menu item click is reported as handled, not only delete.
                true
            }
            // The save button lives in the menu item's action view. Its clicks are handled by the
            // button itself, not by the menu item listener above.
            toolbar.menu.findItem(R.id.action_save).actionView?.findViewById<MaterialButton>(R.id.btn_save)
                ?.setOnClickListener { sendEvent(EditAsbInstallationEvent.Save) }

            itemPositionHeight.clMainView.setOnClickListener {
                onItemChanged(ParameterType.HEIGHT)
            }
            itemLeftRightOffset.clMainView.setOnClickListener {
                onItemChanged(ParameterType.LEFT_RIGHT_OFFSET)
            }
            itemFrontBackOffset.clMainView.setOnClickListener {
                onItemChanged(ParameterType.FRONT_BACK_OFFSET)
            }

            // tvLeftFront and tvRightBack serve both offset parameters. LEFT and RIGHT stand for
            // front and back when FRONT_BACK_OFFSET is selected.
            tvLeftFront.setOnClickListener {
                onOffsetPositionChanged(OffsetPosition.LEFT)
            }
            tvRightBack.setOnClickListener {
                onOffsetPositionChanged(OffsetPosition.RIGHT)
            }
            imCenter.setOnClickListener {
                onOffsetPositionChanged(OffsetPosition.CENTER)
            }
            mivMeasurementsKeyboard?.onValueChangeListener = {
                // The keyboard's value is converted to Double before it is sent.
                sendEvent(EditAsbInstallationEvent.Measurements.UpdateValue(it.toDouble()))
            }

            etProfileName.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        text: CharSequence?, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        text: CharSequence?, start: Int, before: Int, count: Int
                    ) {
                    }

                    // Fires for every change, programmatic ones included, so any setText on
                    // etProfileName also reaches the view model.
                    override fun afterTextChanged(s: Editable?) {
                        sendEvent(
                            EditAsbInstallationEvent.Measurements.UpdateProfileName(
                                s.textOrEmpty()
                            )
                        )
                    }
                }
            )

            // Load is sent last, after every listener is in place, so the first Loaded render
            // already has working controls.
            sendEvent(EditAsbInstallationEvent.Load)
        }

    }

    private fun onItemChanged(parameterType: ParameterType) {
        // The system keyboard is hidden and focus cleared first, so the profile name field stops
        // editing before a measurement is chosen.
        hideKeyboardWithFocusClear()
        sendEvent(EditAsbInstallationEvent.Measurements.UpdateSelectedItem(parameterType))
        // Reads the state right after sending UpdateSelectedItem, so the check uses whatever state
        // the view model holds at this moment.
        val state = viewModel.currentState
        // A null mivMeasurementsKeyboard means this layout has no inline keyboard, so the dialog
        // keyboard is shown instead. It opens only for a Loaded state that accepts input for the
        // selected parameter.
        if (requireBinding().mivMeasurementsKeyboard == null
            && state is EditAsbInstallationState.Loaded
            && isKeyboardEnable(state)
        ) {
            EditAsbInstallationKeyboardDialogFragment.show(childFragmentManager)
        }
    }

    private fun onOffsetPositionChanged(offsetPosition: OffsetPosition) {
        hideKeyboardWithFocusClear()
        sendEvent(EditAsbInstallationEvent.Measurements.UpdateOffsetPosition(offsetPosition))
    }

    private fun updateViewsVisibility(state: EditAsbInstallationState) {
        with(requireBinding()) {
            // Delete is offered only for a loaded installation that is neither new nor the active
            // one.
            toolbar.menu?.findItem(R.id.item_asb_delete)?.isVisible = state is EditAsbInstallationState.Loaded
                    && !state.isNewAsbInstallation && !state.isActiveAsbInstallation

            val isNotLoaded = state !is EditAsbInstallationState.Loaded
            clItemsLayout.setInvisible(isNotLoaded)
            clMainLayout.setInvisible(isNotLoaded)

            val saveInProgress = state is EditAsbInstallationState.Loaded
                    && state.savingInProgress

            // While saving, the save button is hidden and the progress bar takes its place.
            // Otherwise the reverse.
            toolbar.menu.findItem(R.id.action_save).actionView?.let {
                it.findViewById<View>(R.id.btn_save).setInvisible(saveInProgress)
                it.findViewById<View>(R.id.progressBar).setInvisible(!saveInProgress)
            }
        }
    }

    private fun updateMainImage(state: EditAsbInstallationState.Loaded) {
        val asbInstallation = state.asbInstallationEntity
        val controllerPlacement = asbInstallation.controllerPlacement
        val installationType = asbInstallation.installationType

        val params = state.selectedType
        val mainImageResId = when (params) {
            ParameterType.HEIGHT -> controllerPlacement.getControllerPositionImage(
                installationType, state.vehicleType
            )

            ParameterType.LEFT_RIGHT_OFFSET -> {
                val controllerPosition = asbInstallation.leftRightOffsetPosition
                controllerPlacement.getLeftRightImage(
                    installationType, controllerPosition, state.vehicleType
                )
            }

            ParameterType.FRONT_BACK_OFFSET -> controllerPlacement.getFrontBackImage(
                installationType, state.vehicleType
            )

            // With no parameter selected, a preview of the whole installation is shown, chosen
            // from vehicle type, installation type, placement and offsets.
            null -> {
                when (state.vehicleType) {
                    VehicleType.VEHICLE -> when (installationType) {
                        InstallationType.ONE_DEVICE -> {
                            when (controllerPlacement) {
                                ControllerPlacement.ROOF -> {
                                    // Front/back reuses OffsetPosition. LEFT is front, CENTER is
                                    // center, and anything else, including RIGHT, falls to the
                                    // back images.
                                    when (asbInstallation.frontBackOffsetPosition) {
                                        OffsetPosition.LEFT -> {
                                            when (asbInstallation.leftRightOffsetPosition) {
                                                // For each roof row, a CENTER or other left/right
                                                // value falls back to the right-side image.
                                                OffsetPosition.LEFT -> R.drawable.im_powersteer_roof_front_left
                                                OffsetPosition.RIGHT -> R.drawable.im_powersteer_roof_front_right
                                                else -> R.drawable.im_powersteer_roof_front_right
                                            }
                                        }

                                        OffsetPosition.CENTER -> {
                                            when (asbInstallation.leftRightOffsetPosition) {
                                                OffsetPosition.LEFT -> R.drawable.im_powersteer_roof_center_left
                                                OffsetPosition.RIGHT -> R.drawable.im_powersteer_roof_center_right
                                                else -> R.drawable.im_powersteer_roof_center_right
                                            }
                                        }

                                        else -> {
                                            when (asbInstallation.leftRightOffsetPosition) {
                                                OffsetPosition.LEFT -> R.drawable.im_powersteer_roof_back_left
                                                OffsetPosition.RIGHT -> R.drawable.im_powersteer_roof_back_right
                                                else -> R.drawable.im_powersteer_roof_back_right
                                            }
                                        }
                                    }
                                }

                                ControllerPlacement.BONNET -> {
                                    when (asbInstallation.leftRightOffsetPosition) {
                                        OffsetPosition.LEFT -> R.drawable.im_powersteer_preview_bonnet_left
                                        OffsetPosition.CENTER -> R.drawable.im_powersteer_preview_bonnet_center
                                        else -> R.drawable.im_powersteer_preview_bonnet_right
                                    }
                                }

                                // Resource id 0 leaves the ImageView without a drawable. UNDEFINE
                                // placement and TRAILER therefore show no preview.
                                ControllerPlacement.UNDEFINE -> 0
                            }
                        }

                        // A dual kit has no center image, so anything but RIGHT shows the left
                        // one.
                        InstallationType.DUAL_KIT -> {
                            when (asbInstallation.leftRightOffsetPosition) {
                                OffsetPosition.LEFT -> R.drawable.im_dual_kit_preview_left
                                OffsetPosition.RIGHT -> R.drawable.im_dual_kit_preview_right
                                else -> R.drawable.im_dual_kit_preview_left
                            }
                        }
                    }

                    VehicleType.COMBINE -> when (installationType) {
                        InstallationType.ONE_DEVICE -> {
                            when (asbInstallation.leftRightOffsetPosition) {
                                OffsetPosition.LEFT -> R.drawable.im_powersteer_roof_front_left_combine
                                OffsetPosition.RIGHT -> R.drawable.im_powersteer_roof_front_right_combine
                                OffsetPosition.CENTER -> R.drawable.im_powersteer_roof_front_center_combine
                                else -> R.drawable.im_powersteer_roof_front_right_combine
                            }
                        }

                        // A combine with a dual kit always shows the same image, whatever the
                        // offsets.
                        InstallationType.DUAL_KIT -> {
                            R.drawable.im_dual_kit_preview_left_combine
                        }
                    }

                    VehicleType.TRAILER -> 0
                }
            }
        }

        requireBinding().imVehicleParams.setImageResource(mainImageResId)
    }

    // Value entry is allowed only once a side is chosen. Left/right needs LEFT or RIGHT, and
    // CENTER has no distance to enter. On the roof, front/back needs front (LEFT) or back (RIGHT).
    // On the bonnet it is always allowed, and with UNDEFINE placement never. HEIGHT is always
    // allowed.
    private fun isKeyboardEnable(state: EditAsbInstallationState.Loaded): Boolean {
        val asbInstallation = state.asbInstallationEntity

        return when (state.selectedType) {
            ParameterType.LEFT_RIGHT_OFFSET -> {
                asbInstallation.leftRightOffsetPosition == OffsetPosition.LEFT ||
                        asbInstallation.leftRightOffsetPosition == OffsetPosition.RIGHT
            }

            ParameterType.FRONT_BACK_OFFSET -> {
                when (asbInstallation.controllerPlacement) {
                    ControllerPlacement.ROOF -> {
                        asbInstallation.frontBackOffsetPosition == OffsetPosition.LEFT ||
                                asbInstallation.frontBackOffsetPosition == OffsetPosition.RIGHT
                    }

                    ControllerPlacement.BONNET -> true
                    ControllerPlacement.UNDEFINE -> false
                }
            }

            else -> true
        }
    }

    private fun updateCustomKeyboard(state: EditAsbInstallationState.Loaded) {
        val selectedType = state.selectedType
        val asbInstallation = state.asbInstallationEntity
        requireBinding().mivMeasurementsKeyboard?.apply {
            // With no parameter selected, the whole keyboard is disabled. setKeyboardEnable then
            // limits input for the selected parameter.
            isEnabled = selectedType != null
            keyboardEnable = isKeyboardEnable(state)

            // The number is passed with the entity's length units, so the keyboard shows it in the
            // same units as the item rows.
            setNumber(
                state.selectedValue,
                asbInstallation.lengthUnits,
                state.showDefaultValue
            )
        }
    }

    private fun updateEditTexts(state: EditAsbInstallationState.Loaded) {
        with(requireBinding()) {
            // Only the profile name error is shown as text. Measurement errors appear through item
            // backgrounds.
            tilProfileName.error = when (val validation = state.asbInstallationValidation) {
                is AsbInstallationValidation.AllDataValid -> null
                is AsbInstallationValidation.DataNotValid -> {
                    when {
                        !validation.isProfileNameValid -> getString(R.string.common_required_field)
                        else -> null
                    }
                }
            }

            // Writing only when the text differs keeps the TextWatcher below from firing again.
            // Otherwise each render would send UpdateProfileName, causing another render, and the
            // cursor would jump on every keystroke.
            etProfileName.setTextIfNotEquals(state.asbInstallationEntity.profileName)
        }
    }

    private fun updateItems(state: EditAsbInstallationState.Loaded) {
        state.items.forEach { parameter ->
            updateItem(
                asbInstallationEntity = state.asbInstallationEntity,
                asbInstallationValidation = state.asbInstallationValidation,
                parameterType = parameter,
                value = state.getParameterTypeValue(parameter),
                isSelected = parameter == state.selectedType
            )
        }
    }

    private fun updateButtons(state: EditAsbInstallationState.Loaded) {
        updateButtonsVisibility(state)
        updateButtonsText(state.selectedType)
        // Exactly one of the three position buttons is selected, matching selectOffsetPosition.
        updateButtonsSelection(state.selectOffsetPosition)
    }

    private fun updateButtonsText(selectedType: ParameterType?) {
        requireBinding().apply {
            // With HEIGHT or nothing selected, both labels are cleared.
            tvLeftFront.text = when (selectedType) {
                ParameterType.LEFT_RIGHT_OFFSET -> getString(R.string.common_left)
                ParameterType.FRONT_BACK_OFFSET -> getString(R.string.common_front)
                else -> ""
            }
            tvRightBack.text = when (selectedType) {
                ParameterType.LEFT_RIGHT_OFFSET -> getString(R.string.common_right)
                ParameterType.FRONT_BACK_OFFSET -> getString(R.string.common_back)
                else -> ""
            }
        }
    }

    private fun updateButtonsVisibility(state: EditAsbInstallationState.Loaded) {
        requireBinding().apply {
            val buttonsVisibility =
                if (state.isSelectionButtonsVisible) View.VISIBLE else View.GONE
            tvTitle.visibility = buttonsVisibility
            tvLeftFront.visibility = buttonsVisibility
            tvRightBack.visibility = buttonsVisibility
            // The center button is removed from layout when hidden, not just made invisible.
            imCenter.visibility = View.GONE.takeIf { !state.isCenterOffsetBtnVisible }
                ?: View.VISIBLE

            tvRightBack.setEnabledWithAlpha(!state.isRightOffsetPositionEnabled)
            imCenter.setEnabledWithAlpha(!state.isCenterOffsetPositionEnabled)
        }
    }

    private fun updateButtonsSelection(offsetPosition: OffsetPosition?) {
        requireBinding().apply {
            tvLeftFront.isSelected = offsetPosition == OffsetPosition.LEFT
            tvRightBack.isSelected = offsetPosition == OffsetPosition.RIGHT
            imCenter.isSelected = offsetPosition == OffsetPosition.CENTER
        }
    }

    // Every ParameterType maps to a fixed row in the layout, so adding a type requires a new row
    // here.
    private fun getBindingItem(parameterType: ParameterType): ItemAsbVehicleEditBinding {
        return when (parameterType) {
            ParameterType.HEIGHT -> requireBinding().itemPositionHeight
            ParameterType.LEFT_RIGHT_OFFSET -> requireBinding().itemLeftRightOffset
            ParameterType.FRONT_BACK_OFFSET -> requireBinding().itemFrontBackOffset
        }
    }

    private fun getNameId(
        parameterType: ParameterType,
        asbInstallation: ASBInstallationEntity
    ): Int {
        return when (parameterType) {
            ParameterType.HEIGHT -> R.string.asb_controller_position_height
            ParameterType.LEFT_RIGHT_OFFSET -> asbInstallation.leftRightOffsetPosition.leftRightTitle(asbInstallation)
            ParameterType.FRONT_BACK_OFFSET -> asbInstallation.frontBackOffsetPosition.frontBackTitle(asbInstallation)
        }
    }

    @DrawableRes
    private fun getBackgroundRes(
        parameterType: ParameterType,
        validation: AsbInstallationValidation
    ): Int {
        // With AllDataValid every item gets the normal background. With DataNotValid each item
        // follows its own validity flag.
        return when (validation) {
            is AsbInstallationValidation.AllDataValid -> R.drawable.asb_bgr_vehicle_edit_item
            is AsbInstallationValidation.DataNotValid -> {
                when (parameterType) {
                    ParameterType.HEIGHT -> getItemBackground(validation.isPositionHeightValid)
                    ParameterType.LEFT_RIGHT_OFFSET -> getItemBackground(validation.isLeftRightOffsetValid)
                    ParameterType.FRONT_BACK_OFFSET -> getItemBackground(validation.isFrontBackOffsetValid)
                }
            }
        }
    }

    @DrawableRes
    private fun getItemBackground(isValid: Boolean): Int {
        return if (isValid) {
            R.drawable.asb_bgr_vehicle_edit_item
        } else {
            R.drawable.asb_bgr_vehicle_edit_item_error
        }
    }

    // Negative closes the screen at once. Positive hands the entity to the progress dialog, which
    // can close the screen through closeFragmentFromSetupDialog.
    private fun showSendParamToAsbDialog(asbInstallation: ASBInstallationEntity): AlertDialog {
        return showInfoDialogConstructorWithImage(
            subTitle = getString(R.string.asb_do_you_want_set_up_params),
            drawableRes = R.drawable.ic_asb_with_gear,
            btnYesTxt = getString(R.string.asb_setup_parameters),
            btnNoText = getString(R.string.common_close),
            onYesClick = {
                DialogProgressSettingsDialog.sendAsbInstallationToDevice(this, asbInstallation)
            },
            onNoClick = {
                findNavController().navigateUp()
            }
        )
    }

    private fun updateItem(
        asbInstallationEntity: ASBInstallationEntity,
        asbInstallationValidation: AsbInstallationValidation,
        parameterType: ParameterType,
        value: Double,
        isSelected: Boolean
    ) {
        val bindingItem = getBindingItem(parameterType)
        // The row number shown comes from the parameter type's position.
        val position = parameterType.position
        val nameId = getNameId(parameterType, asbInstallationEntity)
        @DrawableRes
        val itemBgrRes = getBackgroundRes(parameterType, asbInstallationValidation)

        with(bindingItem) {
            clMainView.setBackgroundResource(itemBgrRes)
            clMainView.isSelected = isSelected
            tvPosition.text = position.toString()
            tvName.setText(nameId)
            // The value is formatted in the entity's length units, the same units the keyboard
            // receives.
            tvValue.text = asbInstallationEntity.lengthUnits.toFormattedDisplayValue(
                value,
                requireContext()
            )
        }
    }

    // The dialog only informs. Closing it leaves the screen and state unchanged.
    private fun showValidationParamDialog(lengthUnits: LengthUnits): AlertDialog {
        return showErrorASBProfileValidationDataDialog(
            lengthUnits,
            getString(R.string.common_close)
        ) {
            // doNothing
        }
    }

    // SetupDialogOwner
    override fun closeFragmentFromSetupDialog() {
        findNavController().navigateUp()
    }

    // Unsaved changes lead to a confirmation whose text depends on create or edit. Navigation
    // happens only when the user confirms.
    private fun handleCloseAction(needToShowExitDialog: Boolean) {
        if (needToShowExitDialog) {
            val message = when (upsertType) {
                is UpsertAsbInstallationType.Create -> {
                    R.string.asb_installation_creation_lost_progress_title
                }

                is UpsertAsbInstallationType.Edit -> {
                    R.string.asb_installation_editing_lost_progress_title
                }
            }.let { getString(it) }

            showExitLostProgressDialog(message) {
                findNavController().navigateUp()
            }
        } else {
            findNavController().navigateUp()
        }
    }
}
