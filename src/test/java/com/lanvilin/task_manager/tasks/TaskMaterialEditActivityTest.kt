/*
 * Walks a new task through the material flow under Robolectric: a stub server user is added once
 * for the class, the test signs in and syncs so field operation types exist, inserts a field and
 * opens TaskEditActivityN for a new task. The add button's menu dialog is found among the editor's
 * fragments, its Materials entry is clicked by text, and the material editor is built from the
 * intent the editor started for a result. After the material is saved, the task and its materials
 * are read back through the database helpers.
 */
package com.lanvilin.task_manager.tasks

import android.app.Activity
import android.content.Intent
import android.widget.AutoCompleteTextView
import androidx.fragment.app.DialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.clickText
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.setDeviceId
import com.lanvilin.testing.signInAndSync
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** A material added to a task from the task editor's add menu: saved with the task, the editor closes with OK. */
@RunWith(RobolectricTestRunner::class)
class TaskMaterialEditActivityTest {

    companion object {
        private const val EMAIL = "materials@example.com"
        private const val PASSWORD = "materials"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Added once, before any test runs; the test signs in with it.
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    @After
    fun tearDown() {
        // Stopping Koin after the test lets the next application start bring up a fresh graph.
        stopKoin()
    }

    @Test
    fun aMaterialAddedToATaskIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        val cr = app.contentResolver
        setDeviceId("tablet-materials")
        signInAndSync(EMAIL, PASSWORD)
        val fieldId = FieldDBHelper.insert(cr, "West field", "", -1, FieldEntity.GeometrySource.MANUAL,
            listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1)
        // first() throws if the sync brought no field operation types.
        val operation = EntityTypesDBHelper.getEntityTypeByGroup(cr, EntityTypeCode.FIELD_OPERATION.name).first()
        val intent = Intent(app, TaskEditActivityN::class.java)
            .putExtra("TASK_OPERATION_TYPE", operation.foId)
            .putExtra(FieldsActivity.SELECTED_FIELDS, longArrayOf(fieldId))
        val edit = Robolectric.buildActivity(TaskEditActivityN::class.java, intent).setup().get()
        // Lets the editor finish its start work before the add button is clicked; the result is
        // ignored.
        MainLooper.runUntil(1) { false }

        // The add button's menu: "Materials".
        edit.findViewById<android.view.View>(R.id.action_add).performClick()
        // The dialog is shown through the fragment manager, which commits on a later looper turn.
        MainLooper.runUntil(1) { false }
        // single() requires exactly one DialogFragment among the editor's fragments, so a second
        // dialog also fails the test.
        val pick = edit.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // The entry is found by its shown text: the Materials string after translate.
        clickText(pick.requireView(), translate(app.getString(R.string.materials)))
        // The click must have started an activity for a result; its intent builds the material
        // editor below, so that screen gets the editor's own extras.
        val started = shadowOf(edit).nextStartedActivityForResult
        assertNotNull(started)
        val material = Robolectric.buildActivity(TaskMaterialEditActivity::class.java, started.intent).setup().get()
        // Only the material name is filled in before saving.
        material.findViewById<AutoCompleteTextView>(R.id.act_material).setText("Urea")
        shadowOf(material).clickMenuItem(R.id.menu_save)
        // Saving finishes the material editor, which can take several looper turns.
        assertTrue(MainLooper.runUntil(15) { material.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(material).resultCode)

        // single() requires exactly one task for the operation, though the task editor itself was
        // never closed.
        val task = TaskDBHelper.getTaskEntitiesByOperationId(cr, operation.foId).single()
        // Materials are looked up by both the task's id and its uri.
        val names = TaskMaterialsDBHelper.getTaskMaterialsList(cr, task.foId, task.uri).map { it.materialName }
        // The names list is the failure message, so a miss shows what was stored.
        assertTrue(names.toString(), names.contains("Urea"))
    }
}
