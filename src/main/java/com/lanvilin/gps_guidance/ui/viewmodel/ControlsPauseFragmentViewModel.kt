package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.sim.ResetSimulationPositionUseCase
import com.lanvilin.domain.usecase.tram_line.CheckTramLineAvailabilityUseCase
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * A view model class for Controls Pause fragment
 */
class ControlsPauseFragmentViewModel(application: Application) : BaseAndroidViewModel(application) {
    data class State(
        val isShowNoHlShiftWarning: Boolean = false,
        val tramLineButtonState: TramLineButtonState = TramLineButtonState(),
    )

    /**
     * Both fields feed every State snapshot; assigning them directly does not notify observers
     * until the next updateState call.
     */
    var isShowNoHlShiftWarning: Boolean = false
    var tramLineButtonState: TramLineButtonState = TramLineButtonState()

    private val stateLiveData: MutableLiveData<State> = MutableLiveData(State())
    private val tramLineAvailabilityData = MutableLiveData(false)


    /**
     * Resolved lazily from Koin on first use, not at construction.
     */
    private val checkTramLineAvailabilityUseCase: CheckTramLineAvailabilityUseCase by getApplication<Application>().inject()
    private val resetSimulationPositionUseCase: ResetSimulationPositionUseCase by getApplication<Application>().inject()


    fun init() {
        viewModelScope.launch {
            checkTramLineAvailabilityUseCase.invoke(Unit).apply {
                if (this.isSuccess) tramLineAvailabilityData.postValue(this.getOrThrow())
                // A failed check posts false, so observers still get a value and the tram-line
                // option counts as unavailable rather than staying unset.
                if (this.exceptionOrNull() != null) tramLineAvailabilityData.postValue(false)
            }
        }
    }

    /**
     * Update state for show or hide HL shift mode warning
     * @param isShowNoHlShiftWarning show warning if true (hide if false)
     */
    fun showNoHlShiftWarning(isShowNoHlShiftWarning: Boolean) {
        this.isShowNoHlShiftWarning = isShowNoHlShiftWarning
        updateState()
    }

    /**
     * Update state with new data for Tram-line button
     * @param tramLineData new data for tram-line button state
     */
    fun updateTramlineButtonState(tramLineData: TramLineButtonState) {
        tramLineButtonState = tramLineData
        updateState()
    }

    private fun updateState() {
        // postValue can be called from any thread, but posts made before the main thread runs are
        // merged and only the last State reaches observers.
        stateLiveData.postValue(
            State(
                isShowNoHlShiftWarning = isShowNoHlShiftWarning,
                tramLineButtonState = tramLineButtonState
            )
        )
    }

    /**
     * Returns current [State] of the ViewModel
     */
    fun getState(): MutableLiveData<State> = stateLiveData

    /**
     * Returns tram line availability data
     */
    fun getTramLineAvailability(): MutableLiveData<Boolean> = tramLineAvailabilityData


    fun resetSimulationPosition() {
        viewModelScope.launch { resetSimulationPositionUseCase.invoke(Unit) }
    }
}
