/*
 * Immutable view state of the device connection flow: the current step plus the values gathered
 * along the way. Step objects compute the UI data and the next step from this whole state, and
 * back navigation copies the state with the previous step.
 */
package com.lanvilin.asb_connect.presentation.connection.contract

import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.mvi.IViewState
import com.selrivel.selrivel_sdk.model.RtcmSource

data class ConnectionState(
    val step: DeviceConnectionStep<*>,
    val equipmentType: EquipmentType,
    val selectedInternetSource: InternetSource? = null,
    val scannedDeviceEntity: DeviceEntity? = null,
    val autoSteerConnectionType: AutosteerConnectionType? = null,
    val rtcmSource: RtcmSource? = null,
    val vehicleProfileInfo: VehicleProfilesInfo? = null,
) : IViewState {

    /**
     * The progress indicator shows only when the current step maps to an indicator step.
     */
    val isIndicatorVisible: Boolean
        get() = step.relatedIndicatorStep != null

    val uiData: UiData
        get() = step.getUiData(this)

    fun isFinalStep(): Boolean = step.getNextStep(this) == null

    /** Pops to previous step, if possible, or null.*/
    fun popState(): ConnectionState? {
        val prevStep = step.previousStep ?: return null

        // The collected values, such as the scanned device, stay as they are; only the step
        // changes.
        return copy(step = prevStep)
    }

    companion object {
        fun initForEquipment(equipmentType: EquipmentType): ConnectionState {
            // Throws IllegalStateException for equipment outside the allowed list, so the flow
            // never starts with an unsupported type.
            check(equipmentType in allowedDevices()) {
                "Device of type: $equipmentType is incompatible with this connection flow"
            }
            // Steer kits start at the connection diagram. ASB_L2 and L2 reach the else branch and,
            // like AUTO_STEER, begin at internet source selection.
            val initialStep = when (equipmentType) {
                EquipmentType.POWER_STEER,
                EquipmentType.DUAL_KIT,
                EquipmentType.STEER_READY,
                    -> DeviceConnectionStep.ConnectionDiagramStep

                EquipmentType.AUTO_STEER -> DeviceConnectionStep.InternetSetupStep.InternetSourceStep()
                else -> DeviceConnectionStep.InternetSetupStep.InternetSourceStep()
            }

            return ConnectionState(
                step = initialStep,
                equipmentType = equipmentType,
            )
        }

        private fun allowedDevices(): List<EquipmentType> {
            return listOf(
                EquipmentType.POWER_STEER,
                EquipmentType.STEER_READY,
                EquipmentType.ASB_L2,
                EquipmentType.L2,
                EquipmentType.DUAL_KIT,
                EquipmentType.AUTO_STEER,
            )
        }
    }
}
