/*
 * Adapts a Selrivel device connection's ASB connector to the NMEA GPS device model.
 * startReadInternal subscribes to the connector's flows on an IO scope. Raw NMEA lines go to
 * NmeaProviderHelper, and steering state, pure pursuit and tilt heading events are cached in
 * fields. Each position event builds a fresh Location that merges those cached values, then must
 * pass the quality filter and a jump check before it reaches the GPS status listener. All
 * collectors are children of one SupervisorJob, so stopping or restarting cancels them together
 * while the scope stays usable for the next start.
 */
package com.alvorix.lanvilin.device

import android.content.SharedPreferences
import android.location.Location
import android.util.Log
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.gps_guidance.data_mediators.asb.AsbStatusDataHab
import com.selrivel.nmea_parser.nmea.model.efr.SteeringMode
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState
import net.sf.lorvorio.nmea.sentence.Sentence
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.connection.AbstractConnection
import com.alvorix.lanvilin.device.connection.DeviceException
import com.alvorix.lanvilin.device.connection.SelrivelDeviceConnection
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.filters.GPSFilter
import com.alvorix.lanvilin.location.NmeaListener
import com.alvorix.lanvilin.location.NmeaProviderHelper
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.utils.SharedPrefUtils
import java.io.Serializable
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive

