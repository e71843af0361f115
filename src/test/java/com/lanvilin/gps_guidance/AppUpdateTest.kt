package com.lanvilin.gps_guidance

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.util.AppUpdateVersionDialog
import com.google.firebase.firestore.FirebaseFirestore
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A newer released app version in the update store: the guidance screen's start check offers it in
 * the update dialog, whose download button opens the version's apk link in the browser.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun aNewerReleaseIsOfferedAndItsApkLinkOpened() {
        val link = "https://updates.example/lanvilin-release.apk"
        val write = FirebaseFirestore.getInstance().collection("app-version-update-by-link").document("release").set(mapOf(
            "apkLink" to link, "versionName" to "99.0", "versionCode" to BuildConfig.VERSION_CODE + 1L, "releaseStatus" to "RELEASE"))
        assertTrue(MainLooper.runUntil(5) { write.isComplete })
        // the device has a browser
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(link)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        signIn()
        bindRecorderServices()

        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        val dialog = { activity.supportFragmentManager.fragments.filterIsInstance<AppUpdateVersionDialog>().firstOrNull() }
        assertTrue("no update offered", MainLooper.runUntil(10) { dialog()?.dialog?.isShowing == true })

        dialog()!!.dialog!!.findViewById<View>(R.id.btn_update).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(link, opened.dataString)
    }
}
