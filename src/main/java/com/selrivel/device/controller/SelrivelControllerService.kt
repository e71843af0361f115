/*
 * Runs a foreground Android service that keeps one SelrivelController per serial number in a state
 * flow and reflects their states in a single ongoing notification. Controllers are added or
 * removed through the bound API (ControllerBinder, addDevice, removeDevice) or through start
 * intents whose action selects create, connect or disconnect. Each emitted controller map cancels
 * the previous per-controller observers, redraws the notification, and combines the new
 * controllers' state flows so later state changes redraw it too. onDestroy cancels both scopes
 * before disconnecting the controllers.
 */
package com.selrivel.device.controller

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.IBinder
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.selrivel.device.controller.notification.NotificationUtils
import com.selrivel.selrivel_sdk.SelrivelController
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SelrivelControllerService : Service() {

    /**
     * Hosts only the collector of the controller map; it survives map changes and is cancelled in
     * onDestroy.
     */
    private val internalStateScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Kept as a separate job so the init collector can cancel the old state observers with
     * cancelChildren while the scope stays usable for the new ones.
     */
    private val controllersStateJob = SupervisorJob()
    private val controllersStateScope = CoroutineScope(Dispatchers.Main + controllersStateJob)
    private val binder = ControllerBinder()
    /**
     * Overwritten by every start intent, so an intent without the client-info extra resets it to
     * null and later controllers get DEFAULT_CLIENT_INFO.
     */
    private var clientInfo: String? = null

    private val notificationManager by lazy {
        NotificationUtils.createNotificationManager(this)
    }

    private val notificationBuilder by lazy {
        NotificationUtils.createNotification(this)
    }

    /**
     * Holds read-only snapshots keyed by serial number; every mutation copies the map and assigns
     * the copy, which is what makes the flow emit and the init collector react.
     */
    private val controllersStateFlow = MutableStateFlow<Map<String, SelrivelController>>(emptyMap())

    private val controllersMap: Map<String, SelrivelController>
        get() = controllersStateFlow.value

    /**
     * The copies come from toMutableMap, which keeps insertion order, so this returns the earliest
     * added controller still present, or null when the map is empty.
     */
    @Deprecated("Use method getControllerById()")
    val deviceController: SelrivelController?
        get() = controllersMap.values.firstOrNull()

    fun getControllerById(serialNumber: String): SelrivelController? {
        return controllersMap[serialNumber]
    }

    /**
     * A known serial returns the existing controller unchanged, ignoring the new IP and type; only
     * an unknown serial creates a controller and publishes a new map.
     */
    fun addDevice(deviceIp: String, serialNumber: String, deviceType: DeviceType): SelrivelController {
        return controllersMap[serialNumber] ?: SelrivelController(
            deviceIp, serialNumber, deviceType, clientInfo ?: DEFAULT_CLIENT_INFO).also { controller ->
            controllersStateFlow.value = controllersMap.toMutableMap().apply {
                put(serialNumber, controller)
            }
        }
    }

    /**
     * An unknown serial assigns a map equal to the current one, and a state flow does not emit an
     * equal value, so no redraw follows.
     */
    fun removeDevice(serialNumber: String) {
        controllersMap[serialNumber]?.disconnect()

        controllersStateFlow.value = controllersMap.toMutableMap().apply {
            remove(serialNumber)
        }
    }


    companion object {

        private const val ACTION_START_CONTROLLER = "action_selrivel.start_controller"
        private const val ARG_SELRIVEL_DEVICE_IP = "arg_selrivel.device_ip"
        private const val ARG_SELRIVEL_DEVICE_ID = "arg_selrivel.device_id"
        private const val ARG_SELRIVEL_DEVICE_TYPE = "arg_selrivel.device_type"
        private const val ARG_SELRIVEL_CLIENT_INFO = "arg_selrivel.client_info"
        private const val DEFAULT_CLIENT_INFO = "Unknown"


        /**
         * Builds an intent that onStartCommand routes to createController; it always sets all four
         * extras that createController requires.
         */
        fun getIntentForStartController(
            context: Context,
            deviceIp: String,
            deviceId: String,
            deviceType: DeviceType = DeviceType.POWERSTEER,
            clientInfo: String = DEFAULT_CLIENT_INFO
        ): Intent {

            val intent = Intent(context, SelrivelControllerService::class.java)
            intent.action = ACTION_START_CONTROLLER
            intent.putExtra(ARG_SELRIVEL_DEVICE_IP, deviceIp)
            intent.putExtra(ARG_SELRIVEL_DEVICE_ID, deviceId)
            intent.putExtra(ARG_SELRIVEL_DEVICE_TYPE, deviceType.toInt())
            intent.putExtra(ARG_SELRIVEL_CLIENT_INFO, clientInfo)

            return intent
        }

        /**
         * start SelrivelControllerService as a foreground service.
         * application which binds to the SelrivelControllerService must have
         * uses-permission FOREGROUND_SERVICE android.permission.FOREGROUND_SERVICE
         */
        fun startAndBindService(
            context: Context,
            connection: ServiceConnection,
            intent: Intent = Intent(context, SelrivelControllerService::class.java)
        ) {
            // The service is started as well as bound so it keeps running after clients unbind;
            // Android then expects startForeground soon, which onCreate does.
            ContextCompat.startForegroundService(context, intent)
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }

        /**
         * Starts SelrivelControllerService as a foreground service.
         * Application which binds to the SelrivelControllerService must have
         * uses-permission FOREGROUND_SERVICE android.permission.FOREGROUND_SERVICE
         */
        fun startAndBindService(
            context: Context,
            connection: ServiceConnection,
            clientInfo: String
        ) {
            // This intent has no action, so onStartCommand only records clientInfo from it.
            val intent = Intent(context, SelrivelControllerService::class.java).apply {
                putExtra(ARG_SELRIVEL_CLIENT_INFO, clientInfo)
            }
            startAndBindService(context, connection, intent)
        }
    }

    init {
        controllersStateFlow
            .onEach {
                // Stops observers of the previous controllers so that removed controllers no
                // longer trigger redraws.
                controllersStateJob.cancelChildren()
                val controllers = it.values.toList()
                notifyControllersChanged(controllers)
                startControllersStateObserving(controllers)
            }
            .launchIn(internalStateScope)
    }

    override fun onCreate() {
        val notification =
            NotificationUtils.getContentText(baseContext, notificationBuilder, controllersMap.values.toList()).build()

        // The same id 2187 is used in notifyControllersChanged, so later redraws replace this
        // notification instead of adding new ones.
        notificationManager.notify(2187, notification)
        ServiceCompat.startForeground(this,
            2187,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        clientInfo = intent?.getStringExtra(ARG_SELRIVEL_CLIENT_INFO)
        val serialNumber = intent?.getStringExtra("com.selrivel.device.controller:SerialNumber")
        when (intent?.action) {
            // The connect and disconnect actions below need the serial-number extra and a
            // controller already in the map; otherwise they do nothing.
            ACTION_START_CONTROLLER -> intent.createController()
            "com.selrivel.device.controller:Connect" -> {
                serialNumber?.also {
                    controllersMap[it]?.connect()
                }
            }
            "com.selrivel.device.controller:Disconnect" -> {
                serialNumber?.also {
                    controllersMap[it]?.disconnect()
                }
            }
        }
        // Not restarted after the system kills it, so the controller map is lost until a client
        // starts the service again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        // Scopes are cancelled first so the disconnects below trigger no further redraws.
        internalStateScope.cancel()
        controllersStateScope.cancel()
        controllersMap.values.forEach {
            it.disconnect()
        }
        notificationManager.cancelAll()
        stopForeground(STOP_FOREGROUND_REMOVE)
    }


    private fun Intent.createController() {
        // The client-info extra must be present even though the value used comes from the
        // clientInfo field set in onStartCommand.
        if (hasExtra(ARG_SELRIVEL_DEVICE_IP) && hasExtra(ARG_SELRIVEL_DEVICE_ID) && hasExtra(
                ARG_SELRIVEL_DEVICE_TYPE
            ) && hasExtra(ARG_SELRIVEL_CLIENT_INFO)
        ) {
            val deviceIP = getStringExtra(ARG_SELRIVEL_DEVICE_IP)
            val deviceId = getStringExtra(ARG_SELRIVEL_DEVICE_ID)
            // A missing type extra falls back to POWERSTEER.
            val deviceType = DeviceType.Companion.valueOf(
                getIntExtra(ARG_SELRIVEL_DEVICE_TYPE, DeviceType.POWERSTEER.toInt())
            )
            if (!deviceIP.isNullOrBlank() && !deviceId.isNullOrBlank()) {
                // A known id keeps its controller and reconnects it with the new IP and type, so
                // the map and its observers stay as they are.
                if (controllersMap[deviceId] != null) {
                    controllersMap[deviceId]?.reconnect(deviceIP, deviceId, deviceType)
                } else {
                    controllersStateFlow.value = controllersMap.toMutableMap().apply {
                        put(deviceId, SelrivelController(deviceIP, deviceId, deviceType, clientInfo ?: DEFAULT_CLIENT_INFO))
                    }
                }
            }
        }
        extras?.clear()
    }

    private fun notifyControllersChanged(controllers: List<SelrivelController>) {
        // The lazily built builder is shared across redraws, so its actions are cleared before
        // NotificationUtils.getContentText fills it again.
        notificationBuilder.clearActions()
        NotificationUtils.getContentText(baseContext, notificationBuilder, controllers)
        notificationManager.notify(2187, notificationBuilder.build())
    }

    private fun startControllersStateObserving(controllers: List<SelrivelController>) {
        // With controllers A and B, a change in either state emits the pair of current states, and
        // each emission redraws the whole notification for both.
        combine(*controllers.map { it.state }.toTypedArray()) { it }
            .onEach {
                // Lets other queued main-thread work run before the redraw.
                yield()
                notifyControllersChanged(controllers)
            }
            .launchIn(controllersStateScope)
    }

    private fun isServiceRunning(): Boolean {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (activityManager != null) {
            for (service: ActivityManager.RunningServiceInfo in activityManager.getRunningServices(
                Int.MAX_VALUE
            ).orEmpty()) {
                if (javaClass.name == service.service.className) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Clients in the same process cast the returned IBinder to this class and call getService() to
     * reach the service's public methods.
     */
    inner class ControllerBinder : Binder() {

        fun getService(): SelrivelControllerService = this@SelrivelControllerService
    }
}
