/*
 * Shows the internet source choice within the connection flow. It forwards list taps and the
 * continue button to its own view model as events, and draws data states through an Epoxy
 * controller. When the view model emits ProceedToHotspotSetup, the fragment passes the chosen
 * source up to the parent flow as a SelectInternetSourceEvent. The hint text and the FAQ dialog
 * title are read from the parent connectionViewModel's current state.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source

import android.os.Bundle
import android.view.View

import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbInternetSourceBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy.InternetSourceController
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy.OnInternetSourceClickListener
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.hint.InternetSourceHintFragment
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.getStyledText

import org.koin.androidx.viewmodel.ext.android.viewModel

class InternetSourceFragment :
    ConnectionChildFragment<FragmentAsbInternetSourceBinding,
            InternetSourceState,
            InternetSourceEvent,
            InternetSourceAction,
            InternetSourceViewModel>(R.layout.fragment_asb_internet_source) {

    override val viewModel: InternetSourceViewModel by viewModel()

    /**
     * Built lazily on first use in initialUISetup. A tap only sends SelectInternetSource, so the
     * selection lives in view model state and reaches the list again through render.
     */
    private val controller by lazy {
        InternetSourceController(OnInternetSourceClickListener {
            viewModel.sendEvent(InternetSourceEvent.SelectInternetSource(it))
        })
    }

    override fun bind(view: View): FragmentAsbInternetSourceBinding =
        FragmentAsbInternetSourceBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbInternetSourceBinding,
        savedInstanceState: Bundle?
    ) {
        // The equipment type picks the device name placed into the styled hint; every type other
        // than the two listed falls back to the common power steer name. The safe calls on tvHint
        // and btnLearnMore skip those steps when the bound layout lacks the views.
        val equipmentType = connectionViewModel.currentState.equipmentType
        val deviceName = requireContext().getText(
            when (equipmentType) {
                EquipmentType.L2 -> R.string.asb_connect_l2_receiver
                EquipmentType.ASB_L2 -> R.string.asb_connect_asb_receiver
                else -> R.string.common_power_steer_name
            }
        )
        binding.tvHint?.text = requireContext().getStyledText(
            R.string.asb_internet_source_hint_html_styled,
            deviceName
        )
        binding.rvInternetSource.setController(controller)
        binding.rvInternetSource.addItemDecoration(EpoxyItemSpacingDecorator(
            requireContext().resources.getDimension(R.dimen.list_item_spacing).toInt()
        ))
        // The load is requested only on first creation; after recreation it is not re-sent, so
        // whatever state the view model already holds is what gets drawn.
        if (savedInstanceState == null) {
            viewModel.sendEvent(InternetSourceEvent.LoadInternetSources)
        }
        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                childFragmentManager,
                requireContext().getString(connectionViewModel.currentState.uiData.titleId),
                faqItems = InternetSourceHintFragment.faqItems
            )
        }
    }

    override fun makeDefaultStatisticsData(duration: Long): StatisticsData =
        StatisticsData(EventType.InternetSourcePageOpen, duration)

    /**
     * InitialState draws nothing, so the list stays empty until a load succeeds.
     */
    override fun render(state: InternetSourceState) {
        if (state is InternetSourceState.InternetSourceDataState) {
            controller.setData(state)
        }
    }

    /**
     * The single action is handed on to the parent flow, which receives the selected source as a
     * step event.
     */
    override fun handleSingleAction(action: InternetSourceAction) {
        when (action) {
            is InternetSourceAction.ProceedToHotspotSetup -> {
                sendParentConnectionEvent(
                    ConnectionEvent.StepEvent.SelectInternetSourceEvent(action.selectedSource)
                )
            }
        }
    }

    /**
     * The view model answers Proceed only when a data state exists, so pressing continue before
     * the sources load does nothing.
     */
    override fun onContinueClick() {
        viewModel.sendEvent(InternetSourceEvent.Proceed)
    }
}
