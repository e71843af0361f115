/*
 * Shows a success screen with four rows: local network, steering controller, power wheel and
 * correction source. Each row uses the same item binding and shows an icon, a name, a subtitle and
 * a status. initialUISetup fills every row once, using fixed resources and the parent
 * connectionViewModel's current state. After that, render refreshes subtitles and statuses
 * whenever this screen's view model emits a ConnectionState, and an Idle state sends
 * CheckConnection to start the check. onContinueClick returns the parent navigation stack to its
 * start destination.
 */
package com.lanvilin.asb_connect.presentation.connection.success.diagram

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbChildSuccesHintBinding
import com.lanvilin.asb_connect.databinding.ItemAsbChildSuccessHintItemBinding
import com.lanvilin.asb_connect.presentation.common.model.ConnectionResultUIModel
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.extension.getControllerIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getControllerNameId
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.extensions.showUnknownError
import com.selrivel.selrivel_sdk.model.RtcmSource
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConnectionSuccessDiagramHintFragment :
    ConnectionChildFragment<
            FragmentAsbChildSuccesHintBinding,
            ConnectionSuccessState,
            ConnectionSuccessEvent,
            ConnectionSuccessSingleAction,
            ConnectionSuccessDiagramViewModel,
            >(R.layout.fragment_asb_child_succes_hint) {

    /**
     * Supplied by Koin's viewModel delegate. Its states drive render and its single actions drive
     * handleSingleAction.
     */
    override val viewModel by viewModel<ConnectionSuccessDiagramViewModel>()

    override fun bind(view: View): FragmentAsbChildSuccesHintBinding {
        return FragmentAsbChildSuccesHintBinding.bind(view)
    }

    /**
     * Each update method below touches a different row, so their order does not matter. An Idle
     * state only asks the view model to check the connection and leaves the rows as initialUISetup
     * set them.
     */
    override fun render(state: ConnectionSuccessState) {
        when (state) {
            is ConnectionSuccessState.Idle -> sendEvent(ConnectionSuccessEvent.CheckConnection)
            is ConnectionSuccessState.ConnectionState -> {
                updateSteeringControllerView(state)
                updateNetworkName(state)
                updateNtripViews(state.uiModel)
                updatePowerWheelView(state.uiModel)
            }
        }
    }

    /**
     * ShowError is the only action, and it always shows the generic unknown-error message.
     */
    override fun handleSingleAction(action: ConnectionSuccessSingleAction) {
        when (action) {
            is ConnectionSuccessSingleAction.ShowError -> showUnknownError()
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbChildSuccesHintBinding,
        savedInstanceState: Bundle?
    ) {
        // The base setup runs first, before requireBinding is used to fill the rows.
        super.initialUISetup(binding, savedInstanceState)
        with(requireBinding()) {
            initItemView(
                binding = itemInternet,
                nameId = R.string.common_local_network,
                iconId = R.drawable.ic_asb_local_network
            )

            // Equipment type is read only once, here. A later render never changes the controller
            // row's name or icon.
            val equipmentType = connectionViewModel.currentState.equipmentType
            initItemView(
                binding = itemSteeringController,
                nameId = equipmentType.getControllerNameId(),
                iconId = equipmentType.getControllerIconId()
            )

            initItemView(
                binding = itemPowerWheel,
                nameId = R.string.asb_power_wheel_title,
                iconId = R.drawable.ic_asb_power_wheel_52
            )

            val rtcmSource = connectionViewModel.currentState.rtcmSource
            // A RADIO source gets the radio name and icon, and any other value gets the NTRIP
            // ones. The row starts tinted green and CONNECTING, and keeps that status until
            // updateNtripViews sees a Connected steering controller.
            initItemView(
                binding = itemNtrip,
                nameId = if (rtcmSource == RtcmSource.RADIO) R.string.common_radio else R.string.common_ntrip,
                iconId = if (rtcmSource == RtcmSource.RADIO) R.drawable.ic_asb_ntrip_radio_icon else R.drawable.ic_asb_ntrip_52,
                iconTint = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_green
                    )
                ),
                connectionState = ConnectionState.CONNECTING
            )
        }
    }

    /**
     * With only the required arguments, the row gets no tint, a hidden empty subtitle, a hidden
     * GPS badge and a visible CONNECTED status. Every call writes all of these views, so calling
     * it again on a row resets that row to these values.
     */
    private fun initItemView(
        binding: ItemAsbChildSuccessHintItemBinding,
        @StringRes nameId: Int,
        @DrawableRes iconId: Int,
        iconTint: ColorStateList? = null,
        subtitle: String = "",
        isGpsVisible: Boolean = false,
        statusVisible: Boolean = true,
        connectionState: ConnectionState = ConnectionState.CONNECTED
    ) {
        with(binding) {
            tvSubtitle.text = subtitle
            // A blank subtitle hides the view, so the default "" leaves the subtitle hidden.
            tvSubtitle.isVisible = subtitle.isNotBlank()

            ivIcon.setImageResource(iconId)
            // A null tint removes any tint left from an earlier call.
            ivIcon.imageTintList = iconTint

            tvName.setText(nameId)
            tvStatus.connectionState = connectionState
            tvGpsStatus.isVisible = isGpsVisible
            tvStatus.isVisible = statusVisible
        }
    }

    private fun updateSteeringControllerView(state: ConnectionSuccessState.ConnectionState) {
        with(requireBinding().itemSteeringController) {
            // Only the text is set here. The subtitle's visibility stays as initItemView left it.
            tvSubtitle.text = state.displaySerialNumber
        }
    }

    private fun updatePowerWheelView(uiModel: ConnectionResultUIModel) {
        with(requireBinding().itemPowerWheel) {
            val equipmentType = connectionViewModel.currentState.equipmentType
            // For STEER_READY, the status follows the steering controller state. Idle and
            // Disconnected both map to DISCONNECTED, and Connecting and Connected map directly.
            // The icon changes to the steer-ready tractor and the name stays the same.
            when (equipmentType) {
                EquipmentType.STEER_READY -> {
                    tvStatus.connectionState = when (uiModel.steeringControllerState) {
                            is SteeringControllerState.Idle,
                            is SteeringControllerState.Disconnected -> ConnectionState.DISCONNECTED

                            is SteeringControllerState.Connecting -> ConnectionState.CONNECTING
                            is SteeringControllerState.Connected -> ConnectionState.CONNECTED
                        }
                    tvStatus.isVisible = true
                    ivIcon.setImageResource(R.drawable.ic_tractor_steer_ready)
                }

                else -> {
                    // For any other equipment type, the row goes back to its initial look, with
                    // the status at the CONNECTED default. This undoes any STEER_READY icon from
                    // an earlier render.
                    initItemView(
                        binding = this,
                        nameId = R.string.asb_power_wheel_title,
                        iconId = R.drawable.ic_asb_power_wheel_52
                    )
                }
            }
        }
    }

    private fun updateNtripViews(uiModel: ConnectionResultUIModel) {
        with(requireBinding().itemNtrip) {
            // Until the steering controller is Connected, the row shows a CONNECTING status and
            // hides the GPS badge. Once Connected, the badge replaces the status and shows the
            // model's title, and its colour resource ids are turned into colours through the
            // context.
            when (uiModel.steeringControllerState) {
                is SteeringControllerState.Idle,
                is SteeringControllerState.Disconnected,
                is SteeringControllerState.Connecting,
                    -> {
                    tvGpsStatus.isVisible = false
                    tvStatus.isVisible = true
                    tvStatus.connectionState = ConnectionState.CONNECTING
                }

                is SteeringControllerState.Connected -> {
                    tvStatus.isVisible = false
                    tvGpsStatus.isVisible = true
                    tvGpsStatus.text = uiModel.title
                    tvGpsStatus.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(requireContext(), uiModel.backgroundColor)
                    )
                    tvGpsStatus.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            uiModel.textColor
                        )
                    )
                }
            }
        }
    }

    private fun updateNetworkName(state: ConnectionSuccessState) {
        with(requireBinding()) {
            // render calls this only with ConnectionState, so the Idle branch just keeps the when
            // exhaustive. On Idle it would give the common_empty string.
            val networkName = when (state) {
                is ConnectionSuccessState.Idle -> getString(R.string.common_empty)
                is ConnectionSuccessState.ConnectionState -> state.networkName
            }
            itemInternet.tvSubtitle.text = networkName
            // A blank network name hides the subtitle, so an empty name leaves no empty gap in the
            // row.
            itemInternet.tvSubtitle.isVisible = networkName.isNotBlank()
        }
    }

    override fun onContinueClick() {
        // The controller is found through the activity's parent host, not this fragment's own
        // host. popBackStack with inclusive false keeps the start destination and removes every
        // destination above it.
        requireActivity().findNavController(R.id.fcv_parent_host_fragment)
            .apply {
                popBackStack(graph.startDestinationId, false)
            }
    }
}
