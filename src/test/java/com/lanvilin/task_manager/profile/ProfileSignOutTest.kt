package com.lanvilin.task_manager.profile

import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.profile.screen.ProfileActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.lanvilin.testing.MainLooper

/** Sign-out from the profile screen: asked first, then the app's data is cleared. */
@RunWith(RobolectricTestRunner::class)
class ProfileSignOutTest {

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun confirmingSignOutClearsTheAppData() {
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val activityManager = shadowOf(activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)

        shadowOf(activity).clickMenuItem(R.id.menu_logout)
        assertTrue(MainLooper.runUntil { ShadowDialog.getLatestDialog() is AlertDialog })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(activityManager.isApplicationUserDataCleared)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The sign-out keeps its progress dialog up for three seconds in the background.
        assertTrue(MainLooper.runUntil { activityManager.isApplicationUserDataCleared })
    }
}
