package com.lanvilin.gps_guidance

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.BaseGoogleMapFragment
import com.lanvilin.gps_guidance.ui.map.MapPreviewActivity
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A task's map preview, opened as the task's track screen opens it (the task and its operation as the
 * caption): it shows the caption over the map and its controls, and the controls' zoom button zooms the map.
 */
@RunWith(RobolectricTestRunner::class)
class MapPreviewActivityTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun thePreviewShowsTheTaskItIsGiven() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MapPreviewActivity::class.java)
            .putExtra(MapPreviewActivity.EXTRA_TASK_ID, 1)
            .putExtra(MapPreviewActivity.MAP_CAPTION, "Spraying")
        val activity = Robolectric.buildActivity(MapPreviewActivity::class.java, intent).setup().get()
        assertEquals("Spraying", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.map_controls)!!.isResumed)
        val map = { (activity.supportFragmentManager.findFragmentById(R.id.mapfragment) as BaseGoogleMapFragment).map }
        assertTrue(MainLooper.runUntil(5) { map() != null })
        val zoom = map()!!.cameraPosition.zoom
        activity.findViewById<View>(R.id.btn_plus).performClick()
        assertEquals(zoom + 0.5f, map()!!.cameraPosition.zoom, 1e-3f)
    }

    @Test
    fun theLoadingCaptionGoesOnceTheTrackLoadEnds() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MapPreviewActivity::class.java)
            .putExtra(MapPreviewActivity.EXTRA_TASK_ID, 1)
        val activity = Robolectric.buildActivity(MapPreviewActivity::class.java, intent).setup().get()
        val caption = activity.findViewById<View>(R.id.ll_tracks_info)
        assertTrue(MainLooper.runUntil(10) { caption.visibility == View.GONE })
    }
}
