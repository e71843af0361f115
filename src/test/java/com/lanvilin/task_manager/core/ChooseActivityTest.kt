/*
 * Checks the work type chooser's start-screen rule. With save_work_type stored as the string
 * false, getStartupActivityClass returns ChooseActivity. After the keep box is ticked and the
 * manager entry is clicked, TasksActivity is started and is also returned as the start screen.
 */
package com.lanvilin.task_manager.core

import android.view.View
import android.widget.CheckBox
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.task_manager.tasks.TasksActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The work type chooser: the task manager, chosen and kept, opens now and becomes the start screen. */
@RunWith(RobolectricTestRunner::class)
class ChooseActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aKeptChoiceBecomesTheStartScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Stored as the string false, not a Boolean; with this value the chooser itself is the
        // start screen.
        lanviLinSettings.setPref("save_work_type", "false")
        assertEquals(ChooseActivity::class.java, ChooseActivity.getStartupActivityClass(app))

        val choose = Robolectric.buildActivity(ChooseActivity::class.java).setup().get()
        choose.findViewById<CheckBox>(R.id.cb_save_work_type).isChecked = true
        choose.findViewById<View>(R.id.ll_manager).performClick()

        assertEquals(TasksActivity::class.java.name, shadowOf(choose).nextStartedActivity.component?.className)
        // Asked again of the same application after the click, so the kept choice must already be
        // stored.
        assertEquals(TasksActivity::class.java, ChooseActivity.getStartupActivityClass(app))
    }
}
