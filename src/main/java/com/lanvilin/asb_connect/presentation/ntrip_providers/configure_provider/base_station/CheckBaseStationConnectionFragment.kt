/*
 * Runs a reachability check for the base station passed in the navigation arguments and shows its
 * progress and outcome inside the parent provider-configuration flow. The view model emits Idle,
 * InProgress, Success or Error, and render maps each state to a title, an animation and the hint
 * views. Every render also forwards the state's uiData to the parent through
 * sharedActionsViewModel. The check starts when render sees Idle, and the positive button restarts
 * it after an Error. On Success, a coroutine waits two seconds, hands the provider entity to the
 * parent and asks it to dismiss.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import android.os.Bundle
import android.view.View
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.airbnb.lottie.LottieDrawable
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbCheckBaseStationConnectionBinding
import com.lanvilin.asb_connect.presentation.common.extention.deviceInfoDividerSpan
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.asb_connect.presentation.connection.hint.inflateTips
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.BaseStationConnectionEvent.CheckConnection
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.BaseStationConnectionSingleAction.FailedToSaveProvider
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.BaseStationConnectionState.Error
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.BaseStationConnectionState.Idle
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.BaseStationConnectionState.InProgress
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.BaseStationConnectionState.Success
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.ChildConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.MainConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.NavigationActionsViewModel.ParentAction
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.UiData
import com.lanvilin.domain.ConstantsModule
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.extensions.toast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

internal class CheckBaseStationConnectionFragment :
    ChildConfigureProviderFragment<FragmentAsbCheckBaseStationConnectionBinding, BaseStationConnectionState, BaseStationConnectionEvent,
            BaseStationConnectionSingleAction,
            CheckBaseStationConnectionViewModel>(
        R.layout.fragment_asb_check_base_station_connection
    ) {

    override val viewModel: CheckBaseStationConnectionViewModel by viewModel()
    private val navArgs by navArgs<CheckBaseStationConnectionFragmentArgs>()
    /**
     * Resolved by the named qualifier rather than by type alone; only its ipAddress is used, in
     * the device info line.
     */
    private val ntripServerEndpoint by inject<Endpoint>(
        ConstantsModule.SELRIVEL_NTRIP_SERVER_ENDPOINT
    )

    /**
     * The same list feeds both the inline tip container and the troubleshooting dialog, so any
     * change shows in both places.
     */
    val tips = listOf(
        Tip.TextTip(R.string.asb_base_station_connection_turned_on_tip),
        Tip.TextTip(R.string.asb_base_station_connection_internet_tip)
    )

    private val faqItems = listOf(
        FaqItem.LaunchAppFaqItem(
            R.string.asb_base_station_connection_advanced_settings,
            R.string.common_advanced_settings,
            "mobi.lanvilin.device.toolkit"
        )
    )

    override fun bind(view: View): FragmentAsbCheckBaseStationConnectionBinding {
        return FragmentAsbCheckBaseStationConnectionBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentAsbCheckBaseStationConnectionBinding, savedInstanceState: Bundle?) {
        // The safe calls let layouts that lack the container or the button simply skip this setup
        // instead of failing.
        binding.llTipAndFaqContainer?.apply {
            this@CheckBaseStationConnectionFragment.inflateTips(tips, this)
            this@CheckBaseStationConnectionFragment.inflateFaqItems(faqItems, this, addInitialMargin = true)
        }

        binding.btnTroubleshooting?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                childFragmentManager,
                requireContext().getString(R.string.common_troubleshooting),
                tips,
                faqItems
            )
        }

        // Produces text such as "<base station id>  |  <server ip>", with the divider styled by
        // deviceInfoDividerSpan.
        binding.tvDeviceInfo.text = buildSpannedString {
            append(navArgs.baseStation.id)
            deviceInfoDividerSpan("  |  ")
            append(ntripServerEndpoint.ipAddress)
        }
    }

    override fun render(state: BaseStationConnectionState) {
        // The parent UI is updated before the local views on every render, so the parent always
        // reflects the latest state, including Idle.
        sharedActionsViewModel.submitParentAction(
            ParentAction.UpdateUi(state.uiData)
        )
        binding?.apply {
            // The inline hints and the troubleshooting button appear only in Error and are hidden
            // again as soon as a retry moves the state to InProgress.
            hintContainer?.isVisible = state == Error
            btnTroubleshooting?.isVisible = state is Error
            progressBar.isVisible = state == InProgress
            when (state) {
                is Idle -> {
                    // Idle is what starts the check, so every render that sees Idle sends another
                    // CheckConnection for the same base station.
                    viewModel.sendEvent(CheckConnection(navArgs.baseStation))
                }

                is InProgress -> {
                    tvTitle.setText(R.string.asb_checking_server_connection_with_base_station)

                    lavConnectionAnimation.setAnimation(R.raw.connect_base_station)
                    // The checking animation loops until a later state replaces it with a one-shot
                    // success or failure animation.
                    lavConnectionAnimation.repeatCount = LottieDrawable.INFINITE
                    lavConnectionAnimation.playAnimation()
                }

                is Success -> {
                    tvTitle.setText(R.string.asb_base_station_online)

                    lavConnectionAnimation.setAnimation(R.raw.connect_base_station_success)
                    lavConnectionAnimation.repeatCount = 0
                    lavConnectionAnimation.playAnimation()

                    // The launched coroutine belongs to the view lifecycle scope and is cancelled
                    // if the fragment is destroyed during the delay, in which case no result is
                    // set and no dismiss happens; each Success render launches its own coroutine.
                    lifecycleScope.launch {
                        dismissWithDelay(SUCCESS_FINISH_DELAY_SECONDS.seconds, state.providerEntity)
                    }
                }

                is Error -> {
                    tvTitle.setText(R.string.asb_base_station_offline)

                    lavConnectionAnimation.setAnimation(R.raw.connect_base_station_failure)
                    lavConnectionAnimation.repeatCount = 0
                    lavConnectionAnimation.playAnimation()
                }
            }
        }
    }

    // Hands the configured provider to the parent and closes the flow once the delay has passed.
    private suspend fun dismissWithDelay(delay: Duration, providerEntity: NtripProviderEntity) {
        delay(delay)
        // The result is set before Dismiss is submitted, so the parent already holds the provider
        // entity when it closes the flow.
        MainConfigureProviderFragment.setProviderConfiguredResult(this, providerEntity)
        sharedActionsViewModel.submitParentAction(
            ParentAction.Dismiss
        )
    }

    override fun onPositiveButtonClick() {
        // A retry is allowed only from Error; in any other state, presses are ignored, which
        // prevents a second check while one is running or after success.
        val currentState = viewModel.currentState
        if (currentState is Error) {
            sendEvent(CheckConnection(navArgs.baseStation))
        }
    }

    /**
     * Starting configuration for the parent toolbar: the flow title with both buttons hidden,
     * until a state's uiData replaces it.
     */
    override val initialParentUIData: UiData
        get() {
        return UiData(
            titleId = R.string.asb_base_station_toolbar_title,
            positiveVisible = false,
            negativeVisible = false
        )
    }

    override fun handleSingleAction(action: BaseStationConnectionSingleAction) {
        when (action) {
            is FailedToSaveProvider -> {
                // A failure to save the provider is reported only as a toast, and the screen's
                // state is left unchanged.
                requireContext().toast(R.string.asb_error_saving_ntrip_provider)
            }
        }
    }

    companion object {
        /**
         * Whole seconds, turned into a Duration with .seconds, so a value of 2 holds the success
         * screen for two seconds before dismissing.
         */
        const val SUCCESS_FINISH_DELAY_SECONDS = 2
    }
}
