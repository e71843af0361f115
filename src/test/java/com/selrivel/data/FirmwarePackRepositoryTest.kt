/*
 * Writes four firmware-pack documents into the collection, each keyed by its version, and then
 * asks the repository for one device's packs. The repository's flow is collected on an IO thread
 * while the test thread drives the main looper. Firestore delivers its results on the main thread
 * by default, and Robolectric runs that thread only when the looper is driven.
 */
package com.selrivel.data

import android.app.Application
import com.google.firebase.firestore.FirebaseFirestore
import com.lanvilin.testing.MainLooper
import com.selrivel.data.repository.FirmwarePackRepository
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The steering controller's firmware packs from their Firestore collection through the SDK's data
 * factory: packs without a download address or rolled out only to other devices are left out, the
 * rest come newest first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirmwarePackRepositoryTest {

    @Test
    fun packsForTheDeviceComeNewestFirst() {
        val packs = FirebaseFirestore.getInstance().collection("iot-asb-firmware-packs")
        // 1.4.0 is kept because its rollout list is empty. 1.6.0 is kept because PS0001 is listed.
        // 1.7.0 is dropped because only PS0002 is listed, and 1.8.0 is dropped for its empty url.
        // The result is therefore 1.6.0, then 1.4.0.
        listOf(
            Triple("1.4.0", "https://files.example/asb-1.4.0.bin", emptyList<String>()),
            Triple("1.6.0", "https://files.example/asb-1.6.0.bin", listOf("PS0001", "PS0003")),
            Triple("1.7.0", "https://files.example/asb-1.7.0.bin", listOf("PS0002")),
            Triple("1.8.0", "", emptyList<String>()),
        ).forEach { (version, url, rollout) ->
            packs.document(version).set(mapOf("fileName" to "asb-$version.bin", "firmwareVersion" to "v$version+REL",
                "url" to url, "rolloutPartList" to rollout, "releaseNotes" to "Fixes"))
        }
        val repository = SelrivelDataFactory.create<FirmwarePackRepository>()

        // Collecting on IO leaves this thread free to pump the main looper; `runBlocking` here
        // would block the looper the result needs.
        val found = CoroutineScope(Dispatchers.IO).async {
            repository.getFirmwarePacksEcu("PS0001", DeviceType.POWERSTEER).first()
        }

        assertTrue(MainLooper.runUntil(10) { found.isCompleted })
        // `await()` runs only after completion, so it returns at once. The version codes come back
        // without the stored `v` prefix and `+REL` suffix.
        assertEquals(listOf("asb-1.6.0.bin" to "1.6.0", "asb-1.4.0.bin" to "1.4.0"),
            runBlocking { found.await() }.map { it.fileName to it.versionCode.versionCode })
    }
}
