package com.alvorix.lanvilin.utils

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.location.NmeaListener
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import net.sf.lorvorio.nmea.sentence.Sentence
import net.sf.lorvorio.nmea.util.GpsFixQuality

/**
 * The location service's NMEA sentences and position accuracy as Rx streams. Each subscription
 * registers its own listener with LocationService and removes it when disposed.
 */
object LocationServiceRx {

    /**
     * Every NMEA sentence the current provider reads.
     */
    fun createNmeaObservable(): Observable<Sentence> = Observable.create { emitter ->
        val listener = object : NmeaListener {
            override fun onDataReceived(data: String, deviceSuffix: String) {
            }

            override fun onNmeaReceived(sentence: Sentence, deviceSuffix: String) {
                emitter.onNext(sentence)
            }
        }
        LocationService.registerNmeaListener(listener)
        emitter.setCancellable { LocationService.unregisterNmeaListener(listener) }
    }

    /**
     * Horizontal accuracy (meters) of each location update.
     */
    fun createAccuracyObservable(context: Context): Observable<Double> = Observable.create { emitter ->
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                emitter.onNext(location.accuracy.toDouble())
            }

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            override fun onProviderDisabled(provider: String) {
            }
        }
        LocationService.requestUpdates(context, listener)
        emitter.setCancellable { LocationService.removeUpdates(context, listener) }
    }

    /**
     * Accuracy of a receiver fix from its GST range deviation (meters); no fix has no accuracy
     * (-1).
     */
    fun selriVelAccuracyConverter(): BiFunction<Double, GpsFixQuality, Double> =
        BiFunction { rangeDeviation, fixQuality ->
            if (fixQuality == GpsFixQuality.INVALID) -1.0 else rangeDeviation
        }
}
