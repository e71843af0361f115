/*
 * Keeps the visibility of the steer, steer-adjust, cancel-backward-movement and shift-pass
 * buttons, the steer button state and the current pass index, and publishes them as one UiState.
 * The init block subscribes to DataHub streams, and the public setters take input from the caller.
 * Both store values in private fields, recompute the affected visibilities and call notifyUiState.
 * notifyUiState posts a new snapshot built from every field, so a value that is stored without
 * notifying still reaches the UI with the next post.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider.ProviderType

class ControlsRecordingFragmentUiViewModel(application: Application) : BaseAndroidViewModel(application) {

    companion object {
        val TAG: String = ControlsRecordingFragmentUiViewModel::class.java.simpleName
    }

    /**
     * These three fields are the same DataHub object, seen through one interface for sending
     * events and two for observing.
     */
    private val navigationStateDataReceiver: NavigationStateDataReceiver = DataHub
    private val navigationStateDataObservable: NavigationStateDataObservable = DataHub
    private val currentPassDataObserver: CurrentPassDataObserver = DataHub

    private val uiStateLiveData = MutableLiveData<UiState>()

    val uiState: LiveData<UiState>
        get() = uiStateLiveData

    private var steerBtnVisibility = View.GONE
    /**
     * This starts from the provider type so ASB_L2 shows the adjust button before any pass data
     * arrives, which matches the ASB_L2 clause in updateBtnSteerVisibility.
     */
    private var steerAdjustBtnVisibility: Int = if (lanviLinSettings.getProviderType() == ProviderType.ASB_L2) {
        View.VISIBLE
    } else {
        View.GONE
    }
    private var cancelBackwardMovementBtnVisibility = View.GONE
    private var shiftPasseBtnVisibility = View.GONE
    private var btnSteerStateData = SteerButtonStateData(SteerButton.State.DISABLED)

    private var isAutosteerEnabled = false
    private var isMovesBackwards = false
    private var isAnyPassesOfCurrentType = false
    /**
     * An empty string means there is no current pass; setIsAnyPassesOfCurrentType(false) resets it
     * to this.
     */
    private var currentPassIndex: String = ""
    private var isPassTypeShiftable = false
    private var patternShiftable = false

    init {
        // Each autosteer change recomputes steer visibility, and that recompute notifies the UI.
        disposables.add(navigationStateDataObservable.observeIsAutosteerEnabled()
                .subscribe({
                    isAutosteerEnabled = it
                    updateBtnSteerVisibility()
                }, {
                    ExceptionLogger.logException(TAG, "requestResultObservable.observeMovementStartedResult()", it)
                })
        )
        // The backward-movement stream is subscribed only when the setting is on; otherwise
        // isMovesBackwards stays false and the cancel button stays GONE.
        if (lanviLinSettings.getReverseMovementRecognition()) {
            disposables.add(navigationStateDataObservable.observeIsMovesBackwards()
                    .subscribe({
                        isMovesBackwards = it
                        updateBtnCancelBackwardMovementVisibility()
                    }, {
                        ExceptionLogger.logException(TAG, "requestResultObservable.observeIsMovesBackwards()", it)
                    })
            )
        }
        disposables.add(currentPassDataObserver.observeIsAnyPassesOfCurrentType()
                .subscribe({ setIsAnyPassesOfCurrentType(it) },
                        { ExceptionLogger.logException(TAG, "requestResultObservable.observeMovementStartedResult()", it) })
        )
        // Only the pass index is stored and posted here; button visibility is not recomputed.
        disposables.add(currentPassDataObserver.observeCurrentPass()
                .subscribe({
                    currentPassIndex = "${it.passIndex}"
                    notifyUiState()
                },
                        { ExceptionLogger.logException(TAG, "requestResultObservable.observeMovementStartedResult()", it) })
        )
    }

    // =============================================================================================
    // PUBLIC API
    // =============================================================================================

    fun setIsAnyPassesOfCurrentType(isAnyPassesOfCurrentType: Boolean) {
        this.isAnyPassesOfCurrentType = isAnyPassesOfCurrentType

        if (!isAnyPassesOfCurrentType) {
            this.currentPassIndex = ""
        }

        // The UI is not notified here because updateBtnShiftPasseVisibility always posts next, so
        // both changes go out in one UiState instead of two.
        updateBtnSteerVisibility(shouldNotifyUi = false)
        updateBtnShiftPasseVisibility()
    }

    fun setBtnSteerState(btnSteerState: SteerButton.State, shouldLogToStatistics: Boolean) {
        // The posted snapshot carries the caller's logging flag exactly once.
        btnSteerStateData = SteerButtonStateData(btnSteerState, shouldLogToStatistics)
        notifyUiState()

        // The flag is cleared after posting so later posts caused by other changes do not log the
        // same state again. For example, setBtnSteerState(s, true) posts (s, true), and a
        // following backward-movement update posts (s, false).
        if (shouldLogToStatistics) {
            btnSteerStateData = btnSteerStateData.copy(shouldLogToStatistics = false)
        }
    }

    fun setBtnSteerAdjustVisibility(steerAdjustBtnVisibility: Int) {
        // This only stores the value; it shows up at the next post, and updateBtnSteerVisibility
        // overwrites it.
        this.steerAdjustBtnVisibility = steerAdjustBtnVisibility
    }

    fun cancelBackwardsMovement() {
        // This always sends true; the class never sends a false cancel event.
        navigationStateDataReceiver.receiveCancelBackwardsEvent(true)
    }

    /**
     * @param shouldNotifyUi - false when [updateBtnSteerVisibility] is called from [setIsAnyPassesOfCurrentType], in
     * this case we need to hold notifying UI
     */
    private fun updateBtnSteerVisibility(shouldNotifyUi: Boolean = true) {
        // With provider ASB, autosteer off and passes present, the steer button is visible. With
        // no passes, both buttons are GONE, except that the adjust button stays visible under
        // ASB_L2.
        val isAutosteerVisibleForUi = (isASB() || isAutosteerEnabled) && isAnyPassesOfCurrentType
        val shouldBeSteerAdjustVisibleForUi =
                isAutosteerVisibleForUi ||
                        lanviLinSettings.getProviderType() == ProviderType.ASB_L2

        steerBtnVisibility = if (isAutosteerVisibleForUi) {
            View.VISIBLE
        } else {
            View.GONE
        }

        steerAdjustBtnVisibility = if (shouldBeSteerAdjustVisibleForUi) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (shouldNotifyUi) {
            notifyUiState()
        }
    }

    private fun updateBtnCancelBackwardMovementVisibility() {
        cancelBackwardMovementBtnVisibility = if (isMovesBackwards) {
            View.VISIBLE
        } else {
            View.GONE
        }
        notifyUiState()
    }

    /**
     * These provider types show the steer button even while autosteer is disabled.
     */
    private fun isASB() = lanviLinSettings.getProviderType() == ProviderType.ASB
            || lanviLinSettings.getProviderType() == ProviderType.MOVING_ROVER
            || lanviLinSettings.getProviderType() == ProviderType.STEER_READY

    private fun notifyUiState() {
        // postValue may be called from any thread; if several posts arrive before the main thread
        // runs, observers receive only the last one.
        uiStateLiveData.postValue(
                UiState(
                        steerBtnVisibility = steerBtnVisibility,
                        steerBtnStateData = btnSteerStateData,
                        steerAdjustBtnVisibility = steerAdjustBtnVisibility,
                        currentPassIndex = currentPassIndex,
                        cancelBackwardMovementBtnVisibility = cancelBackwardMovementBtnVisibility,
                        shiftPasseBtnVisibility = shiftPasseBtnVisibility
                )
        )
    }

    /**
     * Shows the steer buttons and notifies the UI when the current passe index has changed.
     */
    fun onCurrentPassIndexChanged() {
        // Unlike updateBtnSteerVisibility, this ignores isAnyPassesOfCurrentType and only turns
        // the buttons on; when neither condition holds, nothing changes and nothing is posted.
        if (isASB() || isAutosteerEnabled) {
            steerBtnVisibility = View.VISIBLE
            steerAdjustBtnVisibility = View.VISIBLE
            notifyUiState()
        }
    }

    fun setIsPassTypeShiftable(isPassTypeShiftable: Boolean) {
        // The new value is combined with the other two shift conditions in
        // updateBtnShiftPasseVisibility.
        this.isPassTypeShiftable = isPassTypeShiftable
        updateBtnShiftPasseVisibility()
    }

    fun setIsPatternShiftable(patternShiftable: Boolean) {
        this.patternShiftable = patternShiftable
        updateBtnShiftPasseVisibility()
    }

    private fun updateBtnShiftPasseVisibility() {
        // All conditions are needed: there must be passes of the current type, the pass type
        // must be shiftable, and the pattern must be shiftable.
        shiftPasseBtnVisibility = if (isAnyPassesOfCurrentType && isPassTypeShiftable && patternShiftable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        notifyUiState()
    }

    /**
     * shouldLogToStatistics defaults to false, so states built without it never request logging.
     */
    data class SteerButtonStateData(
            val state: SteerButton.State,
            val shouldLogToStatistics: Boolean = false
    )

    /**
     * The defaults match the initial field values, except for steerAdjustBtnVisibility, which the
     * view model may start as VISIBLE under ASB_L2.
     */
    data class UiState(
            var steerBtnVisibility: Int = View.GONE,
            var steerBtnStateData: SteerButtonStateData = SteerButtonStateData(SteerButton.State.DISABLED),
            var steerAdjustBtnVisibility: Int = View.GONE,
            var currentPassIndex: String = "",
            var cancelBackwardMovementBtnVisibility: Int = View.GONE,
            var shiftPasseBtnVisibility: Int = View.GONE
    )
}
