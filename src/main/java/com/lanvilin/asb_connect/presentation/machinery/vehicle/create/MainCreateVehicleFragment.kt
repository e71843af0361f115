/*
 * Runs a multi-step vehicle creation flow inside a nested navigation host, drawing the view
 * model's state into the toolbar, the continue and back buttons and a step indicator. Input from
 * the toolbar, the buttons and system back is not handled here but forwarded to the view model as
 * shared actions. The view model answers with one-off actions: some move between steps on the
 * inner controller, others leave the flow on the outer controller. The isSteerReady argument is
 * read once; it picks the inner graph's start destination and is also passed to the view model
 * when it is created.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleShortMainBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorView
import com.lanvilin.asb_connect.presentation.common.view.indicator.StepState
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.machinery.base.MainVehicleSharedAction
import com.lanvilin.asb_connect.presentation.machinery.extention.showQuestionDialog
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.getText
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.showExitLostProgressDialog
import com.lanvilin.ui.extensions.showUnknownError
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MainCreateVehicleFragment :
    BaseMviFragment<FragmentAsbVehicleShortMainBinding,
            MainCreateVehicleState,
            MainCreateVehicleEvent,
            MainCreateVehicleAction,
            MainCreateVehicleViewModel>(R.layout.fragment_asb_vehicle_short_main), MainShortVehicleStateOwner {

    /**
     * The controller that owns this fragment, used only to leave the flow or replace it with the
     * vehicle screen.
     */
    private val parentNavController by lazy { findNavController() }
    /**
     * First access must come after the layout is inflated, otherwise findFragmentById returns null
     * and the cast throws.
     */
    private val innerNavController: NavController by lazy {
        val hostFragment =
            childFragmentManager.findFragmentById(R.id.fcv_vehicle_main_nav_host_controller) as NavHostFragment
        hostFragment.navController
    }
    /**
     * Exposes this fragment as the store owner, with its default creation extras, through
     * MainShortVehicleStateOwner.
     */
    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this

    override val creationExtras: CreationExtras
        get() = defaultViewModelCreationExtras

    // Falls back to false when the arguments are missing or can't be read
    val isSteerReady: Boolean by lazy {
        runCatching {
            MainCreateVehicleFragmentArgs.fromBundle(requireArguments()).isSteerReady
        }.getOrDefault(false)
    }

    /**
     * isSteerReady goes to the view model as a Koin parameter, so the lazy argument is read before
     * the view model is first built.
     */
    override val viewModel: MainCreateVehicleViewModel by viewModel { parametersOf(isSteerReady) }

    override fun bind(view: View): FragmentAsbVehicleShortMainBinding =
        FragmentAsbVehicleShortMainBinding.bind(view)

    /**
     * Each call sets every view from the given state alone, so the result does not depend on
     * earlier renders.
     */
    override fun render(state: MainCreateVehicleState) {
        with(requireBinding()) {
            toolbar.title = getString(state.step.titleId)
            // The close item is hidden only on Complete; if the menu lacks the item, the safe call
            // skips it.
            toolbar.menu.findItem(R.id.item_close)?.isVisible =
                state.step !is ShortVehicleStep.Complete


            btnContinue.isEnabled = state.isContinueEnabled
            btnContinue.setText(state.step.continueButtonId)

            // btnGoBack is nullable, so layouts without it skip these calls; back is offered on
            // every step except Summary and Complete.
            val isBackVisible =
                state.step !is ShortVehicleStep.Summary && state.step !is ShortVehicleStep.Complete
            btnGoBack?.isVisible = isBackVisible
            btnGoBack?.setText(state.step.backButtonId)
            // The toolbar arrow appears only in portrait and only when back is offered; otherwise
            // the toolbar has no navigation icon.
            val leftIcon = if (isBackVisible && requireContext().isPortrait()) {
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_baseline_arrow_back_24
                )
            } else {
                null
            }
            toolbar.navigationIcon = leftIcon
            viewStateIndicator.visibility = if (!state.isIndicatorVisible) View.GONE else View.VISIBLE
            updateStep(viewStateIndicator, state.step)
        }
    }


    /**
     * Step moves use the inner controller. Close asks for confirmation first, while CloseFromFlow
     * leaves at once through the outer controller.
     */
    override fun handleSingleAction(action: MainCreateVehicleAction) {
        when (action) {
            is MainCreateVehicleAction.ShowError -> showUnknownError()
            is MainCreateVehicleAction.NavigateToScreen -> { navigateToScreen(action.direction) }
            is MainCreateVehicleAction.OnGoBack -> { navigateBack(action.popToId) }
            is MainCreateVehicleAction.Close -> close()
            is MainCreateVehicleAction.ShowPowerSteerProfileOption -> showPowerSteerProfileOption(action.isSteerReady)
            is MainCreateVehicleAction.MoveToPreviousScreen -> innerNavController.popBackStack(
                action.popToId,
                false
            )

            is MainCreateVehicleAction.CloseFromFlow -> { parentNavController.navigateUp() }
        }
    }

    override fun initialUISetup(binding: FragmentAsbVehicleShortMainBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // The graph is set on every creation: after a restore the inner controller brings back its
        // back stack only once the graph is set again. Load runs only on first creation.
        initInnerGraph()
        if (savedInstanceState == null) {
            sendEvent(MainCreateVehicleEvent.Load)
        }

        // Returning true marks every menu click as handled, including ids other than item_close.
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {

                R.id.item_close -> close()
            }
            true
        }
        // The toolbar arrow, the on-screen back button and system back all send the same shared
        // action, so the view model alone decides where back leads.
        binding.toolbar.setNavigationOnClickListener {
            sendGoBackSharedEvent()
        }
        binding.btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }
        binding.btnGoBack?.setOnClickListener { sendGoBackSharedEvent() }
        binding.btnContinue.setOnClickListener { sendContinueSharedEvent() }
        setBackClickListener { sendGoBackSharedEvent() }
        // The indicator gets every VehicleIndicatorStep entry once; updateStep later only marks
        // which entry is current.
        binding.viewStateIndicator.setItems(VehicleIndicatorStep.entries)
    }

    /**
     * With isSteerReady false the flow starts at type selection; with true it starts directly at
     * the details screen.
     */
    private fun initInnerGraph() {
        val inflater = innerNavController.navInflater
        val graph = inflater.inflate(R.navigation.vehicle_inner_short_main_graph)
        graph.setStartDestination(
            if (!isSteerReady) R.id.shortVehicleCreateTypeFragment
            else R.id.shortVehicleCreateDetailsFragment
        )
        innerNavController.setGraph(graph, null)
    }

    private fun sendGoBackSharedEvent() {
        viewModel.sendSharedAction(MainVehicleSharedAction.OnGoBackClicked)
    }

    private fun sendContinueSharedEvent() {
        viewModel.sendSharedAction(MainVehicleSharedAction.OnContinueClicked)
    }

    /**
     * Progress is dropped only if the user confirms the dialog, which then navigates the outer
     * controller up.
     */
    private fun close(): AlertDialog {
        return showExitLostProgressDialog(
            title = getString(R.string.asb_vehicle_creation_lost_progress_title),
        ) { parentNavController.navigateUp() }
    }

    private fun navigateBack(popToId: Int) {
        // Pops the destinations above popToId and keeps popToId itself on top.
        innerNavController.popBackStack(popToId, false)
    }

    private fun navigateToScreen(direction: NavDirections) {
        innerNavController.navigateSafely(direction)
    }

    /**
     * Several steps share one entry: MachineryType, Details, CoverageWidth and both offset steps
     * all map to REAR_AXLE. The indicator therefore changes only when a step maps to a different
     * entry, such as WHEEL_BASE, WHEEL_ANGLE or SUMMARY.
     */
    private fun updateStep(indicator: IndicatorView, step: ShortVehicleStep) {
        val indicatorStep = when (step) {
            is ShortVehicleStep.MachineryType -> VehicleIndicatorStep.REAR_AXLE
            is ShortVehicleStep.Summary, is ShortVehicleStep.Complete -> VehicleIndicatorStep.SUMMARY
            is ShortVehicleStep.Details -> VehicleIndicatorStep.REAR_AXLE
            is ShortVehicleStep.VehicleMeasurements.WheelBase -> VehicleIndicatorStep.WHEEL_BASE
            is ShortVehicleStep.VehicleMeasurements.WheelAngle -> VehicleIndicatorStep.WHEEL_ANGLE
            is ShortVehicleStep.VehicleMeasurements.CoverageWidth -> VehicleIndicatorStep.REAR_AXLE
            is ShortVehicleStep.VehicleMeasurements.OffsetDrawbarPoint -> VehicleIndicatorStep.REAR_AXLE
            is ShortVehicleStep.VehicleMeasurements.OffsetThreeHitchPoint -> VehicleIndicatorStep.REAR_AXLE
        }
        // Summary marks its entry Completed, while Complete maps to the same SUMMARY entry but is
        // shown as Selected(false), like every other step.
        val indicatorStepState =
            if (step is ShortVehicleStep.Summary) StepState.Completed else StepState.Selected(false)
        indicator.update(indicatorStep, indicatorStepState)
    }


    /**
     * The vehicle name is read from the current state when the dialog opens, and the vehicle id
     * only when the user accepts.
     */
    private fun showPowerSteerProfileOption(isSteerReady: Boolean) {
        showQuestionDialog(
            requireContext().getText(
                R.string.asb_vehicle_dialog_create_profile_question_format,
                viewModel.currentState.name
            ),
            {
                // Accepting opens the created vehicle's screen, passing along the isSteerReady
                // flag carried by the action.
                parentNavController.navigateSafely(
                    MainCreateVehicleFragmentDirections.actionMainCreateVehicleFragmentToMainVehicleFragment(
                        vehicleId = viewModel.currentState.vehicleDetailsEntity.id,
                        isSteerReady = isSteerReady
                    )
                )
            }
        ) {
            // Declining leaves the flow through the outer controller.
            parentNavController.navigateUp()
        }
    }



}
