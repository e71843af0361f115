/*
 * Exposes the pass-shift state to the UI as LiveData and turns user and control-switch-panel
 * actions into shift, approve, reset and to-position events sent to DataHub. DataHub's observed
 * shift values flow back into passesShiftValues, and every change reposts a ControlsAdjustState
 * that also carries whether the to-current-position hint should show. Construction subscribes at
 * once, so an initial state is posted before DataHub emits anything. One-step shifts are computed
 * from the last observed values, not from earlier requests.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton
import com.alvorix.lanvilin.lanviLinSettings

import kotlin.math.abs

class ControlsAdjustViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val mutableStateLiveData = MutableLiveData<ControlsAdjustState>()
    val stateLiveData: LiveData<ControlsAdjustState> = mutableStateLiveData

    private val passesDataObserver: PassesDataObserver = DataHub
    private val passesDataReceiver: PassesDataReceiver = DataHub
    /**
     * Starts at RIGHT 0.0 until DataHub's first emission.
     */
    private var passesShiftValues = PassesShiftValues(Side.RIGHT, 0.0)

    init {
        subscribeToPassesShiftData()
    }

    fun onApproveEvent(isApproved: Boolean) {
        passesDataReceiver.receivePassesShiftApprovedValues(isApproved)
    }

    fun onPassesShiftValues(passesShiftValues: PassesShiftValues) {
        passesDataReceiver.receivePassesShiftEvent(
            PassShiftEvent(
                passesShiftValues.side,
                passesShiftValues.distance,
                acceptRightAway = passesShiftValues.acceptRightAway,
                cspRealTimeShift = passesShiftValues.cspRealTimeShift
            )
        )
    }

    /**
     * Steps the last observed shift by one unit (0.01 metric, 0.0127 imperial). Same side adds:
     * RIGHT 0.02, step RIGHT gives RIGHT 0.03. Opposite side subtracts: RIGHT 0.01, step LEFT
     * exactly matches one step and gives 0.0. RIGHT 0.005, step LEFT gives -0.005.
     */
    fun onPassesOneStepShift(side: Side, isImperialSystem: Boolean = false, acceptRightAway: Boolean = false) {
        val distanceFt = PASS_SHIFT_SEP_DISTANCE_FT
        val distanceM = PASS_SHIFT_SEP_DISTANCE_M

        var distance: Double
        if (passesShiftValues.side == side) {
            distance = passesShiftValues.distance.plus(
                if (isImperialSystem) distanceFt else distanceM
            )
        } else {
            distance = if (passesShiftValues.distance == (if (isImperialSystem) distanceFt else distanceM)) {
                0.0
            } else {
                passesShiftValues.distance.minus(
                    if (isImperialSystem) distanceFt else distanceM
                )
            }
        }

        // A negative result means the shift crossed zero. The magnitude is then sent with the
        // requested side, so -0.005 becomes LEFT 0.005. Otherwise the observed side is kept, even
        // at 0.0. The inner side below is the parameter, not this new local.
        val side = if (distance < 0) {
            distance = abs(distance)
            side
        } else {
            passesShiftValues.side
        }
        passesDataReceiver.receivePassesShiftEvent(
            PassShiftEvent(
                side,
                distance,
                acceptRightAway = acceptRightAway
            )
        )
    }

    fun onPassesShiftToPosition(acceptRightAway: Boolean = false) {
        // Sends only isToPosition and acceptRightAway; side and distance are left to
        // PassShiftEvent's defaults.
        passesDataReceiver.receivePassesShiftEvent(
            PassShiftEvent(
                isToPosition = true, acceptRightAway = acceptRightAway
            )
        )
    }

    fun onResetShiftValues() {
        passesDataReceiver.receivePassesShiftResetEvent(true)
    }

    fun onBtnToCurrentLocationHintClick() {
        // Saves that the hint was dismissed, then reposts so the state's hint flag becomes false.
        lanviLinSettings.setPref("PS_TO_CURRENT_POS_LEARN_SHOW", false)
        updateAndNotifyState()
    }

    private fun subscribeToPassesShiftData() {
        // Gives observers a state with the default RIGHT 0.0 before the subscription delivers real
        // values.
        updateAndNotifyState() // notify for the first time
        disposables.add(
            passesDataObserver.observePassesShiftValues()
                .subscribe(
                    { passesShiftValues ->
                        this.passesShiftValues =
                            PassesShiftValues(passesShiftValues.first, passesShiftValues.second)
                        updateAndNotifyState()
                    },
                    { ExceptionLogger.logException("PassesViewModel", "passesDataObserver.observePassesShiftValues()", it) }
                )
        )
    }

    private fun updateAndNotifyState() {
        // postValue allows calls from the Rx callback thread. If several posts happen before the
        // main thread runs, only the last one is delivered.
        mutableStateLiveData.postValue(
            ControlsAdjustState(
                passesShiftValues,
                lanviLinSettings.getPref("PS_TO_CURRENT_POS_LEARN_SHOW", true)
            )
        )
    }

    /**
     * Panel LEFT and RIGHT always send a fixed metric step with both acceptRightAway and
     * cspRealTimeShift true, without using the observed values. Other buttons do nothing.
     */
    fun cspShift(shift: ShiftButton) {
        when (shift) {
            ShiftButton.RIGHT -> onPassesShiftValues(PassesShiftValues(Side.RIGHT, PASS_SHIFT_SEP_DISTANCE_M, true, true))
            ShiftButton.LEFT -> onPassesShiftValues(PassesShiftValues(Side.LEFT, PASS_SHIFT_SEP_DISTANCE_M, true, true))
            ShiftButton.TO_MY_POSITION -> onPassesShiftToPosition(true)
            else -> Unit
        }
    }

    data class ControlsAdjustState(
        val passesShiftValues: PassesShiftValues,
        val isShowToCurrentPositionHint: Boolean = false
    )

    /**
     * Distance is a magnitude; direction comes from side.
     */
    data class PassesShiftValues(
        val side: Side,
        val distance: Double,
        val acceptRightAway: Boolean = false,
        val cspRealTimeShift: Boolean = false
    )

    companion object {
        const val TAG = "ControlsAdjustViewModel"
        /**
         * One-step sizes, chosen by isImperialSystem in onPassesOneStepShift. Panel shifts always
         * use the metric value.
         */
        const val PASS_SHIFT_SEP_DISTANCE_M = 0.01
        const val PASS_SHIFT_SEP_DISTANCE_FT = 0.0127
    }
}
