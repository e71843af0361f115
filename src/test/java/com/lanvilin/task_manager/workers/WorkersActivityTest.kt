/*
 * Drives one task-editing flow end to end against the shared stub server. The test registers a
 * user once for the class, sets a device id, signs in and syncs, inserts a field, then opens the
 * task editor for one operation type and that field. From the editor it opens the add menu, picks
 * a worker, and starts the workers screen from the intent the editor asked for. There it adds a
 * named worker through a dialog and goes back. Finally it reads the task's workers back from the
 * content provider. Each `MainLooper.runUntil(1) { false }` never meets its condition, so it
 * simply runs the main looper for about a second while background threads go on.
 */
package com.lanvilin.task_manager.workers

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.clickText
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN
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
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/** A new worker created from a task's worker screen (opened from the task editor's add menu) is assigned to the task. */
@RunWith(RobolectricTestRunner::class)
class WorkersActivityTest {

    /**
     * Credentials registered with the stub server once for the whole class; the test signs in with
     * the same pair.
     */
    companion object {
        private const val EMAIL = "task-workers@example.com"
        private const val PASSWORD = "workers"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Without this user on the shared stub server, `signInAndSync` cannot authorize.
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    /**
     * Each Robolectric test gets a new application, which starts Koin again, so the previous
     * context has to be stopped first.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aNewWorkerIsAssignedToTheTask() {
        val app = RuntimeEnvironment.getApplication()
        val cr = app.contentResolver
        // Set before signing in, so the sign-in and first sync run as this device.
        setDeviceId("tablet-task-workers")
        signInAndSync(EMAIL, PASSWORD)
        // A closed square about 0.01 degrees on a side; the returned row id is what the editor
        // receives as the selected field.
        val fieldId = FieldDBHelper.insert(cr, "North field", "", -1, FieldEntity.GeometrySource.MANUAL,
            listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1)
        // `first()` throws if the sync brought no field-operation type. Its `foId` later finds the
        // task the editor saved.
        val operation = EntityTypesDBHelper.getEntityTypeByGroup(cr, EntityTypeCode.FIELD_OPERATION.name).first()
        val intent = Intent(app, TaskEditActivityN::class.java)
            .putExtra("TASK_OPERATION_TYPE", operation.foId)
            .putExtra(FieldsActivity.SELECTED_FIELDS, longArrayOf(fieldId))
        // `setup()` takes the editor through create, start and resume, so its menu views exist
        // before the clicks.
        val edit = Robolectric.buildActivity(TaskEditActivityN::class.java, intent).setup().get()
        MainLooper.runUntil(1) { false }

        // The add button's menu: "Worker".
        edit.findViewById<View>(R.id.action_add).performClick()
        MainLooper.runUntil(1) { false }
        // `single()` fails unless the pick menu is the only dialog fragment showing.
        val pick = edit.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        clickText(pick.requireView(), app.getString(R.string.worker))
        // Robolectric records the editor's start-for-result request but does not launch it, so the
        // workers screen is built from that recorded intent.
        val workers = Robolectric.buildActivity(WorkersActivity::class.java,
            shadowOf(edit).nextStartedActivityForResult.intent).setup().get()
        MainLooper.runUntil(1) { false }

        // Its add button: a new worker by name.
        workers.findViewById<View>(R.id.action_add).performClick()
        MainLooper.runUntil(1) { false }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_worker_name)!!.setText("Bob Sower")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainLooper.runUntil(1) { false }
        // `runUntil` returns false if the screen is not finishing within 15 seconds, which fails
        // the assertion.
        workers.onBackPressed()
        assertTrue(MainLooper.runUntil(15) { workers.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(workers).resultCode)

        // `single()` requires exactly one task with this operation in the database.
        val task = TaskDBHelper.getTaskEntitiesByOperationId(cr, operation.foId).single()
        val names = TaskWorkersDBHelper.getTaskEntitiesByTaskId(cr, task.foId).map { it.workerName }
        // The list of names is the failure message, so a miss shows which workers were stored.
        assertTrue(names.toString(), names.contains("Bob Sower"))
    }
}
