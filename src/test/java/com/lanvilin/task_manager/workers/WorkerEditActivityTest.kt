package com.lanvilin.task_manager.workers

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.texts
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

/** A new worker from the edit screen, with a signed-in user: saved, the screen closes with OK, the workers list shows it. */
@RunWith(RobolectricTestRunner::class)
class WorkerEditActivityTest {

    companion object {
        private const val EMAIL = "workers@example.com"
        private const val PASSWORD = "workers"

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
    fun aNewWorkerIsSavedAndListed() {
        // The app's screens close themselves without a signed-in user.
        OAuthHelper.getInstance(RuntimeEnvironment.getApplication()).authorize(EMAIL, PASSWORD)
        val edit = Robolectric.buildActivity(WorkerEditActivity::class.java).setup().get()
        edit.findViewById<EditText>(R.id.et_worker_detail_worker_name).setText("Ann Driver")
        edit.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(MainLooper.runUntil(15) { edit.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)

        val list = Robolectric.buildActivity(WorkersActivity::class.java).setup().get()
        val listed = { texts(list.window.decorView).contains("Ann Driver") }
        assertTrue(texts(list.window.decorView).toString(), MainLooper.runUntil(15, listed))
    }

    /** A worker saved from its name field keeps the screen open; an edit saved after that is stored. */
    @Test
    fun aWorkerSavedFromItsNameIsUpdatedOnTheNextSave() {
        val app = RuntimeEnvironment.getApplication()
        OAuthHelper.getInstance(app).authorize(EMAIL, PASSWORD)
        val edit = Robolectric.buildActivity(WorkerEditActivity::class.java).setup().get()
        val name = edit.findViewById<EditText>(R.id.et_worker_detail_worker_name)
        name.setText("Ben Sower")
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(MainLooper.runUntil(15) { shadowOf(edit).resultCode == Activity.RESULT_OK })

        edit.findViewById<EditText>(R.id.et_worker_detail_worker_position).setText("Sower")
        edit.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(MainLooper.runUntil(15) { edit.isFinishing })
        assertEquals("Sower", WorkerDBHelper.getWorkerByName(app.contentResolver, "Ben Sower").post)
    }
}
