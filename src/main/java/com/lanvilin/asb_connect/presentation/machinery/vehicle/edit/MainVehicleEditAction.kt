/*
 * Defines the one-off actions that the vehicle edit logic emits as ISingleAction, such as closing,
 * showing an error, navigating or applying a new default section width; each subtype carries only
 * the data its handler needs.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.annotation.StringRes

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class MainVehicleEditAction : ISingleAction {
  /**
   * vehicleType defaults to null, so Close can be sent without naming a type.
   */
  data class Close(val vehicleType: VehicleType? = null) : MainVehicleEditAction()
  data class ShowError(@StringRes val error: Int) : MainVehicleEditAction()
  data class NavigateToMeasurement(val lengthUnits: LengthUnits) : MainVehicleEditAction()
  data class ShowErrorCenterOffsetWithReverse(@StringRes val error: Int) : MainVehicleEditAction()

  data class ShowSetupParamsToController(val asbInstallationEntity: ASBInstallationEntity) :
    MainVehicleEditAction()

  object NavigateToDetails : MainVehicleEditAction()
  data class ApplyNewDefSectionWidth(val value: Double) : MainVehicleEditAction()
  object ShowTotalWidthRecalculatedSnackBar : MainVehicleEditAction()
}
