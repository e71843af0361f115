/*
 * Drives the task editor, the covered area editor and a material row under Robolectric against a
 * stub server. Each screen test signs in and runs the first sync so field operation types exist,
 * inserts a field, opens TaskEditActivityN for a new task and leaves it with back, which stores
 * it. Results are read back through the database helpers rather than the screens. The track test
 * and the material row test do no sign-in. One test changes the default time zone and puts the old
 * one back in finally.
 */
package com.lanvilin.task_manager.tasks

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyViewHolder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.datepicker.MaterialDatePicker
import com.vividsolutions.jts.geom.Coordinate
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskMaterialModel_
import com.lanvilin.task_manager.tasks.task_edit.view.TaskEditFragmentN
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
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.time.LocalDate
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * A new task of a field operation on a chosen field, as the task list starts it, after the first sync
 * brought the operation handbook: saved on leaving the editor.
 */
@RunWith(RobolectricTestRunner::class)
class TaskEditActivityNTest {

    /**
     * The credentials are shared by every test of the class; the user is added once, before any
     * test runs.
     */
    companion object {
        private const val EMAIL = "tasks@example.com"
        private const val PASSWORD = "tasks"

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
    fun aNewTaskIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        val cr = app.contentResolver
        // A device has its id (Robolectric leaves it unset). Signed in as the sign-in screen does,
        // then the first sync the sign-in screen starts.
        setDeviceId("tablet-tasks")
        signInAndSync(EMAIL, PASSWORD)
        // insert returns the new field's id, which goes into the intent as a one-element array;
        // the outline is a square of 0.01 degrees a side at 50N 30E.
        val fieldId = FieldDBHelper.insert(cr, "East field", "", -1, FieldEntity.GeometrySource.MANUAL,
            listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1)
        // first() throws if the sync brought no field operation types, so the test stops here
        // rather than in the editor.
        val operation = EntityTypesDBHelper.getEntityTypeByGroup(cr, EntityTypeCode.FIELD_OPERATION.name).first()

        // The operation type's id goes under TASK_OPERATION_TYPE and the chosen field ids as a
        // long array.
        val intent = Intent(app, TaskEditActivityN::class.java)
            .putExtra("TASK_OPERATION_TYPE", operation.foId)
            .putExtra(FieldsActivity.SELECTED_FIELDS, longArrayOf(fieldId))
        val edit = Robolectric.buildActivity(TaskEditActivityN::class.java, intent).setup().get()
        // Pumps the main looper with a condition that never holds, so work queued during the
        // editor's start can run; the result is ignored.
        MainLooper.runUntil(1) { false }
        // Back is the only action taken in the editor, so leaving it is what stores the task.
        edit.onBackPressed()
        // Finishing can take several looper turns after the back press.
        assertTrue(MainLooper.runUntil(15) { edit.isFinishing })
        // shadowOf reads back the result the activity set before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)

        // Exactly one task for the operation: neither none nor a double save.
        assertEquals(1, TaskDBHelper.getTaskEntitiesByOperationId(cr, operation.foId).size)
    }

