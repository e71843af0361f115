/*
 * Hosts the multi-step vehicle setup flow: it renders the shared step state into a toolbar, a
 * progress indicator and buttons, and drives two child navigation hosts, a main pane and an
 * optional hint pane. The toolbar, back and continue buttons do not navigate directly; they send
 * shared actions to the view model. The view model answers with single actions, which this
 * fragment turns into paired main/hint navigation, a back pop, an error toast or an exit to the
 * parent graph. Both inner graphs must be set before the initial Load event is sent.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMainBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorView
import com.lanvilin.asb_connect.presentation.common.view.indicator.StepState
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.machinery.base.MainVehicleSharedAction
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent.Load
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleSingleAction.Close
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleSingleAction.NavigateToScreen
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleSingleAction.NavigateUp
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleSingleAction.OnGoBack
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.showExitLostProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Also acts as the MainVehicleStateOwner, so the shared state is scoped to this fragment's own
 * view model store.
 */
class MainVehicleFragment :
    BaseMviFragment<FragmentAsbVehicleMainBinding, MainVehicleState, MainVehicleEvent, MainVehicleSingleAction, MainVehicleViewModel>(
        R.layout.fragment_asb_vehicle_main
    ),
    MainVehicleStateOwner {

    companion object {
        /**
         * Keys of the fragment result set by closeFragmentAndSetResult, which carries the created
         * or edited installation and vehicle ids.
         */
        const val RESULT_KEY = "RESULT_KEY"
        const val INSTALLATION_ID = "INSTALLATION_ID"
        const val VEHICLE_ID = "VEHICLE_ID"
    }

    // Missing or unreadable arguments fall back to a new vehicle that is not steer ready
    override val viewModel: MainVehicleViewModel by viewModel {
        parametersOf(
            runCatching { MainVehicleFragmentArgs.fromBundle(requireArguments()).vehicleId }.getOrDefault(0),
            runCatching { MainVehicleFragmentArgs.fromBundle(requireArguments()).isSteerReady }.getOrDefault(false),
        )
    }

    /**
     * Returning this ties the state's lifetime to this fragment, not to the activity or the parent
     * graph.
     */
    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this
    override val creationExtras: CreationExtras
        get() = defaultViewModelCreationExtras

    /**
     * The non-null cast means the main nav host container must exist in every layout variant, and
     * it is looked up lazily, only once the view exists.
     */
    private val mainNavController: NavController by lazy {
        val navHostFragment = childFragmentManager.findFragmentById(R.id.fcv_vehicle_main_nav_host_controller) as NavHostFragment
        navHostFragment.navController
    }

    /**
     * The hint container is optional in the layout, so this controller may be null; every hint
     * navigation below is then skipped.
     */
    private val hintNavController: NavController? by lazy {
        val navHostFragment = childFragmentManager.findFragmentById(R.id.fcv_vehicle_hint_fragment_container) as NavHostFragment?
        navHostFragment?.navController
    }

    /**
     * Controller of the graph hosting this fragment; every way out of the setup flow goes through
     * it.
     */
    private val parentNavController: NavController by lazy {
        findNavController()
    }

    override fun bind(view: View) = FragmentAsbVehicleMainBinding.bind(view)

    override fun render(state: MainVehicleState) {
        val screenState = state.vehicleStep
        requireBinding().apply {
            toolbar.title = getString(screenState.titleId)
            // The toolbar arrow appears only in portrait; btnGoBack, present only in some layouts,
            // shows under the same isBackVisible flag.
            this.toolbar.navigationIcon =
                if (state.isBackVisible && requireContext().isPortrait()) {
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_baseline_arrow_back_24
                    )
                } else {
                    null
                }
            btnContinue.text = getString(screenState.continueButtonId)
            btnContinue.isEnabled = state.isContinueEnable
            btnGoBack?.isVisible = state.isBackVisible
            viewStateIndicator.isVisible = state.isIndicatorVisible
            // The toolbar divider takes the place of the step indicator whenever the indicator is
            // hidden.
            viewToolbarDivider?.isVisible = !state.isIndicatorVisible
            viewStateIndicator.setState(screenState)
            fcvVehicleHintFragmentContainer?.isVisible = screenState.hintFragmentVisible
        }
    }

    override fun initialUISetup(binding: FragmentAsbVehicleMainBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // Graphs are set on every creation. After a restore the nav hosts bring back their own
        // back stack only once the graph is set again.
        initNavGraphs()
        // System back is routed to the same shared action as the on-screen back controls, so the
        // view model decides every back step.
        setBackClickListener { sendGoBackSharedEvent() }
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                closeFragment()
            }
            // Every menu item click is reported as consumed, including items other than close.
            return@setOnMenuItemClickListener true
        }
        binding.toolbar.setNavigationOnClickListener {
            sendGoBackSharedEvent()
        }
        binding.btnGoBack?.setOnClickListener {
            sendGoBackSharedEvent()
        }
        binding.btnContinue.setOnClickListener {
            sendContinueSharedEvent()
        }
        binding.btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }
        // Indicator sections are all VehicleIndicatorStep values in their declared order; setState
        // later selects one of them.
        binding.viewStateIndicator.setItems(VehicleIndicatorStep.values().toList())
        setBackClickListener { sendGoBackSharedEvent() }
        // Sent last, so any navigation the view model emits in reply to Load finds both graphs
        // already set.
        sendEvent(Load)
    }

    override fun handleSingleAction(action: MainVehicleSingleAction) {
        when (action) {
            is Close -> closeFragment()
            is NavigateUp -> parentNavController.navigateUp()
            is OnGoBack -> handleGoBack(action)
            is NavigateToScreen -> handleNavigateTo(action)
            is MainVehicleSingleAction.ShowError ->
                Toast.makeText(requireContext(), getString(action.message, viewModel.profileName), Toast.LENGTH_LONG).show()
            is MainVehicleSingleAction.CloseFragmentAndSetResult ->
                closeFragmentAndSetResult(action.installationId, action.vehicleId)
        }
    }

    /**
     * Start destination rule: steer ready always opens parameters; otherwise vehicleId 0 means a
     * new vehicle and opens type selection, while for example vehicleId 7 opens parameters for
     * that vehicle. The hint graph repeats the same decision so both panes start in step.
     */
    private fun initNavGraphs() {
        mainNavController.graph = mainNavController.navInflater.inflate(R.navigation.vehicle_inner_main_graph).apply {
            setStartDestination(
                if (viewModel.isSteerReady) {
                    R.id.vehicleCreateParamsFragment
                } else {
                    if (viewModel.vehicleId == 0) {
                        R.id.vehicleCreateTypeFragment
                    } else {
                        R.id.vehicleCreateParamsFragment
                    }
                }
            )
        }
        hintNavController?.navInflater?.inflate(R.navigation.vehicle_inner_hint_graph)?.apply {
            setStartDestination(
                if (viewModel.isSteerReady) {
                    R.id.vehicleCreateHintFragment
                } else {
                    if (viewModel.vehicleId == 0) {
                        R.id.vehicleTypeHintFragment
                    } else {
                        R.id.vehicleCreateHintFragment
                    }
                }
            )
            // The hint graph is assigned only when the hint host exists.
            hintNavController?.graph = this
        }
    }

    /**
     * Collapses the many screen steps into four indicator sections. Only Completed marks the
     * summary section as done; every other step shows its section as selected but not done.
     */
    private fun IndicatorView.setState(screenData: VehicleStep) {
        update(
            when (screenData) {
                is VehicleStep.ControllerPlacement -> VehicleIndicatorStep.CONTROLLER_PLACEMENT
                is VehicleStep.CreateVehicle,
                is VehicleStep.Parameters.CoverageWidth,
                is VehicleStep.Parameters.WheelAngle,
                is VehicleStep.Parameters.WheelBase,
                is VehicleStep.Parameters.OffsetDrawbarPoint,
                is VehicleStep.Parameters.OffsetThreeHitchPoint,
                is VehicleStep.MachineryType -> VehicleIndicatorStep.VEHICLE_MEASUREMENTS
                is VehicleStep.Offset,
                is VehicleStep.Parameters.Height -> VehicleIndicatorStep.CONTROLLER_POSITION
                is VehicleStep.Summary,
                is VehicleStep.Completed -> VehicleIndicatorStep.SUMMARY
            },
            when (screenData) {
                is VehicleStep.Completed -> StepState.Completed
                else -> StepState.Selected(false)
            }
        )
    }

    /**
     * Buttons only report intent; the resulting navigation comes back later as a single action.
     */
    private fun sendGoBackSharedEvent() {
        viewModel.sendSharedAction(MainVehicleSharedAction.OnGoBackClicked)
    }

    private fun sendContinueSharedEvent() {
        viewModel.sendSharedAction(MainVehicleSharedAction.OnContinueClicked)
    }

    /**
     * popBackStack with inclusive false keeps popToMainId on top. If that destination is not in
     * the main back stack, the call returns false and the whole flow is left instead. The hint
     * pane is popped only after the main pane popped, keeping both panes aligned.
     */
    private fun handleGoBack(action: OnGoBack) {
        val isPopped = mainNavController.popBackStack(action.popToMainId, false)
        if (isPopped) {
            action.popToHintId?.let { hintNavController?.popBackStack(it, false) }
        } else {
            parentNavController.navigateUp()
        }
    }

    /**
     * The main pane always moves; the hint pane moves only when the action carries hint directions
     * and the hint host exists.
     */
    private fun handleNavigateTo(action: NavigateToScreen) {
        mainNavController.navigateSafely(action.mainDirection)
        action.hintDirections?.let {
            hintNavController?.navigateSafely(it)
        }
    }

    /**
     * Leaves through the parent only from the lost-progress dialog's callback, so closing never
     * skips that dialog.
     */
    private fun closeFragment() = showExitLostProgressDialog(
        title = getString(R.string.asb_vehicle_creation_lost_progress_title)
    ) {
        parentNavController.navigateUp()
    }

    /**
     * The result is set before navigating up, so the previous screen's listener receives both ids
     * under RESULT_KEY when it resumes.
     */
    private fun closeFragmentAndSetResult(installationId: Int, vehicleId: Int) {
        setFragmentResult(RESULT_KEY, bundleOf(INSTALLATION_ID to installationId, VEHICLE_ID to vehicleId))
        parentNavController.navigateUp()
    }

}
