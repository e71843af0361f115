/*
 * Events the connection flow's view can send: button clicks, step changes and profile ids. They
 * sit under one sealed root, so a `when` over them can be exhaustive.
 */
package com.lanvilin.asb_connect.presentation.connection.contract

import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.selrivel.selrivel_sdk.model.RtcmSource

sealed class ConnectionEvent : IViewEvent {

    sealed class ClickEvent : ConnectionEvent() {
        object GoBack : ClickEvent()
        object Continue : ClickEvent()
    }

    sealed class StepEvent : ConnectionEvent() {
        /**
         * Both are open so the selection events below can extend ProceedToNextStepEvent, and a
         * check for that type matches each of them.
         */
        open class ProceedToNextStepEvent : StepEvent()
        open class ProceedToPrevStepEvent : StepEvent()

        data class ControllerSelectedEvent(val selectedDeviceEntity: DeviceEntity) :
            ProceedToNextStepEvent()

        data class AutoSteerConnectionTypeSelectedEvent(val autoSteerConnectionType: AutosteerConnectionType) :
            ProceedToNextStepEvent()

        data class SelectedRtcmSourceEvent(val rtcmSource: RtcmSource) : ProceedToNextStepEvent()
        /**
         * This extends StepEvent directly, so it does not match a ProceedToNextStepEvent check.
         */
        data class UpdateStepProgress(val stepProgress: StepProgress) : StepEvent()
        data class SelectInternetSourceEvent(val selectedSource: InternetSource) : ProceedToNextStepEvent()
    }

    data class SetProfilesIds(val vehicleProfileId: Int, val asbInstallationId: Int) : ConnectionEvent()
}
