/*
 * Gathers GPS and steering-controller status and exposes it to the UI as LiveData: a status icon
 * ordinal, status detail text, fix quality and its color, RTK age, radio RSSI and IMU state.
 * reconnectLocationListener picks a pipeline by provider type. ASB-like providers use coroutine
 * flows from injected use cases, and all other providers use RxJava streams from LocationService
 * and LocationServiceRx. Both pipelines feed onFixQualityChanged, onStatusCodeChanged,
 * onAccuracyChanged and onRtkAgeChanged, which share the fixQuality, accuracy and lastGpsStatus
 * fields. Fix-quality changes and rising RTK age are spoken through TextToSpeech only while
 * navigation is active and the app_voice preference is on, and onCleared unregisters the
 * preference listener and shuts speech down.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.location.LocationListener
import android.os.Bundle
import android.preference.PreferenceManager
import android.speech.tts.TextToSpeech
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceSteeringControllerUseCase
import com.lanvilin.domain.usecase.asb.ObserveImuUseCase
import com.lanvilin.domain.usecase.asb.ObservePositionEventUseCase
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripSourceTypeFromReceiverUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObservePositionAccuracyUseCase
import com.lanvilin.gps_guidance.utils.translate
import com.selrivel.selrivel_sdk.model.RtcmSource
import net.sf.lorvorio.nmea.util.GpsFixQuality
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider.ProviderType
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.toDisplayName
import com.alvorix.lanvilin.status_check.StatusChangedEvent
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.status_check.toStatusCode
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.LocationServiceRx

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.android.ext.android.inject

import java.util.Locale
import java.util.UUID

class GpsStatusViewModel(application: Application) : BaseAndroidViewModel(application) {

    companion object {
        /**
         * Sentinel for unknown accuracy; while accuracy equals it, the status detail shows the
         * fix-quality name without a distance.
         */
        const val NO_ACCURACY = -1.0
        /**
         * Lives in the companion, so it is shared by every instance of this ViewModel; a fix
         * quality is not announced again if any instance already recorded the same name.
         */
        private var lastValidFixQuality: String? = null
        /**
         * onRtkAgeChanged ignores ages below this value apart from updating prevRtkAge and the
         * speech latch.
         */
        const val RTK_AGE_MIN_SPEAK = 3
        /**
         * Speech happens only when the RTK age is strictly greater than this, e.g. 41 speaks and
         * 40 does not.
         */
        const val RTK_AGE_SPEAK_PERIOD = 40.0
        const val RTK_AGE_DIALOG_PERIOD = 30.0
        const val RTK_AGE_CLEAR_PERIOD = 10.0
    }

    /**
     * Handles for the flow collections of the ASB pipeline, kept so recreateJobs can cancel them
     * before a reconnect; radioRssiJob is cancelled separately just before it is replaced.
     */
    private var controllerStateJob: Job? = null
    private var accuracyJob: Job? = null
    private var positionJob: Job? = null
    private var imuJob: Job? = null
    private var radioRssiJob: Job? = null

    private var fixQuality: GpsFixQuality? = null
    private var accuracy = NO_ACCURACY
    /**
     * Holds StatusCode ordinals: posted by onStatusCodeChanged, as READY by onFixQualityChanged
     * and as IN_PROGRESS by onRtkAgeChanged.
     */
    val statusIcon = MutableLiveData<Int>(1)
    private var lastGpsStatus: StatusCode? = null
    /**
     * Indexed by Utils.getFixQualityLevel, so the resource array needs an entry for every level
     * that function can return.
     */
    private val fixQualityColors: IntArray =
        application.resources.getIntArray(R.array.gps_accuracy_colors)
    /**
     * Only these fix qualities get the accuracy appended in the status detail; any other quality,
     * such as RTKAGE, shows just its name.
     */
    private val accuracyFixQualities = arrayListOf(
        GpsFixQuality.GPS,
        GpsFixQuality.DGPS,
        GpsFixQuality.FRTK,
        GpsFixQuality.RTK,
        GpsFixQuality.WAAS
    )
    /**
     * Assigned in init, so the engine object exists before any callback tries to speak; its
     * language is set asynchronously once the engine reports SUCCESS.
     */
    private lateinit var textToSpeech: TextToSpeech
    /**
     * Kept current by the navigation subscription in reconnectLocationListener and used to gate
     * every spoken message.
     */
    private var isNavigating: Boolean = false
    private val speechParams = Bundle().apply {
        putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1f)
    }
    /**
     * Latch that allows one RTK-age announcement per rise; onRtkAgeChanged clears it when the age
     * goes down.
     */
    private var isRtkAgeSpeak = false
    /**
     * Last RTK age seen, compared with the new one to tell a rising age from a falling one.
     */
    private var prevRtkAge = 0
    val fixQualityColor = MutableLiveData<Int>()
    val fixQualityLiveData = MutableLiveData<GpsFixQuality?>(null)
    val gpsStatusLiveData = MutableLiveData<StatusCode?>(null)
    val providerName = MutableLiveData<CharSequence>(lanviLinSettings.getGpsDeviceDisplayName())
    val providerShortName =
        MutableLiveData<CharSequence>(lanviLinSettings.getGpsDeviceDisplayName())
    val providerTypeLiveData = MutableLiveData<ProviderType?>(null)
    val statusDetail = MutableLiveData<CharSequence>(application.getString(R.string.common_search))
    val radioRssiLiveData = MutableLiveData<Int?>(null)
    val imuStatusLiveData = MutableLiveData<Boolean?>(null)
    /**
     * Posted only by the Rx pipeline; the ASB pipeline calls onRtkAgeChanged without updating this
     * value.
     */
    val rtkAgeLiveData = MutableLiveData<Int>(0)

    private val navigationStateDataObservable: NavigationStateDataObservable = DataHub
    /**
     * Koin lazy delegates on the application; each use case is resolved on first access.
     */
    private val observePositionAccuracyUseCase: ObservePositionAccuracyUseCase by getApplication<Application>().inject()
    private val getNtripSourceTypeFromReceiverUseCase: GetNtripSourceTypeFromReceiverUseCase by getApplication<Application>().inject()
    private val observeRadioRssiSignalUseCase: ObserveRadioRssiSignalUseCase by getApplication<Application>().inject()
    private val observeImuUseCase: ObserveImuUseCase by getApplication<Application>().inject()
    private val observePositionEventUseCase: ObservePositionEventUseCase by getApplication<Application>().inject()
    private val observeSteeringControllerUseCase: ObserveConnectedDeviceSteeringControllerUseCase by getApplication<Application>().inject()
    /**
     * Held in a field because SharedPreferences keeps its change listeners only weakly, so an
     * inline lambda could be collected and stop firing.
     */
    private val prefListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "autosteer_enable", "autosteer_device_ssid" -> {
                updateProviderName()
                updateShortProviderName()
                // Switching autosteer resets accuracy to unknown so a distance from the previous
                // source is not left in the status detail.
                onAccuracyChanged(NO_ACCURACY)
            }

            "gps_bt_name",
            "gps_device",
            "gps_source" -> {
                updateProviderName()
                updateShortProviderName()
            }
        }
    }

    init {
        // Created here so textToSpeech is initialized before any status callback can reach
        // speechText or onRtkAgeChanged.
        initTextToSpeech()
    }

    fun reconnectLocationListener(context: Context, locationListener: LocationListener) {
        val providerType = lanviLinSettings.getProviderType()

        // Ends all Rx subscriptions from an earlier call, including the navigation subscription,
        // which is why that subscription is added again at the end of this method.
        disposables.clear()
        when (providerType) {
            ProviderType.MOVING_ROVER,
            ProviderType.STEER_READY,
            ProviderType.ASB,
            ProviderType.ASB_L2,
            ProviderType.EXTERNAL_SOCKET -> {
                // Cancels the previous flow collections so a repeated call does not leave two
                // collectors per stream.
                recreateJobs()
                LocationService.recreateLocationProvider()
                // Shows IN_PROGRESS until the first steering-controller state replaces it.
                onStatusCodeChanged(StatusCode.IN_PROGRESS)

                // Each helper starts collecting its flow and only then calls invoke on the use
                // case; this method keeps the same order for accuracy.
                observeASBConnectionStatus()
                // observePositionEventUseCase
                observeASBQuality()
                // Clears any accuracy from before the reconnect; a failed result from the flow
                // also maps to NO_ACCURACY.
                onAccuracyChanged(NO_ACCURACY)
                accuracyJob = observePositionAccuracyUseCase.observe()
                    .onEach { onAccuracyChanged(it.getOrNull() ?: NO_ACCURACY) }
                    .launchIn(viewModelScope)

                observePositionAccuracyUseCase.invoke(Unit)

                LocationService.requestUpdates(context, locationListener)

                // radio rssi
                viewModelScope.launch {
                    val ntripSourceType = getNtripSourceTypeFromReceiverUseCase.invoke(Unit)
                        .getOrDefault(RtcmSource.NTRIP)
                    val isAsbDeviceId = ntripSourceType == RtcmSource.RADIO

                    // IMU
                    observeImuUseCase.invoke(Unit)
                    // Launched in the child coroutine, so it ends with viewModelScope or when
                    // recreateJobs cancels it.
                    imuJob = observeImuUseCase.observe()
                        .onEach {
                            Log.i("IMU_SENSOR", "--> $it")
                            imuStatusLiveData.postValue(it.getOrNull())
                        }
                        .launchIn(this)

                    // RSSI is collected only when the receiver reports a RADIO correction source;
                    // otherwise the LiveData is cleared so the UI shows no signal.
                    if (isAsbDeviceId) {
                        radioRssiJob?.cancel()
                        observeRadioRssiSignalUseCase.invoke(Unit)
                        radioRssiJob = observeRadioRssiSignalUseCase.observe()
                            .onEach { radioRssiLiveData.postValue(it.getOrNull()) }
                            .launchIn(this)
                    } else {
                        radioRssiLiveData.postValue(null)
                    }
                }
            }

            else -> {
                // On an error, onAccuracyChanged receives NO_ACCURACY before retry resubscribes
                // with no limit; distinctUntilChanged drops repeated equal values.
                disposables.add(
                    LocationServiceRx.createAccuracyObservable(context)
                        .doOnError { NO_ACCURACY.also(::onAccuracyChanged) }
                        .retry()
                        .distinctUntilChanged()
                        .subscribe(::onAccuracyChanged, CrashlyticsUtils::logThrowable)
                )
                // The Rx path both runs the speech logic and publishes the raw age to
                // rtkAgeLiveData.
                disposables.add(
                    LocationService.getRtkAgeSubject()
                        .subscribe(
                            { rtkAge ->
                                onRtkAgeChanged(rtkAge)
                                rtkAgeLiveData.postValue(rtkAge)
                            },
                            CrashlyticsUtils::logThrowable
                        )
                )
                disposables.add(
                    LocationService.getProviderStatusCheckManager().indicatorStatusChanges
                        .subscribe(::onIndicatorStatusChanged, CrashlyticsUtils::logThrowable)
                )

                // This pipeline has no IMU source, so the state is reported as unknown.
                imuStatusLiveData.postValue(null)
            }
        }
        PreferenceManager.getDefaultSharedPreferences(getApplication())
            .registerOnSharedPreferenceChangeListener(prefListener)


        // Navigation is active.
        disposables.add(
            navigationStateDataObservable.observeIsNavigating()
                .subscribe(
                    { isActive -> isNavigating = isActive },
                    { exception ->
                        ExceptionLogger.logException(
                            "NavigationViewModel",
                            "navigationStateDataObservable.observeIsNavigating()",
                            exception
                        )
                    }
                )
        )
    }

    /**
     * radioRssiJob is left out because it is cancelled just before it is re-created inside
     * reconnectLocationListener.
     */
    private fun recreateJobs() {
        accuracyJob?.cancel()
        controllerStateJob?.cancel()
        positionJob?.cancel()
        imuJob?.cancel()
    }

    private fun observeASBConnectionStatus() {
        // Null states are skipped; when the previous status was ERROR and the controller is now in
        // any state other than Disconnected, the location provider is recreated if it was started,
        // and then the new status is posted.
        controllerStateJob = observeSteeringControllerUseCase.observe()
            .onEach {
                val value = it.getOrNull()
                if (value != null) {
                    if (lastGpsStatus == StatusCode.ERROR &&
                        value !is SteeringControllerState.Disconnected
                    ) {
                        LocationService.recreateLocationProviderIfStarted()
                    }
                    onStatusCodeChanged(value.toStatusCode())
                }
            }
            .launchIn(viewModelScope)

        observeSteeringControllerUseCase.invoke(Unit)
    }

    private fun observeASBQuality() {
        // Each non-null position event passes its RTK age, truncated to Int, to onRtkAgeChanged
        // and then its fix quality to onFixQualityChanged.
        positionJob = observePositionEventUseCase.observe()
            .onEach {
                val event = it.getOrNull()
                if (event != null) {
                    Log.d("RTK_AGE_", event.toString())
                    event.rtkAge?.toInt()?.let { onRtkAgeChanged(it) }
                    onFixQualityChanged(event.fixQuality)
                }
            }
            .launchIn(viewModelScope)

        observePositionEventUseCase.invoke(Unit)
    }

    private fun initTextToSpeech() {
        // The language comes from the app localization setting and is applied only after the
        // engine reports SUCCESS.
        textToSpeech = TextToSpeech(getApplication()) { status ->
            if (status == TextToSpeech.SUCCESS) textToSpeech.setLanguage(
                Locale(lanviLinSettings.getAppLocalization())
            )
        }
    }

    private fun speechText(text: String) {
        val isSpeakEnabled = PreferenceManager.getDefaultSharedPreferences(getApplication())
            .getBoolean("app_voice", true)

        if (isSpeakEnabled && isNavigating) {
            // QUEUE_FLUSH drops any pending utterance so only the latest status is heard; each
            // utterance gets a fresh UUID as its id.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, speechParams, UUID.randomUUID().toString())
        }

    }

    internal fun onIndicatorStatusChanged(statusChangedEvent: StatusChangedEvent) {
        // Only a READY event from CheckWaitForFix carries a fix quality; the cast requires that
        // event's description to be a FixQualityStatusDescription, and a null fix quality leaves
        // the state unchanged.
        val canGetNewStatus = statusChangedEvent.check is CheckWaitForFix &&
                statusChangedEvent.statusCode == StatusCode.READY
        if (canGetNewStatus) {
            val fixQuality =
                (statusChangedEvent.statusDescription as CheckWaitForFix.FixQualityStatusDescription)
                    .fixQuality
            fixQuality?.let { onFixQualityChanged(it) }
        } else {
            // Any other event is handled as a plain status code.
            onStatusCodeChanged(statusChangedEvent.statusCode)
        }
    }

    private fun onFixQualityChanged(fixQuality: GpsFixQuality) {
        Log.d("onFixQualityChanged", fixQuality.name)
        // Also written to the shared LocationService field, so fix quality is visible outside this
        // ViewModel.
        LocationService.asbGpsFixQuality = fixQuality
        statusIcon.postValue(StatusCode.READY.ordinal)
        fixQualityColor.postValue(fixQualityColors[Utils.getFixQualityLevel(fixQuality)])
        // Announces only when the name differs from the last announced one, e.g. RTK followed by
        // RTK speaks once; speech failures are logged and do not stop the updates below.
        if (lastValidFixQuality != fixQuality.name) {
            lastValidFixQuality = fixQuality.name


            try {
                if (isNavigating)
                    speechText(Utils.toDisplayName(fixQuality))
            } catch (e: Exception) {
                Log.d("onFixQualityChanged", e.localizedMessage)
            }
        }
        // Stored before the detail refresh, because updateStatusDetailFixQuality reads this field.
        this.fixQuality = fixQuality
        fixQualityLiveData.postValue(fixQuality)
        updateStatusDetailFixQuality()
    }

    private fun onStatusCodeChanged(statusCode: StatusCode) {
        statusIcon.postValue(statusCode.ordinal)
        val shortStatusDescriptions =
            getApplication<Application>().resources.getStringArray(R.array.gps_status_codes)
        statusDetail.postValue(
            translate(shortStatusDescriptions[statusCode.ordinal])
        )
        // An ERROR drops the fix quality, so a later detail refresh shows no stale quality.
        if (statusCode == StatusCode.ERROR) {
            fixQuality = null
            fixQualityLiveData.postValue(null)
        }
        lastGpsStatus = statusCode
        gpsStatusLiveData.postValue(statusCode)
    }

    /**
     * Example with fixQuality RTKAGE and ages 2, 41, 42, 10: 2 is below the minimum and only sets
     * prevRtkAge; 41 is rising, so it posts IN_PROGRESS and speaks once because 41 > 40; 42 posts
     * again but stays silent because of the latch; 10 is not rising and clears the latch because
     * 42 > 10.
     */
    private fun onRtkAgeChanged(rtkAge: Int) {
        if (rtkAge >= RTK_AGE_MIN_SPEAK) {
            if (fixQuality == GpsFixQuality.RTKAGE) {
                if (prevRtkAge < rtkAge) {
                    statusIcon.postValue(StatusCode.IN_PROGRESS.ordinal)
                    statusDetail.postValue(
                        fixQuality.toDisplayName(getApplication<Application>())
                    )
                    // Posts the current provider type unless the SHOW_RTK_AGE_DIALOG preference is
                    // true.
                    if (lanviLinSettings.getPref("SHOW_RTK_AGE_DIALOG", false).not()) {
                        providerTypeLiveData.postValue(lanviLinSettings.getProviderType())
                    }
                    if (rtkAge > RTK_AGE_SPEAK_PERIOD && isRtkAgeSpeak.not()) {
                        val isSpeakEnabled =
                            PreferenceManager.getDefaultSharedPreferences(getApplication())
                                .getBoolean("app_voice", true)
                        if (isSpeakEnabled && isNavigating && isRtkAgeSpeak.not()) {
                            isRtkAgeSpeak = true
                            // The AUTOSTEER provider type gets the dialog message; every other
                            // type gets the plain RTK age message.
                            val isAutosteer =
                                lanviLinSettings.getProviderType() === ProviderType.AUTOSTEER
                            val res = getApplication<Application>().resources
                            textToSpeech.speak(
                                res.getString(if (isAutosteer) R.string.rtk_age_dialog_message else R.string.rtk_age),
                                TextToSpeech.QUEUE_FLUSH,
                                speechParams,
                                UUID.randomUUID().toString()
                            )
                        }
                    }
                }
            }
        }
        if (isRtkAgeSpeak && prevRtkAge > rtkAge) {
            isRtkAgeSpeak = false
        }
        prevRtkAge = rtkAge
    }

    /**
     * Example: fix quality RTK with a known accuracy gives "RTK (length)", with the length
     * formatted by MetricConverter; an exception is logged and leaves the previous detail in
     * place.
     */
    private fun updateStatusDetailFixQuality() {
        try {
            val fixQualityDisplayName = fixQuality.toDisplayName(getApplication<Application>())
            if (accuracyFixQualities.contains(fixQuality) && accuracy != NO_ACCURACY) {
                val result = String.format(
                    "%s (%s)",
                    fixQualityDisplayName,
                    MetricConverter.getShortOrVeryShortLengthAsString(
                        getApplication<Application>(), accuracy
                    )
                )
                statusDetail.postValue(result)
            } else {
                statusDetail.postValue(fixQualityDisplayName)
            }
        } catch (e: Exception) {
            Log.e("onFixQualityChanged_", e.toString())
        }
    }

    fun updateProviderName() {
        providerName.postValue(lanviLinSettings.getGpsDeviceDisplayName())
    }

    fun updateShortProviderName() {
        providerShortName.postValue(lanviLinSettings.getShortGpsDeviceDisplayName())
    }

    /**
     * Both pipelines call this, and reconnectLocationListener and the preference listener call it
     * with NO_ACCURACY to reset; the detail is rebuilt with the current fix quality each time.
     */
    internal fun onAccuracyChanged(accuracy: Double) {
        this.accuracy = accuracy
        updateStatusDetailFixQuality()
    }

    override fun onCleared() {
        // Unregisters the listener that reconnectLocationListener registered and releases the
        // speech engine before the base class cleans up.
        PreferenceManager.getDefaultSharedPreferences(getApplication())
            .unregisterOnSharedPreferenceChangeListener(prefListener)
        textToSpeech.shutdown()
        super.onCleared()
    }
}
