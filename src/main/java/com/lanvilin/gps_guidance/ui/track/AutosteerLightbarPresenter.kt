/*
 * Drives a lightbar from the autosteer lateral error while enabled. Turning it on subscribes to
 * the provider's SteeringStatus stream and maps each latErr_ to a negated displacement in metres.
 * A displacement larger than 0.01 m moves the lightbar off centre; a smaller one shows it
 * straight. A stream error is logged and shown as a toast. Turning it off disposes of the
 * subscription.
 */
package com.lanvilin.gps_guidance.ui.track

import android.content.Context
import android.widget.Toast
import com.lanvilin.gps_guidance.ui.map.NewLightBar
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus
import kotlin.math.abs

class AutosteerLightbarPresenter(
    private val applicationContext: Context,  lightbar: NewLightBar?,
    private val steeringStatusProvider: SteeringStatusProvider
) : LightbarPresenter(applicationContext, lightbar) {

    /**
     * At most one live subscription; it is disposed before each new subscribe so repeated enables
     * do not stack streams.
     */
    private var steeringStatusDisposable: Disposable? = null

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            // When the provider has no stream, enabling only updates the base presenter.
            steeringStatusProvider.steeringStatus?.let {
                steeringStatusDisposable?.dispose()
                // Example: latErr_ 25 becomes -25 / 100 = -0.25 m and moves the lightbar; latErr_
                // 0.5 becomes -0.005 m, under the 0.01 m threshold, and shows it straight.
                steeringStatusDisposable = it.map { steeringStatus ->
                    steeringStatus.latErr_
                }.map { displace ->
                    // negated lateral error, converted from centimetres to metres
                    -displace / CM_TO_M_COEF
                }.subscribe(
                    { displacementInMeters ->
                        if (abs(displacementInMeters) > 0.01) {
                            setLightbarNavDisplace(displacementInMeters)
                        } else {
                            setLightbarStraight()
                        }
                    },
                    { error ->
                        CrashlyticsUtils.logThrowable(error)
                        // An error ends the Rx stream, so no more lightbar updates come until
                        // setEnabled(true) subscribes again.
                        MessageToast.showToastError(
                            applicationContext,
                            applicationContext.getString(R.string.autosteer_not_connected_error),
                            Toast.LENGTH_LONG
                        )
                    }
                )
            }
        } else {
            // Clearing the field after dispose means the next enable starts with no stale
            // reference.
            steeringStatusDisposable?.let {
                steeringStatusDisposable?.dispose()
                steeringStatusDisposable = null
            }
        }
    }

    interface SteeringStatusProvider {
        val steeringStatus: Observable<SteeringStatus>?
    }

    companion object {
        private const val CM_TO_M_COEF = 100f
    }
}
