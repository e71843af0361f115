/*
 * Keeps ASB steering-adjustment presets in the local database and reads or writes fuzzy steering
 * values, the steering algorithm and ahead time on a GPS receiver. Each local insert, update or
 * delete of a preset is first offered to DocumentSync as a creation, modification or deletion, and
 * then applied through the DAO. Device calls build a fresh SteeringAdjustmentRepository from the
 * receiver's IP address and device type. getASBAdjustmentFromDevice takes its receiver as an
 * argument, while the save, algorithm and ahead-time calls look up the active device first. Values
 * read from a device are matched against the stored and built-in presets so a known preset comes
 * back with its name.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.ASBAdjustment
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.preset.DefaultAsbAdjustPresets
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.gps_guidance.data.mapper.toASBAdjustment
import com.lanvilin.gps_guidance.data.mapper.toASBAdjustmentEntity
import com.lanvilin.gps_guidance.data.mapper.toASBAdjustmentSync
import com.lanvilin.gps_guidance.data.mapper.toASBFuzzy
import com.lanvilin.gps_guidance.data.mapper.toAlgorithmType
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.Algorithm
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

import kotlinx.coroutines.Dispatchers

import mobi.lanvilin.sync.document.DocumentChange

internal class ASBAdjustmentRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : ASBAdjustmentRepository {

    companion object {
        private const val NO_ID = -1
    }

    override suspend fun upsertASBAdjustment(adjustmentEntity: ASBAdjustmentEntity): Int {
        val organization = OrganizationDBHelper.getMainOrganization(context.contentResolver)

        // The main organization's foId is passed to the mapper, and its uri goes into every sync
        // document built below.
        val asbAdjust: ASBAdjustment = adjustmentEntity.toASBAdjustment(organization.foId)
        // Looks up the linked installation's URI so the sync document can reference it. When no
        // row is found, an empty string is used.
        val uri = database.asbInstallationDao().getUriById(
            "asb_installation",
            asbAdjust.asbInstallationId
        ) ?: ""

        // Any id of zero or below counts as a record not yet stored. For example, -1 from a
        // default preset or 0 from a new entity leads to an insert, while 7 updates row 7.
        return if (asbAdjust.id <= 0) {
            insertASBAdjustment(asbAdjust, organization.uri, uri)
        } else {
            updateASBAdjustment(asbAdjust, organization.uri, uri)
        }
    }

    override suspend fun getASBAdjustmentPreset(): List<ASBAdjustmentEntity> {
        // Stored presets come first and the built-in defaults are appended after them, so a stored
        // preset wins any equality match in getASBAdjustmentFromDevice.
        val preset = database.asbAdjustmentDao().getASBAdjustmentPresets()
            .map { it.toASBAdjustmentEntity() }
            .toMutableList()

        preset.addAll(getDefaultPreset())

        return preset
    }

    override suspend fun getASBAdjustmentFromDevice(deviceEntity: DeviceEntity.Receiver): ASBAdjustmentEntity? {
        val steeringAdjustmentRepository = getSteeringAdjustmentRepository(
            ip = getIpAddress(deviceEntity),
            deviceType = getDeviceType(deviceEntity)
        )
        // The algorithm is read once and applied both to the mapped fuzzy values and to any
        // matching preset.
        val algorithmAdjust =
            steeringAdjustmentRepository.getSteeringAlgorithm().getOrNull().toAlgorithmType()

        val presets = getASBAdjustmentPreset()
        // If the fuzzy read fails, the whole call returns null, even when the algorithm read
        // succeeded.
        return steeringAdjustmentRepository.getFuzzy().map { fuzzy ->
            val asbAdjustment = fuzzy.toASBAdjustmentEntity(algorithmAdjust)
            // Matching relies on ASBAdjustmentEntity equality. A match returns the preset's own
            // fields, such as its id, name and default marker, with the algorithm type replaced by
            // the one read from the device.
            val presetAdjust = presets.firstOrNull { it == asbAdjustment }
            if (presetAdjust != null) {
                presetAdjust.copy(algorithmType = algorithmAdjust)
            } else {
                asbAdjustment
            }
        }.getOrNull()
    }

    private suspend fun getSteeringAdjustmentRepositoryForActiveDevice(): SteeringAdjustmentRepository {
        // getOrThrow rethrows a failed read, and first() throws when no active device is returned.
        // Both reach every caller of this method.
        val deviceEntity =
            selrivelDevicesRepository.read(ReadSpecification.ActiveDevice).getOrThrow().first()
        if (deviceEntity is DeviceEntity.Receiver) {
            return getSteeringAdjustmentRepository(
                ip = getIpAddress(deviceEntity),
                deviceType = getDeviceType(deviceEntity)
            )
        } else {
            throw IllegalStateException("$deviceEntity is not supported")
        }
    }

    override suspend fun saveASBAdjustmentToDevice(adjustmentEntity: ASBAdjustmentEntity): ASBAdjustmentEntity? {
        val steeringAdjustmentRepository = getSteeringAdjustmentRepositoryForActiveDevice()
        val fuzzy = adjustmentEntity.toASBFuzzy()
        // The algorithm is written after the fuzzy values and regardless of their result. The
        // outcome of the algorithm write is not checked.
        val saveFuzzyResult = steeringAdjustmentRepository.setFuzzy(fuzzy)

        val algorithm = Algorithm.valueOf(adjustmentEntity.algorithmType.versionNumber)
        steeringAdjustmentRepository.setSteeringAlgorithm(algorithm)

        return if (saveFuzzyResult.isSuccess) {
            // The algorithm is read back from the device rather than taken from the argument, so
            // the returned entity shows what the receiver actually holds.
            val algorithmType = steeringAdjustmentRepository.getSteeringAlgorithm()
                .getOrNull().toAlgorithmType()
            saveFuzzyResult.getOrNull()?.toASBAdjustmentEntity(algorithmType)
        } else {
            null
        }
    }

    override suspend fun deleteASBAdjustmentPreset(adjustmentEntity: ASBAdjustmentEntity): Int {
        val organization = OrganizationDBHelper.getMainOrganization(context.contentResolver)

        // This is a var because the stored URI, when one exists, replaces the mapped value before
        // the deletion is offered.
        var asbAdjust: ASBAdjustment = adjustmentEntity.toASBAdjustment(organization.foId)
        val uri = database.asbAdjustmentDao().getUriById(
            "asb_adjustment",
            asbAdjust.id
        )

        if (uri != null) {
            asbAdjust = asbAdjust.copy(uri = uri)
        }

        // The deletion document uses an empty installation URI and is offered before the row is
        // deleted. The method returns the DAO's delete result.
        DocumentSync.offer(
            documentChange = DocumentChange.deletion(asbAdjust.toASBAdjustmentSync(organization.uri, "")),
        )
        return database.asbAdjustmentDao().delete(asbAdjust)
    }

    override suspend fun getAlgorithmType(): AlgorithmType? {
        val steeringAdjustmentRepository = getSteeringAdjustmentRepositoryForActiveDevice()
        return steeringAdjustmentRepository.getSteeringAlgorithm().getOrNull()?.toAlgorithmType()
    }

    override suspend fun setAlgorithmType(algorithmType: AlgorithmType): AlgorithmType? {
        // Returns the algorithm as reported by the write result, or null when the write fails.
        return getSteeringAdjustmentRepositoryForActiveDevice().setSteeringAlgorithm(
            Algorithm.valueOf(algorithmType.versionNumber)
        ).getOrNull()?.toAlgorithmType()
    }

    override suspend fun getAheadTime(): Int? {
        val steeringAdjustmentRepository = getSteeringAdjustmentRepositoryForActiveDevice()
        return steeringAdjustmentRepository.getAheadTime().getOrNull()
    }

    override suspend fun setAheadTime(aheadTime: Int): Int? {
        val steeringAdjustmentRepository = getSteeringAdjustmentRepositoryForActiveDevice()
        return steeringAdjustmentRepository.setAheadTime(aheadTime).getOrNull()
    }

    /**
     * A dual-kit receiver is addressed through its moving-rover controller, and any other receiver
     * through its own controller. The same choice is made in getDeviceType.
     */
    private fun getIpAddress(receiver: DeviceEntity.Receiver) = when (receiver) {
        is DeviceEntity.Receiver.SelriVelReceiver -> receiver.controllerEntity.endpoint.ipAddress
        is DeviceEntity.Receiver.DualKitReceiver -> receiver.movingRoverController.endpoint.ipAddress
    }

    private fun getDeviceType(receiver: DeviceEntity.Receiver) = when (receiver) {
        is DeviceEntity.Receiver.SelriVelReceiver -> receiver.controllerEntity.providerType.toDeviceType()
        is DeviceEntity.Receiver.DualKitReceiver -> receiver.movingRoverController.providerType.toDeviceType()
    }

    /**
     * A new repository is created on each call, pinned to REST version V1_0 and the IO dispatcher.
     * No connection state is kept between operations.
     */
    private fun getSteeringAdjustmentRepository(
        ip: String,
        deviceType: DeviceType
    ) = RepositoryFactory.create(
        deviceIp = ip,
        deviceType = deviceType,
        versionRest = VersionRest.V1_0,
        modelClass = SteeringAdjustmentRepository::class.java,
        ioDispatcher = Dispatchers.IO
    )

    private fun updateASBAdjustment(
        asbAdjustment: ASBAdjustment,
        organizationUri: String,
        asbInstallationUri: String): Int {
        // The stored row supplies both the "before" state of the modification and the URI to keep.
        // The incoming entity's URI is replaced, so the record keeps its existing sync identity.
        val oldAdjust = database.asbAdjustmentDao().getById(asbAdjustment.id)
        val oldSyncAdjust = oldAdjust.toASBAdjustmentSync(organizationUri, asbInstallationUri)
        DocumentSync.offer(
            documentChange = DocumentChange
                .startModification(oldSyncAdjust)
                .endModification(
                    asbAdjustment.copy(uri = oldAdjust.uri)
                        .toASBAdjustmentSync(organizationUri, asbInstallationUri)
                ),
        )
        return database.asbAdjustmentDao().update(asbAdjustment.copy(uri = oldAdjust.uri))
    }

    private fun insertASBAdjustment(
        asbAdjustment: ASBAdjustment,
        organizationUri: String,
        asbInstallationUri: String
    ): Int {
        // The URI comes from the sync document and is copied onto the row before inserting. This
        // lets later updates and deletions find the same document through getUriById.
        val asbAdjustmentSync = asbAdjustment.toASBAdjustmentSync(organizationUri, asbInstallationUri)
        DocumentSync.offer(
            documentChange = DocumentChange.creation(asbAdjustmentSync),
        )
        val newASBAdjustment = asbAdjustment.copy(uri = asbAdjustmentSync.uri)
        return database.asbAdjustmentDao().insert(newASBAdjustment).toInt()
    }

    private fun getDefaultPreset(): List<ASBAdjustmentEntity> {
        // One entity is built per DefaultAsbAdjustPresets value. Each gets id -1, so saving a
        // default through upsertASBAdjustment inserts a new row instead of updating one.
        return DefaultAsbAdjustPresets.values().map { preset ->
            ASBAdjustmentEntity(
                id = -1,
                name = preset.name,
                outputLow = preset.outputLow,
                outputHigh = preset.outputHigh,
                distanceZero = preset.distanceZero,
                distanceNear = preset.distanceNear,
                distanceFar = preset.distanceFar,
                courseZero = preset.courseZero,
                courseNear = preset.courseNear,
                courseFar = preset.courseFar,
                defaultAsbAdjust = preset,
                algorithmType = preset.algorithmType
            )
        }
    }
}
