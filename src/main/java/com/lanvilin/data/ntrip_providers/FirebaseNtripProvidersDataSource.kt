/*
 * Streams NTRIP provider presets from a Firestore collection, keeping only documents whose status
 * field equals a fixed value. A snapshot listener pushes each update into a callback flow as a
 * Result, errors included. The listener is removed when the collector cancels. Documents that fail
 * to deserialize are dropped before mapping to provider data.
 */
package com.lanvilin.data.ntrip_providers

import android.util.Log
import com.lanvilin.data.model.NtripProviderData
import com.lanvilin.data.model.NtripProviderFirebasePresetDto
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class FirebaseNtripProvidersDataSource(private val fireStore: FirebaseFirestore) {

    fun getNtripProviders(): Flow<Result<List<NtripProviderData>>> = callbackFlow {
        val listenerRegistration = fireStore
            .collection(COLLECTION_NAME)
            .whereEqualTo(FIELD_STATUS, FILTER_STATUS_VALUE)
            .addSnapshotListener { snapshot, e ->
                if (e != null){
                    Log.e(FirebaseNtripProvidersDataSource::class.simpleName, "error loading presets",e)
                    // The error is sent as a failure value and the flow is not closed, so
                    // collectors receive it like any other emission.
                    trySend(Result.failure(e))
                } else{
                    // A null snapshot yields an empty list rather than a failure.
                    val presets = snapshot?.documents
                        ?.mapNotNull { d -> d.toObject(NtripProviderFirebasePresetDto::class.java) }
                        ?.map { dto -> mapToNtripProviderData(dto) } ?: emptyList()
                    trySend(Result.success(presets))
                }
            }

        // Keeps the flow open until cancellation, then unregisters the listener.
        awaitClose { listenerRegistration.remove() }
    }

    private fun mapToNtripProviderData(dto: NtripProviderFirebasePresetDto): NtripProviderData {
        return NtripProviderData(
            id = -1,
            name = dto.ntripProviderName,
            0L,
            country = dto.country,
            email = dto.email,
            mountPoint = dto.mountPoint,
            region = dto.region,
            registrationLink = dto.registrationLink,
            rolloutPartList = dto.rolloutPartList,
            serverIp = dto.serverIp,
            serverUrl = dto.serverUrl,
            port = dto.serverPort
        )
    }
    companion object {
        private const val COLLECTION_NAME = "iot-ntrip-providers"
        private const val FIELD_STATUS = "status"
        private const val FILTER_STATUS_VALUE = "open"
    }
}
