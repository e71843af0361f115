/*
 * Opens RecordKeepingActivity and clicks each of seven cards in turn, collecting the class name of
 * the activity each click starts. Each nextStartedActivity call takes the intent it returns off
 * the queue, so every click is checked on its own. A card that starts nothing yields null, which
 * fails the comparison.
 */
package com.lanvilin.task_manager.recordkeeping

import android.view.View
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.crop.CropActivity
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.materials.MaterialsActivity
import com.lanvilin.task_manager.poi.PoiActivity
import com.lanvilin.task_manager.routes.RoutesActivity
import com.lanvilin.task_manager.tasks.TasksActivity
import com.lanvilin.task_manager.workers.WorkersGlossaryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The record-keeping hub: each card opens its list screen. */
@RunWith(RobolectricTestRunner::class)
class RecordKeepingActivityTest {

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun eachCardOpensItsScreen() {
        val activity = Robolectric.buildActivity(RecordKeepingActivity::class.java).setup().get()
        // mapOf keeps insertion order, so keys and values line up position by position in the
        // final comparison.
        val cards = mapOf(
            R.id.cvTasks to TasksActivity::class.java,
            R.id.cvFields to FieldsActivity::class.java,
            R.id.cvPatterns to RoutesActivity::class.java,
            R.id.cvNotes to PoiActivity::class.java,
            R.id.cvMaterials to MaterialsActivity::class.java,
            R.id.cvCrops to CropActivity::class.java,
            R.id.cvWorkers to WorkersGlossaryActivity::class.java,
        )
        val opened = cards.keys.map { id ->
            activity.findViewById<View>(id).performClick()
            // The ?. chain records a click that started nothing as null in the list instead of
            // throwing.
            shadowOf(activity).nextStartedActivity?.component?.className
        }
        assertEquals(cards.values.map { it.name }, opened)
    }
}
