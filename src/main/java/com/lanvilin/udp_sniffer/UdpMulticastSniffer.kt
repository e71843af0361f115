/*
 * Finds devices on the local network in three concurrent ways: a config request to the default
 * address, a reachability sweep of hotspot subnets with a config request to each host that
 * answers, and twenty rounds of waiting for a JSON announcement on a multicast group. Every hit
 * lands in one concurrent set, and updateDevices publishes either that list or, when it is empty
 * and a socket error was recorded, the error, to both LiveData fields and the listener.
 */
package com.lanvilin.udp_sniffer

import androidx.lifecycle.MutableLiveData
import com.lanvilin.udp_sniffer.api.L2DeviceController
import com.lanvilin.udp_sniffer.entity.Device
import com.lanvilin.udp_sniffer.repository.DeviceConfigCallback
import com.lanvilin.udp_sniffer.repository.DeviceRepository
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion

/**
 * Read once from a system property; local addresses beginning with this prefix define the subnets
 * to sweep.
 */
val HOTSPOT_MASK: String = System.getProperty("lanvilin.l2.hotspot.mask", "192.168.")

class UdpMulticastSniffer(private val udpMulticastListener: UdpMulticastListener) {

    // SupervisorJob keeps one failed scan from cancelling the others, and cancelChildren in
    // stopMulticastSniffer leaves the scope usable for the next search.
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var socket: MulticastSocket? = null
    // Last socket error of the multicast rounds; null means none, and it is cleared when scans
    // start.
    private var soketExceptionMessage: String? = null
    private var deviceRepository: DeviceRepository? = null

    val devicesLiveData = MutableLiveData<List<Device>?>()
    val defaultDeviceExceptionLiveData = MutableLiveData<String>()
    val udpDeviceExceptionLiveData = MutableLiveData<String>()

    private val devices = java.util.concurrent.CopyOnWriteArraySet<Device>()

    private var shouldRestartSocketListen = true
    // Passed to the listener with each list; getUDPDevices sets it false after its last round and
    // updateDevices sets it back to true after publishing.
    private var isSearchRun = true

    fun searchDevices() {
        clearData()
        getDefaultDevice()
        getHotspotDevices()
        getUDPDevices()
    }

    fun clearData() {
        shouldRestartSocketListen = true
        devices.clear()
        devicesLiveData.postValue(null)
        udpMulticastListener.onDevicesUpdate(null, isSearchRun)
        // Closing makes a receive blocked in a running round fail with SocketException, which that
        // round records as the socket error.
        socket?.close()
        socket = null
    }

    fun getDefaultDevice() {
        deviceRepository = DeviceRepository(object : DeviceConfigCallback<Device> {
            override fun onDeviceResponse(t: Device, updateView: Boolean) {
                // Whatever address the reply carries, this device is stored under DEFAULT_IP.
                t.ip = L2DeviceController.DEFAULT_IP
                devices.add(t)
                updateDevices()
            }

            override fun onError(exception: String?) {
                defaultDeviceExceptionLiveData.value = exception
                udpMulticastListener.onDefaultDeviceException(exception)
            }
        })

        deviceRepository?.sendRequest()
    }

    private fun getHotspotDevices() {
        soketExceptionMessage = null
        coroutineScope.launch {

            getHotspotIp()
                .onCompletion {
                    withContext(Dispatchers.Main) {
                        updateDevices()
                    }
                }
                .collect { value ->
                    launch {
                        // Each probe runs in its own child coroutine so the 2 s reachability
                        // timeouts overlap. onCompletion fires when emission ends, while probes
                        // may still be running, so later hits are published by checkIsSelriVel
                        // itself.
                        val checkReachable = InetAddress.getByName(value).isReachable(2000)
                        if (checkReachable) {
                            checkIsSelriVel(value)
                        }
                    }
            }
        }
    }

    private fun getUDPDevices() {
        soketExceptionMessage = null
        coroutineScope.launch {
            isSearchRun = true
            val broadcastIP = L2DeviceController.UDP_MULTICAST_IP
            val port = L2DeviceController.UDP_MULTYCAST_PORT

            // Each round waits up to 10 s for one datagram and then pauses 500 ms, so with no
            // traffic the scan lasts about 20 × 10.5 = 210 s; a received datagram ends its round
            // early.
            for (i in 0 until 20) {
                listenAndWaitAndThrowIntent(
                    InetAddress.getByName(broadcastIP),
                    port
                )
                delay(500)
            }
            isSearchRun = false
            // Main thread because updateDevices sets LiveData.value, which must be called there.
            withContext(Dispatchers.Main) {
                updateDevices()
            }
        }
    }

