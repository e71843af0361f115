/*
 * Shows a hint screen for the controller-scan step. Its title, tips and FAQ entries depend on the
 * equipment type held in a connection view model that it shares with the parent connection screen.
 * The view model is resolved lazily from the parent's view-model store, and the companion builds
 * the tip and FAQ lists from the equipment type alone. Once the view exists, the fragment collects
 * the parent's connection state. Each state switches between a FAQ-with-title layout and a
 * tips-only layout, and the tips-only layout is shown only while the scan step reports an error.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseFaqAndTipsHintBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionStateOwner
import com.lanvilin.asb_connect.presentation.connection.ConnectionViewModel
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.contract.DeviceConnectionStep
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.StateOwner
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import kotlin.LazyThreadSafetyMode

class ScanControllersHintFragment : BaseFaqAndTipsHintFragment() {

    // View model is shared with the parent connection screen through its state owner
    @OptIn(KoinInternalApi::class)
    private val viewModel: ConnectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val stateOwner: StateOwner = with(ConnectionStateOwner) { findParentAsConnectionStateOwner() }
        val viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore
        // When the owner supplies no creation extras, the fragment's own default extras are used
        // instead.
        val extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras
        resolveViewModel(
            vmClass = ConnectionViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope()
        )
    }

    /**
     * Being lazy, this reads the equipment type once, at first access, so a later change of type
     * in the state does not rebuild the tips. The same holds for the FAQ items below.
     */
    override val tips by lazy { Companion.getTips(viewModel.currentState.equipmentType) }

    override val faqItems by lazy { Companion.getFaqItems(viewModel.currentState.equipmentType) }

    /**
     * Unlike the tips and FAQ items, this getter reads the current equipment type on every access.
     * DUAL_KIT has its own title. Every other type formats the shared title with a text resource
     * picked by the inner when; for example, POWER_STEER inserts asb_power_steer_controller.
     */
    override val title: String
        get() = when (viewModel.currentState.equipmentType) {
            EquipmentType.DUAL_KIT -> getString(R.string.asb_scan_steering_controller_dual_kit_hint_title)
            EquipmentType.L2, EquipmentType.ASB_L2, EquipmentType.POWER_STEER ,EquipmentType.STEER_READY, EquipmentType.AUTO_STEER, EquipmentType.BASE_STATION, EquipmentType.L1, EquipmentType.INTERNAL_GPS, EquipmentType.OTHER -> getString(
                R.string.asb_scan_steering_controller_hint_title, requireContext()
                    .getText(
                        when (viewModel.currentState.equipmentType
                        ) {
                            EquipmentType.L2 -> R.string.asb_connect_l2_receiver
                            EquipmentType.ASB_L2 -> R.string.asb_connect_asb_receiver
                            EquipmentType.POWER_STEER ->
                                R.string.asb_power_steer_controller

                            // These types insert the common_empty resource into the shared title.
                            EquipmentType.STEER_READY, EquipmentType.AUTO_STEER, EquipmentType.BASE_STATION, EquipmentType.L1, EquipmentType.INTERNAL_GPS, EquipmentType.OTHER -> R.string.common_empty
                            // The outer when already handles DUAL_KIT, so this branch exists only
                            // to keep the inner when exhaustive.
                            EquipmentType.DUAL_KIT -> error("Unreachable state")
                        }
                    )
            )
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts here, once the view exists, because it is bound to the view's
        // lifecycle.
        observeMainConnectionState()
    }

    override fun initialUISetup(
        binding: FragmentAsbBaseFaqAndTipsHintBinding,
        savedInstanceState: Bundle?
    ) {
        // This is the layout before any state is handled: FAQ and title visible, tips hidden. The
        // first state passed to handleParentState then overrides it.
        applyDisplayParams(
            BaseFaqAndTipsHintFragment.DisplayParams(
                showFaq = true,
                showTips = false,
                showTitle = true
            )
        )
        super.initialUISetup(binding, savedInstanceState)
    }

    private fun observeMainConnectionState() {
        // The collection runs in the view lifecycle's scope, so it is cancelled when the view is
        // destroyed and started again on the next onViewCreated.
        viewModel.state.onEach(::handleParentState).launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun handleParentState(state: ConnectionState) {
        val deviceConnectionState = state.step

        // The error layout needs both conditions: the step must be ScanControllersStep and its
        // progress must be ERROR. Any other step, or the scan step with any other progress, gives
        // the default layout.
        val showError =
            deviceConnectionState is DeviceConnectionStep.ControllerSetupStep.ScanControllersStep &&
                    deviceConnectionState.stepProgress == StepProgress.ERROR

        // The three flags move together. With an error the result is showFaq=false, showTips=true,
        // showTitle=false; without one, each flag is the reverse.
        applyDisplayParams(
            BaseFaqAndTipsHintFragment.DisplayParams(
                showFaq = !showError,
                showTips = showError,
                showTitle = !showError
            )
        )
    }

    companion object {
        /**
         * Both branches build the same five tips in the same order, so every equipment type gets
         * an identical list.
         */
        fun getTips(equipmentType: EquipmentType): List<Tip> {
            return when (equipmentType) {
                EquipmentType.DUAL_KIT -> {
                    listOf(
                        Tip.HotspotParametersTip(messageRes = R.string.asb_tip_hotspot_credentials),
                        Tip.TextTip(messageRes = R.string.asb_tip_network_frequency),
                        Tip.TextTip(messageRes = R.string.common_hotspot_enabled),
                        Tip.TextTip(messageRes = R.string.asb_tip_device_turned_off),
                        Tip.TextTip(messageRes = R.string.asb_tip_cable_switch)
                    )
                }

                EquipmentType.L2,
                EquipmentType.ASB_L2,
                EquipmentType.POWER_STEER, EquipmentType.STEER_READY, EquipmentType.AUTO_STEER, EquipmentType.BASE_STATION, EquipmentType.L1, EquipmentType.INTERNAL_GPS, EquipmentType.OTHER -> {
                    listOf(
                        Tip.HotspotParametersTip(messageRes = R.string.asb_tip_hotspot_credentials),
                        Tip.TextTip(messageRes = R.string.asb_tip_network_frequency),
                        Tip.TextTip(messageRes = R.string.common_hotspot_enabled),
                        Tip.TextTip(messageRes = R.string.asb_tip_device_turned_off),
                        Tip.TextTip(messageRes = R.string.asb_tip_cable_switch)
                    )
                }
            }
        }

        /**
         * DUAL_KIT gets two antenna entries and POWER_STEER gets two device entries. Each entry
         * opens a dialog built from its icon, title and message resources.
         */
        fun getFaqItems(equipmentType: EquipmentType): List<FaqItem.SimpleFaqItem> {
            return when (equipmentType) {
                EquipmentType.DUAL_KIT -> {
                    listOf(
                        FaqItem.SimpleFaqItem(
                            faqItemTitleRes = R.string.asb_scan_hint_how_to_recognize_antenna,
                            dialogIconRes = R.drawable.ic_asb_controller_question_recognize_antenna,
                            dialogTitleRes = R.string.asb_recognize_device_hint_dialog_dual_kit_title,
                            dialogMessageRes = R.string.asb_recognize_device_dual_kit_hint_dialog_message
                        ),
                        FaqItem.SimpleFaqItem(
                            faqItemTitleRes = R.string.asb_scan_hint_dont_see_antenna,
                            dialogIconRes = R.drawable.ic_asb_controller_question_find_antenna,
                            dialogTitleRes = R.string.asb_dont_see_controller_dual_kit_hint_dialog_title,
                            dialogMessageRes = R.string.asb_dont_see_controller_dual_kit_hint_dialog_message
                        )
                    )
                }
                EquipmentType.POWER_STEER  -> {
                    listOf(
                        FaqItem.SimpleFaqItem(
                            faqItemTitleRes = R.string.asb_scan_hint_how_to_recognize_device,
                            dialogIconRes = R.drawable.ic_asb_controller_question,
                            dialogTitleRes = R.string.asb_recognize_device_hint_dialog_title,
                            dialogMessageRes = R.string.asb_recognize_device_hint_dialog_message
                        ),
                        FaqItem.SimpleFaqItem(
                            faqItemTitleRes = R.string.asb_scan_hint_dont_see_device,
                            dialogIconRes = R.drawable.ic_asb_controller_question,
                            dialogTitleRes = R.string.asb_dont_see_controller_hint_dialog_title,
                            dialogMessageRes = R.string.asb_dont_see_controller_hint_dialog_message
                        )
                    )
                }

                EquipmentType.L2,
                EquipmentType.ASB_L2,
                EquipmentType.STEER_READY, EquipmentType.AUTO_STEER, EquipmentType.BASE_STATION, EquipmentType.L1, EquipmentType.INTERNAL_GPS, EquipmentType.OTHER -> {
                    // These types have no FAQ entries, even while showFaq is true.
                    emptyList()
                }
            }
        }
    }
}
