/*
 * Pushes an NTRIP provider setting to a receiver and reports progress as a flow of statuses. The
 * run method maps the provider entity to an NtripConfig, then starts one parallel job on the IO
 * dispatcher for each receiver controller. In NTRIP mode a job writes the rover config, reboots
 * the device and polls for the new provider; in radio mode it only reboots. All jobs write the
 * shared sendingResult, which is sent in Done once every job has been awaited.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.sendIfNecessary
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.config.DeviceManager
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.model.NtripAddress
import com.selrivel.model.NtripAuth
import com.selrivel.model.NtripConfig
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlin.time.Duration.Companion.seconds

class SendNtripProviderToReceiverUseCase(
    private val ntripProvidersDataRepository: NtripProvidersDataRepository,
    private val deviceManager: DeviceManager,
) : UseCase<Flow<SendNtripProviderToReceiverUseCase.Status>, SendNtripProviderToReceiverUseCase.Params>() {

    /**
     * The flow is cold, so no work starts until it is collected. Errors are reported inside Done,
     * not through the outer Result.
     */
    override suspend fun run(params: Params): Result<Flow<Status>> = success(data = channelFlow {
        send(Status.SendingProvider)

        // A mapping failure, for example a non-numeric port, ends the flow with a failed Done
        // before any device is touched.
        val mappingResult = runCatching { params.provider.mapToNtripConfig() }
        val error = mappingResult.exceptionOrNull()
        if (error != null) {
            send(Status.Done(result = failure(error)))
            return@channelFlow
        }
        val config = mappingResult.getOrThrow()

        val ipAddresses = params.receiver.controllers.map { it.providerType to it.endpoint }

        // Stays success(false) when there are no controllers, or when only MOVING_ROVER
        // controllers run in NTRIP mode.
        var sendingResult = success(data = false)
        val sendingRequests = mutableListOf<Deferred<Unit>>()

        ipAddresses.forEach { (providerType, endpoint) ->
            // filter only status for main device
            val isNeedHandleStatus = { providerType != EquipmentProviderType.MOVING_ROVER }

            sendingRequests.add(
                    async(Dispatchers.IO) {
                        if (!params.provider.isRadioMode) {
                            // The reboot and reload in map run only if the config write succeeded;
                            // a failed write makes the failure the job's result.
                            val result = ntripProvidersDataRepository
                                .putRoverNtripConfig(ntripRoverConfig = config)
                                .map {
                                    sendIfNecessary(Status.RebootingDevice, isNeedHandleStatus)
                                    deviceManager.rebootDevice(endpoint.ipAddress)
                                    // Gives the rebooted device time to come back before polling.
                                    delay(INITIAL_DELAY_AFTER_REBOOT.seconds)

                                    sendIfNecessary(Status.FetchingNewProviderInfo, isNeedHandleStatus)

                                    reloadNtripData(endpoint.ipAddress)
                                }
                            if (isNeedHandleStatus()) sendingResult = result
                        } else {
                            sendIfNecessary(Status.RebootingDevice, isNeedHandleStatus)
                            deviceManager.rebootDevice(endpoint.ipAddress)
                            delay(INITIAL_DELAY_AFTER_REBOOT.seconds)
                            sendingResult = success(data = true)
                        }
                    }
            )
        }
        // Done is sent only after every parallel job has finished.
        sendingRequests.forEach { it.await() }

        send(Status.Done(result = sendingResult))
    })

    /**
     * Polls up to CONNECTION_TIMES times, CONNECTION_DELAY seconds apart. It returns true on the
     * first non-null provider and false after five misses, roughly 25 seconds of waiting.
     */
    private suspend fun reloadNtripData(ipAddress: String): Boolean {
        repeat(times = CONNECTION_TIMES) {
            // Suspends here so a cancelled collector stops the polling before the next request.
            yield()
            val newProvider = ntripProvidersDataRepository.getAntennaNtripProvider().getOrNull()
            if (newProvider != null) return true
            delay(CONNECTION_DELAY.seconds)
        }
        return false
    }

    private fun NtripProviderEntity.mapToNtripConfig(): NtripConfig {
        // A blank serverIp falls back to serverUrl.
        val ipAddressOrUrl = if (serverIp.isBlank()) serverUrl else serverIp
        return NtripConfig(
            address = NtripAddress.parse(ipAddressOrUrl),
            auth = NtripAuth.parse(authorization),
            mountpoint = mountPoint,
            port = port.toInt(),
        )
    }

    data class Params(
        val provider: NtripProviderEntity,
        val receiver: DeviceEntity.Receiver,
    )

    sealed class Status {
        object SendingProvider : Status()
        object RebootingDevice : Status()
        object FetchingNewProviderInfo : Status()
        /**
         * A true result means a new provider was fetched, or a radio-mode reboot was issued.
         */
        data class Done(val result: Result<Boolean>) : Status()
    }

    class FailedToParseUrlException : Throwable()
    class FailedToFetchNewProviderException : Throwable()

    companion object {
        /**
         * All three values are used as seconds or counts.
         */
        const val INITIAL_DELAY_AFTER_REBOOT = 10
        const val CONNECTION_DELAY = 5
        const val CONNECTION_TIMES = 5
    }
}