    private fun listenAndWaitAndThrowIntent(broadcastIP: InetAddress, port: Int) {

        try {
            isSearchRun = true
            val recvBuf = ByteArray(1024)
            // Each round closes the socket at its end, so every round binds a new one.
            if (socket == null) {
                connectToSocket(port)
            } else if (socket?.isClosed == true) {
                connectToSocket(port)
            }

            socket?.soTimeout = 10000
            val group = InetAddress.getByName(broadcastIP.hostAddress)
            socket?.joinGroup(group)
            val packet = DatagramPacket(recvBuf, recvBuf.size)

            try {
                socket?.receive(packet)

                // Only the received bytes are decoded; a datagram over 1024 bytes is cut, and text
                // that does not parse leaves device null and is dropped.
                val json = String(packet.data, packet.offset, packet.length)
                val device = try {
                    Gson().fromJson(json, Device::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                device?.ip = packet.address.hostAddress

                if (device?.ip != null) {
                    // add returns false for a device already in the set, so repeated announcements
                    // do not republish the list.
                    val isAdd = devices.add(device)
                    if (isAdd) {
                        coroutineScope.launch(Dispatchers.Main) {
                            updateDevices()
                        }
                    }
                }
            } catch (e: SocketTimeoutException) {
                soketExceptionMessage = e.localizedMessage
            }

            // A SocketException from receive jumps to the outer catch and skips leaving and
            // closing.
            socket?.leaveGroup(group)
            socket?.close()
        } catch (exception: SocketException) {
            soketExceptionMessage = exception.localizedMessage
        }
    }

    private fun updateDevices() {
        // The error wins only when nothing was found: a timeout plus one hotspot device still
        // publishes the one-device list.
        if (soketExceptionMessage != null && devices.size == 0) {
            udpDeviceExceptionLiveData.postValue(soketExceptionMessage)
            udpMulticastListener.onUdpDeviceException(soketExceptionMessage)
        } else {
            devicesLiveData.value = devices.toList()
            udpMulticastListener.onDevicesUpdate(devices.toList(), isSearchRun)
            isSearchRun = true
        }

    }

    fun stopMulticastSniffer() {
        socket?.close()
        // The socket is closed first because a blocking receive does not react to coroutine
        // cancellation.
        coroutineScope.coroutineContext.cancelChildren()
    }

    private fun connectToSocket(port: Int) {
        socket = MulticastSocket(port)
        with(socket!!) {
            broadcast = true
        }
    }

    // Asks the host at ip for its config; a reply is stored under that ip with its id upper-cased
    // in Locale.ROOT and published at once through postValue, which works from any thread, while
    // errors are ignored.
    private fun checkIsSelriVel(ip: String) {
        DeviceRepository(object : DeviceConfigCallback<Device> {
            override fun onDeviceResponse(t: Device, updateView: Boolean) {
                try {
                    t.ip = ip
                    devices.add(t.apply {
                        id = id?.uppercase(Locale.ROOT)
                    })
                    devicesLiveData.postValue(devices.toList())
                    udpMulticastListener.onDevicesUpdate(devices.toList(), isSearchRun)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onError(exception: String?) {
            }
        }, ip).sendRequest()

    }

    // Emits every other host address (1..255) of each local x.x.x.* subnet that starts with HOTSPOT_MASK.
    private fun getHotspotIp(): Flow<String> {
        // A set, so an address seen on two interfaces is swept once; interfaces are read when this
        // is called, while addresses are emitted only on collect.
        val ips = mutableSetOf<String>()

        val interfaces =
            java.util.Collections.list(NetworkInterface.getNetworkInterfaces())
        for (log in interfaces) {
            val interfaceAddresses =
                java.util.Collections.list(log.inetAddresses)

            for (it in interfaceAddresses.filter { !it.isLoopbackAddress && it.isSiteLocalAddress && it.hostAddress.startsWith(HOTSPOT_MASK) }) {
                ips.add(it.hostAddress)
            }
        }

        return flow {
            ips.forEach {
                val ipParts = it.split(".")

                for (i in 1..255) {
                    if (ipParts[3].toInt() != i) {
                        delay(50)
                        val ensuredKey = "${ipParts[0]}.${ipParts[1]}.${ipParts[2]}.${i}"
                        emit(ensuredKey)
                    }
                }
            }
        }
    }

}
