/*
 * Hosts the manual wheel override editor, where a slider and plus and minus buttons report an
 * integer value to the view model. The view model is created with the value passed in the
 * navigation arguments. Each user change is sent as a SetValue event, and each new state is drawn
 * back onto the slider and the Set button. Pressing Set sends Save. While the state reports saving
 * in progress, a progress dialog is shown, and it is removed only when the view model emits the
 * CloseProgressDialog action.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbManualWheelOverrideBinding
import com.lanvilin.asb_connect.presentation.common.extention.view.setSafetyValueOrDefault
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.withSliderClickListenerFlow
import com.google.android.material.slider.Slider
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ManualWheelOverrideFragment :
    BaseMviFragment<FragmentAsbManualWheelOverrideBinding, ManualWheelOverrideState, ManualWheelOverrideEvent, ManualWheelOverrideAction, ManualWheelOverrideViewModel>(
        contentLayoutId = R.layout.fragment_asb_manual_wheel_override
    ), WheelOverrideStateOwner {
    companion object {
        /**
         * Holds the same string as the argument key that ManualWheelOverrideFragmentArgs reads and
         * writes.
         */
        const val WHEEL_OVERRIDE_VALUE = "wheelOverrideValue"
    }

    private val args: ManualWheelOverrideFragmentArgs by navArgs()
    /**
     * Koin passes the navigation argument as the view model's parameter, so the editor starts from
     * the value it was opened with.
     */
    override val viewModel: ManualWheelOverrideViewModel by viewModel {
        parametersOf(args.wheelOverrideValue)
    }

    /**
     * These two overrides meet WheelOverrideStateOwner by pointing at this fragment's own view
     * model store and its default creation extras.
     */
    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this

    override val creationExtras: CreationExtras
        get() = defaultViewModelCreationExtras

    override fun bind(view: View): FragmentAsbManualWheelOverrideBinding {
        return FragmentAsbManualWheelOverrideBinding.bind(view)
    }

    override fun render(state: ManualWheelOverrideState) {
        showProgressDialogIfNeed(state)
        with(requireBinding()) {
            sliderAdjust.slider.setSafetyValueOrDefault(state.selectedValue.toFloat())
            // Set stays disabled until the chosen value differs from the stored one: with stored
            // 20 and selected 20 it is disabled, and moving to 25 enables it.
            btnSet.isEnabled = state.selectedValue != state.wheelOverrideEntity.value
        }
    }

    private fun showProgressDialogIfNeed(state: ManualWheelOverrideState) {
        // Because render runs for every state, this call repeats for as long as saving lasts, and
        // a later state with another progress value does not hide the dialog.
        if (state.saveProgress == SaveProgress.IN_PROGRESS) {
            WheelOverrideSaveFragmentDialog.showIfNotPresent(childFragmentManager)
        }
    }

    private fun closeProgressDialogIfPresent() {
        val dialog = childFragmentManager.findFragmentByTag(WheelOverrideSaveFragmentDialog.TAG)
        // The null and type checks mean the action has no effect when no dialog is showing or when
        // the tag belongs to a fragment that is not a dialog.
        if (dialog != null && dialog is DialogFragment) {
            dialog.dismiss()
        }
    }

    override fun handleSingleAction(action: ManualWheelOverrideAction) {
        when (action) {
            is ManualWheelOverrideAction.CloseProgressDialog -> closeProgressDialogIfPresent()
        }
    }

    private fun close() {
        // navigateUp returns false when there is no destination to go back to, and the activity is
        // then finished instead.
        val isReachSuccessScreen = !findNavController().navigateUp()

        if (isReachSuccessScreen) {
            requireActivity().finish()
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbManualWheelOverrideBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)

        with(binding) {
            btnSet.setOnClickListener { sendEvent(ManualWheelOverrideEvent.Save) }
            btnGetHelp.setOnClickListener {
                NeedHelpDialog.showIfNotPresent(childFragmentManager)
            }

            toolbar.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.item_close) {
                    close()
                }

                // Every menu item is reported as handled, including items other than close.
                true
            }

            setBackClickListener { close() }

            sliderAdjust.slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {
                }

                // The value is sent only when the finger lifts, so a drag produces one event, and
                // toInt drops the fraction, so 12.7 becomes 12.
                override fun onStopTrackingTouch(slider: Slider) {
                    val event = ManualWheelOverrideEvent.SetValue(slider.value.toInt())
                    sendEvent(event)
                }

            })

            // The view lifecycle scope follows the fragment's view, so these collectors live until
            // the view is destroyed.
            fabAdjustPlus
                .withSliderClickListenerFlow(sliderAdjust.slider, increase = true)
                .onEach {
                    sendEvent(ManualWheelOverrideEvent.SetValue(it))
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            fabAdjustMinus
                .withSliderClickListenerFlow(sliderAdjust.slider, increase = false)
                .onEach {
                    sendEvent(ManualWheelOverrideEvent.SetValue(it))
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }
}
