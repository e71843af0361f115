/*
 * Runs an Android service part that drives an autosteer device. The first non-media-button start
 * command creates the device and its error handler. Once the device connects, it sends the
 * implement geometry, then sends the selected pass as an AB line or curve. It also keeps a map
 * from the pass tokens the device returns to pass indices. startNav wires the route map builder,
 * spoken error alerts, connection and seat-switch handling and wireless-panel interrupts, and
 * stopNav undoes them. Media-button play and pause toggle steering, and for curve patterns each
 * nav hint resends whichever split segment is now nearest. updateAutosteerParam must run before
 * startNav, or the device wiring there is skipped.
 */
package com.lanvilin.gps_guidance.recorder

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.speech.tts.TextToSpeech
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.util.SparseIntArray

import androidx.media.session.MediaButtonReceiver

import com.lanvilin.gps_guidance.exception.ImplementConfigNotSetException
import com.lanvilin.gps_guidance.exception.NavigationNotConfiguredException
import com.lanvilin.gps_guidance.exception.PassNotSetException
import com.lanvilin.gps_guidance.nav.NavHelper
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.device.DeviceManagerLite
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.service.ServiceComponent
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

import mobi.lanvilin.device.autosteer.AutosteerDevice
import mobi.lanvilin.device.autosteer.ParamObservable
import mobi.lanvilin.device.connection.ConnectionState
import mobi.lanvilin.device.steer.talratec.api.capi.status.InterruptSteeringReason
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus
import mobi.lanvilin.device.steer.talratec.models.ImplementConfig
import mobi.lanvilin.device.utils.RxDevice

/**
 * Disposables have two lifetimes: navDisposable is cleared on every stopNav, while
 * compositeDisposable lives until onDestroy, so work that must outlast a navigation session goes
 * into the latter.
 */
