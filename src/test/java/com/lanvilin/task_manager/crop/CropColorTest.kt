/*
 * Adds crops through CropActivity's add button, detail form and save menu item, then reads them
 * back with CropDBHelper to check the stored colour. The first test saves one crop without
 * touching the colour and expects R.color.crop_default_color. It then saves a second crop after
 * clicking the second swatch of the colour dialog's grid and expects the second R.array.tm_palette
 * entry, parsed as a colour. The second test pauses, stops, restarts and resumes the activity with
 * the form open, then requires that save still removes CropDetailFragment. Each test signs in with
 * a fresh OAuthHelper first.
 */
package com.lanvilin.task_manager.crop

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.GridView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.lanvilin.task_manager.crop.crop_detail.CropDetailFragment
import com.lanvilin.testing.MainLooper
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

/** A new crop saved with no colour picked keeps the default colour; one with a colour picked in the colour dialog (ColorSelectDialog) is saved with that colour. */
@RunWith(RobolectricTestRunner::class)
class CropColorTest {

    companion object {
        private const val EMAIL = "crops@example.com"
        private const val PASSWORD = "crops"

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
    fun aCropKeepsTheDefaultColourOrThePickedOne() {
        val app = RuntimeEnvironment.getApplication()
        OAuthHelper.resetInstance()
        OAuthHelper.getInstance(app).authorize(EMAIL, PASSWORD)
        val crops = Robolectric.buildActivity(CropActivity::class.java).setup().get()
        // Queries the database on every call, so it sees rows written after it was defined;
        // returns null while no crop has that name.
        val saved = { name: String -> CropDBHelper.getCrops(app.contentResolver).firstOrNull { it.name == name } }
        // saved with no colour picked, before the form has shown the default one
        crops.findViewById<View>(R.id.action_add).performClick()
        crops.findViewById<EditText>(R.id.et_crop_detail_crop_name).setText("Oats")
        shadowOf(crops).clickMenuItem(R.id.menu_save)
        // The form's fragment going away marks the end of the save; the database is read only
        // after that.
        assertTrue(MainLooper.runUntil { crops.supportFragmentManager.findFragmentByTag(CropDetailFragment.TAG) == null })
        assertEquals(app.getColor(R.color.crop_default_color), saved("Oats")?.color)

        crops.findViewById<View>(R.id.action_add).performClick()
        // Lets queued work run so the form for the second crop exists before its name is typed.
        MainLooper.runUntil(1) { false }
        crops.findViewById<EditText>(R.id.et_crop_detail_crop_name).setText("Barley")
        crops.findViewById<View>(R.id.fab_crop_detail_select_color).performClick()
        val grid = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.gv_color_selector)
        // Lets the grid create its child views before index 1 is clicked.
        MainLooper.runUntil(1) { false }
        // Index 1 is the second swatch, which the assert below matches to tm_palette[1].
        grid.getChildAt(1).performClick()
        shadowOf(crops).clickMenuItem(R.id.menu_save)

        // Here the row itself is polled for, and then compared with Color.parseColor of the same
        // palette entry.
        assertTrue(MainLooper.runUntil { saved("Barley") != null })
        assertEquals(Color.parseColor(app.resources.getStringArray(R.array.tm_palette)[1]), saved("Barley")!!.color)
    }

    /** The user leaves the app with the form open and comes back: saving still closes the form. */
    @Test
    fun aCropSavedAfterReturningToTheAppClosesTheForm() {
        val app = RuntimeEnvironment.getApplication()
        OAuthHelper.resetInstance()
        OAuthHelper.getInstance(app).authorize(EMAIL, PASSWORD)
        val screen = Robolectric.buildActivity(CropActivity::class.java).setup()
        val crops = screen.get()
        crops.findViewById<View>(R.id.action_add).performClick()
        crops.findViewById<EditText>(R.id.et_crop_detail_crop_name).setText("Rye")
        // Takes the activity through leaving and coming back while the crop form stays open,
        // before save is pressed.
        screen.pause().stop().restart().resume()
        shadowOf(crops).clickMenuItem(R.id.menu_save)

        assertTrue(MainLooper.runUntil { crops.supportFragmentManager.findFragmentByTag(CropDetailFragment.TAG) == null })
    }
}
