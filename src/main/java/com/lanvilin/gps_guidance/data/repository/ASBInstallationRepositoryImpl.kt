/*
 * Stores and reads vehicles and their ASB installations, using the content-resolver helpers for
 * vehicles and organizations and the DAOs of SelriVelSpatiaDatabase for installations and
 * equipment stock. Most writes that change a vehicle or installation are paired with a
 * DocumentChange. A creation or deletion document is built directly. A modification is opened from
 * a before snapshot, closed with the after snapshot, and then offered to DocumentSync, which this
 * class runs explicitly only in its two bulk maintenance methods. The active installation of a
 * vehicle is kept in the isActive column, and the chosen vehicle's id is mirrored in the
 * TRACK_VEHICLE_ID preference. The current location provider type narrows installation queries to
 * dual kit or one-device installations.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.content.res.Resources
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.ASBInstallation
import com.lanvilin.datastore.model.EquipmentStock
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.gps_guidance.data.mapper.toAsbInstallation
import com.lanvilin.gps_guidance.data.mapper.toAsbInstallationEntity
import com.lanvilin.gps_guidance.data.mapper.toAsbInstallationSync
import com.lanvilin.gps_guidance.data.mapper.toRbVehicle
import com.lanvilin.gps_guidance.data.mapper.toVehicleDetail
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException

/**
 * The context supplies the content resolver for the vehicle, organization and sync helpers. The
 * lengthConverter is passed to every mapper, because stored lengths and entity lengths are
 * converted through it.
 */
class ASBInstallationRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase,
    private val lengthConverter: LengthConverter,
) : ASBInstallationRepository {

    private val maxAvailableOffsetInMeter: Int = 10

    /**
     * Saves the vehicle first, so that the installation can carry the vehicle's id. It then clears
     * the active state of the vehicle's other installations and inserts or updates the
     * installation. The result is the input copied with the saved vehicle id and the installation
     * id. On update, that id is -1 when no row changed.
     */
    override suspend fun upsertASBInstallation(
        vehicle: VehicleDetailsEntity,
        installation: ASBInstallationEntity,
    ): ASBInstallationEntity {
        val organization = OrganizationDBHelper.getMainOrganization(context.contentResolver)

        val saveVehicle = saveOrUpdateVehicle(vehicle, organization.foId)
        val saveVehicleInstallation = installation.copy(
            vehicleId = saveVehicle.foId,
        )
        // Makes this vehicle the tracked one, which is the value getActiveVehicleDetailsEntity
        // reads back.
        lanviLinSettings.setPref("TRACK_VEHICLE_ID", saveVehicle.foId.toLong())
        val stock = database.getStock(context, saveVehicleInstallation.deviceId)

        val asbInstallation = saveVehicleInstallation.toAsbInstallation(
            organization.foId,
            stock.id,
            lengthConverter
        )

        // Offers isSelected=false documents for other active installations of the vehicle before
        // the DAO call on the next line. That call changes rows directly and offers no document.
        deactivateVehicleInstallation(asbInstallation, organization.uri, saveVehicle.uri, stock.uri)
        database.asbInstallationDao().deactivateVehicleInstallation(saveVehicle.foId)
        // An id of 0 marks a new installation, which is inserted; any other id updates the
        // existing row.
        val installationId = if (installation.id == 0) {
            insertInstallation(asbInstallation, organization, saveVehicle, stock)
        } else {
            updateInstallation(asbInstallation, organization, saveVehicle, stock)
        }

        return saveVehicleInstallation.copy(id = installationId, vehicleId = saveVehicle.foId)
    }

    /**
     * Variant for a vehicle that already exists. It saves no vehicle and changes no active flags.
     */
    override suspend fun upsertASBInstallation(installation: ASBInstallationEntity): Int {
        val organization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val stock = database.getStock(context, installation.deviceId)
        val saveVehicle = VehicleDBHelper.getRbVehicleByFoId(context.contentResolver, installation.vehicleId)

        // Reuses the stored uri so an update keeps the installation's sync identity. When no uri
        // is found it falls back to an empty string, and insertInstallation overwrites it with the
        // uri of the creation document.
        val installationUri = database.asbInstallationDao().getUriById("asb_installation", installation.id)
        val asbInstallation = installation.toAsbInstallation(
            organization.foId,
            stock.id,
            lengthConverter,
        ).copy(uri = installationUri ?: "")

        return if (installation.id == 0) {
            insertInstallation(asbInstallation, organization, saveVehicle, stock)
        } else {
            updateInstallation(asbInstallation, organization, saveVehicle, stock)
        }
    }

    override suspend fun upsertVehicleDetailsEntity(vehicle: VehicleDetailsEntity): Int {
        val organization = OrganizationDBHelper.getMainOrganization(context.contentResolver)

        val rbVehicleEntity = saveOrUpdateVehicle(
            vehicle = vehicle,
            orgId = organization.foId,
        )
        return rbVehicleEntity.foId
    }

    /**
     * Maps the stored vehicle to the domain entity. It throws Resources.NotFoundException when the
     * helper finds no vehicle with that id.
     */
    override suspend fun getVehicle(vehicleId: Int): VehicleDetailsEntity {
        val result =
            VehicleDBHelper.getRbVehicleByFoId(
                context.contentResolver,
                vehicleId,
            )?.let {
                it.toVehicleDetail(
                    lengthConverter,
                )
            }

        return result
            ?: throw Resources.NotFoundException("Vehicle width id=$vehicleId not found.")
    }

    /**
     * Returns the tracked vehicle only when the connected device is the one saved in the
     * wifi_device_id preference; otherwise it returns null.
     */
    override suspend fun getActiveVehicleDetailsEntity(deviceEntity: DeviceEntity): VehicleDetailsEntity? {
        // For a dual kit, the moving rover controller's serial number is the one compared.
        val serialNumber = when (deviceEntity) {
            is DeviceEntity.Receiver.DualKitReceiver -> {
                deviceEntity.movingRoverController.serialNumber
            }
            is DeviceEntity.Receiver.SelriVelReceiver -> {
                deviceEntity.serialNumber
            }
        }

        val serialNumberPrefs = lanviLinSettings.getPref("wifi_device_id", "__")

        // A TRACK_VEHICLE_ID of -1 means no vehicle is tracked and gives null. Any other value,
        // such as 42, is passed on as getVehicle(42), which throws if that vehicle no longer
        // exists.
        return if (serialNumberPrefs == serialNumber)
            (lanviLinSettings.getPref("TRACK_VEHICLE_ID", -1L).takeIf { it != -1L })?.let { vehicleId ->
                getVehicle(vehicleId.toInt())
            }
        else
            null
    }

    override suspend fun getVehicles(): List<VehicleDetailsEntity> {
        return VehicleDBHelper.getRBVehicles(context.contentResolver).map {
            it.toVehicleDetail(
                lengthConverter,
            )
        }
    }

    override suspend fun getVehiclesWithType(vehicleType: VehicleType): List<VehicleDetailsEntity> {
        return VehicleDBHelper.getRBVehiclesWithType(context.contentResolver, vehicleType).map {
            it.toVehicleDetail(
                lengthConverter,
            )
        }
    }

    override suspend fun getVehiclesWithCombines(): List<VehicleDetailsEntity> {
        return VehicleDBHelper.getRBVehiclesWithCombinesType(context.contentResolver)
            .map { it.toVehicleDetail(lengthConverter) }
    }

    /**
     * When the provider type maps to an installation type, only installations of that type are
     * returned; otherwise all of the vehicle's installations are returned.
     */
    override suspend fun getASBInstallationByVehicle(vehicleId: Int): List<ASBInstallationEntity> {
        val providerType = lanviLinSettings.getProviderType()
        val installationType = providerType.mapPrefsProviderTypeToInstallationType()
        val asbInstallation = installationType?.let {
            database.asbInstallationDao().getSettingsByVehicle(vehicleId, it)
        } ?: database.asbInstallationDao().getSettingsByVehicle(vehicleId)
        // The equipment stock of each installation is fetched separately, one query per row, to
        // supply its serial number.
        return asbInstallation.map {
            it.toAsbInstallationEntity(
                database.equipmentStockDao().getEquipmentStockById(it.equipmentStockId)
                    .serialNumber,
                lengthConverter,
            )
        }
    }

    /**
     * Counts by loading every installation row.
     */
    override suspend fun getInstallationCount(): Int =
        database.asbInstallationDao().getAllAsbInstallation().size

    /**
     * Runs only while the IS_MIGRATE_INSTALLATION_CM_TO_M flag is set. The flag is cleared only
     * after every row has been converted and the sync has been run.
     */
    override suspend fun validateAndUpdateOffset() {
        // One-time conversion of stored installation offsets to meters
        if (SelriVelSpatiaDatabase.IS_MIGRATE_INSTALLATION_CM_TO_M) {
            val organization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
            database.asbInstallationDao().getAllAsbInstallation().forEach { vehicleInstallation ->
                val equipmentStock = database.getStock(context, vehicleInstallation.name)
                val rbVehicle = SynchronizeDBHelper.getUriEntityByFoId(
                    context.contentResolver,
                    TABLES.RB_VEHICLES,
                    vehicleInstallation.vehicleId,
                )
                // The before snapshot is taken from the unconverted row, so the sync document
                // records the offset change.
                val documentChange = DocumentChange.startModification(
                    vehicleInstallation.toAsbInstallationSync(
                        organization.uri,
                        rbVehicle,
                        equipmentStock.uri
                    )
                )

                // Only the two offsets are converted, from the system length unit to meters.
                val vehicleInstallationUpdated: ASBInstallation = vehicleInstallation.copy(
                    offsetLeftRight = lengthConverter.fromSystemValueToMeter(vehicleInstallation.offsetLeftRight),
                    offsetBackForward = lengthConverter.fromSystemValueToMeter(vehicleInstallation.offsetBackForward),
                )

                database.asbInstallationDao().update(vehicleInstallationUpdated)
                val documentChangeSync = documentChange.endModification(
                    vehicleInstallationUpdated.toAsbInstallationSync(
                        organization.uri,
                        rbVehicle,
                        equipmentStock.uri
                    )
                )
                DocumentSync.offer(documentChangeSync)
            }
            // Pushes all queued changes at once, after the loop.
            DocumentSync.runSync(context)
            SelriVelSpatiaDatabase.IS_MIGRATE_INSTALLATION_CM_TO_M = false
        }
    }

    /**
     * Uses the same provider-type filter as getASBInstallationByVehicle and expects an active row
     * to exist.
     */
    override suspend fun getActiveASBInstallationEntity(vehicleId: Int): ASBInstallationEntity {
        val providerType = lanviLinSettings.getProviderType()
        val installationType = providerType.mapPrefsProviderTypeToInstallationType()
        val result = if (installationType == null) {
            database.asbInstallationDao().getActiveInstallation(vehicleId)
        } else {
            database.asbInstallationDao().getActiveInstallation(vehicleId, installationType)
        }

        return result.toAsbInstallationEntity(
            database.equipmentStockDao().getEquipmentStockById(result.equipmentStockId).serialNumber,
            lengthConverter
        )
    }

    override suspend fun getASBInstallationEntity(id: Int): ASBInstallationEntity {
        val result = database.asbInstallationDao().getById(id)

        return result.toAsbInstallationEntity(
            database.equipmentStockDao().getEquipmentStockById(result.equipmentStockId).serialNumber,
            lengthConverter,
        )
    }

    /**
     * Example: MOVING_ROVER gives DUAL_KIT; ASB, ASB_L2 and STEER_READY give ONE_DEVICE; every
     * other provider type gives null, which means no type filter.
     */
    private fun LocationProvider.ProviderType.mapPrefsProviderTypeToInstallationType(): InstallationType? {
        return when (this) {
            LocationProvider.ProviderType.MOVING_ROVER -> InstallationType.DUAL_KIT
            LocationProvider.ProviderType.ASB_L2,
            LocationProvider.ProviderType.ASB,
            LocationProvider.ProviderType.STEER_READY -> InstallationType.ONE_DEVICE
            else -> null
        }
    }

    /**
     * Tilt and pitch must be present. Yaw is required only for DUAL_KIT installations and is 0.0
     * for all others. A missing required value gives a failed Result holding a
     * NullPointerException instead of a thrown exception.
     */
    override suspend fun getTiltCompensationEntity(id: Int): Result<CompensationParamsEntity> {
        val installation = database.asbInstallationDao().getById(id)

        val steeringControllerTilt =
            installation.controllerTilt ?: return Result.failure(NullPointerException())
        val steeringControllerPitch =
            installation.controllerPitch ?: return Result.failure(NullPointerException())
        // Example: a ONE_DEVICE row with tilt 1.5 and pitch -0.3 gives parameters (id, 1.5, -0.3,
        // 0.0), even if a yaw value is stored.
        val steeringControllerYawn = if (installation.installationType == InstallationType.DUAL_KIT) {
            installation.controllerYawn ?: return Result.failure(NullPointerException())
        } else {
            0.0
        }

        return Result.success(
            CompensationParamsEntity(
                installation.id,
                steeringControllerTilt,
                steeringControllerPitch,
                steeringControllerYawn
            )
        )
    }

    /**
     * Returns the count of deleted rows. A deletion document, built with empty organization,
     * vehicle and stock uris, is offered only when that count is not zero.
     */
    override suspend fun deleteASBInstallation(installationId: Int): Int {
        val installation = database.asbInstallationDao().getById(installationId)
        return database.asbInstallationDao().delete(installation).apply {
            if (this != 0) DocumentChange.deletion(installation.toAsbInstallationSync("", "", ""))
                .also { DocumentSync.offer(it) }
        }
    }

    /**
     * Reads the stored row before any change so the document's before snapshot reflects the old
     * values.
     */
    @Throws(DocumentProccessException::class)
    override suspend fun updateASBInstallation(installation: ASBInstallationEntity): Int {
        val stock = database.getStock(context, installation.deviceId)
        val organization =
            OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val installationOld = database.asbInstallationDao().getById(installation.id)
        val rbVehicle = SynchronizeDBHelper.getUriEntityByFoId(
            context.contentResolver,
            TABLES.RB_VEHICLES,
            installation.vehicleId,
        )
        val documentChange = DocumentChange.startModification(
            installationOld.toAsbInstallationSync(
                organization.uri,
                rbVehicle,
                stock.uri
            )
        )
        val installationUpdate = installation.toAsbInstallation(
            orgId = organization.foId,
            stockId = stock.id,
            lengthConverter = lengthConverter,
        )
        // The modification document is closed and offered only when the update changed at least
        // one row.
        return database.asbInstallationDao().update(installationUpdate).apply {
            if (this != 0) {
                val documentChangeSync = documentChange.endModification(
                    installationUpdate.toAsbInstallationSync(
                        organization.uri,
                        rbVehicle,
                        stock.uri
                    )
                )
                DocumentSync.offer(documentChangeSync)
            }
        }
    }

    /**
     * Order: track the vehicle, deactivate the other active installations, offer an
     * isSelected=true change for this installation, set isActive to 1 on its row, and then return
     * the result of activateInstallation.
     */
    override suspend fun setInstallationAsActive(installationId: Int): Int {
        return with(database.asbInstallationDao()) {
            val installationForActivate = getById(installationId)
            val stock = database.equipmentStockDao()
                .getEquipmentStockById(installationForActivate.equipmentStockId)

            val organization =
                OrganizationDBHelper.getMainOrganization(context.contentResolver)
            // The vehicle uri is looked up by the installation's vehicle id and is shared by the
            // selection documents of this method and deactivateVehicleInstallation.
            val rbVehicle = SynchronizeDBHelper.getUriEntityByFoId(
                context.contentResolver,
                TABLES.RB_VEHICLES,
                installationForActivate.vehicleId,
            )
            lanviLinSettings.setPref(
                "TRACK_VEHICLE_ID",
                installationForActivate.vehicleId.toLong(),
            )
            deactivateVehicleInstallation(
                installationForActivate,
                organization.uri,
                rbVehicle,
                stock.uri
            )
            val sync = installationForActivate.toAsbInstallationSync(
                organization.uri,
                rbVehicle,
                stock.uri
            )
            // Start and end use the same sync object, so the change differs only in isSelected.
            val documentChange = DocumentChange.startModification(sync)
            val documentChangeSync = documentChange.endModification(sync.copy(isSelected = true))
            DocumentSync.offer(documentChangeSync)
            database.asbInstallationDao()
                .update(installationForActivate.copy(isActive = 1))
            activateInstallation(installationId)
        }

    }

    /**
     * Candidate rows are filtered by the installation type of the current provider, or left
     * unfiltered when there is none. Only rows whose isActive is 1 are changed. Each changed row
     * gets an isSelected=false document and is saved with isActive 0. The same organization,
     * vehicle and stock uris, taken from the caller, are used for every changed row.
     */
    private fun deactivateVehicleInstallation(
        installationForActivate: ASBInstallation,
        uri: String,
        rbVehicle: String,
        eqStockUri: String
    ) {
        val providerType = lanviLinSettings.getProviderType()
        val installationType = providerType.mapPrefsProviderTypeToInstallationType()
        val notActiveInstallations = installationType?.let {
            database.asbInstallationDao().getNotActiveInstallation(
                installationId = installationForActivate.id,
                vehicleId = installationForActivate.vehicleId,
                installationType = it
            )
        } ?: database.asbInstallationDao().getNotActiveInstallation(
            installationId = installationForActivate.id,
            vehicleId = installationForActivate.vehicleId
        )

        notActiveInstallations.forEach {
            if (it.isActive == 1) {
                val sync = it.toAsbInstallationSync(uri, rbVehicle, eqStockUri)
                val documentChange = DocumentChange.startModification(sync)
                val documentChangeSync =
                    documentChange.endModification(sync.copy(isSelected = false))
                DocumentSync.offer(documentChangeSync)
                database.asbInstallationDao().update(it.copy(isActive = 0))
            }
        }
    }

    /**
     * Deletes the vehicle, then its installation. The organization and stock ids are -1 in the
     * mapped row. The deletion document is offered whatever the delete count, unlike in
     * deleteASBInstallation.
     */
    @Throws(DocumentProccessException::class)
    override suspend fun deleteVehicleAndInstallation(
        vehicle: VehicleDetailsEntity,
        installation: ASBInstallationEntity,
    ): Int {
        VehicleDBHelper.deleteVehicle(context, vehicle.id)
        val asbInstallation = installation.toAsbInstallation(
            orgId = -1,
            stockId = -1,
            lengthConverter = lengthConverter
        )
        val result = database.asbInstallationDao().delete(asbInstallation)
        DocumentChange.deletion(asbInstallation.toAsbInstallationSync("", "", ""))
            .also { DocumentSync.offer(it) }

        return result
    }

    /**
     * Deletes the vehicle and every installation returned for it, offering one deletion document
     * per installation. It returns 1 however many installations were removed.
     */
    override suspend fun deleteVehicleDetails(vehicle: VehicleDetailsEntity): Int {
        VehicleDBHelper.deleteVehicle(context, vehicle.id)

        database.asbInstallationDao().getInstallationForDelete(vehicle.id).forEach {
            database.asbInstallationDao().delete(it)
            val documentChange = DocumentChange.deletion(it.toAsbInstallationSync("", "", ""))
            DocumentSync.offer(documentChange)
        }

        return 1
    }

    /**
     * Returns the saved vehicle entity with its id filled in, which callers use as the
     * installation's vehicle id.
     */
    private fun saveOrUpdateVehicle(
        vehicle: VehicleDetailsEntity,
        orgId: Int,
    ): RbVehicleEntity {
        val vehicleEntity = vehicle.toRbVehicle(lengthConverter)
        // A missing implement type id is looked up as 0, and an empty uri is used when no
        // dictionary entry is found.
        vehicleEntity.implementTypeUri = database.implementsDictionaryDao()
            .getUriById("implements_dictionary", vehicleEntity.implementTypeId ?: 0)
            ?: ""

        // A vehicle id of 0 means a new vehicle. It receives the organization id and a
        // glVehicleFoId of 1, and its creation document is offered before the helper saves the
        // vehicle and returns its id.
        if (vehicleEntity.foId == 0) {
            vehicleEntity.orgId = orgId
            vehicleEntity.glVehicleFoId = 1
            vehicleEntity.fillMoData(
                context
                    .contentResolver
            )
            DocumentChange.creation(vehicleEntity)
                .also { DocumentSync.offer(it) }
            vehicleEntity.foId =
                VehicleDBHelper.saveRbVehicle(context.contentResolver, vehicleEntity)
        } else {
            // For an existing vehicle, the stored row is both the before snapshot and the source
            // of the id, uri and glVehicleFoId. This keeps the update tied to the same synced
            // document.
            val rbvehicle = VehicleDBHelper.getRbVehicleByFoId(
                context.contentResolver,
                vehicle.id
            )

            val documentChange = DocumentChange.startModification(rbvehicle)
            vehicleEntity.foId = rbvehicle.foId
            vehicleEntity.uri = rbvehicle.uri
            vehicleEntity.glVehicleFoId = rbvehicle.glVehicleFoId

            documentChange.endModification(
                vehicleEntity
            ).also { DocumentSync.offer(it) }

            VehicleDBHelper.updateRbVehicle(context.contentResolver, vehicleEntity)
        }

        return vehicleEntity
    }

    /**
     * Builds the sync form first and stores its uri in the inserted row, so the row and its
     * creation document share one uri. It returns the new row id as an Int.
     */
    private fun insertInstallation(
        vehicleInstallation: ASBInstallation,
        org: OrganizationEntity,
        rbVehicle: RbVehicleEntity,
        stock: EquipmentStock,
    ): Int {

        val sync = vehicleInstallation.toAsbInstallationSync(
            org.uri,
            rbVehicle.uri,
            stock.uri
        )
        val documentChange =
            DocumentChange.creation(sync)

        DocumentSync.offer(documentChange)

        return database.asbInstallationDao()
            .insert(vehicleInstallation.copy(uri = sync.uri))
            .toInt()
    }

    /**
     * The before snapshot comes from the stored row. The after snapshot comes from the passed row,
     * with the vehicle uri re-read by its vehicle id. It returns the installation id, or -1 when
     * no row was updated.
     */
    private fun updateInstallation(
        vehicleInstallation: ASBInstallation,
        org: OrganizationEntity,
        rbVehicle: RbVehicleEntity,
        stock: EquipmentStock,
    ): Int {
        val installation = database.asbInstallationDao().getById(vehicleInstallation.id)
        val documentChange = DocumentChange.startModification(
            installation.toAsbInstallationSync(
                org.uri,
                rbVehicle.uri,
                stock.uri
            )
        )
        val documentChangeSync =
            vehicleInstallation.toAsbInstallationSync(
                org.uri,
                SynchronizeDBHelper.getUriEntityByFoId(
                    context.contentResolver,
                    TABLES.RB_VEHICLES,
                    vehicleInstallation.vehicleId,
                ),
                stock.uri
            )
        documentChange.endModification(documentChangeSync)
        DocumentSync.offer(documentChange)

        return if (database.asbInstallationDao().update(vehicleInstallation) > 0)
            vehicleInstallation.id
        else
            -1
    }

    /**
     * Changes only tilt and pitch; yaw is left as stored. The modification document is offered
     * before the DAO update and whatever its result. The update count is returned.
     */
    override suspend fun setTiltCalibrationParam(compensationParamsEntity: CompensationParamsEntity): Int {
        val installation = database.asbInstallationDao().getById(compensationParamsEntity.installationId)
        val updateInstallation = startInstallationModification(installation)
        val updatedInstallation = installation.copy(
            controllerTilt = compensationParamsEntity.steeringControllerTilt,
            controllerPitch = compensationParamsEntity.steeringControllerPitch
        )
        endInstallationModification(updatedInstallation, updateInstallation)
        return database.asbInstallationDao().update(updatedInstallation)
    }

    /**
     * Changes only yaw, in the same order as setTiltCalibrationParam.
     */
    override suspend fun setBearingCalibrationParam(compensationParamsEntity: CompensationParamsEntity): Int {
        val installation = database.asbInstallationDao().getById(compensationParamsEntity.installationId)
        val updateInstallation = startInstallationModification(installation)
        val updatedInstallation = installation.copy(
            controllerYawn = compensationParamsEntity.steeringControllerYawn
        )
        endInstallationModification(updatedInstallation, updateInstallation)
        return database.asbInstallationDao().update(updatedInstallation)
    }

    /**
     * Opens a modification from the stored row and bundles it with the organization, vehicle and
     * stock it used. This lets endInstallationModification build the after snapshot with the same
     * uris. The organization is the installation's own, found by its orgId, not the main
     * organization.
     */
    private fun startInstallationModification(installation: ASBInstallation): UpdateInstallationContainer {
        return context.contentResolver.let {
            val org = OrganizationDBHelper.getOrganizationById(
                it,
                installation.orgId,
            )
            val rbVehicle = VehicleDBHelper.getRbVehicleByFoId(it, installation.vehicleId)
            val equipmentStock = database.equipmentStockDao()
                .getEquipmentStockById(installation.equipmentStockId)
            val documentChange = DocumentChange.startModification(
                installation.toAsbInstallationSync(
                    org.uri,
                    rbVehicle.uri,
                    equipmentStock.uri
                )
            )
            UpdateInstallationContainer(
                org = org,
                rbVehicle = rbVehicle,
                stock = equipmentStock,
                documentChange = documentChange
            )
        }
    }

    /**
     * Closes the modification with the new row values and offers it. It does not write the row, so
     * callers update the DAO themselves.
     */
    private fun endInstallationModification(
        vehicleInstallation: ASBInstallation,
        updateInstallation: UpdateInstallationContainer
    ) {
        val documentChange = updateInstallation.documentChange
        documentChange.endModification(
            vehicleInstallation.toAsbInstallationSync(
                updateInstallation.org.uri,
                updateInstallation.rbVehicle.uri,
                updateInstallation.stock.uri
            )
        )
        DocumentSync.offer(updateInstallation.documentChange)
    }

    /**
     * Changes only the wheel base and saves the vehicle through the usual vehicle path, returning
     * its id.
     */
    override suspend fun updateVehicleWheelBase(
        vehicle: VehicleDetailsEntity,
        wheelBase: Double
    ) = vehicle.copy(wheelBase = wheelBase)
        .let { upsertVehicleDetailsEntity(it) }

    /**
     * Fills in the minimum turn radius for each vehicle whose stored radius is zero. The before
     * snapshot is taken before the entity is changed in place, then the row is updated and the
     * change is closed and offered. The sync is run once after all vehicles are processed.
     */
    override suspend fun calculateAndUpdateMinimalTurnRadius() {
        VehicleDBHelper.getVehiclesMinimalTurnRadiusZero(context.contentResolver).forEach {
            val vehicleDetails = it.toVehicleDetail(lengthConverter)
            val documentChange = DocumentChange.startModification(it)
            it.minTurnRadius = vehicleDetails.calculateMinimalTurnRadius(lengthConverter)
            VehicleDBHelper.updateRbVehicle(context.contentResolver, it)
            documentChange.endModification(it)
            DocumentSync.offer(documentChange)
        }
        DocumentSync.runSync(context)
    }

    /**
     * Returns null when no vehicle with that id exists.
     */
    override suspend fun getTractorWheelDeadBand(
        vehicleId: Int,
    ): Double? {
        return VehicleDBHelper.getRbVehicleByFoId(context.contentResolver, vehicleId)
            ?.wheelDeadBand
    }
}
