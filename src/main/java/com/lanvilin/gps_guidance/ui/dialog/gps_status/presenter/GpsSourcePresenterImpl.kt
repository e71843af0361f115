/*
 * Feeds the GPS status dialog's view with live details about the selected location source.
 * startLoadParams starts two subscriptions on the provider status check manager. The first reacts
 * to device-connection checks: on READY it attaches NMEA-based battery, radio-signal and
 * base-station-distance observers (external NMEA sources only) plus a satellite-count observer,
 * and on any other status it resets the widget and rebuilds those observers. The second sorts
 * status-check lists into a fixed display order and posts the last converted item. updateProvider
 * separately polls NTRIP status every 30 seconds, and onDetachView releases the subscriptions held
 * in this class's own fields.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status.presenter

import android.content.Context
import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment
import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsSourceView
import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsStatusItem
import com.lanvilin.udp_sniffer.entity.DeviceNtripConfig
import com.lanvilin.udp_sniffer.repository.DeviceConfigCallback
import com.lanvilin.udp_sniffer.repository.NtripConfigRepository
import net.sf.lorvorio.nmea.util.efr.ChargerStatus
import net.sf.lorvorio.nmea.util.efr.WifiStatus
import net.sf.lorvorio.nmea.parser.EFR0000Parser
import net.sf.lorvorio.nmea.parser.STI32Parser
import net.sf.lorvorio.nmea.parser.STIParser
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.location.provider_check.BaseCheckDeviceConnection
import com.alvorix.lanvilin.location.provider_check.CheckBtOn
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection2
import com.alvorix.lanvilin.location.provider_check.CheckEthernetConnected
import com.alvorix.lanvilin.location.provider_check.CheckGpsOn
import com.alvorix.lanvilin.location.provider_check.CheckNetworkOn
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix
import com.alvorix.lanvilin.status_check.StatusChangedEvent
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.LocationServiceRx
import com.alvorix.lanvilin.utils.StringResourceConverter
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * View callbacks are delivered on the Android main thread, and the mutable fields below are read
 * and written without synchronization.
 */
