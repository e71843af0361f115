/*
 * Edits a steering adjustment preset: the screen loads data through the view model, fills the name
 * field, the eight numeric fields and the algorithm choice from each Loaded state, and lists saved
 * presets through an Epoxy controller. User edits flow back as SetToUpdate events through one
 * shared TextWatcher, gated by isTextChangedActive so programmatic fills are not reported as
 * edits. Saving validates the fields and sends a Save event. One-shot actions show error or
 * success dialogs. Leaving the screen always posts a fragment result first, then navigates up or
 * finishes the activity.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.AsbAdjustmentParamFragmentBinding
import com.lanvilin.asb_connect.databinding.DialogAsbLostConnectionWithPowersteerBinding
import com.lanvilin.asb_connect.presentation.asb_adjustment.hint.OnAdjustPresetClickListener
import com.lanvilin.asb_connect.presentation.asb_adjustment.hint.epoxy.AsbAdjustmentController
import com.lanvilin.asb_connect.presentation.common.extention.entity.getPresetName
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showLostConnectionWithPowerSteerDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showQuestionDialog
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.hideKeyboard
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.textTrimOrEmpty
import org.koin.androidx.viewmodel.ext.android.viewModel

class AsbAdjustmentFragment :
    BaseMviFragment<AsbAdjustmentParamFragmentBinding,
        AdjustmentState,
        AdjustmentEvent,
        AdjustmentAction,
        AsbAdjustmentViewModel>(R.layout.asb_adjustment_param_fragment), OnAdjustPresetClickListener {

    override val viewModel: AsbAdjustmentViewModel by viewModel()
    /**
     * The fragment passes itself as the listener, so preset taps and delete taps from the list
     * arrive in onAdjustPresetClick and onAdjustPresetDeleteClick.
     */
    private val controller: AsbAdjustmentController = AsbAdjustmentController(this)

    /**
     * False while fields are filled from code, and while the status is SAVE_AND_SET, so text
     * changes in those cases do not send SetToUpdate.
     */
    private var isTextChangedActive = false

    /**
     * Looked up on the activity's parent host container, not on this fragment's own controller,
     * which close() uses; only navToMyEquipment relies on it.
     */
    private val navController: NavController by lazy {
        Navigation.findNavController(requireActivity(), R.id.fcv_parent_host_fragment)
    }

    override fun bind(view: View) = AsbAdjustmentParamFragmentBinding.bind(view)

    override fun initialUISetup(binding: AsbAdjustmentParamFragmentBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // Sent before the views are wired; fields get their values later, when render receives a
        // Loaded state.
        viewModel.sendEvent(AdjustmentEvent.Load)
        with(requireBinding()) {
            btnGetHelp.setOnClickListener {
                NeedHelpDialog.showIfNotPresent(childFragmentManager)
            }

            toolbar.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.item_close -> close()
                }
                true
            }

            // The toolbar back arrow is added only in portrait; in other orientations the toolbar
            // offers only the close menu item.
            if (requireContext().isPortrait()) {
                showBackButton()
            }

            adjustPresetLayout.rvAdjustmentPresets.setController(controller)
            btnSetAsbAdjustment.setOnClickListener { tryToSaveASBAdjustmentEntity() }
            btnCreateAsbAdjustment.setOnClickListener { viewModel.sendEvent(AdjustmentEvent.CreateNew) }

            // These views are nullable in the binding, so the switch to the preset list happens
            // only in layouts that contain them; onAdjustPresetClick and the back arrow reverse
            // it.
            btnPresetsList?.setOnClickListener {
                flPresets?.visibility = View.VISIBLE
                clPresetsParams?.visibility = View.GONE
                llPresetControls?.visibility = View.GONE
            }
            // One watcher instance is shared by all eight value fields and the name field, so an
            // edit to any of them marks the preset for update.
            updateTextWatcher(textWatcher)
        }

        setBackClickListener {
            close()
        }
    }

    // Marks the preset as modified whenever a field is edited by the user.
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Runs on every keystroke and on every setText, which is why the flag check is needed.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (isTextChangedActive) viewModel.sendEvent(AdjustmentEvent.SetToUpdate)
        }
    }

    /**
     * Reads all fields, stops early when any is invalid, and otherwise sends one Save event built
     * from the current view values.
     */
    private fun AsbAdjustmentParamFragmentBinding.tryToSaveASBAdjustmentEntity() {
        val emptyFieldError = getString(R.string.asb_ntrip_empty_field_error)
        val adjustmentName = etAdjustParamName.textTrimOrEmpty()
        val outputHighValue = aevOutputHigh.value
        val outputLowValue = aevOutputLow.value
        val courseZero = aevCourseZero.value
        val courseFarValue = aevCourseFar.value
        val courseNearValue = aevCourseNear.value
        val distanceZeroValue = aevDistanceZero.value
        val distanceFarValue = aevDistanceFar.value
        val distanceNearValue = aevDistanceNear.value

        // Only the name gets a visible error here; a NaN value just stops the save without a
        // message from this method.
        if (adjustmentName.isEmpty()) {
            tilAdjustName.error = emptyFieldError
        }

        // NaN is treated as an unparsed or empty numeric field. For example, a blank outputHigh
        // field with every other field filled still blocks the Save event.
        if (outputHighValue.isNaN() ||
            outputLowValue.isNaN() ||
            courseZero.isNaN() ||
            courseFarValue.isNaN() ||
            courseNearValue.isNaN() ||
            distanceZeroValue.isNaN() ||
            distanceFarValue.isNaN() ||
            distanceNearValue.isNaN() ||
            adjustmentName.isEmpty()
        ) {
            return
        }

        // A checked radio button wins. With neither checked, the type that initAdjustment stored
        // in rgAlgo's tag is reused, so an algorithm outside the two buttons survives a save
        // unchanged.
        val algorithmType =
            when {
                rbAlgoV2.isChecked -> AlgorithmType.AB_SDU_FUZZY_2
                rbAlgoV1.isChecked -> AlgorithmType.AB_SDU_FUZZY_1
                else -> rgAlgo.tag as AlgorithmType
            }

        viewModel.sendEvent(
            AdjustmentEvent.Save(
                ASBAdjustmentEntity(
                    name = adjustmentName,
                    outputLow = aevOutputLow.value,
                    outputHigh = aevOutputHigh.value,
                    courseZero = aevCourseZero.value,
                    courseFar = aevCourseFar.value,
                    courseNear = aevCourseNear.value,
                    distanceZero = aevDistanceZero.value,
                    distanceFar = aevDistanceFar.value,
                    distanceNear = aevDistanceNear.value,
                    algorithmType = algorithmType
                )
            )
        )

        // The keyboard is hidden only after a Save event was actually sent.
        hideKeyboard()
    }

    override fun render(state: AdjustmentState) {
        when (state) {
            is AdjustmentState.Idle -> return
            is AdjustmentState.LoadFail -> setButtonsState(PresetStepStatus.ERROR)
            is AdjustmentState.Loaded -> {
                // In REPLACE_AND_SET the fields are not overwritten, so values the user typed stay
                // on screen while the list and buttons still refresh.
                if (state.presetStepStatus != PresetStepStatus.REPLACE_AND_SET) {
                    initAdjustment(state.selectedAdjustment)
                }
                controller.setData(state.adjustmentPresets, state.selectedAdjustment)
                // This must follow initAdjustment. initAdjustment ends by setting the flag to
                // true, and setButtonsState then sets it to false for SAVE_AND_SET, so that final
                // value wins.
                setButtonsState(state.presetStepStatus)

                requireBinding().rgAlgo.isVisible = state.isMultipleAlgorithmAvaliable
            }
        }
    }

    private fun setButtonsState(presetStepStatus: PresetStepStatus) {
        binding {
            // The button's enabled state and label come straight from the status enum, so adding a
            // status only needs those properties.
            isTextChangedActive = presetStepStatus != PresetStepStatus.SAVE_AND_SET
            btnCreateAsbAdjustment.isEnabled = presetStepStatus.createNewButtonEnabled
            btnSetAsbAdjustment.isEnabled = presetStepStatus.setButtonEnabled
            btnSetAsbAdjustment.setText(presetStepStatus.resName)
        }
    }

    private fun initAdjustment(adjustment: ASBAdjustmentEntity) {
        binding {
            // Turned off so that the setText and value writes below do not send SetToUpdate, then
            // turned back on at the end.
            isTextChangedActive = false
            // A preset with no defaultAsbAdjust shows its own name, or the current_parameters
            // string when that name is blank. A default preset shows its localized preset name
            // instead.
            etAdjustParamName.setText(
                if (adjustment.defaultAsbAdjust == null) {
                    adjustment.name.ifBlank { getString(R.string.current_parameters) }
                } else adjustment.defaultAsbAdjust?.getPresetName(requireContext())
            )
            aevOutputLow.value = adjustment.outputLow
            aevOutputHigh.value = adjustment.outputHigh
            aevCourseZero.value = adjustment.courseZero
            aevCourseFar.value = adjustment.courseFar
            aevCourseNear.value = adjustment.courseNear
            aevDistanceZero.value = adjustment.distanceZero
            aevDistanceFar.value = adjustment.distanceFar
            aevDistanceNear.value = adjustment.distanceNear

            when (adjustment.algorithmType) {
                AlgorithmType.AB_SDU_FUZZY_1 -> rbAlgoV1.isChecked = true
                AlgorithmType.AB_SDU_FUZZY_2 -> rbAlgoV2.isChecked = true
                else -> {
                    // The type is stored in the tag and both buttons are cleared, so
                    // tryToSaveASBAdjustmentEntity falls back to this tag on save.
                    rgAlgo.tag = adjustment.algorithmType
                    rbAlgoV1.isChecked = false
                    rbAlgoV2.isChecked = false
                }
            }

            isTextChangedActive = true
        }
    }

    private fun updateTextWatcher(watcher: TextWatcher) {
        binding {
            aevOutputLow.setTextWatcher(watcher)
            aevOutputHigh.setTextWatcher(watcher)
            aevCourseZero.setTextWatcher(watcher)
            aevCourseFar.setTextWatcher(watcher)
            aevCourseNear.setTextWatcher(watcher)
            aevDistanceZero.setTextWatcher(watcher)
            aevDistanceFar.setTextWatcher(watcher)
            aevDistanceNear.setTextWatcher(watcher)
            // The name field is a plain EditText, so it takes the standard listener instead of
            // setTextWatcher.
            etAdjustParamName.addTextChangedListener(watcher)
        }
    }

    private fun navToMyEquipment() {
        navController.navigateSafely(
            AsbAdjustmentFragmentDirections.actionAsbAdjustmentFragmentToMainConnectionGraph()
        )
    }

    override fun handleSingleAction(action: AdjustmentAction) {
        when (action) {
            is AdjustmentAction.ShowError -> showLostConnectionWithPowerSteerDialog({ navToMyEquipment() }, {}, true)
            is AdjustmentAction.ShowSuccessDialog -> showSuccessDialog()

            is AdjustmentAction.ExistingPresetError -> {
                // This reuses the name field's error slot, so it shows in the same place as the
                // empty-name error.
                requireBinding().tilAdjustName.error = getString(R.string.asb_adjustment_preset_exist)
            }
        }
    }

    override fun onAdjustPresetClick(asbAdjustmentEntity: ASBAdjustmentEntity) {
        // The view model loads the chosen preset; the panel swap below mirrors the btnPresetsList
        // handler in the other direction.
        viewModel.sendEvent(AdjustmentEvent.ShowFromPreset(asbAdjustmentEntity))

        with(requireBinding()) {
            flPresets?.visibility = View.GONE
            clPresetsParams?.visibility = View.VISIBLE
            llPresetControls?.visibility = View.VISIBLE
        }
    }

    override fun onAdjustPresetDeleteClick(asbAdjustmentEntity: ASBAdjustmentEntity) {
        val question = getString(R.string.asb_preset_delete_question)
        // The delete event is sent only from the confirm callback, so dismissing the dialog leaves
        // the preset in place.
        showQuestionDialog(
            question,
            {
                viewModel.sendEvent(AdjustmentEvent.DeleteAdjustmentPreset(asbAdjustmentEntity))
            }
        )
    }

    private fun showSuccessDialog() {
        // This reuses the lost-connection dialog layout, hiding its subtitle and go-to button and
        // swapping in the success icon and title.
        val dialogBinding = DialogAsbLostConnectionWithPowersteerBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogBinding.root)
            .setCancelable(false)
            .create()
        dialogBinding.apply {
            ivDialogIcon.setImageResource(R.drawable.ic_asb_steering_controller_success)
            tvSubtitle.isVisible = false
            btnGoToMyEquipment.isVisible = false
            tvTitle.setText(R.string.asb_steer_adjust_params_success_title)
            btnClose.setOnClickListener {
                dialog.dismiss()
                close(true)
            }
        }
        dialog.show()
    }

    private fun showBackButton() {
        with(requireBinding()) {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
            toolbar.setNavigationOnClickListener {
                // When the preset list is showing, back returns to the parameters panel instead of
                // leaving the screen.
                if (flPresets?.isVisible == true) {
                    flPresets.visibility = View.GONE
                    clPresetsParams?.visibility = View.VISIBLE
                    llPresetControls?.visibility = View.VISIBLE
                } else {
                    close()
                }
            }
        }
    }

    // Falls back to finishing the activity when there is nothing to navigate up to.
    private fun close(isNeedToUpdate: Boolean = false) {
        // The result is posted before navigation. The value is true only from the success dialog;
        // every other exit sends false.
        setFragmentResult(ADJUSTMENT_RESULT_KEY, bundleOf(ADJUSTMENT_RESULT_VALUE to isNeedToUpdate))
        if (findNavController().navigateUp()) return

        requireActivity().finish()
    }

    companion object {
        /**
         * The same key names the result request and the Boolean entry inside the bundle.
         */
        const val ADJUSTMENT_RESULT_KEY = "ADJUSTMENT_RESULT_KEY"
        const val ADJUSTMENT_RESULT_VALUE = "ADJUSTMENT_RESULT_VALUE"
    }
}
