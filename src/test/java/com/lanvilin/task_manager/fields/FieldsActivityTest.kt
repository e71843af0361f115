package com.lanvilin.task_manager.fields

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.signInAndSync
import com.lanvilin.testing.setDeviceId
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
import server.StubServer

/** The field list shows the user's fields and filters them by name; as a task's picker it hides the task's fields and hands the tapped ones back. */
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

    private fun find(view: View, test: (View) -> Boolean): View? = when {
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }
}