class GpsSourcePresenterImpl(
    val context: Context,
    val callbacks: TrackRecorderServiceProvider
) :
    BasePresenter<GpsSourceView>(), GpsSourcePresenter {

    companion object {
        /**
         * wiFiLogCounter wraps back to zero when it reaches this value.
         */
        private const val WI_FI_STATUS_LOG_PERIOD = 100

        private const val MIN_DISTANCE_CHANGE_TO_BS = 500

        /**
         * Exact NMEA sentence id used to pick EFR0000 status sentences out of the shared NMEA
         * stream.
         */
        private const val EFR_MASK = "EFR0000"
    }

    private var deviceName: String = ""

    private var distanceToBaseStation: Double? = null

    /**
     * True only while the last EFR0000 charger status was CHARGING.
     */
    private var isChargeBattery = false

    private var wiFiLogCounter = 0

    /**
     * Created anew on each startLoadParams call.
     */
    private var len: StringResourceConverter.LocalizeGetEntryName? = null

    /**
     * Non-null means NTRIP polling is running, and updateProvider uses this to avoid starting a
     * second timer.
     */
    private var ntripDisposable: Disposable? = null

    /**
     * Null means the external-status observers are not attached, so observeOnExternalStatus may
     * build them. It is cleared and nulled on teardown so the next READY event can attach them
     * again.
     */
    private var externalDisposable: CompositeDisposable? = null

    /**
     * Replaced by observeSatellitesCount, which disposes any previous value first.
     */
    private var satelliteDisposable: Disposable? = null


    /**
     * A null deviceName keeps whatever name was stored before, which starts as an empty string.
     */
    override fun startLoadParams(deviceName: String?) {
        if (deviceName != null) {
            this.deviceName = deviceName
        }
        len = StringResourceConverter.LocalizeGetEntryName()
        // Both subscriptions are added to the base presenter's disposables.
        observeCheckDeviceConnectionStatuses()
        loadStatusesList()
    }

    override fun onDetachView() {
        super.onDetachView()
        // Each field is disposed and nulled so a later attach can rebuild it.
        ntripDisposable?.dispose()
        ntripDisposable = null
        externalDisposable?.clear()
        externalDisposable = null
        satelliteDisposable?.dispose()
    }

    /**
     * Check current location provider is external gps?
     *
     * @return true - provider is external gps, false - otherwise
     */
    private fun isExternalGps(): Boolean {
        // Both conditions must hold: the provider is one of these six types, and the GPS device is
        // the NMEA one. For example, ASB with a different device gives false.
        return (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.EXTERNAL_BT
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.EXTERNAL_SOCKET
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY)
                && lanviLinSettings.getGpsDevice() == SelectGpsSourceFragment.NMEA_GPS_DEVICE
    }

    /**
     * Subscribe on external status if not already subscribed.
     */
    private fun observeOnExternalStatus() {
        // Keeps a single set of observers even when READY arrives repeatedly.
        if (externalDisposable != null) return

        // DROP discards sentences that arrive while downstream is busy. share() lets every
        // subscriber below use one upstream subscription. Because observeOn comes first, the
        // filtering and parsing below run on the main thread.
        val nmeaFlowable = LocationServiceRx.createNmeaObservable()
            .toFlowable(BackpressureStrategy.DROP)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .share()

        // Shared again, so each EFR0000 sentence is re-parsed once and that result serves all
        // three subscribers.
        val efr0000Flowable = nmeaFlowable
            .filter { parser -> parser.sentenceId == EFR_MASK }
            .map { parser -> EFR0000Parser(parser.toSentence()) }
            .share()

        val stbFlowable = efr0000Flowable
            .doOnError { CrashlyticsUtils.logThrowable(it) }

        // Every chain uses retry() with no limit, so an error (after resetting the related widget)
        // resubscribes instead of reaching the subscribe error handler.
        externalDisposable = CompositeDisposable().apply {
            addAll(
                stbFlowable
                    .map { it.chargerStatus }
                    .doOnError { mvpView?.resetBatteryWidget() }
                    .retry()
                    .subscribe(
                        {
                            // Any status other than CHARGING clears the flag.
                            isChargeBattery = (it == ChargerStatus.CHARGING)
                            mvpView?.setBatteryChargeFlag(isChargeBattery)
                        },
                        { CrashlyticsUtils.logThrowable(it) }),
                stbFlowable
                    .map { it.powerLevel }
                    .doOnError { mvpView?.resetBatteryWidget() }
                    .retry()
                    .map { mvpView?.postBatteryStatus(it) }
                    .subscribe(
                        {},
                        {
                            CrashlyticsUtils.logThrowable(it)
                        }),

                stbFlowable
                    .retry()
                    .subscribe(
                        { handleExternalStatus(it) },
                        { CrashlyticsUtils.logThrowable(it) }
                    ),

                nmeaFlowable
                    .ofType(STIParser::class.java)
                    .filter { it.id == 32 }
                    .map { STI32Parser(it) }
                    .map { parser -> parser.baselineLength }
                    .map {
                        // The raw baseline length goes to the view first. The same value is then
                        // formatted in the user's length unit and posted as text in subscribe.
                        mvpView?.postDistanceToBaseStationValue(it)
                        MetricConverter.getLength(context).toUserSystemStr(it)
                    }
                    .doOnError { mvpView?.resetDistanceToBaseStation() }
                    .retry()
                    .subscribe(
                        { mvpView?.postDistanceToBaseStation(it!!) },
                        { CrashlyticsUtils.logThrowable(it) }
                    )
            )
        }
    }


    /**
     * Handle external GPS status.
     *
     * @param efr EFR0000 status of external source
     */
    private fun handleExternalStatus(efr: EFR0000Parser) {
        // Exceptions from the parser getters are caught and logged here, so a malformed sentence
        // skips only this update.
        try {
            val loraRssi = efr.loraRssi
            val networkRssi = efr.wifiRssi
            val wifiStatus = efr.wifiStatus

            // With Wi-Fi not connected, the LoRa signal is shown. Otherwise the Wi-Fi RSSI is
            // shown together with its status.
            if (wifiStatus == WifiStatus.NOT_CONNECTED) {
                mvpView?.postLoraRssi(RadioRssiResultUIModel(loraRssi))
            } else {
                mvpView?.postWifiRssi(networkRssi, wifiStatus)
            }

            // The counter runs 1 through 100, and the 100th status resets it to 0.
            wiFiLogCounter++
            if (wiFiLogCounter == WI_FI_STATUS_LOG_PERIOD) {
                wiFiLogCounter = 0
            }
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }


    /**
     * Observe for device check events and retrieve corresponding GPS status information(such as
     * signal quality, battery level, satellites count etc)
     */
    private fun observeCheckDeviceConnectionStatuses() {
        // distinctUntilChanged drops repeated equal events, so the same status arriving twice
        // triggers no extra work. The final observeOn makes the handler run on the main thread.
        disposables.add(
            LocationService.getProviderStatusCheckManager().statusChangedEventObserver
                .ofSuperType(BaseCheckDeviceConnection::class.java)
                .observeOn(Schedulers.io())
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // On READY, the external observers attach only for external NMEA sources,
                        // but the satellite count is watched for every source.
                        if (it.statusCode == StatusCode.READY) {
                            if (isExternalGps()) {
                                observeOnExternalStatus()
                            }
                            observeSatellitesCount()
                        } else {
                            // Any non-READY status blanks the widget and tears down both observer
                            // sets. The satellite observer is then rebuilt so counts keep
                            // arriving.
                            mvpView?.resetWidget()
                            resetObservables()
                            observeSatellitesCount()
                        }
                    },
                    { CrashlyticsUtils.logThrowable(it) }
                )
        )
    }


    /**
     * Observe for location provider's status check events and convert them to gps status items
     * representing in the items list of the "Gps status dialog"
     */
    override fun loadStatusesList() {
        // For each emitted list of status events: sort it on an IO thread, convert every event to
        // a GpsStatusItem, and post only the last item.
        disposables.add(
            LocationService.getProviderStatusCheckManager()
                .observeStatusChangeEvents()
                .observeOn(Schedulers.io())
                .doOnError { CrashlyticsUtils.logThrowable(it) }
                .doOnNext {
                    // Sorts the emitted list in place, so the list's own holder sees the new order
                    // too.
                    Collections.sort(it, displayOrderComparator)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapSingle {
                    Observable.fromIterable(it)
                        .map { statusEvent -> GpsStatusItem.create(context, statusEvent) }
                        .toList()
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { dataList ->
                        if (!dataList.isNullOrEmpty()) {
                            // After sorting, the last item is the check that ranks latest in
                            // display order, for example CheckWaitForFix when it is present.
                            mvpView?.updateStatusCheck(dataList.last())
                        }
                    },
                    { CrashlyticsUtils.logThrowable(it) }
                )
        )
    }

    override fun updateProvider(provider: LocationProvider.ProviderType) {
        // Covers five providers, which is the external set from isExternalGps minus EXTERNAL_BT.
        val pollsNtrip = provider == LocationProvider.ProviderType.EXTERNAL_SOCKET
                || provider == LocationProvider.ProviderType.ASB
                || provider == LocationProvider.ProviderType.ASB_L2
                || provider == LocationProvider.ProviderType.MOVING_ROVER
                || provider == LocationProvider.ProviderType.STEER_READY
        if (pollsNtrip && ntripDisposable == null) {
            // Fires immediately and then every 30 seconds, creating a new repository for each
            // request. The view learns the result through the callback, not through the
            // Completable.
            ntripDisposable = Observable.interval(0, 30, TimeUnit.SECONDS)
                .flatMapCompletable {
                    Completable.fromCallable {
                        val configRepository =
                            NtripConfigRepository(object :
                                DeviceConfigCallback<DeviceNtripConfig> {
                                override fun onDeviceResponse(
                                    deviceNtripConfig: DeviceNtripConfig,
                                    updateView: Boolean
                                ) {
                                    // Runs on whatever thread the repository uses for its
                                    // callback, since no scheduler is applied here.
                                    mvpView?.setNtripStatus(deviceNtripConfig.getNtripStatus())
                                }

                                override fun onError(message: String?) {
                                    // The failure message is wrapped in a RuntimeException so it
                                    // is logged as a throwable.
                                    CrashlyticsUtils.logError(
                                        GpsSourcePresenterImpl::class.simpleName,
                                        "NtripConfigRepository.sendRequest(lanviLinSettings.getWifiDeviceIpAddress(), \"00\")  FAILED",
                                        RuntimeException(message)
                                    )
                                }

                            })
                        configRepository.sendRequest(
                            lanviLinSettings.getWifiDeviceIpAddress(),
                            "00"
                        )
                    }
                }
                .subscribe()
        } else if (!pollsNtrip) {
            // Reached for other providers. It disposes and clears the field so a later call can
            // start polling afresh.
            ntripDisposable?.dispose()
            ntripDisposable = null
        }
    }

    /** Comparator defining the order in which the status checks are displayed in Gps status dialog */
    private val displayOrderComparator = object : Comparator<StatusChangedEvent> {
        // Matched by exact class. A check class missing from this list gets index -1 and sorts
        // before every listed one.
        private val order = listOf(
            CheckGpsOn::class.java,
            CheckBtOn::class.java,
            CheckNetworkOn::class.java,
            CheckEthernetConnected::class.java,
            CheckDeviceConnection::class.java,
            CheckDeviceConnection2::class.java,
            CheckWaitForFix::class.java
        )

        override fun compare(lhs: StatusChangedEvent, rhs: StatusChangedEvent): Int {
            // For example, CheckGpsOn (index 0) against CheckWaitForFix (index 6) gives -6, so
            // CheckGpsOn comes first. The indices are small, so the subtraction cannot overflow.
            return order.indexOf(lhs.check::class.java) - order.indexOf(rhs.check::class.java)
        }
    }


    /**
     * Nulling externalDisposable is what lets the next READY attach fresh external observers.
     */
    private fun resetObservables() {
        externalDisposable?.clear()
        externalDisposable = null
        satelliteDisposable?.dispose()
        satelliteDisposable = null
    }


    /**
     * Observes for satellites count events and posts the latest to the view
     */
    private fun observeSatellitesCount() {
        // Keeps at most one satellite-count subscription active.
        satelliteDisposable?.dispose()
        satelliteDisposable = null
        satelliteDisposable =
            LocationService.getProviderStatusCheckManager()
                .observeStatusChangeEvents()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { it.lastOrNull { event -> event.check is CheckWaitForFix }?.check as? CheckWaitForFix }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null) {
                        mvpView?.postSatteliteCount(it.satelliteCount)
                    }
                }, { exception ->
                    CrashlyticsUtils.logThrowable(exception)
                })
    }

    /** Stores the autosteer setting and restarts the location service */
    fun onAutosteerEnabled(enabled: Boolean) {
        // The setting is saved before the restart so the restarted service reads the new value.
        lanviLinSettings.setAutosteerEnabled(enabled)
        LocationService.restartLocationService()
        mvpView?.resetWidget()
        mvpView?.resetView()
    }

    /**
     * With autosteer enabled, it is switched off and then back on. This restarts the service twice
     * and resets both the widget and the view twice. Otherwise the service restarts once and only
     * the widget is reset.
     */
    fun onRetryClicked() {
        if (lanviLinSettings.isAutosteerEnabled()) {
            onAutosteerEnabled(false)
            onAutosteerEnabled(true)
        } else {
            LocationService.restartLocationService()
            mvpView?.resetWidget()
        }
    }
}
