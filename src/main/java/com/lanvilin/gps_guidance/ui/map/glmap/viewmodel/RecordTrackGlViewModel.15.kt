package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.navigation.ABCurvePointEntity
import com.lanvilin.domain.usecase.steer_ajustment.SetImplementCoefficientUseCase
import com.lanvilin.gps_guidance.data_mediators.implement.ImplementImpactDataHab
import com.lanvilin.gps_guidance.domain.usecase.asb.GetImplementVehicleCoefficientUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.TaskImplementVehicleParam
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class RecordTrackGlViewModel @AssistedInject constructor(
    @Assisted("implement") private val currentImplementId: Long?,
    @Assisted("vehicle") private val currentVehicleId: Long?,
    @Assisted("sensitivity") private var currentSteerSensitivity: Float,
    @Assisted("minTurningRadius") private var currentMinTurningRadius: Float,
    private val getOpenGlSettingsUseCase: GetOpenGlSettingsUseCase,
    private val setUserPreferenceUseCase: SetUserPreferenceUseCase,
    private val calculateABCurveUseCase: CalculateABCurveUseCase,
    private val observeASBUseCase: ObserveASBUseCase,
    private val sendASBUseCase: SendASBUseCase,
    private val observeASBBufferFreePointUseCase: ObserveASBBufferFreePointUseCase,
    private val observeMinTurningRadiusUseCase: ObserveMinTurningRadiusUseCase,
    private val observeSteerSensitivityUseCase: ObserveSteerSensitivityUseCase,
    private val setUserPreAutosteerPositionUseCase: SetUserPreAutosteerPositionUseCase,
    private val observeDistanceToLineUseCase: ObserveDistanceToLineUseCase,
    private val equipmentRepository: EquipmentRepository,
    private val objectsAdapter: ObjectsAdapter,
    private val implementRadiusUseCase: ImplementRadiusUseCase,
    private val preferencesRepository: PreferencesRepository,
    private val addInnerABCurveUseCase: AddInnerABCurveUseCase,
    private val addOuterABCurveCase: AddOuterABCurveCase,
    private val isFollowCurveUseCase: IsFollowCurveUseCase,
    private val applyImplementAdditionalOffsetUseCase: ApplyImplementAdditionalOffsetUseCase,
    private val setBufferFreePointListener: SetBufferFreePointListenerUseCase,
    private val vehicleRepository: VehicleRepository,
    private val fieldRepository: FieldRepository,
    private val getImplementVehicleCoefficientUseCase: GetImplementVehicleCoefficientUseCase,
    private val setImplementCoefficientUseCase: SetImplementCoefficientUseCase,
) : ViewModel(), BufferFrePointListener {
    // The coefficient starts from the hub's current value, so state holds one before any fetch
    // completes. The Long ids are narrowed with toInt(), which wraps values outside the Int range.
    private val _state = MutableStateFlow(
        OpenGlFieldState(
            currentMinSteerPassLength = field?.minSteerPassTrackLength,
            currentMinTurningRadius = vehicle?.minTurningRadius,
            lastCreatedPassId = null,
            onShowToast = _onShowToast::emit,
            frePointListener = this,
            vehicleId = currentVehicleId?.toInt(),
            implementId = currentImplementId?.toInt(),
            coefficient = ImplementImpactDataHab.implementVehicleCoefficient.value.coefficient
        )
    )

    // Each call starts another collector on viewModelScope, and it stays active until the
    // ViewModel is cleared. When either id is null, no fetch is made, but the hub observation
    // still begins.
    private fun loadImplementVehicleCoefficient(postCoefficient: Boolean) {
        val vehicleId = _state.value.vehicleId
        val implementId = _state.value.implementId
        Log.d("ImplementVehicleCoefficient_","Send = $vehicleId - $implementId ")
        if (vehicleId != null && implementId != null) {
            viewModelScope.launch {
                getImplementVehicleCoefficientUseCase(
                    TaskImplementVehicleParam(
                        implementId = implementId,
                        vehicleId = vehicleId
                    )
                ).onSuccess { entity ->
                    if (postCoefficient) {
                        _state.update { it.copy(coefficient = entity.coefficient) }
                    }
                    Log.d("ImplementVehicleCoefficient","Send = ${entity.coefficient}")
                    // This runs on every successful fetch, even when postCoefficient is false, so
                    // the fetched coefficient reaches steering without changing the UI state.
                    setImplementCoefficientUseCase(entity.coefficient.toDouble())
                }
            }
        }
        // This runs whether or not the fetch ran, so state keeps following coefficients published
        // to the hub.
        ImplementImpactDataHab.observeImplementVehicleCoefficient()
            .onEach { implementVehicleCoefficientEntity ->
                _state.update {
                    it.copy(coefficient = implementVehicleCoefficientEntity.coefficient)
                }
            }.launchIn(viewModelScope)

    }

    override fun onASBCurveSend(points: List<ABCurvePointEntity>) {

    }

    override fun onCurveLastPointReach() {
    }

    companion object
}

@AssistedFactory
internal interface RecordTrackGlViewModelFactory {
    fun create(
        @Assisted("implement") currentImplementId: Long?,
        @Assisted("vehicle") currentVehicleId: Long?,
        @Assisted("sensitivity") currentSteerSensitivity: Float,
        @Assisted("minTurningRadius") currentMinTurningRadius: Float,
    ): RecordTrackGlViewModel
}
