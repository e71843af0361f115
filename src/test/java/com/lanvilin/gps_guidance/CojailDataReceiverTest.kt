package com.lanvilin.gps_guidance

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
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
        bindRecorderServices()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        activity.sendBroadcast(Intent(CojailDataReceiver.COJAIL_ACTION)
            .putExtra(CojailDataReceiver.COJAIL_DATA, "")
            .putExtra(CojailDataReceiver.COJAIL_ACTION_ACTIVITY, CojailAction.FIELD_ACCEPTED.name))

        val params = ViewModelProvider(activity)[TrackParamsViewModel::class.java]
        assertTrue(MainLooper.runUntil(5) { params.cojailSyncState.value == CojailSyncState.FIELD_ACCEPTED })
    }
}
