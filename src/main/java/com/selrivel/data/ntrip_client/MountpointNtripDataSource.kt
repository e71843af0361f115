/*
 * Checks an NTRIP mountpoint and reports its state as a flow of MountpointStatus values: whether
 * the connection succeeded and whether correction data keeps arriving. checkCorrectionStream
 * creates the client and stores it in a shared field, which getDataStream, sendNmea and disconnect
 * then use. The status field persists across calls, so each emission is a copy of the previous
 * one.
 */
package com.selrivel.data.ntrip_client

import com.selrivel.data.model.MountpointStatus
import com.selrivel.data.model.NtripConnectionStatus
import com.selrivel.ntrip_client.NtripClient

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.yield

class MountpointNtripDataSource(private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    private var ntripClient: NtripClient? = null

    private var status: MountpointStatus = MountpointStatus()

    fun checkCorrectionStream(
        host: String,
        port: Int,
        mountpoint: String,
        login: String,
        password: String): Flow<MountpointStatus> {

        return callbackFlow {
            // Emitted before the blocking connect so collectors can show progress.
            status = status.copy(ntripConnectionStatus = NtripConnectionStatus.CONNECTING)
            trySend(status)

            val ntripClient = NtripClient(host, port)
            // Kept in the field so the other methods reach this client after the flow starts.
            this@MountpointNtripDataSource.ntripClient = ntripClient
            ntripClient.setMountpoint(mountpoint)
            ntripClient.setCredentials(login, password)

            try {
                ntripClient.connectDataStream()
                status = status.copy(ntripConnectionStatus = if (ntripClient.isConnected) NtripConnectionStatus.CONNECTED else NtripConnectionStatus.DISCONNECTED, rtcmStreamAvailable = false)
                trySend(status)

                if (ntripClient.isConnected) {
                    val reader = BufferedReader(InputStreamReader(ntripClient.dataStream))
                    var prevDataCount = 0
                    var dataCount = 0
                    var line = reader.readLine()
                    while (line != null) {
                        yield()
                        val bytes = line.toByteArray()
                        dataCount += bytes.size
                        // True when the line just read added bytes: after totals 30 then 45 it
                        // checks 45 > 30. An empty line adds nothing and reports false.
                        status = status.copy(rtcmStreamAvailable = dataCount > prevDataCount)
                        trySend(status)
                        line = reader.readLine()
                        prevDataCount = dataCount
                    }
                }
            } catch (e: Exception) {
                status = status.copy(ntripConnectionStatus = NtripConnectionStatus.DISCONNECTED, rtcmStreamAvailable = false)
                trySend(status)
            }

            // Keeps the flow open after reading stops and disconnects only when the collector
            // cancels or finishes.
            awaitClose {
                ntripClient.disconnectDataStream()
            }
        }.flowOn(ioDispatcher)
    }

    fun disconnect() {
        // Only updates the field without emitting; collectors see these values only through later
        // copies.
        status = status.copy(ntripConnectionStatus = NtripConnectionStatus.DISCONNECTING, rtcmStreamAvailable = false)
        ntripClient?.disconnectDataStream()
        status = status.copy(ntripConnectionStatus = NtripConnectionStatus.DISCONNECTED)
    }

    fun getDataStream(): Flow<String> = flow {
        // Gives an empty flow until checkCorrectionStream has created a client.
        val client = ntripClient ?: return@flow

        val reader = BufferedReader(InputStreamReader(client.dataStream))
        var line = reader.readLine()
        while (line != null) {
            emit(line)
            line = reader.readLine()
        }
    }

    @Throws(IOException::class)
    fun sendNmea(nmea: String) {
        ntripClient?.sendNmea(nmea)
    }
}
