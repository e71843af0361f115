package com.lanvilin.data

import com.google.firebase.firestore.FirebaseFirestore
import com.lanvilin.domain.config.SelriVelApkConfigRepository
import com.lanvilin.testing.MainLooper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The app's update check reads the builds offered in the remote config (the Firestore source of
 * DataKoinModule): it picks the first active build newer than the running one.
 */
@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class FirebaseConfigSourceTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theUpdateCheckOffersTheNewerActiveBuild() {
        val builds = FirebaseFirestore.getInstance().collection("apk-latitude")
        val writes = listOf(
            builds.document("old").set(mapOf("versionCode" to 90L, "isActive" to true, "storageUrl" to "gs://builds/90.apk")),
            builds.document("withdrawn").set(mapOf("versionCode" to 110L, "isActive" to false, "storageUrl" to "gs://builds/110.apk")),
            builds.document("new").set(mapOf("versionCode" to 120L, "isActive" to true, "storageUrl" to "gs://builds/120.apk")),
        )
        assertTrue(MainLooper.runUntil(5) { writes.all { it.isComplete } })
        val repository = GlobalContext.get().get<SelriVelApkConfigRepository>()

        // the source answers on the main thread: ask from another
        val check = GlobalScope.async(Dispatchers.IO) { repository.isLatestApkAvailable(100) to repository.isLatestApkAvailable(120) }
        assertTrue(MainLooper.runUntil(10) { check.isCompleted })
        val (fromOld, fromNewest) = check.getCompleted()

        assertEquals("gs://builds/120.apk", fromOld.getOrThrow().url)
        assertTrue(fromNewest.isFailure)
    }
}
