/*
 * Signs a user in through AuthActivity, sets a date 30 days back in the synchronization date
 * dialog, and checks that the first sync asks StubServer for data from that day. The dialog is
 * driven through its view model's events rather than its picker widgets. Robolectric only records
 * started services, so the FirstSyncService intent the dialog starts is run by hand with
 * buildService. The test passes when a logged sync-case request contains from= followed by the
 * picked day as yyyyMMdd.
 */
package com.lanvilin.task_manager.authorization

import android.widget.EditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.document_sync.FirstSyncService
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateDialog
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateDialogViewModel
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateEvent
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.setDeviceId
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** The date picked in the synchronization date dialog after sign-in is the date the first sync asks the server from. */
@RunWith(RobolectricTestRunner::class)
class SynchronizationDateTest {

    companion object {
        private const val EMAIL = "syncdate@example.com"
        private const val PASSWORD = "syncdate1"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aPickedDateReachesTheFirstSync() {
        setDeviceId("tablet-syncdate")
        lanviLinSettings.setPref("GDPR_ACCEPT", true)
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        UserDBHelper.getCurrentUser(activity.contentResolver)
        activity.findViewById<android.view.View>(R.id.btn_log_in).performClick()
        MainLooper.runUntil(1) { false }
        activity.findViewById<EditText>(R.id.tietEmail).setText(EMAIL)
        activity.findViewById<EditText>(R.id.tietPassword).setText(PASSWORD)
        activity.findViewById<android.view.View>(R.id.btnLogIn).performClick()
        // A lambda, not a value: each call looks the fragment up again, because it appears only
        // after sign-in; as? gives null until then.
        val dialog = { activity.supportFragmentManager.findFragmentByTag("SynchronizationDateDialog") as? SynchronizationDateDialog }
        assertTrue(MainLooper.runUntil(15) { dialog()?.view != null })

        // What the dialog's date picker (Save) and then its start button send.
        val picked = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -30) }.timeInMillis
        // The view model is fetched through Koin for this dialog, so events sent to it act as the
        // dialog's own Save and start buttons would.
        val viewModel = dialog()!!.getViewModel<SynchronizationDateDialogViewModel>()
        viewModel.sendEvent(SynchronizationDateEvent.OnDateChangedFromDatePicker(picked))
        // Lets the date change be handled before StartSync is sent, so the sync starts from the
        // picked day.
        MainLooper.runUntil(1) { false }
        viewModel.sendEvent(SynchronizationDateEvent.StartSync)

        val app = shadowOf(activity.application)
        var started: android.content.Intent? = null
        assertTrue(MainLooper.runUntil(10) { started = app.nextStartedService; started != null })
        // Creates the service from the captured intent and delivers one start command (flags 0,
        // startId 1), which runs the sync against StubServer.
        Robolectric.buildService(FirstSyncService::class.java, started).create().startCommand(0, 1)
        // yyyyMMdd gives eight digits for the picked day, so the match holds whatever the time of
        // day of picked.
        val from = "from=" + SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(picked)
        assertTrue(MainLooper.runUntil(20) { StubServer.shared().requestLog().any { it.contains("sync-case") && it.contains(from) } })
    }
}
