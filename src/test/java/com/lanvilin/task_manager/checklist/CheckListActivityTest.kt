package com.lanvilin.task_manager.checklist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.lanvilin.testing.MainLooper
import com.alvorix.lanvilin.billing.ServicePackageManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The checklist without any purchase or trial (the billing stand-in answers unpaid): the built-in walkthrough list. */
@RunWith(RobolectricTestRunner::class)
class CheckListActivityTest {

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun withoutAPackageTheBuiltInChecklistShows() {
        // The packages as the app groups them once its package update has run.
        ServicePackageManager.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(CheckListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_checklist)

        assertTrue(MainLooper.runUntil(15) { (list.adapter?.itemCount ?: 0) > 0 })
        assertEquals(activity.getString(R.string.walkthrough_info_ef_title3), activity.title.toString())
    }

    /** The YouTube service is missing here (its player never initializes): a tap on a video leaves the list as it is. */
    @Test
    fun tappingAVideoWithoutTheYouTubeServiceKeepsTheChecklist() {
        ServicePackageManager.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(CheckListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_checklist)
        assertTrue(MainLooper.runUntil(15) { (list.adapter?.itemCount ?: 0) > 0 })
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_play_video).performClick()

        assertNotNull(list.findViewHolderForAdapterPosition(0))
    }
}
