package com.lanvilin.task_manager.poi

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.DBHelper
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.setDeviceId
import com.lanvilin.testing.signInAndSync
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** A note (point of interest) described on its edit screen is stored where the map placed it. */
@RunWith(RobolectricTestRunner::class)
class PoiEditActivityTest {

    companion object {
        private const val EMAIL = "poi@example.com"
        private const val PASSWORD = "poi"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun savesANewPoint() {
        setDeviceId("tablet-poi")
        signInAndSync(EMAIL, PASSWORD)
        // As the notes map opens it once a point is placed (PoiMapFragment, "create").
        val intent = Intent(RuntimeEnvironment.getApplication(), PoiEditActivity::class.java)
            .putExtra("lat", 50.5).putExtra("lon", 30.5).putExtra("entity_type_id", -1)
        val activity = Robolectric.buildActivity(PoiEditActivity::class.java, intent).setup().get()
        assertTrue(MainLooper.runUntil(15) { activity.findViewById<EditText>(R.id.et_name) != null })

        activity.findViewById<EditText>(R.id.et_name).setText("Well")
        activity.findViewById<android.view.View>(R.id.action_add).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = DBHelper.POI_DB_HELPER.getEntityList(RuntimeEnvironment.getApplication().contentResolver)
        assertEquals(listOf("Well"), saved.map { it.name })
        assertEquals(50.5, saved[0].point.y, 1e-6)
        assertEquals(30.5, saved[0].point.x, 1e-6)
    }
}
