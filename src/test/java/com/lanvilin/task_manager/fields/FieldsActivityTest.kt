package com.lanvilin.task_manager.fields

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.NmeaDevice
import com.lanvilin.gps_guidance.clickText
import com.lanvilin.gps_guidance.recorder.FieldRecorderService
import com.lanvilin.gps_guidance.startedService
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.click
import com.lanvilin.testing.find
import com.lanvilin.testing.semantics
import com.lanvilin.testing.setDeviceId
import com.lanvilin.testing.shows
import com.lanvilin.testing.signInAndSync
import com.lanvilin.testing.texts
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * The field list shows the user's fields and filters them by name; as a task's picker it hides the task's fields and hands
 * the tapped ones back; its add button measures a new field by GPS.
 */
@RunWith(RobolectricTestRunner::class)
class FieldsActivityTest {

    companion object {
        private const val EMAIL = "fields@example.com"
        private const val PASSWORD = "fields"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        System.clearProperty("robolectric.bindRealServices")
        stopKoin()
    }

    @Test
    fun listShowsTheFields() {
        signInOnThisTablet()
        field("North field", 50.0)
        field("South field", 51.0)

        val activity = Robolectric.buildActivity(FieldsActivity::class.java).setup().get()

        assertTrue(MainLooper.runUntil(15) { shown(activity, "North field") != null && shown(activity, "South field") != null })

        // a tap on a field opens it on its own screen
        val list = find(activity.window.decorView) { it is RecyclerView } as RecyclerView
        list.findContainingItemView(shown(activity, "North field")!!)!!.findViewById<View>(R.id.cv_field_row).performClick()
        val opened = shadowOf(activity).nextStartedActivityForResult.intent
        System.setProperty("robolectric.bindRealServices", "true") // its info binds the app's upload service
        val editor = Robolectric.buildActivity(FieldEditActivity::class.java, opened).setup().get()
        assertTrue(MainLooper.runUntil(15) { editor.supportFragmentManager.findFragmentByTag("FieldInfoFragment")?.isResumed == true })
    }

    @Test
    fun searchKeepsTheMatchingFields() {
        signInOnThisTablet()
        field("North field", 50.0)
        field("South field", 51.0)
        val activity = Robolectric.buildActivity(FieldsActivity::class.java).setup().get()
        assertTrue(MainLooper.runUntil(15) { shown(activity, "South field") != null })

        // Typed into the toolbar's search field.
        activity.findViewById<EditText>(R.id.search_view).setText("nor")

        assertTrue(MainLooper.runUntil(15) { shown(activity, "South field") == null })
        assertNotNull(shown(activity, "North field"))
    }

    @Test
    fun pickerHidesTheTaskFieldsAndReturnsTheTappedOnes() {
        signInOnThisTablet()
        val north = field("North field", 50.0)
        val south = field("South field", 51.0)
        val intent = Intent(RuntimeEnvironment.getApplication(), FieldsActivity::class.java)
            .setAction(FieldsActivity.ACTION_SELECT_FIELDS)
            .putExtra(FieldsActivity.SELECT_TASK_FIELDS, longArrayOf(north))
        val activity = Robolectric.buildActivity(FieldsActivity::class.java, intent).setup().get()
        assertTrue(MainLooper.runUntil(15) { shown(activity, "South field") != null })
        assertNull(shown(activity, "North field"))

        val list = find(activity.window.decorView) { it is RecyclerView } as RecyclerView
        list.findContainingItemView(shown(activity, "South field")!!)!!.findViewById<View>(R.id.cv_field_row).performClick()
        activity.onBackPressed()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertArrayEquals(longArrayOf(south),
            shadowOf(activity).resultIntent.getLongArrayExtra(FieldsActivity.SELECTED_FIELDS))
    }

