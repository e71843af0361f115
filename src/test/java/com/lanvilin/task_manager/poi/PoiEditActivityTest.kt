package com.lanvilin.task_manager.poi

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.google.android.gms.maps.model.LatLng
import org.robolectric.shadows.ShadowDialog
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.find
import com.lanvilin.testing.setDeviceId
import com.lanvilin.testing.signInAndSync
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

/** A note (point of interest) described on its edit screen is stored where the map placed it; the notes list opens it again. */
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
        val activity = openAt(50.5, 30.5)

        activity.findViewById<EditText>(R.id.et_name).setText("Old well")
        activity.findViewById<View>(R.id.action_add).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = DBHelper.POI_DB_HELPER.getEntityList(RuntimeEnvironment.getApplication().contentResolver)
        assertEquals(listOf("Old well"), saved.map { it.name })
        assertEquals(50.5, saved[0].point.y, 1e-6)
        assertEquals(30.5, saved[0].point.x, 1e-6)
        // a second note, of another type
        val gate = open(50.6, 30.6, "OBSTACLE")
        gate.findViewById<EditText>(R.id.et_name).setText("Sheep gate")
        gate.findViewById<View>(R.id.action_add).performClick()
        assertTrue(gate.isFinishing)

        // the notes screen lists each note once, under its own type's title; a tap on one opens it on the edit screen
        val notes = Robolectric.buildActivity(PoiActivity::class.java).setup().get()
        val list = layOut(notes.findViewById<ExpandableListView>(R.id.elv)) as ExpandableListView
        var title = ""
        val listed = (0 until list.childCount).mapNotNull { i ->
            val row = list.getChildAt(i)
            val position = list.getExpandableListPosition(list.firstVisiblePosition + i)
            if (ExpandableListView.getPackedPositionType(position) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                title = row.findViewById<TextView>(R.id.tv_group_row).text.toString()
                null
            } else row.findViewById<TextView>(R.id.tv_name).text.toString() to title
        }
        assertEquals(listOf("Old well" to "NOTE", "Sheep gate" to "OBSTACLE"), listed)
        val row = find(notes.window.decorView) { it is TextView && it.text.toString() == "Old well" }
        generateSequence(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val edit = shadowOf(notes).nextStartedActivityForResult.intent
        assertEquals(PoiEditActivity::class.java.name, edit.component!!.className)
        assertEquals(saved[0].foId.toLong(), edit.getLongExtra(PoiEditActivity.EXTRA_POI_ID, -1))

        // the add button's type chooser offers each type by its own name
        notes.findViewById<View>(R.id.action_add).performClick()
        val chooser = texts(layOut(ShadowDialog.getLatestDialog().window!!.decorView))
        assertTrue(chooser.toString(), chooser.containsAll(listOf("FIXED", "NOTE", "OBSTACLE")))
    }

    /** A point just outside a field offers the fields nearby in the field chooser; the one tapped is saved with the point. */
    @Test
    fun savesThePointWithTheFieldChosenNearby() {
        val cr = RuntimeEnvironment.getApplication().contentResolver
        val activity = openAt(50.011, 30.005) {
            FieldDBHelper.insert(cr, "North field", "", -1, FieldEntity.GeometrySource.MANUAL,
                listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1)
        }

        activity.findViewById<View>(R.id.v_field).performClick()
        assertTrue(MainLooper.runUntil(15) { ShadowDialog.getLatestDialog()?.isShowing == true })
        val chooser = ShadowDialog.getLatestDialog().window!!.decorView
        chooser.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        chooser.layout(0, 0, 1000, 2000)
        val row = generateSequence(find(chooser) { it is TextView && it.text.toString() == "North field" }) { it.parent as? View }
            .first { it.hasOnClickListeners() }
        row.performClick()
        activity.findViewById<EditText>(R.id.et_name).setText("Gate")
        activity.findViewById<View>(R.id.action_add).performClick()

        val saved = DBHelper.POI_DB_HELPER.getEntityList(cr).single()
        assertEquals("North field", DBHelper.FIELD_DB_HELPER.getEntity(cr, saved.fieldId.toLong()).name)
    }

    /**
     * Signed in (the first sync brings the note types: FIXED, NOTE, OBSTACLE), then the edit screen as the notes map
     * opens it once a point of type NOTE is placed (PoiMapFragment, "create").
     */
    private fun openAt(lat: Double, lon: Double, before: () -> Unit = {}): PoiEditActivity {
        setDeviceId("tablet-poi")
        signInAndSync(EMAIL, PASSWORD)
        before()
        return open(lat, lon, "NOTE")
    }

    /** The edit screen as the notes map opens it once a point of the type of that name is placed. */
    private fun open(lat: Double, lon: Double, typeName: String): PoiEditActivity {
        val type = EntityTypesDBHelper.getEntityTypeByGroup(RuntimeEnvironment.getApplication().contentResolver, "POI")
            .first { it.entityTypeName == typeName }
        val intent = Intent(RuntimeEnvironment.getApplication(), PoiEditActivity::class.java)
            .putExtra("lat", lat).putExtra("lon", lon).putExtra("entity_type_id", type.foId)
        val activity = Robolectric.buildActivity(PoiEditActivity::class.java, intent).setup().get()
        assertTrue(MainLooper.runUntil(15) { activity.findViewById<EditText>(R.id.et_name) != null })
        return activity
    }

    /** Laid out large enough that every row shows. */
    private fun layOut(view: View): View {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 2000)
        return view
    }
}