class AutosteerServiceComponent(
    internal val context: Context
) : ServiceComponent, AutosteerProvider, RouteMapBuilderListener,
    NavHelper.NavListener {

    companion object {
        private val LOGTAG: String = AutosteerServiceComponent::class.java.getSimpleName()

        /**
         * A curve is sent to the device in pieces of at most this many points.
         */
        private const val POINTS_PER_SEGMENT: Int = 80
        /**
         * Number of points neighbouring segments share, so the device's curve runs past each end
         * of the part the tractor is actually on.
         */
        private const val POINTS_OVERLAP: Int = 10
        /**
         * calculatePass resubscribes at most this many times when the device is not connected.
         */
        private const val RETRY_TIMES_NUMBER = 3
    }

    /**
     * Only when true does onNavHint re-pick and resend curve segments.
     */
    internal var isCurvePattern: Boolean = false

    private var trackWidth: Double = 0.0
    private var onSelectedPassChanged: OnSelectedPassChanged? = null

    /**
     * Maps each token returned by the device to the pass index it was computed for; lookups pass
     * Int.MIN_VALUE as the default, so an unknown token yields Int.MIN_VALUE. stopNav swaps in a
     * fresh empty map.
     */
    private var tokenToPassIndexMap = SparseIntArray()
    private val playbackStateBuilder = PlaybackStateCompat.Builder()
    private val compositeDisposable = CompositeDisposable()
    private val navDisposable = CompositeDisposable()

    private var mediaSession: MediaSessionCompat? = null
    private var autosteer: AutosteerDevice? = null
    private var asErrorHandler: AutosteerErrorHandler? = null
    private var asNotification: AutosteerNotification? = null

    private var ttsDisposable: Disposable? = null
    private var connectionStatusDisposable: Disposable? = null
    private var asNotificationDisposable: Disposable? = null
    private var wldptHandlerDisposable: Disposable? = null

    private var routeMapBuilder: AbstractRouteMapBuilder? = null

    private var implementConfigSet = false
    private var implementOffset: Double = 0.0
    private var distanceToImplement: Double = 0.0

    /**
     * -1 means no pass; a token of -1 makes startSteering fail with PassNotSetException.
     */
    internal var currentPassIndex = -1
    private var currentListIndex = -1
    private var currentPassToken = -1

    private var updatePlaybackState: Disposable? = null

    /**
     * Overlapping segments as sent to the device; it is filled by splitPassToSegments and is
     * parallel to segmentForDistanceList, so one index addresses the same segment in both.
     */
    internal val segmentList: ArrayList<LineString> = arrayListOf()
    /**
     * Trimmed copies of the segments, with most of the overlap cut off, used only to measure which
     * segment the vehicle is nearest to.
     */
    internal val segmentForDistanceList: ArrayList<LineString> = arrayListOf()
    /**
     * Index into both segment lists, updated by closestSegmentChanged.
     */
    internal var currentSegmentIndex = 0
    internal var ttsInitHandler: Handler = Handler()

    /**
     * Set after calculatePass succeeds and cleared by stopNav; onNavHint does nothing until it is
     * true.
     */
    internal var isPassSet: Boolean = false

    internal var tts: TextToSpeech? = null

    /**
     * Speech is always requested at full volume.
     */
    private val speechParams = Bundle().apply {
        putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f)
    }

    /**
     * A factory rather than one instance, so each deferred Callable error builds its own
     * exception.
     */
    private val NO_AUTOSTEER_ERROR: () -> IllegalStateException = { IllegalStateException("Autosteer device is not available") }

    /**
     * Stored only; updateAutosteerParam reads it when it first sends the implement config, so set
     * it before that.
     */
    fun setTrackWidth(trackWidth: Double) {
        this.trackWidth = trackWidth
    }

    fun setDistanceToImplement(distanceToImplement: Double) {
        this.distanceToImplement = distanceToImplement
    }

    fun setImplementOffset(implementOffset: Double) {
        this.implementOffset = implementOffset
    }

    /**
     * Moves this listener from any previous builder to the new one, so callbacks never arrive from
     * two builders at once.
     */
    fun startNav(
      routeMapBuilder: AbstractRouteMapBuilder?,
      onSelectedPassChanged: OnSelectedPassChanged?
    ) {
        this.onSelectedPassChanged = onSelectedPassChanged
        this.routeMapBuilder?.removeListener(this)
        this.routeMapBuilder = routeMapBuilder
        this.routeMapBuilder?.addListener(this)

        // Speaks non-OK error statuses. publish shares one upstream between two branches: one
        // speaks the first bad status one second after it arrives, the other speaks at most one
        // status per ten seconds. The first status passes both branches, so it is spoken at once
        // and again a second later.
        ttsDisposable = asErrorHandler
          ?.errorStatus
          ?.filter { errorStatus -> !errorStatus.isSteerStatusOk() }
          ?.publish { subject ->
              Observable.mergeArray(
                subject
                  .delay(1, TimeUnit.SECONDS)
                  .take(1),
                subject.throttleFirst(10, TimeUnit.SECONDS)
              )
          }
          ?.subscribe(
            { errorStatus ->
                speechText(errorStatus.shortErrorMessage)
            },
            { error ->
                com.alvorix.lanvilin.core.LOG.e(LOGTAG, "Error checking message status.", error)
            }
          )

        // Read once per startNav; the device gets 1.0 for enabled and 0.0 for disabled.
        val isSeatSwitchEnabled = lanviLinSettings.getPref("autosteer_seat_switch_enable", false)
        autosteer?.apply {

            // distinctUntilChanged forwards only transitions, so the error handler is told once
            // per disconnect and once per reconnect.
            connectionStatusDisposable = state
              .distinctUntilChanged()
              .subscribe { state ->
                  if (state.state == ConnectionState.State.DISCONNECTED) {
                      asErrorHandler?.handleAutosteerIsNotConnected()
                  } else if (state.state == ConnectionState.State.CONNECTED) {
                      asErrorHandler?.resetAutosteerIsNotConnected()
                  }
              }

            // Writes the seat-switch value, waits three seconds, then asks the device for it
            // again. Errors are logged and then swallowed by the empty error callback.
            paramObservable
              ?.setSeatSwitch(if (isSeatSwitchEnabled) 1.0 else 0.0)
              ?.andThen(
                Observable
                  .timer(3L, TimeUnit.SECONDS)
                  .flatMapCompletable {
                      // Reads the field when the timer fires, not the receiver captured when the
                      // chain was built.
                      this@AutosteerServiceComponent.autosteer?.paramObservable?.querySeatSwitch()
                  }
              )
              ?.doOnError { error ->
                  com.alvorix.lanvilin.core.LOG.e(LOGTAG, "Error set seat switch.", error)
              }
              ?.subscribe({}, { })
              ?.let { navDisposable.add(it) }

            // Each seat-switch value the device reports is only logged.
            paramObservable
              ?.seatSwitch
              ?.doOnError {
                  com.alvorix.lanvilin.core.LOG.e(LOGTAG, "Error getting seat switch.")
              }
              ?.subscribe(
                {
                    com.alvorix.lanvilin.core.LOG.d(LOGTAG, "Seat Switch: $it")
                },
                { error ->
                    com.alvorix.lanvilin.core.LOG.e(LOGTAG, "Error Seat Switch.", error)
                }
              )
              ?.let { navDisposable.add(it) }

            // control interrupt steering status from wireless panel
            wldptHandlerDisposable = interrupt
              .observeOn(Schedulers.io())
              .filter { it -> it == InterruptSteeringReason.WIRELESS_PANEL || it == InterruptSteeringReason.ERROR }
              .filter {
                  // This is the builder passed to startNav, captured by the lambda, not the field;
                  // so it stays non-null even after stopNav clears the field, until this
                  // subscription is disposed.
                  routeMapBuilder != null
              }
              .delay(2, TimeUnit.SECONDS)
              .subscribe(
                {
                    // After the two-second delay, resends the builder's current route and pass
                    // through resetPass. That skips the same-index check, so the device gets a
                    // fresh token even for the pass it already had.
                    routeMapBuilder?.let {
                        this@AutosteerServiceComponent.resetPass(it.currentRouteMapIndex, it.currentPassIndex)
                    }
                },
                { error ->
                    com.alvorix.lanvilin.core.LOG.e(LOGTAG, "Wireless panel PLAY handler error:", error)
                })
        }

        // Turns each steering status into a pass index through the token map and reports only
        // changes, on the main thread. Unknown tokens arrive at the listener as Int.MIN_VALUE. If
        // there is no device, steeringStatus errors at once and the error is only logged.
        navDisposable.add(steeringStatus
          .map { status ->
              tokenToPassIndexMap[status.passToken_, Int.MIN_VALUE]
          }
          .distinctUntilChanged()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
            { passIndex -> onSelectedPassChanged?.onSelectedPassIndex(passIndex) },
            { com.alvorix.lanvilin.core.LOG.e(LOGTAG, "AB-line error", it) })
        )
    }

    /**
     * Speaks only when the app_voice preference (default true) is on and the engine initialised.
     * QUEUE_FLUSH drops any speech still pending, and a random utterance id is used per call.
     */
    private fun speechText(text: String) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("app_voice", true) && tts != null) {
            tts!!.speak(
              text,
              TextToSpeech.QUEUE_FLUSH,
              speechParams,
              UUID.randomUUID().toString()
            )
        }
    }

    /**
     * Clears all pass state, so startSteering fails with PassNotSetException until a new pass is
     * computed.
     */
    fun stopNav() {
        autosteer?.onStopNavigating()

        onSelectedPassChanged = null
        routeMapBuilder?.removeListener(this)
        routeMapBuilder = null
        tokenToPassIndexMap = SparseIntArray()
        currentPassIndex = -1
        currentListIndex = -1
        currentPassToken = -1
        isPassSet = false

        // Added to compositeDisposable rather than navDisposable, because navDisposable is cleared
        // just below and would cancel this stop request. If the device is not connected, the stop
        // fails and is only logged.
        compositeDisposable.add(
          stopSteering()
            .subscribe({}, { error ->
                com.alvorix.lanvilin.core.LOG.e(LOGTAG, "stopNav error", error)
            })
        )

        navDisposable.clear()
        ttsDisposable?.dispose()
        ttsDisposable = null
        connectionStatusDisposable?.dispose()
        connectionStatusDisposable = null
        wldptHandlerDisposable?.dispose()
        wldptHandlerDisposable = null
    }

    override fun onCreate() {

        // The session routes hardware media buttons to this component through
        // AutosteerMediaButtonReceiver and starts in STATE_STOPPED.
        mediaSession = MediaSessionCompat(
            context,
            AutosteerServiceComponent.LOGTAG,
            ComponentName(context, AutosteerMediaButtonReceiver::class.java),
            null
        ).apply {
            setPlaybackState(newPlaybackState(PlaybackStateCompat.STATE_STOPPED))
            setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)
            // Play and pause do the same thing, because toggleSteering asks the device for the
            // real state instead of trusting the button.
            setCallback(object : MediaSessionCompat.Callback() {
                override fun onPlay() {
                    toggleSteering()
                }

                override fun onPause() {
                    toggleSteering()
                }
            })
            // The session must be active to receive media-button events.
            isActive = true
        }

        initTts()
    }

    internal fun initTts() {
        // Initialisation is asynchronous. On failure the field is nulled, so speechText stays
        // silent; on success English is selected.
        tts = TextToSpeech(
          context.applicationContext,
          TextToSpeech.OnInitListener { status ->
              if (status == TextToSpeech.SUCCESS) {
                  tts!!.setLanguage(Locale.ENGLISH)
              } else {
                  tts = null
              }
          })
    }

    override fun onStartCommand(intent: Intent) {
        // Media-button intents go only to the session; any other start intent creates the device
        // if needed. Either way the device is told to start recording on every call.
        if (intent.action == Intent.ACTION_MEDIA_BUTTON) {
            MediaButtonReceiver.handleIntent(mediaSession, intent)
        } else {
            updateAutosteerParam()
        }
        autosteer?.onStartRecording()
    }

    /**
     * Only the first call, while autosteer is null, does anything; later calls change nothing, so
     * new track width or offsets are not resent by this method.
     */
    override fun updateAutosteerParam() {
        if (autosteer == null) {
            autosteer = DeviceManagerLite.getAutosteerDevice(context)
            asErrorHandler = AutosteerErrorHandler(context, autosteer)
            asNotification = AutosteerNotification(context)
            // Waits for the first CONNECTED state, then sends trackWidth, distanceToImplement and
            // implementOffset as read at that moment. startSteering is refused until this succeeds
            // and sets implementConfigSet.
            compositeDisposable.add(
              RxDevice.whenState(Single.just(autosteer!!), ConnectionState.State.CONNECTED)
                .take(1)
                .flatMapCompletable { autosteer ->
                    autosteer.setImplementConfig(ImplementConfig(trackWidth, distanceToImplement, implementOffset, 0.0))
                }
                .subscribe(
                  {
                      implementConfigSet = true
                  },
                  { e ->
                      asErrorHandler?.handleImplementConfigError(e)
                  })
            )

            // Mirrors the device's steering flag into the media session, true as PLAYING and false
            // as PAUSED, so media controllers show the right button.
            updatePlaybackState = isSteering
              .map { isSteering ->
                  when (isSteering) {
                      true -> PlaybackStateCompat.STATE_PLAYING
                      false -> PlaybackStateCompat.STATE_PAUSED
                  }
              }
              .map(this::newPlaybackState)
              .subscribe { playbackState ->
                  mediaSession?.setPlaybackState(playbackState)
              }
        }
    }

    override fun onDestroy() {
        try {
            // Waits at most three seconds for the stop; blockingAwait returns rather than throws
            // on timeout. Any exception is swallowed so the rest of the cleanup still runs.
            autosteer?.stopSteering()?.blockingAwait(3L, TimeUnit.SECONDS)
            autosteer?.disconnect()
        } catch (e: Throwable) {
            // ignore
        }
        asErrorHandler?.stop()
        updatePlaybackState?.dispose()
        updatePlaybackState = null
        mediaSession?.isActive = false
        mediaSession?.release()
        asNotificationDisposable?.dispose()
        asNotificationDisposable = null
        asNotification?.cancel()
        tts?.shutdown()
        navDisposable.clear()
        compositeDisposable.clear()
    }

    override fun onBind(intent: Intent) {
        onBindRebind(intent)
    }

    override fun onUnbind(intent: Intent) {
        // While no client is bound, a notification shows the error message during steering and
        // empty text otherwise. combineLatest emits nothing until both streams have emitted.
        val isSteeringProvider = isSteering.distinctUntilChanged()
          .doOnError { error ->
              com.alvorix.lanvilin.core.LOG.e(LOGTAG, "Error while monitoring if autosteer is enabled", error)
          }
        val errorStatusProvider = autoSteerErrorStatus
          .doOnError { error ->
              com.alvorix.lanvilin.core.LOG.e(LOGTAG, "Error while monitoring autosteer error status", error)
          }

        asNotificationDisposable = Observable.combineLatest(
          isSteeringProvider,
          errorStatusProvider,
          BiFunction { isSteering: Boolean, errorStatus: AutosteerErrorHandler.ErrorStatus ->
              when {
                  !isSteering -> ""
                  else -> errorStatus.shortErrorMessage
              }
          })
          .subscribe(
            { text -> asNotification?.notify(text) },
            { error -> com.alvorix.lanvilin.core.LOG.e(LOGTAG, "Error showing notification", error) }
          )
    }

    override fun onRebind(intent: Intent) {
        onBindRebind(intent)
    }

    /**
     * A client is bound again, so the background notification is stopped and removed.
     */
    private fun onBindRebind(intent: Intent) {
        asNotificationDisposable?.dispose()
        asNotificationDisposable = null
        asNotification?.cancel()
    }

    /**
     * The pass type is ignored; only the indices matter.
     */
    override fun setCurrentPass(passType: PassType, listIndex: Int, passIndex: Int) {
        setCurrentPass(listIndex, passIndex)
    }

    override fun clearCurrentPass() {
    }

    /**
     * Does nothing when the pass index is unchanged, even if listIndex differs; use resetPass to
     * force a resend.
     */
    override fun setCurrentPass(listIndex: Int, passIndex: Int) {
        if (passIndex != currentPassIndex) {
            setPass(listIndex, passIndex)
        }
    }

    fun resetPass(listIndex: Int, passIndex: Int) {
        setPass(listIndex, passIndex)
    }

    /**
     * A listIndex of -1 is ignored, leaving the previous pass in place.
     */
    private fun setPass(listIndex: Int, passIndex: Int) {
        if (listIndex != -1) {
            currentPassIndex = passIndex
            currentListIndex = listIndex

            calculatePass()
        }
    }

    /**
     * Sends the current pass to the device through CalculatePassFunction: a two-point route as an
     * AB line, any other as a curve. It does nothing when no route exists at currentListIndex.
     */
    private fun calculatePass() {
            routeMapBuilder?.routeMap?.get(currentListIndex)?.route?.let { aBLine ->
                compositeDisposable.add(
                    RxDevice.inStateOrError<AutosteerDevice>(autosteer, ConnectionState.State.CONNECTED)
                        .retryWhen { errors -> errors.take(RETRY_TIMES_NUMBER.toLong()) }
                        .flatMap(CalculatePassFunction(aBLine, this))
                        .subscribe(
                            {
                                asErrorHandler?.handleSetCurrentPassSuccess()
                                // The token is mapped to currentPassIndex as it stands on success,
                                // which may be a newer index if another pass was chosen while this
                                // one was being computed.
                                currentPassToken = it
                                tokenToPassIndexMap.put(it, this.currentPassIndex)
                                Log.d(LOGTAG, "setABLine = $currentPassIndex")
                                isPassSet = true
                            }
                          ,
                            { e ->
                                asErrorHandler?.handleSetCurrentPassError(e)
                            }
                        )
                )
            }
    }

    /**
     * Returns a mapper that splits a route into overlapping segments and appends them to both
     * segment lists. Routes under 80 points become one segment. Example with 200 points: the sent
     * segments are points 0–79, 70–169 and 150–199, and the distance copies are 0–69, 80–159 and
     * 155–199. It yields the segment at currentSegmentIndex after appending.
     */
    internal fun splitPassToSegments(): Function<LineString, LineString> {
        return Function<LineString, LineString>
        { routePassLineString ->
            val point = routePassLineString.coordinates
            val pointNumbers = point.size

            var currentSegment: LineString
            // Short routes go into both lists whole, as one segment.
            if (point.size < POINTS_PER_SEGMENT) {
                currentSegment = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(point)
                segmentForDistanceList.add(
                  SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(point)
                )
                segmentList.add(currentSegment)
            } else {
                currentSegment = SpatialUtils.getWGS84LatLngGeometryFactory()
                  .createLineString(Arrays.copyOfRange(point, 0, POINTS_PER_SEGMENT))
                // The first distance copy drops the last POINTS_OVERLAP points: 80 - 10 = 70
                // points, indices 0–69.
                segmentForDistanceList.add(
                  SpatialUtils.getWGS84LatLngGeometryFactory()
                    .createLineString(
                      Arrays.copyOfRange(
                        point,
                        0,
                        currentSegment.coordinateSequence.size() - POINTS_OVERLAP
                      )
                    )
                )
                segmentList.add(currentSegment)
                // The loop starts at i = 2, so the second segment begins POINTS_OVERLAP points
                // before index 80.
                var i = 1
                do {
                    i++
                    val segmentEnd = i * POINTS_PER_SEGMENT
                    val segmentPoints: Array<Coordinate>
                    // A full middle segment spans 100 points, from (i-1)*80-10 to i*80+10. Its
                    // distance copy keeps the middle 80, for example 80–159 when i = 2.
                    if (segmentEnd + POINTS_OVERLAP <= pointNumbers) {
                        segmentPoints = Arrays.copyOfRange(
                          point,
                          (i - 1) * POINTS_PER_SEGMENT - POINTS_OVERLAP,
                          segmentEnd + POINTS_OVERLAP
                        )
                        segmentForDistanceList.add(
                          SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(
                            Arrays.copyOfRange(
                              segmentPoints, POINTS_OVERLAP, segmentPoints.size
                                - POINTS_OVERLAP
                            )
                          )
                        )
                    } else {
                        // add remaining segment
                        segmentPoints = Arrays.copyOfRange(
                          point,
                          (i - 1) * POINTS_PER_SEGMENT - POINTS_OVERLAP,
                          pointNumbers
                        )
                        if (segmentPoints.size == 1) {
                            break
                        }
                        // Tails over 15 points lose half the overlap from their start in the
                        // distance copy (50 points become 45, starting at 155); shorter tails are
                        // kept whole.
                        if (segmentPoints.size > 15) {
                            segmentForDistanceList.add(
                              SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(
                                Arrays.copyOfRange(
                                  segmentPoints,
                                  POINTS_OVERLAP / 2, segmentPoints.size
                                )
                              )
                            )
                        } else {
                            segmentForDistanceList.add(
                              SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(
                                Arrays.copyOfRange(
                                  segmentPoints,
                                  0, segmentPoints.size
                                )
                              )
                            )
                        }
                    }
                    currentSegment = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(segmentPoints)
                    segmentList.add(currentSegment)
                } while (segmentEnd + POINTS_OVERLAP < pointNumbers)
            }
            segmentList[currentSegmentIndex]
        }
    }

    /**
     * Finds the distance segment nearest to the point by a linear scan. Ties keep the lower index
     * because of the strict comparison. It returns true only when that index differs from
     * currentSegmentIndex, and it updates the index as it does so. A null point or empty list
     * returns false.
     */
    private fun closestSegmentChanged(closestPoint: LatLng?): Boolean {
        var segmentChanged = false
        closestPoint?.let {
            val size = segmentForDistanceList.size
            if (size > 0) {
                // index of the segment nearest to the point
                var minDistance = Utils.distancePointLine(it, segmentForDistanceList[0])
                var closest = 0
                for (i in 1 until size) {
                    val distance = Utils.distancePointLine(it, segmentForDistanceList[i])
                    if (distance < minDistance) {
                        closest = i
                        minDistance = distance
                    }
                }
                if (currentSegmentIndex != closest) {
                    currentSegmentIndex = closest
                    segmentChanged = true
                }
            }
        }
        return segmentChanged
    }

    /**
     * Drops the first point if its latitude or longitude is NaN; only the first point is checked,
     * and the caller's list is changed. It returns latitudes in row 0 and longitudes in row 1. An
     * empty list throws at the first index access.
     */
    internal fun latLngListToArray(latLngList: MutableList<LatLng>): Array<DoubleArray> {
        if (java.lang.Double.isNaN(latLngList[0].latitude) || java.lang.Double.isNaN(latLngList[0].longitude)) {
            Log.i(javaClass.simpleName, "LatLng: " + latLngList[0])
            latLngList.removeAt(0)
        }
        val latLng = Array(2) { DoubleArray(latLngList.size) }

        var j = 0
        for (point in latLngList) {
            latLng[0][j] = point.latitude
            latLng[1][j] = point.longitude
            j++
        }

        return latLng
    }

    /**
     * Checks run in order: navigation, then pass token, then implement config, then connection.
     * doOnError wraps the whole expression, so the error handler also hears about a failed
     * precondition.
     */
    override fun startSteering(): Completable {
        return when {
            routeMapBuilder == null -> Completable.error(NavigationNotConfiguredException())
            currentPassToken == -1 -> Completable.error(PassNotSetException())
            !implementConfigSet -> Completable.error(ImplementConfigNotSetException())
            else -> RxDevice.inStateOrError(autosteer, ConnectionState.State.CONNECTED)
                .flatMapCompletable { autosteer -> autosteer.startSteering(currentPassToken) }
                .observeOn(AndroidSchedulers.mainThread())
        }.doOnError { error ->
            asErrorHandler?.handleStartSteeringError(error)
        }
    }

    /**
     * Fails instead of completing when the device is absent or not connected.
     */
    override fun stopSteering(): Completable {
        return RxDevice.inStateOrError(autosteer, ConnectionState.State.CONNECTED)
            .flatMapCompletable { autosteer -> autosteer.stopSteering() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { error ->
                asErrorHandler?.handleStopSteeringError(error)
            }
    }

    /**
     * The Callable creates the error only when someone subscribes.
     */
    override val steeringStatus: Observable<SteeringStatus> get() {
        return autosteer?.steeringStatus
          ?.observeOn(AndroidSchedulers.mainThread())
          ?: Observable.error(Callable { NO_AUTOSTEER_ERROR() })
    }

    /**
     * With no device, it reports not steering instead of failing.
     */
    override val isSteering: Observable<Boolean> get() {
        return autosteer?.isSteering
          ?.observeOn(AndroidSchedulers.mainThread())
          ?: Observable.just(false)

    }

    override val autoSteerErrorStatus: Observable<AutosteerErrorHandler.ErrorStatus> get() {
        return asErrorHandler?.errorStatus
          ?.observeOn(AndroidSchedulers.mainThread())
          ?: Observable.error(Callable { NO_AUTOSTEER_ERROR() })
    }

    override fun addRouteMap(passType: PassType, pass: RouteMapEntity) {
    }

    override fun updateRouteMap(
      passType: PassType,
      index: Int,
      pass: RouteMapEntity
    ) {
    }

    /**
     * Same token-to-index mapping as in startNav, but without distinctUntilChanged, so repeated
     * statuses repeat the index.
     */
    override fun getCurrentPassIndex(): Observable<Int> {
        return steeringStatus
          .map { status -> tokenToPassIndexMap.get(status.passToken_, Int.MIN_VALUE) }
          .observeOn(AndroidSchedulers.mainThread())
    }

    override val remoteEngage: Observable<Any> get() {
        return autosteer?.remoteEngage
          ?.observeOn(AndroidSchedulers.mainThread())
          ?: Observable.error(Callable { NO_AUTOSTEER_ERROR() })
    }

    override fun setWifiClientMode(ssid: String, pass: String): Completable {
        return autosteer?.setWifiClientMode(ssid, pass)
          ?.observeOn(AndroidSchedulers.mainThread())
          ?: Completable.error(Callable { NO_AUTOSTEER_ERROR() })
    }

    override fun setWifiHotSpotMode(): Completable {
        return autosteer
          ?.setWifiHotSpotMode()
          ?.observeOn(AndroidSchedulers.mainThread())
          ?: Completable.error(Callable { NO_AUTOSTEER_ERROR() })
    }

    override val wifiStatus: Completable get() {
        return autosteer?.wifiStatus
          ?.observeOn(AndroidSchedulers.mainThread())
          ?: Completable.error(Callable { NO_AUTOSTEER_ERROR() })
    }

    /**
     * Emits the device's parameter object once, or errors if there is no device or it has none.
     */
    override val paramObservable: Observable<ParamObservable> get() {
        autosteer?.paramObservable?.let {
            return Observable.just(it)
        }
        return Observable.error(Callable { NO_AUTOSTEER_ERROR() })
    }

    /**
     * One builder is reused for every state. Position is 0 and speed 1.0, and only play and pause
     * are advertised.
     */
    private fun newPlaybackState(state: Int): PlaybackStateCompat {
        return playbackStateBuilder
          .setState(state, 0L, 1.0f)
          .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE)
          .build()
    }

    /**
     * Reads the steering flag once and calls the opposite operation. Failures, including refused
     * preconditions, are logged.
     */
    private fun toggleSteering() {
        compositeDisposable.add(
          isSteering
            .take(1)
            .flatMapCompletable { isSteering ->
                if (isSteering)
                    stopSteering()
                else
                    startSteering()
            }
            .subscribe({}, { error ->
                com.alvorix.lanvilin.core.LOG.e(LOGTAG, "toggleSteering error", error)
            })
        )
    }

    /**
     * The work runs on the io thread. The filter ends the chain quietly unless the nearest segment
     * changed. The segment's coordinates must be a LatLngSequence, or the cast errors. setABCurve
     * is awaited by blocking, and with no device the token becomes -1, which startSteering then
     * treats as no pass.
     */
    override fun onNavHint(navHint: NavHelper.NavHint) {
        if (isCurvePattern && isPassSet) {
            compositeDisposable.add(
                Single.fromCallable { closestSegmentChanged(navHint.closestPoint) }
                    .filter { e -> e!! }
                    .map { segmentList[currentSegmentIndex] }
                    .map { ls -> ls.coordinateSequence }
                    .cast(LatLngSequence::class.java)
                    .map { latLng -> latLngListToArray(latLng as MutableList<LatLng>)
                    }
                    .map { paths ->
                        autosteer?.setABCurve(paths[0], paths[1])?.blockingGet() ?: -1 }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { token ->
                            asErrorHandler?.handleSetCurrentPassSuccess()
                            // The new curve token replaces the pass token, so the next
                            // startSteering steers along this segment.
                            currentPassToken = token
                            tokenToPassIndexMap.put(token, currentPassIndex)
                            Log.d(LOGTAG, "onNavHint setABLine = $currentPassToken")
                        },
                        { e ->
                            asErrorHandler?.handleSetCurrentPassError(e)
                        }
                    )
            )
        }
    }
}
