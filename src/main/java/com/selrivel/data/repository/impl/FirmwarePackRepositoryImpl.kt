/*
 * Streams lists of firmware packs from the data source, picking the list by device family, and
 * maps each item to FirmwarePack. Each list then passes through two helpers in turn: filterPacks
 * keeps only the packs this serial number may receive, and sortPacks puts the newest version
 * first. flowOn(ioDispatcher) is applied last, so the upstream fetching, mapping, filtering and
 * sorting all run on that dispatcher.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.firebase.dto.asExternalModel
import com.selrivel.data.firebase.source.FirmwarePackFirebaseDataSource
import com.selrivel.data.model.FirmwarePack
import com.selrivel.data.repository.FirmwarePackRepository
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class FirmwarePackRepositoryImpl(
    private val dataSource: FirmwarePackFirebaseDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : FirmwarePackRepository {

    /**
     * BASE and ROVER read the L2 list, MOVING_BASE, MOVING_ROVER and POWERSTEER read the ASB ECU
     * list, and CONTROL_SWITCH_PANEL reads its own list, all through the same pipeline.
     */
    override fun getFirmwarePacksEcu(serialNumber: String, deviceType: DeviceType): Flow<List<FirmwarePack>> =
        when (deviceType) {
            DeviceType.BASE,
            DeviceType.ROVER -> {
                val packs = dataSource.getFirmwarePacksL2().map { list -> list.map { it.asExternalModel() } }
                packs.filterPacks(serialNumber).sortPacks().flowOn(ioDispatcher)
            }
            DeviceType.MOVING_BASE,
            DeviceType.MOVING_ROVER,
            DeviceType.POWERSTEER -> {
                val packs = dataSource.getFirmwarePacksAsbEcu().map { list -> list.map { it.asExternalModel() } }
                packs.filterPacks(serialNumber).sortPacks().flowOn(ioDispatcher)
            }
            DeviceType.CONTROL_SWITCH_PANEL -> {
                dataSource.getFirmwarePacksCsp()
                    .map { list -> list.map { it.asExternalModel() } }
                    .filterPacks(serialNumber)
                    .sortPacks()
                    .flowOn(ioDispatcher)
            }
        }


    override fun getFirmwarePacksImu(serialNumber: String): Flow<List<FirmwarePack>> {
        return dataSource.getFirmwarePacksAsbImu()
            .map { list -> list.map { it.asExternalModel() } }
            .filterPacks(serialNumber)
            .sortPacks()
            .flowOn(ioDispatcher)
    }

    private fun Flow<List<FirmwarePack>>.filterPacks(deviceId: String): Flow<List<FirmwarePack>> {
        // Packs with a blank url are dropped. An empty rolloutPartList means the pack is open to
        // every device; otherwise the serial must be listed, so for example ["A1","B2"] with
        // serial "C3" is removed.
        return map { list -> list.filter { it.url.isNotBlank() } }
            .map { list -> list.filter { pack -> pack.rolloutPartList.isEmpty() || pack.rolloutPartList.contains(deviceId) } }
    }

    /**
     * Sorting ascending and then reversing gives descending versionCode, so 3,1,2 becomes 3,2,1.
     * Packs with equal codes end up in the reverse of their incoming order.
     */
    private fun Flow<List<FirmwarePack>>.sortPacks(): Flow<List<FirmwarePack>> = map { list ->
        list.sortedBy { it.versionCode }.reversed()
    }
}
