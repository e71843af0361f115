package com.lanvilin.task_manager.checklist

import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.lanvilin.testing.MainLooper
import com.alvorix.lanvilin.billing.ServicePackageManager
import org.junit.After
import org.junit.Assert.assertEquals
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
}
