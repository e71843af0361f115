/*
 * Exposes a Firestore collection as a flow of SteerReadyRefDto lists. Each call to
 * getSteerReadyRef starts a one-time get whose results are only logged, then returns a flow that
 * emits the whole collection, mapped to DTOs, each time its documents change. The mapping runs on
 * the injected dispatcher, which is IO by default.
 */
package com.selrivel.data.firebase.source

import android.util.Log
import com.selrivel.data.firebase.dto.SteerReadyRefDto
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.snapshots
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class SteerReadyRefFirebaseDataSource(
    private val firestore: FirebaseFirestore,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * The logging get starts as soon as this is called, even if the flow is never collected.
     */
    fun getSteerReadyRef(): Flow<List<SteerReadyRefDto>> {
        // One-off fetch that only logs the raw and mapped documents
        firestore.collection(COLLECTION_STEER_READY_REF)
            .get()
            .addOnSuccessListener { result ->
                for (document in result) {
                    Log.d("FirestoreDebug", "Document data: ${document.data}")
                    val device = document.toObject(SteerReadyRefDto::class.java)
                    Log.d("FirestoreDebug", "Mapped device: $device")
                }
            }
            .addOnFailureListener { e ->
                Log.w("FirestoreDebug", "Error", e)
            }

        // Snapshots that differ only in metadata are not emitted, and each emission maps every
        // document in the collection again.
        return firestore.collection(COLLECTION_STEER_READY_REF)
            .snapshots(MetadataChanges.EXCLUDE)
            .map { snapshot ->
                snapshot.toObjects(SteerReadyRefDto::class.java)
            }
            .flowOn(ioDispatcher)
    }

    companion object {
        const val COLLECTION_STEER_READY_REF = "steer-ready-tractors"
    }
}
