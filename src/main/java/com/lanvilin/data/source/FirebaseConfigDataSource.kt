/*
 * Reads serial-number allow and exclude lists and APK release entries from Firestore, turning its
 * callback-based get() into suspend functions. Each public getter delegates to one of two private
 * readers. The serial-number reader fetches a single document from the remote-config collection,
 * while the APK reader walks every document of its collection. Read failures and malformed fields
 * resume with empty sets, empty lists or default values rather than an exception.
 */
package com.lanvilin.data.source

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.config.ApkConfig
import com.lanvilin.domain.entity.config.SerialNumbersConfig
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.suspendCancellableCoroutine

class FirebaseConfigDataSource(
    private val firebaseFirestore: FirebaseFirestore,
) : RemoteConfigDataSource {

    override suspend fun getRoofDeviceSerialNumbers(): SerialNumbersConfig =
        readRemoteConfig(DOCUMENT_ROOF)

    override suspend fun getAbCurveDeviceSerialNumbers(): SerialNumbersConfig =
        readRemoteConfig(DOCUMENT_CURVE)

    override suspend fun getUTurnDeviceSerialNumbers(): SerialNumbersConfig =
        readRemoteConfig(DOCUMENT_U_TURN)

    override suspend fun getTramLineDeviceSerialNumbers(): SerialNumbersConfig =
        readRemoteConfig(TRAM_LINE)

    override suspend fun getApkConfigs(): List<ApkConfig> = readApkConfig()

    /**
     * Suspends on one document read; both listeners check isActive so that a continuation already
     * cancelled is not resumed.
     */
    private suspend fun readRemoteConfig(document: String): SerialNumbersConfig =
        suspendCancellableCoroutine { cancellable ->
            firebaseFirestore.collection(COLLECTION_REMOTE_CONFIG)
                .document(document)
                .get()
                .addOnSuccessListener { snapshot ->
                    // Missing or malformed fields fall back to empty sets
                    val availableSerialNumbers = kotlin.runCatching {
                        (snapshot.data?.get(FIELD_AVAILABLE_SERIAL_NUMBERS) as List<String>).toSet()
                    }.getOrDefault(emptySet())
                    // Converting to a set drops duplicates, so a stored list [A, A, B] becomes {A,
                    // B}; a null data map or a non-list value fails the cast and the exception is
                    // caught.
                    val excludedSerialNumbers = kotlin.runCatching {
                        (snapshot.data?.get(FIELD_EXCLUDED_SERIAL_NUMBERS) as List<String>).toSet()
                    }.getOrDefault(emptySet())
                    if (cancellable.isActive) {
                        cancellable.resumeWith(
                            SerialNumbersConfig(
                                availableSerialNumbers = availableSerialNumbers,
                                excludedSerialNumbers = excludedSerialNumbers,
                            ).success(),
                        )
                    }
                }
                .addOnFailureListener {
                    // A failed read produces the same empty config as a document lacking both
                    // fields, so callers cannot tell the two apart.
                    if (cancellable.isActive) {
                        cancellable.resumeWith(
                            SerialNumbersConfig(
                                availableSerialNumbers = emptySet(),
                                excludedSerialNumbers = emptySet(),
                            ).success(),
                        )
                    }
                }
        }

    /**
     * Loads every document in the APK collection; only the collection read as a whole decides
     * between success and failure.
     */
    private suspend fun readApkConfig(): List<ApkConfig> =
        suspendCancellableCoroutine { cancellable ->
            firebaseFirestore.collection(COLLECTION_APK_CONFIG)
                .get()
                .addOnSuccessListener { snapshot ->
                    val collector = mutableListOf<ApkConfig>()
                    // Each document yields one entry even when its fields are missing or mistyped:
                    // isActive defaults to false, versionCode to 0 and url to an empty string.
                    // Firestore returns whole numbers as Long, hence the Long cast followed by
                    // toInt, which keeps only the low 32 bits.
                    snapshot.forEach { document ->
                        collector.add(
                            ApkConfig(
                                isActive = kotlin.runCatching {
                                    (document.data[IS_ACTIVE]) as Boolean
                                }.getOrDefault(false),
                                versionCode = kotlin.runCatching {
                                    (document.data[VERSION_CODE]) as Long
                                }.getOrDefault(0L).toInt(),
                                url = kotlin.runCatching {
                                    (document.data[URL]) as String
                                }.getOrDefault(""),
                            )
                        )
                    }
                    if (cancellable.isActive) {
                        // toList hands the caller a read-only copy rather than the mutable
                        // collector.
                        cancellable.resumeWith(collector.toList().success())
                    }
                }
                .addOnFailureListener {
                    if (cancellable.isActive) {
                        cancellable.resumeWith(emptyList<ApkConfig>().success())
                    }
                }
        }

    /**
     * Firestore collection, document and field names; any change must match the names used in the
     * stored data.
     */
    private companion object {
        const val COLLECTION_REMOTE_CONFIG = "nav-remote-config"
        const val DOCUMENT_ROOF = "roof"
        const val DOCUMENT_CURVE = "curve"
        const val DOCUMENT_U_TURN = "u_turn"
        const val TRAM_LINE = "tram_line"
        const val FIELD_AVAILABLE_SERIAL_NUMBERS = "availableSerialNumbers"
        const val FIELD_EXCLUDED_SERIAL_NUMBERS = "excludedSerialNumbers"

        const val COLLECTION_APK_CONFIG = "apk-latitude"
        const val VERSION_CODE = "versionCode"
        const val URL = "storageUrl"
        const val IS_ACTIVE = "isActive"
    }
}