    /**
     * In the covered area editor, a tap on the first field's box, a switch to a field with no covered
     * area yet and save: the second field does not get the first field's area.
     */
    @Test
    fun aFieldWithoutCoveredAreaIsNotSavedWithThePreviousFieldsArea() {
        val app = RuntimeEnvironment.getApplication()
        val cr = app.contentResolver
        setDeviceId("tablet-covered")
        signInAndSync(EMAIL, PASSWORD)
        // Builds a 0.01-degree square whose south edge is at the given latitude; 50.0 and 49.0
        // give two fields that do not overlap.
        val square = { lat: Double -> listOf(LatLng(lat, 30.0), LatLng(lat, 30.01), LatLng(lat + 0.01, 30.01), LatLng(lat + 0.01, 30.0)) }
        val north = FieldDBHelper.insert(cr, "North field", "", -1, FieldEntity.GeometrySource.MANUAL, square(50.0), -1)
        val south = FieldDBHelper.insert(cr, "South field", "", -1, FieldEntity.GeometrySource.MANUAL, square(49.0), -1)
        val operation = EntityTypesDBHelper.getEntityTypeByGroup(cr, EntityTypeCode.FIELD_OPERATION.name).first()
        // Both field ids are passed, north first, so the one task covers two fields.
        val edit = Robolectric.buildActivity(TaskEditActivityN::class.java, Intent(app, TaskEditActivityN::class.java)
            .putExtra("TASK_OPERATION_TYPE", operation.foId)
            .putExtra(FieldsActivity.SELECTED_FIELDS, longArrayOf(north, south))).setup().get()
        MainLooper.runUntil(1) { false }
        edit.onBackPressed()
        assertTrue(MainLooper.runUntil(15) { edit.isFinishing })
        // single() fails if the back press stored no task or more than one.
        val taskId = TaskDBHelper.getTaskEntitiesByOperationId(cr, operation.foId).single().foId
        // The test treats fields[0] as the field given progress below and fields[1] as the one
        // left without.
        val fields = DBHelper.FIELD_DB_HELPER.getTaskFields(cr, taskId)
        // 2 in the user's area unit on the first field, none on the second
        ProgressDBHelper("Area", cr).apply { setManualMode(true) }.saveTaskFieldProgress(taskId, fields[0].foId, 2.0 / MetricConverter.getArea(app).factor)

        // The covered area editor is opened with the task id alone.
        val covered = Robolectric.buildActivity(CoveredTaskAreaEditActivity::class.java, Intent(app, CoveredTaskAreaEditActivity::class.java)
            .putExtra(CoveredTaskAreaEditActivity.EXTRA_TASK_ID, taskId)).setup().get()
        MainLooper.runUntil(1) { false }
        covered.findViewById<EditText>(R.id.et_covered_value).performClick()
        // Adapter position 1 is the second field's row; findViewHolderForAdapterPosition gives
        // null if that row is not laid out, and !! then fails the test.
        covered.findViewById<RecyclerView>(R.id.rv_selected_fields).findViewHolderForAdapterPosition(1)!!
            .itemView.findViewById<View>(R.id.ll_field_preview).performClick()
        // Saves through the menu item, as a tap on the toolbar would.
        shadowOf(covered).clickMenuItem(R.id.menu_save)

        // The ?. makes a missing parameter row count as null too, so the test passes whether the
        // second field has no row or a row with no actual value.
        assertEquals(null, TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(cr, fields[1].uri, taskId)?.tasksOperationParameterValueActual)
    }

