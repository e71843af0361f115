/*
 * Turns two navigation distance streams into the list of active alerts for the UI. On construction
 * it subscribes to the U-turn boundary distance and to the distance to the boundary, and collects
 * both on the main dispatcher. Each update adds, replaces or removes the alert for one AlertType
 * in a map keyed by type. It then republishes the map's values through uiAlerts. cancelJob ends
 * both subscriptions by cancelling their shared parent job.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.manager

import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.lanviLinApplication
import com.lanvilin.gps_guidance.ui.map.TopNavWidget
import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.entity.AlertType
import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.entity.NavigationAlertEntity
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.alvorix.lanvilin.core.converter.MetricConverter
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.asFlow

class NavigationAlertManager(
    private val navigationCurrentDataObservable: NavigationCurrentDataObservable,
    private val trackParamsRepository: TrackParamsRepository,
    private val navigationState: StateFlow<OpenGlFieldState>,
    private val steeringButtonStateFlow: StateFlow<SteerButton.State?>,
    private val speedConverter: SpeedConverter
) {
    /**
     * This is the parent of both collectors, and as a SupervisorJob it stops one collector's
     * failure from cancelling the other.
     */
    private val navigationAlertJob: CompletableJob = SupervisorJob()

    private val navigationAlertManagerScope = CoroutineScope(Dispatchers.Main + navigationAlertJob)

    /**
     * Only the two collectors change this map, and both run on Dispatchers.Main, so it is changed
     * only from the main thread.
     */
    private val _alerts = mutableMapOf<AlertType, NavigationAlertEntity>()

    private val _uiAlerts = MutableStateFlow<List<NavigationAlertEntity>>(emptyList())
    val uiAlerts: StateFlow<List<NavigationAlertEntity>> = _uiAlerts

    init {
        observeUTurnAlertEvent()
        observeDistanceToBoundary()
    }

    /**
     * Writing by key makes a newer alert of the same type replace the older one rather than stack.
     * The StateFlow emits only when the new list differs from the last one by equals.
     */
    private fun addOrUpdateNotification(alertEntity: NavigationAlertEntity) {
        _alerts[alertEntity.alertType] = alertEntity
        _uiAlerts.update { _alerts.values.toList() }
    }

    private fun removeNotification(alertType: AlertType) {
        _alerts.remove(alertType)
        _uiAlerts.update { _alerts.values.toList() }
    }

    /**
     * The Job returned here is ignored by init, because cancellation goes through
     * navigationAlertJob.
     */
    private fun observeUTurnAlertEvent() =
        navigationCurrentDataObservable
            .observeUTurnBoundaryDistance()
            .asFlow()
            .onEach { manageUTurnAlert(it) }
            .launchIn(navigationAlertManagerScope)

    private fun observeDistanceToBoundary() {
        navigationCurrentDataObservable
            .observeDistanceToBoundary()
            .asFlow()
            .onEach { manageDistanceToBoundary(it) }
            .launchIn(navigationAlertManagerScope)
    }

    private fun manageDistanceToBoundary(distance: Double?) {
        // Boundary alerts are not shown; any existing one is cleared.
        removeNotification(AlertType.BOUNDARY_ALERT)
    }

    /**
     * The alert shows only when four things hold: a distance is present, it lies in
     * TopNavWidget.STOPPING_DISTANCE, the current speed exceeds the maximum turn speed, and
     * steering is enabled. Otherwise the alert is cleared.
     */
    private fun manageUTurnAlert(distance: Double?) {
        val distanceConverter =
            MetricConverter.getSpeed(lanviLinApplication.getInstance().applicationContext)

        val speedInUserSystem = distanceConverter.toUserSystem(navigationState.value.bottomBarState.speed)
        // A stored limit of 0.0 counts as unset and becomes 5.0 km/h before conversion, while a
        // limit of 8.0 is kept as is.
        val maxTurnSpeed =
            trackParamsRepository.uTurnParametersStateFlow.value.maxTurnSpeed
                .takeIf { it != 0.0 } ?: 5.0
        val maxTurnSpeedInUserSystem = speedConverter.fromKmPerHourToUserSystem(maxTurnSpeed)

        val isSteeringEnabled = steeringButtonStateFlow.value == SteerButton.State.ENABLED
        // A null distance always clears the alert, whatever the speed or the steering state.
        if (distance != null && distance in TopNavWidget.STOPPING_DISTANCE &&
            speedInUserSystem > maxTurnSpeedInUserSystem && isSteeringEnabled
        ) {
            addOrUpdateNotification(NavigationAlertEntity.UTurnNavigationAlert(distance, maxTurnSpeedInUserSystem))
        } else {
            removeNotification(AlertType.U_TURN_ALERT)
        }
    }

    /**
     * Nothing subscribes again after this, so the manager cannot be reused once cancelled.
     */
    fun cancelJob() {
        navigationAlertJob.cancel()
    }
}
