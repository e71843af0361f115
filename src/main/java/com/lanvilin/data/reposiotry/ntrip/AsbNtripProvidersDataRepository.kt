/*
 * Builds lists of NTRIP providers from three places: the active receiver's current NTRIP
 * configuration, read over its REST API; presets stored in a local database; and remote presets
 * from a Firebase data source. Private mapping extensions turn each kind of record into an
 * NtripProviderEntity, and turn entities back into NTRIPPresets for saving and deleting. Every
 * call that reaches the receiver first gets an NtripRepository from getNtripRepo, which picks it
 * by the active device type. Most suspend operations wrap their work in runCatching, so failures
 * come back as Result.failure instead of being thrown.
 */
package com.lanvilin.data.reposiotry.ntrip

import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.data.model.NtripProviderData
import com.lanvilin.data.ntrip_providers.FirebaseNtripProvidersDataSource
import com.lanvilin.data.ntrip_providers.SpatiaDbNtripProvidersDataSource
import com.lanvilin.datastore.model.NTRIPPresets
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.RtcmSourceRepositoryProvider
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.selrivel.selrivel_sdk.data.repository.NtripRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.RtcmSource
import com.selrivel.model.DeviceType
import com.selrivel.model.NtripConfig
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * ntripServerEndpoint is used only to flag local presets whose port and IP point at the base
 * station.
 */