    /** West of UTC (New York), the date picker opens on the start day of a task that starts in the evening. */
    @Test
    fun theDatePickerOpensOnAnEveningTaskDayWestOfUtc() {
        // The old default is kept so finally can restore it even when an assertion fails; a
        // changed default would carry into later tests in the same JVM.
        val zone = TimeZone.getDefault()
        // New York is behind UTC, so 20:00 local on 14 March is already 15 March in UTC; a picker
        // that took the UTC day of the start time would open a day late.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val app = RuntimeEnvironment.getApplication()
            val cr = app.contentResolver
            setDeviceId("tablet-tasks")
            signInAndSync(EMAIL, PASSWORD)
            val fieldId = FieldDBHelper.insert(cr, "East field", "", -1, FieldEntity.GeometrySource.MANUAL,
                listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1)
            val operation = EntityTypesDBHelper.getEntityTypeByGroup(cr, EntityTypeCode.FIELD_OPERATION.name).first()
            val intent = Intent(app, TaskEditActivityN::class.java)
                .putExtra("TASK_OPERATION_TYPE", operation.foId)
                .putExtra(FieldsActivity.SELECTED_FIELDS, longArrayOf(fieldId))
            val edit = Robolectric.buildActivity(TaskEditActivityN::class.java, intent).setup().get()
            MainLooper.runUntil(1) { false }
            edit.onBackPressed()
            assertTrue(MainLooper.runUntil(15) { edit.isFinishing })
            val task = TaskDBHelper.getTaskEntitiesByOperationId(cr, operation.foId).first()
            // GregorianCalendar reads these fields in the default zone set above, so this is 20:00
            // New York time; Calendar months count from 0, hence Calendar.MARCH.
            task.taskStartDate = GregorianCalendar(2024, Calendar.MARCH, 14, 20, 0).time
            // The start date is changed straight in the database, not through the editor.
            TaskDBHelper.updateTask(cr, task)

            // Opening by TASK_ID loads the stored task instead of starting a new one.
            val reopen = Intent(app, TaskEditActivityN::class.java).putExtra(TaskEditActivityN.TASK_ID, task.foId)
            val editor = Robolectric.buildActivity(TaskEditActivityN::class.java, reopen).setup().get()
            MainLooper.runUntil(1) { false }
            // The cast fails the test if no fragment carries this tag.
            val fragment = editor.supportFragmentManager.findFragmentByTag("TaskEditFragmentN") as TaskEditFragmentN
            // onDateClick is called directly; the picker is shown as a child fragment, which needs
            // another looper turn.
            fragment.onDateClick()
            MainLooper.runUntil(1) { false }
            // first() takes the picker as the first child fragment.
            val picker = fragment.childFragmentManager.fragments.first() as MaterialDatePicker<*>
            // A MaterialDatePicker selection is UTC midnight in milliseconds: epoch day of 14
            // March times 86,400,000 ms a day, so the 15th would miss by one day's worth.
            assertEquals(LocalDate.of(2024, 3, 14).toEpochDay() * 86_400_000L, picker.selection)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** A track recorded with no task and no operation is listed for linking to a task. */
    @Test
    fun aTrackWithoutATaskIsListedForLinking() {
        // No sign-in or sync here; the track goes straight into the database.
        val cr = RuntimeEnvironment.getApplication().contentResolver
        val track = TrackEntity()
        track.name = "Loose pass"
        // -1 for both task and operation is the state this test treats as not linked.
        track.taskId = -1
        track.operationId = -1
        // JTS coordinates are x then y, so 30.0, 50.0 is longitude 30 and latitude 50.
        track.track = SpatialUtils.getDefaultGeometryFactory()
            .createLineString(arrayOf(Coordinate(30.0, 50.0), Coordinate(30.01, 50.0)))
        DBHelper.TRACK_DB_HELPER.insert(cr, track)

        // The list must hold exactly this one track; any other unlinked track in the database
        // would fail the check.
        assertEquals(listOf("Loose pass"), DBHelper.TRACK_DB_HELPER.getTrackNoTask(cr).map { it.name })
    }

    /** A material row of a type with a colour shows its icon on a round background of that colour. */
    @Test
    fun aMaterialRowTakesItsTypeColour() {
        // The FrameLayout only serves as the parent for inflating the row's layout params; the row
        // is not added to it.
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // #FF0000 parses to 0xFFFF0000, the same value as Color.RED compared below.
        val model = TaskMaterialModel_().id(1).materialName("Urea").entityTypeColor("#FF0000")
            .materialResId(R.drawable.ic_chemicals)
        val row = LayoutInflater.from(parent.context).inflate(model.layout, parent, false)
        // Binding with no previous model and no payloads runs the model's full bind, as for a new
        // row.
        EpoxyViewHolder(row, false).bind(model, null, emptyList(), 0)

        val icon = row.findViewById<ImageView>(R.id.iv_task_materials)
        // The background must be a GradientDrawable or the cast throws; its color is a
        // ColorStateList whose default colour is compared.
        assertEquals(Color.RED, (icon.background as GradientDrawable).color?.defaultColor)
    }

}
