/*
 * Runs the multi-step implement creation flow. A nested navigation host shows each step's screen,
 * while this fragment draws the shared toolbar, continue and back buttons and progress indicator
 * from the view model's state. Taps are forwarded to the view model as shared actions or events.
 * The view model replies with one-shot actions, which this fragment turns into child navigation,
 * snackbars, dialogs, toasts or leaving the flow through the outer navigation controller. Flow
 * progress lives in the view model's state, and the screen is redrawn from it on every render.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddBinding
import com.lanvilin.asb_connect.presentation.common.ExternalNavigator
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorView
import com.lanvilin.asb_connect.presentation.common.view.indicator.StepState
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.showExitLostProgressDialog
import com.lanvilin.ui.extensions.toast
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainAddImplementFragment :
    BaseMviFragment<FragmentAsbVehicleImplementAddBinding, AddImplementState, AddImplementEvent, AddImplementAction, MainAddImplementViewModel>(
        R.layout.fragment_asb_vehicle_implement_add
    ), MainAddImplementStateOwner {

    /**
     * Exposes this fragment and its default creation extras through MainAddImplementStateOwner, so
     * view models resolved through that interface are scoped to this fragment.
     */
    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this
    override val creationExtras: CreationExtras
        get() = this.defaultViewModelCreationExtras

    /**
     * Koin supplies this view model scoped to the fragment; render and handleSingleAction receive
     * its state and actions through BaseMviFragment.
     */
    override val viewModel: MainAddImplementViewModel by viewModel()

    private val externalNavigator: ExternalNavigator by inject()

    /**
     * Resolved lazily on first use, after the layout holding the nested host has been inflated; if
     * that container is missing, findFragmentById gives null and the cast throws.
     */
    private val childNavController by lazy {
        (childFragmentManager.findFragmentById(R.id.fcv_main_nav_host_controller) as NavHostFragment).navController
    }
    /**
     * This is the outer controller; navigating up on it leaves the whole creation flow, while
     * childNavController only moves between steps.
     */
    private val mainNavController by lazy {
        this.findNavController()
    }

    override fun bind(view: View): FragmentAsbVehicleImplementAddBinding =
        FragmentAsbVehicleImplementAddBinding.bind(view)

    /**
     * Every view is set from state on each call, so nothing from an earlier render carries over.
     */
    override fun render(state: AddImplementState) = with(requireBinding()) {
        toolbar.title = getString(state.implementStep.titleId)
        // The close item is hidden only on the Complete step; the safe call skips menus without
        // that item.
        toolbar.menu.findItem(R.id.item_close)?.isVisible =
            state.implementStep !is ImplementStep.Complete
        // The toolbar arrow appears only in portrait and when back is allowed, so the arrow is
        // absent whenever isBackAllowed is false.
        toolbar.navigationIcon = if (state.isBackAllowed && requireContext().isPortrait()) {
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_baseline_arrow_back_24
            )
        } else {
            null
        }
        btnContinue.setText(state.implementStep.continueButtonId)
        btnContinue.isEnabled = state.isContinueEnabled
        // btnGoBack is nullable because the view exists only in some layout variants; where it is
        // absent, these calls do nothing.
        btnGoBack?.setText(state.implementStep.backButtonId)
        btnGoBack?.visibility = if (state.isBackAllowed) VISIBLE else GONE
        // The indicator is still updated while hidden, so it already shows the current step when
        // it becomes visible.
        viewStateIndicator.visibility = if (!state.isIndicatorVisible) GONE else VISIBLE
        viewStateIndicator.updateStep(state.implementStep)
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementAddBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        with(requireBinding()) {
            // Asks the view model to load the operation and implement type; this is sent during
            // each UI setup.
            sendEvent(AddImplementEvent.UpdateImplementType.LoadOperationAndImplementType)
            // System back is checked against the current state at press time; when back isn't
            // allowed, nothing is sent.
            setBackClickListener {
                viewModel.currentState.let { state ->
                    if (state.isBackAllowed) {
                        onBackClicked()
                    }
                }
            }
            // No isBackAllowed check here: render removes the navigation icon whenever back isn't
            // allowed.
            toolbar.setNavigationOnClickListener {
                onBackClicked()
            }
            toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.item_close -> {
                        // Progress is dropped only if the user confirms; the exit action navigates
                        // up on the outer controller.
                        this@MainAddImplementFragment.showExitLostProgressDialog(
                            title = getString(R.string.asb_implement_creation_lost_progress_title),
                            onExitAction = {
                                this@MainAddImplementFragment.mainNavController.navigateUp()
                            }
                        )
                    }
                }
                // Returning true marks every menu click as handled, including ids other than
                // item_close.
                true
            }
            // Continue never navigates directly; the next screen appears only when the view model
            // answers with MoveToNextScreen.
            btnContinue.setOnClickListener {
                viewModel.sendSharedAction(AddImplementSharedAction.OnContinueClicked)
            }
            btnGoBack?.setOnClickListener {
                onBackClicked()
            }
            btnGetHelp.setOnClickListener {
                NeedHelpDialog.showIfNotPresent(childFragmentManager)
            }
            // Indicator items are set once here; later renders only change which item is marked
            // through updateStep.
            viewStateIndicator.setItems(ImplementIndicatorStep.entries)
        }
    }

    // Maps the current creation step to its section of the progress indicator.
    private fun IndicatorView.updateStep(
        step: ImplementStep
    ) {
        // For example, Measurements.HitchType maps to IMPLEMENT_TYPE, while ImplementType itself
        // maps to WIDTH, and both offset steps map to OFFSET.
        val indicatorStep = when (step) {
            is ImplementStep.Measurements.HitchType,
            is ImplementStep.Measurements.ReversibleType -> {
                ImplementIndicatorStep.IMPLEMENT_TYPE
            }
            is ImplementStep.ImplementType,
            is ImplementStep.Details,
            is ImplementStep.Measurements.CoveredWidth,
            is ImplementStep.Measurements.ImplementOverlap,
            is ImplementStep.SectionsTurnOnOff,
            is ImplementStep.SectionsParameters,
            is ImplementStep.SectionsSettings,
            -> {
                ImplementIndicatorStep.WIDTH
            }
            is ImplementStep.Measurements.ImplementDistance,
            is ImplementStep.SectionsMeasurements.ImplementSectionsDistance,
            -> {
                ImplementIndicatorStep.DISTANCE
            }
            is ImplementStep.Measurements.ImplementOffset,
            is ImplementStep.SectionsMeasurements.ImplementSectionsOffset,
            -> {
                ImplementIndicatorStep.OFFSET
            }
            is ImplementStep.Summary,
            is ImplementStep.SectionsSummary,
            is ImplementStep.Complete,
            -> ImplementIndicatorStep.SUMMARY
        }
        // Only Complete marks the SUMMARY section as Completed; Summary and SectionsSummary map to
        // the same section but stay Selected(false).
        val state = if (step is ImplementStep.Complete) {
            StepState.Completed
        } else {
            StepState.Selected(false)
        }
        this.update(indicatorStep, state)
    }

    override fun handleSingleAction(action: AddImplementAction) {
        // Actions are one-shot. MoveToPreviousScreen pops the child back stack with inclusive set
        // to false, so the popToId destination stays on top.
        when (action) {
            is AddImplementAction.ShowErrorCenterOffsetWithReverse ->
                showSnackBarError(
                    getString(
                        R.string.asb_vehicle_implement_center_offset_with_reverse_error
                    )
                )
            is AddImplementAction.MoveToNextScreen -> childNavController.navigateSafely(action.directions)
            is AddImplementAction.MoveToPreviousScreen -> childNavController.popBackStack(
                action.popToId,
                false
            )
            is AddImplementAction.Close -> {
                // A Close requested by the view model asks for the same confirmation as the
                // toolbar close item.
                this@MainAddImplementFragment.showExitLostProgressDialog(
                    title = getString(R.string.asb_implement_creation_lost_progress_title),
                    onExitAction = {
                        this@MainAddImplementFragment.mainNavController.navigateUp()
                    }
                )
            }
            is AddImplementAction.Error -> {
                // Errors get only a generic toast; the action carries nothing that is shown here.
                requireContext().toast(getString(R.string.asb_oops_error))
            }
            is AddImplementAction.ShowBuySectionControlDialog -> showSectionControlDialog()
            is AddImplementAction.ApplyNewDefSectionWidth -> showNewDefSectionWidthDialog(action.value)
            is AddImplementAction.ShowTotalWidthRecalculatedSnackBar ->
                showWidthRecalculationSnackBar()
            is AddImplementAction.CloseFromFlow -> {
                // Unlike Close, CloseFromFlow leaves the flow at once, without a confirmation
                // dialog.
                mainNavController.navigateUp()
            }
        }
    }

    /**
     * A short dark snackbar with white text, attached to the fragment's root view; requireView
     * throws if the view is already destroyed.
     */
    private fun showSnackBarError(message: String): Snackbar {
        val snackBar = Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT)
        snackBar.setBackgroundTint(resources.getColor(R.color.color_dark_gray))
        snackBar.setTextColor(resources.getColor(R.color.color_white))
        snackBar.show()
        return snackBar
    }

    private fun onBackClicked() {
        viewModel.sendSharedAction(AddImplementSharedAction.OnGoBackClicked)
    }

    /**
     * Offers section control through the subscription screen; Yes opens it with isNeedToFinish set
     * to false, and Cancel only dismisses.
     */
    private fun showSectionControlDialog(): AlertDialog {
        return showInfoDialogConstructorWithImage(
            title = getString(R.string.asb_vehicle_implement_more_possibilities_section_control),
            subTitle = getString(R.string.asb_vehicle_implement_more_possibilities_section_control_message),
            drawableRes = R.drawable.ic_asb_implement_dialog_with_sections,
            onYesClick = {
                externalNavigator.navToSubscriptionActivity(
                    activity = requireActivity(),
                    isNeedToFinish = false
                )
            },
            btnYesTxt = getString(R.string.subscription_try_now),
            btnNoText = getString(R.string.common_cancel)
        )
    }

    /**
     * Same styling as showSnackBarError, but the colours are resolved through ContextCompat with
     * the fragment's context.
     */
    private fun showWidthRecalculationSnackBar() {
        val snackBar = Snackbar.make(
            requireView(),
            getString(R.string.asb_vehicle_total_width_recalculating),
            Snackbar.LENGTH_SHORT
        ).also {
            it.setBackgroundTint(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_dark_gray
                )
            )
            it.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_white
                )
            )
        }
        snackBar.show()
    }

    /**
     * Changes happen only after Apply. For example, a value of 0.5 sends
     * UpdateAllSectionsWidth(0.5), which the dialog warns will replace per-section widths; Cancel
     * has no listener and changes nothing.
     */
    private fun showNewDefSectionWidthDialog(value: Double) {
        androidx.appcompat.app.AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_Light_Dialog_MinWidth)
            .setTitle(R.string.asb_vehicle_apply_def_section_width_question)
            .setMessage(R.string.asb_vehicle_unique_section_width_will_be_lost)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.asb_common_apply) { _, _ ->
                sendEvent(AddImplementEvent.UpdateSectionParameters.UpdateAllSectionsWidth(value))
            }
            .show()
    }

}