class AsbNtripProvidersDataRepository(
    private val firebaseDataSource: FirebaseNtripProvidersDataSource,
    private val rtcmSourceRepositoryProvider: RtcmSourceRepositoryProvider,
    private val ntripServerEndpoint: Endpoint,
    private val spatiaDbNtripProvidersDataSource: SpatiaDbNtripProvidersDataSource,
    private val selrivelApiFactory: SelrivelApiFactory,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : NtripProvidersDataRepository {
    override fun observeAllAvailableNtripProviders(): Flow<Result<List<NtripProviderEntity>>> {
        // This flow emits only once. A failed antenna read becomes null, so the combined list
        // still emits with local providers only.
        val antenna = flow {
            emit(getAntennaNtripProvider().getOrNull())
        }
        // Every database emission is remapped. A preset is tagged Local(true) when
        // isFromBaseStation matches it against ntripServerEndpoint.
        val locals = spatiaDbNtripProvidersDataSource.observeNtripProviders().map { list ->
            list.map { data ->
                data.mapToNtripProviderEntity(NtripProvidersSource.Local(data.isFromBaseStation(ntripServerEndpoint)))
            }
        }
        // combine waits until both flows have emitted, then emits again for each new local list,
        // paired with the one antenna value. It always wraps the list in Result.success; errors
        // from the database flow are not caught here.
        return antenna.combine(locals) { antennaProvider, localProviders ->
            Result.success(getNtripList(antennaProvider, localProviders))
        }
    }

    private fun getNtripList(
        antenna: NtripProviderEntity?,
        localProviders: List<NtripProviderEntity>
    ): List<NtripProviderEntity> {
        val ntripList = mutableListOf<NtripProviderEntity>()
        // The match relies on NtripProviderEntity equality. When antenna is null, no element
        // equals it, so localFromAntenna is null too.
        val localFromAntenna = localProviders.firstOrNull { it == antenna }

        // The antenna provider goes first; outside radio mode it takes the name of its matching local preset
        antenna?.let { ntrip ->
            localFromAntenna?.let { local ->
                if (ntrip.isRadioMode.not()) {
                    // The antenna entity gets no name when it is mapped from NtripConfig, so it
                    // takes the name of the matching local preset.
                    ntripList.add(ntrip.copy(name = local.name))
                } else {
                    ntripList.add(ntrip)
                }
            } ?: run { ntripList.add(ntrip) }
        }
        // Local providers keep their stored order. Every entry equal to the matched one is
        // skipped, because the antenna entry already stands for it.
        localProviders.forEach { ntrip ->
            if (ntrip != localFromAntenna) {
                ntripList.add(ntrip)
            }
        }
        // distinct drops any remaining equal entries and keeps the first one, so the antenna entry
        // stays at the head.
        return ntripList.distinct().toList()
    }

    override suspend fun getAntennaNtripProvider(): Result<NtripProviderEntity> = runCatching {
        // A failed or empty getNtripConfig result becomes a NullPointerException, which
        // runCatching returns as Result.failure.
        val ntripConfig = getNtripRepo().getNtripConfig().getOrNull()
            ?: throw NullPointerException("There is no NtripProviderEntity")
        // When there is no repository for the active device, or the read fails, the source
        // defaults to RtcmSource.NTRIP, so isRadioMode ends up false.
        val rtcmSource =
            rtcmSourceRepositoryProvider.getRtcmSourceRepositoryForActiveDevice()?.getRtcmSource()?.getOrNull()
                ?: RtcmSource.NTRIP
        ntripConfig.mapToNtripProviderEntity(source = NtripProvidersSource.Antenna, rtcmSource)
    }

    /**
     * The ids go straight to the database query. The Local tag is worked out the same way as in
     * observeAllAvailableNtripProviders.
     */
    override suspend fun getNtripProviders(id: IntArray): Result<List<NtripProviderEntity>> = runCatching {
        val ntripProviders = spatiaDbNtripProvidersDataSource.getNtripProviders(id).map { data ->
            data.mapToNtripProviderEntity(NtripProvidersSource.Local(data.isFromBaseStation(ntripServerEndpoint)))
        }
        ntripProviders
    }

    override fun getNtripProvidersPresets(): Flow<Result<List<NtripProviderEntity>>> {
        // Each emission is remapped. Successes are tagged Firebase, and failures pass through with
        // the same exception.
        return firebaseDataSource.getNtripProviders().map {
            it.fold(
                onSuccess = { list ->
                    Result.success(list.map { data -> data.mapToNtripProviderEntity(NtripProvidersSource.Firebase) })
                },
                onFailure = {
                    Result.failure(it)
                }
            )
        }
    }

    override suspend fun putNtripProvider(ntripProviderEntity: NtripProviderEntity): Result<Long> =
        runCatching {
            // The entity's authorization string is split into username and password before the
            // preset is stored.
            val ntripPresets = ntripProviderEntity.mapNtripEntityToNtripPreset()
            val insertedRow = spatiaDbNtripProvidersDataSource.putNtripProvider(ntripPresets)
            insertedRow
        }

    override suspend fun deleteNtripProvider(ntripProviderEntity: NtripProviderEntity): Result<Int> =
        runCatching {
            val ntripPresets = ntripProviderEntity.mapNtripEntityToNtripPreset()
            val deletedRowsCount = spatiaDbNtripProvidersDataSource.deleteNtripProvider(ntripPresets)
            deletedRowsCount
        }

    /**
     * This call has no runCatching, so an exception thrown while getNtripRepo builds the
     * repository reaches the caller.
     */
    override suspend fun putRoverNtripConfig(ntripRoverConfig: NtripConfig): Result<NtripConfig> =
        getNtripRepo().setNtripConfig(ntripRoverConfig)

    /**
     * The port is compared as a string. For example, an Endpoint port of 2101 matches the preset
     * port "2101" only if the serverIp values are also equal.
     */
    fun NTRIPPresets.isFromBaseStation(baseStationServerEndpoint: Endpoint): Boolean {
        return port == baseStationServerEndpoint.port.toString() && serverIp == baseStationServerEndpoint.ipAddress
    }

    private fun NtripConfig.mapToNtripProviderEntity(
        source: NtripProvidersSource,
        rtcmSource: RtcmSource
    ): NtripProviderEntity {
        // An id of -1 marks an entity that did not come from the database. The name is left at the
        // constructor default, which is why getNtripList copies it from a local preset.
        return NtripProviderEntity(
            id = -1,
            mountPoint = mountpoint,
            serverIp = address.ip,
            serverUrl = address.url,
            port = port.toString(),
            authorization = auth.toString(),
            source = source,
            isRadioMode = rtcmSource == RtcmSource.RADIO
        )
    }

    private fun NtripProviderData.mapToNtripProviderEntity(
        source: NtripProvidersSource
    ): NtripProviderEntity {
        return NtripProviderEntity(
            id = id,
            name = name,
            createTime = createTime,
            country = country,
            email = email,
            mountPoint = mountPoint,
            registrationLink = registrationLink,
            serverIp = serverIp,
            serverUrl = serverUrl,
            port = port,
            authorization = authorization,
            source = source,
            isRadioMode = isRadioMode == 1
        )
    }

    private fun NTRIPPresets.mapToNtripProviderEntity(
        source: NtripProvidersSource
    ): NtripProviderEntity {
        // Credentials are joined as "username:password", so empty credentials give ":".
        // mapNtripEntityToNtripPreset reverses this.
        return NtripProviderEntity(
            id = id,
            name = name,
            mountPoint = mountPoint,
            serverIp = serverIp,
            serverUrl = serverUrl,
            port = port,
            authorization = "$username:$password",
            source = source,
            isRadioMode = isRadioMode == 1
        )
    }

    private fun NtripProviderEntity.mapNtripEntityToNtripPreset(): NTRIPPresets {
        // limit = 2 splits only at the first colon, so "bob:pa:ss" gives username "bob" and
        // password "pa:ss". With no colon, the whole string becomes the username and the password
        // is empty.
        val auth = authorization.split(":", limit = 2)
        val username = auth.getOrElse(0) { "" }
        val password = auth.getOrElse(1) { "" }
        return NTRIPPresets(
            id = id,
            name = name,
            mountPoint = mountPoint,
            serverIp = serverIp,
            serverUrl = serverUrl,
            port = port,
            password = password,
            username = username,
            isRadioMode = if (isRadioMode) 1 else 0
        )
    }

    private suspend fun getNtripRepo(): NtripRepository {
        // The device type decides which controller's IP and which DeviceType the REST repository
        // targets. A DualKit receiver goes through its moving-base controller.
        return when (val deviceEntity = selrivelDevicesRepository.getActiveDevice()) {
            is DeviceEntity.Receiver.DualKitReceiver -> RepositoryFactory.create(
                deviceIp = deviceEntity.movingBaseController.ipAddress,
                deviceType = DeviceType.MOVING_BASE,
                versionRest = VersionRest.V1_0,
                modelClass = NtripRepository::class.java,
                ioDispatcher = Dispatchers.IO
            )

            is DeviceEntity.Receiver.SelriVelReceiver -> {
                // EXTERNAL_SOCKET controllers are reached as ROVER devices; every other provider
                // type is treated as POWERSTEER.
                val deviceType: DeviceType = when (deviceEntity.controllerEntity.providerType) {
                    EquipmentProviderType.EXTERNAL_SOCKET -> DeviceType.ROVER
                    else -> DeviceType.POWERSTEER
                }
                // getNtripRepo keeps no repository of its own, so RepositoryFactory.create runs on
                // every call.
                RepositoryFactory.create(
                    deviceIp = deviceEntity.controllerEntity.ipAddress,
                    deviceType = deviceType,
                    versionRest = VersionRest.V1_0,
                    modelClass = NtripRepository::class.java,
                    ioDispatcher = Dispatchers.IO
                )
            }
        }
    }
}
