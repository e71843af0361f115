/*
 * Keeps the IP address and port typed in the dialog and enables connect only while both are
 * non-blank. On connect it stores the address in settings and switches the location provider to
 * the external socket type. It then subscribes to status events for the Wi-Fi socket check before
 * it recreates the provider. Each status code maps to one view callback, and READY also closes the
 * screen. All subscriptions are held in disposables and end when the view detaches.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.presenter

import android.content.Context

import com.lanvilin.gps_guidance.lanviLinApplication
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.view.AddNewL2ReceiverView
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.location.provider_check.CheckWifiSocketConnection
import com.alvorix.lanvilin.status_check.StatusChangedEvent
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.user_flow.DemoMode

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddNewL2ReceiverPresenter(
    val context: Context
) : BasePresenter<AddNewL2ReceiverView>(), AddNewL2ReceiverMvpPresenter {

    private var ipAddress: String = ""
    /**
     * Starts at DEFAULT_PORT_VALUE, so a fresh dialog already shows a port and needs only an
     * address to enable connect.
     */
    private var port: String = DEFAULT_PORT_VALUE

    override fun onAttachView(view: AddNewL2ReceiverView) {
        super.onAttachView(view)

        readPrefs()
        // initView pushes the stored values to the view and then evaluates the connect button
        // once.
        initView()
    }

    override fun onConnectClick() {
        onEnabledChanged()
    }

    override fun setIpAddress(ipAddress: String) {
        this.ipAddress = ipAddress
        checkActivateSwitch()
    }

    override fun setPort(port: String) {
        this.port = port
        checkActivateSwitch()
    }

    private fun initView() {
        mvpView?.initState(ipAddress, port)
        checkActivateSwitch()
    }

    private fun onEnabledChanged() {
        lanviLinSettings.setPref("wifi_device_enable", true)

        // In demo mode the provider is switched through DemoMode.exitDemo with the socket type,
        // not by a direct setProviderType call.
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(lanviLinApplication.getInstance(), LocationProvider.ProviderType.EXTERNAL_SOCKET)
        } else {
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.EXTERNAL_SOCKET)
        }
        // Written after the provider type changes, because the stored source name is derived from
        // the current provider type.
        lanviLinSettings.setPref(
            "GPS_SOURCE_ITEM_TYPE",
            lanviLinSettings.getGpsSourceNameByProviderType()
        )
        lanviLinSettings.setDeviceSimulationModeStatus(false)
        lanviLinSettings.setPref("wifi_device_ip", ipAddress)
        lanviLinSettings.setPref("wifi_device_port", port)

        // Listening starts before the provider is recreated, so status events from the new
        // provider are observed from the start.
        listenConnectionStatus()
        LocationService.recreateLocationProvider()
    }

    override fun onDetachView() {
        disposables.dispose()
        super.onDetachView()
    }

    private fun listenConnectionStatus() {
        disposables.add(LocationService.getProviderStatusCheckManager().observeStatusChangeEvents()
            .flatMap { statusChangedEvents -> Observable.fromIterable<StatusChangedEvent>(statusChangedEvents) }
            .filter { event -> event.check is CheckWifiSocketConnection }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { event ->
                    val errorAction = event.statusDescription.getActionDescription(context)
                    // Example: IN_PROGRESS shows the spinner; ERROR hides it and shows the action
                    // text; READY hides both and closes the activity.
                    when (event.statusCode) {
                        StatusCode.NONE -> {
                            mvpView?.onConnectionNone()
                        }
                        StatusCode.IN_PROGRESS -> {
                            mvpView?.onConnectionProgress()
                        }
                        StatusCode.READY -> {
                            mvpView?.onConnectionDone()
                            mvpView?.close()
                        }
                        StatusCode.ERROR -> {
                            mvpView?.onConnectionError(errorAction!!)
                        }
                        // A missing status code is treated like NONE.
                        null -> {
                            mvpView?.onConnectionNone()
                        }
                    }
                },
                { throwable ->
                    mvpView?.onConnectionNone()
                    // When the status stream fails, the Wi-Fi device is marked disabled and the
                    // source name is rewritten from the current provider type.
                    lanviLinSettings.setPref("wifi_device_enable", false)
                    lanviLinSettings.setPref(
                        "GPS_SOURCE_ITEM_TYPE",
                        lanviLinSettings.getGpsSourceNameByProviderType()
                    )
                    LOG.e(javaClass.simpleName, "Got error", throwable)
                })
        )
    }

    private fun checkActivateSwitch() {
        mvpView?.enableSwitch(ipAddress.isNotBlank() && port.isNotBlank())
    }

    private fun readPrefs() {
    }

    companion object {
        private const val DEFAULT_PORT_VALUE = "5555"
    }
}