    @Test
    fun pickerKeepsATappedFieldWhenTheSortIsTurned() {
        signInOnThisTablet()
        val north = field("North field", 50.0)
        val south = field("South field", 51.0)
        val intent = Intent(RuntimeEnvironment.getApplication(), FieldsActivity::class.java)
            .setAction(FieldsActivity.ACTION_SELECT_FIELDS)
            .putExtra(FieldsActivity.SELECT_TASK_FIELDS, longArrayOf(north))
        val activity = Robolectric.buildActivity(FieldsActivity::class.java, intent).setup().get()
        assertTrue(MainLooper.runUntil(15) { shown(activity, "South field") != null })
        val list = find(activity.window.decorView) { it is RecyclerView } as RecyclerView
        list.findContainingItemView(shown(activity, "South field")!!)!!.findViewById<View>(R.id.cv_field_row).performClick()

        // The sort row at the top turns the order round; its arrow turns once the list is shown again.
        val arrow = {
            list.scrollToPosition(0)
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            shadowOf(list.findViewById<ImageView>(R.id.iv_sort_type_direction).drawable).createdFromResId
        }
        val before = arrow()
        list.findViewById<View>(R.id.ll_sort_row).performClick()
        assertTrue(MainLooper.runUntil(15) { arrow() != before })
        activity.onBackPressed()

        assertArrayEquals(longArrayOf(south),
            shadowOf(activity).resultIntent.getLongArrayExtra(FieldsActivity.SELECTED_FIELDS))
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp") // a tablet's screen
    fun gpsMeasuringRecordsTheDrivenBoundaryAndSavesItAsAField() {
        signInOnThisTablet()
        val app = RuntimeEnvironment.getApplication()
        // The demo receiver drives round a circle of about 22 m radius (1560 m²), 90 fixes a round.
        NmeaDevice { LatLng(48.0 + 0.0002 * cos(it * PI / 45), 11.0 + 0.0003 * sin(it * PI / 45)) }.use { device ->
            lanviLinSettings.setPref("wifi_device_ip", "127.0.0.1")
            lanviLinSettings.setPref("wifi_device_port", device.port.toString())
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO)
            val fields = Robolectric.buildActivity(FieldsActivity::class.java).setup().get()
            fields.findViewById<View>(R.id.action_add).performClick()
            val gps = app.getString(R.string.gps_measure)
            assertTrue(MainLooper.runUntil(15) { ShadowDialog.getLatestDialog()?.window?.decorView?.let { gps in texts(it) } == true })
            clickText(ShadowDialog.getLatestDialog().window!!.decorView, gps)
            val intent = shadowOf(fields).nextStartedActivityForResult.intent
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            val root = screen.window.decorView

            // Android creates the recorder service the screen starts, then hands the screen its binder.
            val recorderIntent = Intent(app, FieldRecorderService::class.java)
            val recorder = Robolectric.buildService(FieldRecorderService::class.java, recorderIntent).create()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(recorderIntent, recorderIntent.component, recorder.get().onBind(recorderIntent))
            assertTrue(MainLooper.runUntil(15) { fabs(root).size == 2 })
            click(fabs(root).last()) // record
            assertTrue(stepUntil { shadowOf(app).allStartedServices.any { it.component == recorderIntent.component } })
            recorder.startCommand(0, 1)
            val locations = Robolectric.buildService(LocationService::class.java, startedService(LocationService::class.java.name))
                .create().startCommand(0, 1)
            // Saved after a few metres, the boundary is refused as not closed; the user goes on recording.
            assertTrue(MainLooper.runUntil(30) { device.sent > 8 })
            pauseAndSave(root)
            var goOn: SemanticsNode? = null
            assertTrue(MainLooper.runUntil(15) { goOn = semantics(ShadowDialog.getLatestDialog().window!!.decorView).firstOrNull { shows(it, app.getString(R.string.common_continue)) }; goOn != null })
            click(goOn!!)
            // Two thirds of the round and more are driven, then the recording is paused and saved.
            assertTrue(MainLooper.runUntil(30) { device.sent > 65 })
            pauseAndSave(root)
            var name: SemanticsNode? = null
            assertTrue(MainLooper.runUntil(15) { name = semantics(root).firstOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "" }; name != null })
            name!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Driven field"))
            click(semantics(root).first { shows(it, app.getString(R.string.common_save)) })

            assertTrue(MainLooper.runUntil(15) { screen.isFinishing })
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
            val field = DBHelper.FIELD_DB_HELPER.getEntityList(app.contentResolver).single { it.name == "Driven field" }
            assertEquals(FieldEntity.GeometrySource.GPS, field.source)
            assertTrue("area " + field.area, field.area > 900 && field.area < 1560)
            shadowOf(fields).receiveResult(intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
            assertTrue(MainLooper.runUntil(15) { shown(fields, "Driven field") != null })
            recorder.destroy()
            locations.destroy()
        }
    }

    /** Signed in as the sign-in screen does, then the first sync it starts brings the user's organization. */
    private fun signInOnThisTablet() {
        setDeviceId("tablet-fields")
        signInAndSync(EMAIL, PASSWORD)
    }

    private fun field(name: String, lat: Double) =
        FieldDBHelper.insert(RuntimeEnvironment.getApplication().contentResolver, name, "", -1,
            FieldEntity.GeometrySource.MANUAL,
            listOf(LatLng(lat, 30.0), LatLng(lat, 30.01), LatLng(lat + 0.01, 30.01), LatLng(lat + 0.01, 30.0)), -1)

    /** The view showing [text], scrolling the list (laid out at a tablet's size) through its rows as a user does. */
    private fun shown(activity: Activity, text: String): View? {
        val list = find(activity.window.decorView) { it is RecyclerView } as RecyclerView? ?: return null
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            find(list) { it is TextView && it.text.toString() == text }?.let { return it }
        }
        return null
    }

    /** The round buttons in the lower half of the screen (over the map), left to right, then top to bottom. */
    private fun fabs(root: View): List<SemanticsNode> {
        val nodes = semantics(root)
        return nodes.filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.boundsInRoot.top > nodes[0].size.height / 2 }
            .sortedWith(compareBy({ it.boundsInRoot.right }, { it.boundsInRoot.bottom }))
    }

    /** Pauses the recording with the round button that started it, then taps the save button that shows above it. */
    private fun pauseAndSave(root: View) {
        click(fabs(root).last())
        assertTrue(MainLooper.runUntil(15) { fabs(root).size == 3 })
        click(fabs(root)[1])
    }

    /** Runs the main looper one message at a time until [condition] holds, as Android takes a service's start before its binding. */
    private fun stepUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(1)
        }
        return true
    }
}
