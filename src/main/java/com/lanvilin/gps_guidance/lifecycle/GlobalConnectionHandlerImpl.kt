/*
 * Closes the active connection once no activity is alive and the location service is not running.
 * Activities are counted through lifecycle callbacks: creation raises the count, and destruction
 * lowers it and then tries to close, unless the destruction is part of a configuration change. The
 * count matches live activities only if these callbacks are registered before any activity is
 * created. The close runs in a new IO coroutine, and its result is only logged.
 */
package com.lanvilin.gps_guidance.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.lanvilin.domain.usecase.asb.connection.CloseActiveConnectionUseCase
import com.alvorix.lanvilin.location.LocationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GlobalConnectionHandlerImpl(
    private val closeActiveConnectionUseCase: CloseActiveConnectionUseCase
) : GlobalConnectionHandler, Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities created but not yet destroyed; 0 means none is alive.
     */
    private var activitiesCounter = INITIAL_VALUE

    /**
     * Evaluated afresh on every read, so calls from outside the lifecycle callbacks see the
     * current count and service state.
     */
    private val isAllowedCloseConnection
        get() = activitiesCounter == INITIAL_VALUE && !LocationService.isRunning()

    override fun tryCloseConnection() {
        if (isAllowedCloseConnection) {
            // A fresh scope tied to no lifecycle, so the close keeps running after the destroyed
            // activity is gone; nothing retries on failure.
            CoroutineScope(Dispatchers.IO).launch {
                val result = closeActiveConnectionUseCase(Unit)
                // `it` is the value the use case returns on success.
                result.onSuccess {
                    Log.d(TAG, "The active connection of $it was closed")
                }
                result.onFailure {
                    Log.e(TAG, "Couldn't close connection", it)
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activitiesCounter++
    }

    override fun onActivityDestroyed(activity: Activity) {
        activitiesCounter--
        if (!activity.isChangingConfigurations) {
            tryCloseConnection()
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    companion object {
        private const val INITIAL_VALUE = 0
        private const val TAG = "GlobalConnectionHandler"
    }
}
