/*
 * Exposes four Firestore collections of firmware packs as live flows, each emitting the whole
 * collection as a typed DTO list whenever its documents change. Every method listens to a
 * collection, maps each snapshot to objects, then shifts that upstream work onto the injected
 * dispatcher. The flows are cold, so each collector registers its own listener, removed on
 * cancellation.
 */
package com.selrivel.data.firebase.source

import com.selrivel.data.firebase.dto.FirmwarePackAsbEcuDto
import com.selrivel.data.firebase.dto.FirmwarePackAsbImuDto
import com.selrivel.data.firebase.dto.FirmwarePackCspDto
import com.selrivel.data.firebase.dto.FirmwarePackL2Dto
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.snapshots
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class FirmwarePackFirebaseDataSource(
    private val firestore: FirebaseFirestore,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * A mistyped path fails silently, since Firestore returns no documents for a nonexistent
     * collection.
     */
    companion object {
        private const val COLLECTION_FIRMWARE_PACK_L2 = "iot-l2-firmware-packs"
        private const val COLLECTION_FIRMWARE_PACK_CSP = "iot-csp-firmware-packs"
        private const val COLLECTION_FIRMWARE_PACK_ASB_ECU = "iot-asb-firmware-packs"
        private const val COLLECTION_FIRMWARE_PACK_ASB_IMU = "iot-asb-imu-firmware-packs"
    }

    fun getFirmwarePacksL2(): Flow<List<FirmwarePackL2Dto>> {
        // EXCLUDE suppresses snapshots differing only in metadata, such as pending-write or cache
        // state, so collectors see new lists only on data changes.
        return firestore.collection(COLLECTION_FIRMWARE_PACK_L2)
            .snapshots(MetadataChanges.EXCLUDE)
            .map { it.toObjects(FirmwarePackL2Dto::class.java) }
            .flowOn(ioDispatcher)
    }

    fun getFirmwarePacksCsp(): Flow<List<FirmwarePackCspDto>> {
        return firestore.collection(COLLECTION_FIRMWARE_PACK_CSP)
            .snapshots(MetadataChanges.EXCLUDE)
            .map { it.toObjects(FirmwarePackCspDto::class.java) }
            .flowOn(ioDispatcher)
    }

    fun getFirmwarePacksAsbEcu(): Flow<List<FirmwarePackAsbEcuDto>> {
        return firestore.collection(COLLECTION_FIRMWARE_PACK_ASB_ECU)
            .snapshots(MetadataChanges.EXCLUDE)
            .map { it.toObjects(FirmwarePackAsbEcuDto::class.java) }
            .flowOn(ioDispatcher)
    }

    fun getFirmwarePacksAsbImu(): Flow<List<FirmwarePackAsbImuDto>> {
        return firestore.collection(COLLECTION_FIRMWARE_PACK_ASB_IMU)
            .snapshots(MetadataChanges.EXCLUDE)
            .map { it.toObjects(FirmwarePackAsbImuDto::class.java) }
            .flowOn(ioDispatcher)
    }
}
