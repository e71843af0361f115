/*
 * Turns device callbacks into status check results: a connection marks the check READY, NOT_FOUND
 * or CONNECTION_LOST schedules a restart after a short delay, and any other error marks it ERROR
 * with a description offering a try-again action. Callbacks change the status only while the check
 * is running. The pending restart timer is the shared state, and stopCheck, onConnected and each
 * new restart cancel it first, so at most one restart is pending.
 */
package com.alvorix.lanvilin.location.provider_check

import android.content.Context
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.AbstractDevice
import com.alvorix.lanvilin.device.connection.AbstractConnection
import com.alvorix.lanvilin.device.connection.DeviceException
import com.alvorix.lanvilin.status_check.ActionStatusDescription
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.status_check.StatusDescription
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class BaseCheckSocketConnection : BaseCheckDeviceConnection(), AbstractDevice.DeviceCallback {

    /**
     * Pending delayed restart, or null when none is scheduled.
     */
    private var restartDisposable: Disposable? = null

    override fun stopCheck() {
        cancelRestartCheck()
        super.stopCheck()
    }

    override fun onConnected(device: AbstractDevice<AbstractConnection>?) {
        cancelRestartCheck()
        if (isRunning) {
            updateAndNotify(StatusCode.READY, getConnectedDescription())
        }
    }

    override fun onDisconnected(device: AbstractDevice<AbstractConnection>?) {
        // do nothing
    }

    override fun onError(device: AbstractDevice<AbstractConnection>?, error: DeviceException.DeviceError?) {
        if (isRunning) {
            // These two errors are treated as passing, so the check retries quietly instead of
            // showing an error.
            if (error == DeviceException.DeviceError.NOT_FOUND ||
                error == DeviceException.DeviceError.CONNECTION_LOST
            ) {
                restartCheckWithDelay()
            } else {
                updateAndNotify(StatusCode.ERROR, getStatusDescription(error))
            }
        }
    }

    private fun restartCheckWithDelay() {
        cancelRestartCheck()
        // After RESTART_DELAY_SECONDS, 1 second, the check is stopped and started again on the
        // main thread; a timer failure is only logged.
        restartDisposable = Completable.timer(RESTART_DELAY_SECONDS.toLong(), TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                stopCheck()
                startCheck() // restart
            },
                { CrashlyticsUtils.logThrowable(it) })
    }

    private fun cancelRestartCheck() {
        if (restartDisposable != null) {
            restartDisposable!!.dispose()
            restartDisposable = null
        }
    }

    abstract fun getConnectedDescription(): StatusDescription

    abstract fun getStatusDescription(deviceError: DeviceException.DeviceError?): WifiSocketConnectionErrorStatusDescription

    /**
     * Error description whose action, labelled try again, simply starts the check again.
     */
    abstract inner class WifiSocketConnectionErrorStatusDescription : ActionStatusDescription() {

        override fun getActionDescription(context: Context): String {
            return context.getString(R.string.common_try_again).translate()
        }

        override fun performAction(context: Context) {
            startCheck()
        }
    }

    companion object {
        const val RESTART_DELAY_SECONDS = 1
    }
}
