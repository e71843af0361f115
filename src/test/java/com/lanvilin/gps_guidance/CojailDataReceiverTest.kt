package com.lanvilin.gps_guidance

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.lanvilin.gps_guidance.recorder.FieldRecorderService
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailAction
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailDataReceiver
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.implement.CojailSyncState
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The guidance screen listens for the companion app's broadcasts: a field it has accepted moves the
 * screen's sync state on.
 */
@RunWith(RobolectricTestRunner::class)
class CojailDataReceiverTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun aFieldAcceptedByTheCompanionAppReachesTheGuidanceScreen() {
        // the screen binds the recorder services: Android hands it their binders
        val app = RuntimeEnvironment.getApplication()
        for (service in listOf(TrackRecorderService::class.java, FieldRecorderService::class.java)) {
            val intent = Intent(app, service)
            val binder = Robolectric.buildService(service, intent).create().get().onBind(intent)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, binder)
        }
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        activity.sendBroadcast(Intent(CojailDataReceiver.COJAIL_ACTION)
            .putExtra(CojailDataReceiver.COJAIL_DATA, "")
            .putExtra(CojailDataReceiver.COJAIL_ACTION_ACTIVITY, CojailAction.FIELD_ACCEPTED.name))

        val params = ViewModelProvider(activity)[TrackParamsViewModel::class.java]
        assertTrue(MainLooper.runUntil(5) { params.cojailSyncState.value == CojailSyncState.FIELD_ACCEPTED })
    }
}
