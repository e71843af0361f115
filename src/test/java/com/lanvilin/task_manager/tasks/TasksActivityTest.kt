/*
 * Covers the task list and its filters under Robolectric. Each test signs in a stub server user,
 * syncs so field operation types exist, adds the user's own worker, inserts a field and saves a
 * task of the first operation type by leaving TaskEditActivityN with back. One test then looks for
 * the task's display name in TasksActivity's view tree; the others query the filter helpers and
 * TaskLoader directly. The crop test feeds TaskLoader through the default shared preferences, so
 * the keys it writes are the loader's input.
 */
package com.lanvilin.task_manager.tasks

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.track.TracksFilterSettings
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.signInAndSync
import com.lanvilin.testing.setDeviceId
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
import server.StubServer

/** A task saved from the editor after sign-in and the first sync shows in the task list, laid out in its tab. */
@RunWith(RobolectricTestRunner::class)
class TasksActivityTest {

    companion object {
        private const val EMAIL = "tasklist@example.com"
        private const val PASSWORD = "tasklist"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Added once for the class; each test signs in with it.
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aSavedTaskIsListed() {
        val app = RuntimeEnvironment.getApplication()
        val cr = app.contentResolver
        setDeviceId("tablet-tasklist")
        signInAndSync(EMAIL, PASSWORD)
        // As the sign-in screen does once the first sync is done: the user's own worker, whom a new task gets.
        WorkerDBHelper.checkAndInsertSelfWorker(app)
        // A square of 0.01 degrees a side at 50N 30E; insert returns its id for the intent.
        val fieldId = FieldDBHelper.insert(cr, "West field", "", -1, FieldEntity.GeometrySource.MANUAL,
            listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1)
        val operation = EntityTypesDBHelper.getEntityTypeByGroup(cr, EntityTypeCode.FIELD_OPERATION.name).first()
        val edit = Robolectric.buildActivity(TaskEditActivityN::class.java, Intent(app, TaskEditActivityN::class.java)
            .putExtra("TASK_OPERATION_TYPE", operation.foId)
            .putExtra(FieldsActivity.SELECTED_FIELDS, longArrayOf(fieldId))).setup().get()
        MainLooper.runUntil(1) { false }
        edit.onBackPressed()
        assertTrue(MainLooper.runUntil(15) { edit.isFinishing })
        // The name searched for is the one the task entity builds itself, so the test does not
        // depend on how that name is formed.
        val name = TaskDBHelper.getTaskEntitiesByOperationId(cr, operation.foId).single().getDisplayTaskName(app)

        val decor = Robolectric.buildActivity(TasksActivity::class.java).setup().get().window.decorView
        // The list fills after loading; find matches exact TextView text only.
        assertTrue(MainLooper.runUntil(15) { find(decor, name) != null })
    }

    @Test
    fun theOperationFilterKeepsOnlyTasksOfThatOperation() {
        val app = RuntimeEnvironment.getApplication()
        val cr = app.contentResolver
        setDeviceId("tablet-taskfilter")
        signInAndSync(EMAIL, PASSWORD)
        WorkerDBHelper.checkAndInsertSelfWorker(app)
        val fieldId = FieldDBHelper.insert(cr, "East field", "", -1, FieldEntity.GeometrySource.MANUAL,
            listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1)
        // Indexes 0 and 1 are used below, so the sync must bring at least two operation types.
        val operations = EntityTypesDBHelper.getEntityTypeByGroup(cr, EntityTypeCode.FIELD_OPERATION.name)
        val edit = Robolectric.buildActivity(TaskEditActivityN::class.java, Intent(app, TaskEditActivityN::class.java)
            .putExtra("TASK_OPERATION_TYPE", operations[0].foId)
            .putExtra(FieldsActivity.SELECTED_FIELDS, longArrayOf(fieldId))).setup().get()
        MainLooper.runUntil(1) { false }
        edit.onBackPressed()
        assertTrue(MainLooper.runUntil(15) { edit.isFinishing })

        // Both calls pass the same other arguments, so only the operation id differs: the task of
        // operations[0] is found and none for operations[1].
        assertEquals(1, TaskDBHelper.getFilteredTaskEntities(cr, -1, -1, 0, Long.MAX_VALUE, operations[0].foId).size)
        assertEquals(0, TaskDBHelper.getFilteredTaskEntities(cr, -1, -1, 0, Long.MAX_VALUE, operations[1].foId).size)
        // operationId is one past the saved task's operation type; getTaskByFilter must return
        // nothing for it, so the task is not matched by a different value.
        val byName = TracksFilterSettings().apply { operationId = TaskDBHelper.getTaskEntitiesByOperationId(cr, operations[0].foId).single().taskOperationType + 1 }
        assertEquals(0, TaskDBHelper.getTaskByFilter(cr, byName).size)
    }

    /** With a crop and a task type stored, only that crop's tasks of that type are listed. */
    @Test
    fun theCropFilterKeepsOnlyTasksOfTheStoredType() {
        val app = RuntimeEnvironment.getApplication()
        val cr = app.contentResolver
        setDeviceId("tablet-taskcrop")
        signInAndSync(EMAIL, PASSWORD)
        WorkerDBHelper.checkAndInsertSelfWorker(app)
        // saveCrop returns the crop's id as an Int, which both the field and the TASK_CROP_ID
        // preference take.
        val wheat = CropDBHelper.saveCrop(cr, CropEntity().apply { name = "Wheat" })
        // The crop id goes where the other tests pass -1, tying the field, and so the task, to
        // Wheat.
        val fieldId = FieldDBHelper.insert(cr, "Wheat field", "", wheat, FieldEntity.GeometrySource.MANUAL,
            listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1)
        val operations = EntityTypesDBHelper.getEntityTypeByGroup(cr, EntityTypeCode.FIELD_OPERATION.name)
        val edit = Robolectric.buildActivity(TaskEditActivityN::class.java, Intent(app, TaskEditActivityN::class.java)
            .putExtra("TASK_OPERATION_TYPE", operations[0].foId)
            .putExtra(FieldsActivity.SELECTED_FIELDS, longArrayOf(fieldId))).setup().get()
        MainLooper.runUntil(1) { false }
        edit.onBackPressed()
        assertTrue(MainLooper.runUntil(15) { edit.isFinishing })

        val pref = PreferenceManager.getDefaultSharedPreferences(app)
        // commit() writes synchronously, so a TaskLoader built right after sees these values.
        pref.edit().putInt("TASK_CROP_ID", wheat).putLong("TASK_START_DATE", 0).putLong("TASK_END_DATE", Long.MAX_VALUE).commit()
        pref.edit().putInt("TASK_TYPE_ID", operations[0].foId).commit()
        // A new loader is built after each preference change, so each count follows the type just
        // stored.
        assertEquals(1, TaskLoader(app).entityCount)
        pref.edit().putInt("TASK_TYPE_ID", operations[1].foId).commit()
        // Same crop, other operation type: the task is not counted.
        assertEquals(0, TaskLoader(app).entityCount)
    }

    /**
     * Depth-first over the view tree: a TextView with exactly this text is returned, a ViewGroup
     * returns the first match among its children in index order, and anything else gives null.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
