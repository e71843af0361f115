/*
 * Runs a multi-step equipment connection flow inside one screen, using two nested navigation
 * hosts: a main content pane and an optional hint pane. Each pane's graph and start destination,
 * and the step indicator's list, come from the equipment type in the nav args. View-model state
 * sets the toolbar and buttons and advances the indicator. Clicks and back presses go to the view
 * model as events, and its NavigateTo and GoBack actions are handed to an injected navigator that
 * holds the parent, main and hint controllers. A vehicle result from MainVehicleFragment is passed
 * on as profile ids.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbConnectBinding
import com.lanvilin.asb_connect.presentation.common.extention.isGraphInitialized
import com.lanvilin.asb_connect.presentation.common.model.ConnectionIndicatorStep
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorStep
import com.lanvilin.asb_connect.presentation.common.view.indicator.StepState
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSingleAction
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgressOwner
import com.lanvilin.asb_connect.presentation.connection.contract.UiData
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleFragment
import com.lanvilin.domain.entity.device.EquipmentType.ASB_L2
import com.lanvilin.domain.entity.device.EquipmentType.AUTO_STEER
import com.lanvilin.domain.entity.device.EquipmentType.DUAL_KIT
import com.lanvilin.domain.entity.device.EquipmentType.POWER_STEER
import com.lanvilin.domain.entity.device.EquipmentType.STEER_READY
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ConnectionFragment :
    BaseMviFragment<
            FragmentAsbConnectBinding,
            ConnectionState,
            ConnectionEvent,
            ConnectionSingleAction,
            ConnectionViewModel,
            >(R.layout.fragment_asb_connect),
    ConnectionStateOwner {
    /**
     * The view model receives the equipment type from the nav args as a parameter, and its
     * creation extras come from the creationExtras property at the end of the class.
     */
    override val viewModel: ConnectionViewModel
            by viewModel(extrasProducer = { creationExtras }) { parametersOf(navArgs.equipmentType) }

    private val navArgs: ConnectionFragmentArgs by navArgs()
    /**
     * Lazy, so the first access must come after the child NavHostFragment exists; the cast fails
     * if that container holds anything else.
     */
    private val mainNavController
            by lazy {
                (childFragmentManager.findFragmentById(R.id.fcv_main_nav_host_controller) as NavHostFragment).navController
            }
    /**
     * The hint container may be missing from the layout, as the nullable fcvHintFragmentContainer
     * binding shows; the controller is then null and hint setup is skipped.
     */
    private val hintNavController
            by lazy {
                (childFragmentManager.findFragmentById(R.id.fcv_hint_fragment_container) as NavHostFragment?)?.navController
            }
    /**
     * Internet and receiver steps always come first, in this order. For example, POWER_STEER
     * yields internet, receiver, power wheel and RTK; STEER_READY yields internet, receiver, RTK
     * and CAN; AUTO_STEER yields only the first two.
     */
    private val indicatorSteps
            by lazy {
                buildList {
                    navArgs.equipmentType.run {
                        add(ConnectionIndicatorStep.InternetConnectionIndicatorStep(this))
                        add(ConnectionIndicatorStep.ReceiverConnectionIndicatorStep(this))
                        if (this in listOf(POWER_STEER, DUAL_KIT))
                            add(ConnectionIndicatorStep.PowerWheelIndicatorStep(this))
                        if (this in listOf(POWER_STEER, DUAL_KIT, ASB_L2, STEER_READY))
                            add(ConnectionIndicatorStep.RTKSetupIndicatorStep(this))
                        if (this == STEER_READY)
                            add(ConnectionIndicatorStep.CanSteerReadySetupIndicatorStep(this))
                    }
                }
            }

    /**
     * Built once under a synchronized lazy from three controllers, passed in this order: the
     * activity-level parent host, the main pane and the possibly null hint pane.
     */
    private val connectionNavigator: ConnectionNavigator
            by inject(
                mode = LazyThreadSafetyMode.SYNCHRONIZED
            ) {
                parametersOf(
                    (requireActivity().supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment)
                            as NavHostFragment)
                        .navController,
                    mainNavController,
                    hintNavController,
                )
            }

    override fun bind(view: View) = FragmentAsbConnectBinding.bind(view)

    /**
     * Text and visibility are applied before the indicator, and both are redrawn from each new
     * state.
     */
    override fun render(state: ConnectionState) {
        updateViews(state.uiData)
        updateConnectionIndicator(state)
    }

    override fun handleSingleAction(action: ConnectionSingleAction) {
        when (action) {
            is ConnectionSingleAction.NavigateTo -> connectionNavigator.navToScreen(action)
            is ConnectionSingleAction.GoBack -> connectionNavigator.goBack()
        }
    }

    /**
     * Graphs are set only on a fresh start. A restored instance skips this step, and the
     * isGraphInitialized checks keep an existing graph from being replaced.
     */
    override fun initialUISetup(binding: FragmentAsbConnectBinding, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            configureMainGraph()
            configureHintGraph()
        }
        setViewListeners(binding)
        setBackClickListener()
        with(binding) {
            viewStateIndicator.setItems(indicatorSteps)
        }
        setFragmentResultToChildren()
    }

    private fun setFragmentResultToChildren() {
        // Registered on the parent manager with this fragment as lifecycle owner. Bundle.getInt
        // returns 0 for a missing key, so an absent id reaches the view model as 0.
        parentFragmentManager.setFragmentResultListener(MainVehicleFragment.RESULT_KEY, this) { _, result ->
            val installationId = result.getInt(MainVehicleFragment.INSTALLATION_ID)
            val vehicleId = result.getInt(MainVehicleFragment.VEHICLE_ID)
            sendEvent(ConnectionEvent.SetProfilesIds(vehicleId, installationId))
        }
    }

    private fun configureMainGraph() {
        if (!mainNavController.isGraphInitialized) {
            // These three types open on the wiring diagram; every other type starts at internet
            // source selection.
            val startDestination = when (navArgs.equipmentType) {
                POWER_STEER, DUAL_KIT, STEER_READY -> R.id.connectionsDiagramFragment
                else -> R.id.internetSourceFragment
            }

            // The inflated graph's own start destination is overridden before setGraph, and no
            // start arguments are passed.
            mainNavController.navInflater
                .inflate(R.navigation.connection_inner_main_graph)
                .apply { setStartDestination(startDestination) }
                .also { mainNavController.setGraph(it, null) }
        }
    }

    private fun configureHintGraph() {
        hintNavController?.apply {
            if (!isGraphInitialized) {
                // Only AUTO_STEER gets the connection-types hint; the diagram types share the
                // diagram hint, as in the main graph.
                val startDestination = when (navArgs.equipmentType) {
                    POWER_STEER, DUAL_KIT, STEER_READY -> R.id.diagramHintFragment
                    AUTO_STEER -> R.id.asConnectionTypesHintFragment
                    else -> R.id.internetSourceHintFragment
                }

                navInflater
                    .inflate(R.navigation.connection_inner_hint_graph)
                    .apply { setStartDestination(startDestination) }
                    .also { this@apply.setGraph(it, null) }
            }
        }
    }

    /**
     * Titles and labels arrive as string resource ids and are resolved here, so the state holds no
     * localized text.
     */
    private fun updateViews(uiData: UiData) {
        with(requireBinding()) {
            toolbar.title = getString(uiData.titleId)
            btnContinue.text = getString(uiData.continueTextId)
            btnContinue.isVisible = uiData.continueVisible
            btnContinue.isEnabled = uiData.continueEnabled
            fcvHintFragmentContainer?.isVisible = uiData.hintFragmentVisible
            // The divider follows the continue button's visibility rather than a flag of its own.
            viewDivider?.isVisible = uiData.continueVisible
            btnGoBack?.isVisible = uiData.backVisible
        }
    }

    private fun updateConnectionIndicator(state: ConnectionState) {
        with(requireBinding()) {
            viewStateIndicator.isVisible = state.isIndicatorVisible
            // When no indicator step matches the current step, only the indicator's visibility
            // changes.
            getCurrentActiveIndicatorStep()?.also {
                // Checks run in this order: a step that reports progress maps that progress
                // itself; otherwise the final step shows Completed; any other step shows Selected.
                val indicatorState = with(state.step) {
                    when {
                        (this is StepProgressOwner) ->
                            this.stepProgress.mapToIndicatorState(
                                this.successAsIndicatorComplete
                            )

                        state.isFinalStep() -> StepState.Completed
                        else -> StepState.Selected()
                    }
                }

                viewStateIndicator.update(it, indicatorState)
            }
        }
    }

    private fun setBackClickListener() {
        // Tied to the view lifecycle and always enabled, so a system back press becomes a GoBack
        // event instead of the default pop.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    sendEvent(ConnectionEvent.ClickEvent.GoBack)
                }
            },
        )
    }

    private fun setViewListeners(binding: FragmentAsbConnectBinding) {
        with(binding) {
            // Close goes straight to the navigator without the view model. The listener returns
            // true for every item, so every item click counts as handled.
            toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.item_close -> connectionNavigator.close()
                }
                true
            }
            toolbar.setNavigationOnClickListener { sendEvent(ConnectionEvent.ClickEvent.GoBack) }
            // Debounced so that rapid taps don't send several Continue events.
            btnContinue.setDebouncedOnClickListener { sendEvent(ConnectionEvent.ClickEvent.Continue) }
            btnGoBack?.setDebouncedOnClickListener { sendEvent(ConnectionEvent.ClickEvent.GoBack) }
            // The help dialog lives in the child fragment manager and opens only through
            // showIfNotPresent.
            btnGetHelp.setOnClickListener { NeedHelpDialog.showIfNotPresent(childFragmentManager) }
        }
    }

    // Indicator step that belongs to the current connection step, if any
    private fun getCurrentActiveIndicatorStep(): IndicatorStep? {
        // Reads the step from the view model's current state, not from the state passed to render.
        // relatedIndicatorStep is compared with the runtime class of each built step, and the
        // first match wins.
        val indicatorStep =
            this.viewModel.currentState.step.relatedIndicatorStep
                .let { stepTargetType ->
                    indicatorSteps.firstOrNull {
                        it::class == stepTargetType
                    }
                }

        return indicatorStep
    }

    /**
     * The fragment itself is the store owner, so the view model is scoped to this fragment.
     */
    override val stateViewModelStoreOwner: ViewModelStoreOwner get() = this

    /**
     * Default creation extras of this fragment, used by the viewModel delegate above.
     */
    override val creationExtras: CreationExtras get() = this.defaultViewModelCreationExtras
}