class ASBNmeaDevice(
  private val connection: SelrivelDeviceConnection,
  callback: AbstractDevice.DeviceCallback,
  name: String,
  private val gpsStatusListener: NmeaGpsDevice.GpsStatusListener,
) : NmeaGpsDevice<SelrivelDeviceConnection>(connection, callback, name, gpsStatusListener) {

  /**
   * A failure in one collector does not cancel its siblings, and cancelChildren leaves this job
   * active so the same scope can launch again.
   */
  private val supervisorJob = SupervisorJob()
  private val scope = CoroutineScope(Dispatchers.IO + supervisorJob)

  private val nmeaProviderHelper = NmeaProviderHelper(
    LOGTAG,
    object : NmeaProviderHelper.NmeaProviderHelperCallbacks {
      // Listening is driven by the collectors launched in startReadInternal, so these start and
      // stop hooks do nothing.
      override fun startNmeaListener() {
      }

      override fun stopNmeaListener() {
      }

      // Reports running while any collector started by startReadInternal is still active.
      override fun isProviderRunning() = supervisorJob.children.any { it.isActive }
    }
  )

  /**
   * Written by collectors on IO threads and read when a position is built, so reads must see the
   * latest write.
   */
  @Volatile
  private var steeringStateEvent: SteeringStateEvent? = null
  @Volatile
  private var purePursuitEvent: PurePursuitEvent? = null
  /**
   * Heading from the latest tilt compensation event. Nothing here resets it to null, so once set
   * it takes precedence over the position course for every later fix.
   */
  private var asbBearing: Double? = null

  override fun registerNmeaListener(listener: NmeaListener?) {
    nmeaProviderHelper.registerNmeaListener(listener)
  }

  override fun unregisterNmeaListener(listener: NmeaListener?) {
    nmeaProviderHelper.unregisterNmeaListener(listener)
  }

  override fun onSharedPreferenceChanged(sp: SharedPreferences, key: String?) {
    // Only the GPS quality filter key rebuilds the filter. Any other key, or a null key, is
    // ignored.
    if (key == lanviLinApplication.getInstance().getString(R.string.sp_settings_gps_quality_filter)) {
      gpsFixQualityFilter = GPSFilter(SharedPrefUtils.getGPSFilter())
    }
  }

  override fun startReadInternal(pm: AbstractDevice.PrecisionParams) {
    // Returns without logging or error if not connected, so a later call is needed once the
    // connection is up.
    if (state != AbstractConnection.ConnectionState.CONNECTED) return
    logger.i(LOGTAG, "Start read")
    // Cancels collectors from an earlier start so repeated calls do not stack duplicate
    // subscriptions.
    supervisorJob.cancelChildren()
    val asbDeviceConnector = connection.asbDeviceConnector
    asbDeviceConnector
      .observeErrors()
      .onEach { e -> logger.e(LOGTAG, "absReader EXCEPTION", e) }
      .launchIn(scope)
    asbDeviceConnector
      .observeConnectionState()
      .onEach { connectionState: ConnectionStateEntity ->
        logger.d(LOGTAG, "Device Connection State = $connectionState")
        // Only DISCONNECTED is reported as an error. Every other state is just logged.
        if (connectionState == ConnectionStateEntity.DISCONNECTED) {
          onError(DeviceException.DeviceError.CONNECTION_LOST)
        }
      }
      .launchIn(scope)
    // Raw lines are routed by receiver type. SelriVel receivers use this stream; DualKit receivers
    // use the rover and base streams below, each tagged with its own id.
    asbDeviceConnector
      .observeNmeaRawEvent()
      .onEach { line ->
        if (connection.deviceEntity is DeviceEntity.Receiver.SelriVelReceiver) {
          nmeaProviderHelper.onDataReceived(line, LOGS_ID)
        }
      }
      .launchIn(scope)

    asbDeviceConnector
      .observePositionEvent()
      .onEach { positionEvent -> updatePositionEvent(positionEvent) }
      .launchIn(scope)

    asbDeviceConnector
      .observeSteeringStateEvent()
      .onEach { event -> handleSteeringStateEvent(event) }
      .launchIn(scope)

    asbDeviceConnector
      .observePurePursuitEvent()
      .onEach { event -> handlePurePursuitEvent(event) }
      .launchIn(scope)

    asbDeviceConnector
      .observeRoverNmeaRawEvent()
      .onEach { line ->
        if (connection.deviceEntity is DeviceEntity.Receiver.DualKitReceiver) {
          nmeaProviderHelper.onDataReceived(line, LOGS_ROVER_ID)
        }
      }
      .launchIn(scope)

    asbDeviceConnector
      .observeBaseNmeaRawEvent()
      .onEach { line ->
        if (connection.deviceEntity is DeviceEntity.Receiver.DualKitReceiver) {
          nmeaProviderHelper.onDataReceived(line, LOGS_BASE_ID)
        }
      }
      .launchIn(scope)

    // Each tilt event publishes gyroscope calibration quality and updates the heading used for
    // bearing.
    asbDeviceConnector
      .observeTiltCompensationEvent()
      .onEach { event ->
        Log.d("PFB604", event.toString())
        AsbStatusDataHab.emitImuCalibrationQuality(event.gyroscopeCalibrationQuality)
        handleSteeringBearingEvent(event)
      }
      .launchIn(scope)
  }


  /**
   * Forwards a parsed sentence under its stream id and, when device logging is enabled, logs this
   * device's string form.
   */
  private fun logSentence(sentence: Sentence, id: String) {
    nmeaProviderHelper.onNmeaReceived(sentence, id)

    if (lanviLinSettings.isGpsDeviceLog()) logger.i(LOGTAG, this.toString())
  }

  private fun handleSteeringStateEvent(event: SteeringStateEvent) {
    steeringStateEvent = event
  }

  private fun handlePurePursuitEvent(event: PurePursuitEvent) {
    purePursuitEvent = event
  }


  private fun handleSteeringBearingEvent(event: TiltCompensationEvent) {
    asbBearing = event.heading
  }

  private fun updatePositionEvent(evt: PositionEvent) {

    // A new Location per event, so anything the event lacks stays at the Location default instead
    // of carrying over from the last fix.
    currentLocation = Location("asb")

    // Time is set only when both date and time exist, as the date's epoch millis plus the time's
    // milliseconds value.
    if (evt.date != null && evt.time != null) {
      val milliseconds = evt.time.milliseconds
      val date = evt.date.toDate()
      currentLocation.time = date.time + milliseconds
    }
    evt.position?.let {
      currentLocation.altitude = it.altitude
      currentLocation.latitude = it.latitude
      currentLocation.longitude = it.longitude
      // rtkAge changes only when the event has a position and an age. Otherwise the previous value
      // is kept.
      evt.rtkAge?.let { rtkAge = it.toInt() }
      Log.d("RTK_AGE", evt.rtkAge.toString())
    }
    // Divides km/h by 3.6, for example 18 km/h becomes 5 m/s.
    evt.speed?.let {
      //to metres per second
      currentLocation.speed = it.toFloat() / 3.6f
    }

    // The tilt heading wins when present. The event course is used only before any tilt event has
    // arrived.
    asbBearing?.let {
      Log.d("asbBearing_604", it.toString())
      currentLocation.bearing = it.toFloat()
    } ?: kotlin.run {
      Log.d("asbBearing_GGA", evt.course.toString())
      evt.course?.let { currentLocation.bearing = it.toFloat() }
    }

    // Accuracy receives the raw horizontal DOP value with no conversion to metres.
    if (evt.hasHorizontalDOP()) currentLocation.accuracy = evt.horizontalDOP.toFloat()
    Utils.fixQualityToLoc(currentLocation, evt.fixQuality)
    // Without an extras bundle, no steering state, cross-track error or pure pursuit data is
    // attached.
    val bundle = currentLocation.extras
    if (bundle != null) {
      // Reads the volatile field once so the mode and state checks below see the same event.
      val steeringEvent = steeringStateEvent
      Log.d("ASB_XTE", steeringEvent?.getSteeringMode().toString())
      bundle.putSerializable(ARG_STEERING_STATE, steeringEvent as Serializable?)
      // Cross-track error is added only in parallel row mode while steering is engaged.
      if (steeringEvent?.getSteeringMode() === SteeringMode.PARALLEL_ROW) {
        if (steeringEvent.steeringState === SteeringState.ENGAGED) {
          val steeringMode = steeringEvent.getSteeringMode()
          val crossTrackError = steeringEvent.crossTrackError
          Log.d("ASB_XTE", "$steeringMode - $crossTrackError")
          bundle.putDouble(ASB_XTE, crossTrackError!!.toDouble())
        }
      }
      bundle.putSerializable(ARG_PURE_PURSUIT, purePursuitEvent as Serializable?)
    }
    if (evt.hasSatelliteCount()) Utils.satCountToLoc(currentLocation, evt.satelliteCount.toInt())

    // A fix rejected by the quality filter returns before prevLocation is touched, so it never
    // becomes the baseline for the jump check.
    if (!gpsFixQualityFilter!!.isValid(evt.fixQuality, null)) return
    if (null != prevLocation) {
      val latDiff = abs(prevLocation!!.latitude - currentLocation.latitude)
      val lonDiff = abs(prevLocation!!.longitude - currentLocation.longitude)
      // A fix is passed on only when both latitude and longitude are within 0.001 degrees of the
      // previous fix that passed the quality filter. A rejected fix still replaces prevLocation,
      // so later fixes are compared against the most recent one.
      if (latDiff < 0.001 && lonDiff < 0.001) {
        // A null RTK age is reported as 0.
        gpsStatusListener.onLocationChanged(currentLocation, rtkAge ?: 0)
      }
      prevLocation = currentLocation
    } else {
      // The first fix that passes the filter has no baseline, so it is always passed on.
      gpsStatusListener.onLocationChanged(currentLocation, rtkAge ?: 0)
      prevLocation = currentLocation
    }
  }

  override fun stopReadInternal() {
    // Once the cancelled collectors finish, isProviderRunning reports false.
    supervisorJob.cancelChildren()
    nmeaProviderHelper.stopNmeaListener()
    logger.i(LOGTAG, "Stop read")
  }


  companion object {

    /**
     * Suffixes that tag which stream a line came from: primary receiver, DualKit rover and DualKit
     * base.
     */
    const val LOGS_ID = "_P"
    const val LOGS_ROVER_ID = "_M"
    const val LOGS_BASE_ID = "_S"
    /**
     * Keys under which steering, pure pursuit and cross-track values are stored in the Location
     * extras.
     */
    const val ARG_STEERING_STATE = "arg.steering_state"
    const val ARG_PURE_PURSUIT = "arg.pure_pursuit"
    const val ASB_XTE = "ASB_XTE"
  }
}
