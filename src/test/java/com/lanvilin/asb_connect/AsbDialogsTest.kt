/*
 * Opens dialogs of the autosteer-connect activity under Robolectric and checks what each leaves
 * behind. The task-move tests store a task through TaskDBHelper with the app's content resolver,
 * show TaskMoveDialogFragment on the activity's fragment manager, then read the task back or look
 * the dialog up by tag, including across an activity recreate. Another test starts the steer
 * adjustment graph with a saved controller and follows the dialog shown when it gets no answer,
 * and the last drives MeasurementsInputView's keypad directly.
 */
package com.lanvilin.asb_connect

import android.content.Intent
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.enums.TaskStatus
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.task_move_dialog.TaskMoveDialogFragment
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** The autosteer-connect dialogs that other screens open: task move, lost connection. */
@RunWith(RobolectricTestRunner::class)
class AsbDialogsTest {

    @Test
    fun taskMoveDialogMarksTasksLeftInProgressLastMonthAsDone() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // Saved in progress with a start 40 days back: 40L * 86_400_000 = 3,456,000,000 ms, beyond
        // the Int range, hence the L.
        val old = TaskEntity().apply {
            taskName = "Spring sowing"
            setTaskStatus(TaskStatus.IN_WORK_ON_FO)
            taskStartDate = Date(System.currentTimeMillis() - 40L * 86_400_000)
        }
        val id = TaskDBHelper.saveTask(resolver, old)
        // Built without extras; the helper shows the dialog on this activity's fragment manager.
        val activity = Robolectric.buildActivity(AsbConnectActivity::class.java).setup().get()
        var done = false
        TaskMoveDialogFragment.showTaskMoveDialog(activity.supportFragmentManager) { done = true }
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(TaskMoveDialogFragment.TAG) as TaskMoveDialogFragment

        // Move runs the callback and must leave the old task EXECUTED, reread by the id saveTask
        // returned.
        dialog.requireView().findViewById<View>(R.id.btn_move).performClick()
        assertTrue(MainLooper.runUntil { done })

        // Idle lets the dismissal commit, so the tag lookup below finds nothing.
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(TaskMoveDialogFragment.TAG))
        assertEquals(TaskStatus.EXECUTED, TaskDBHelper.getTaskEntitiesById(resolver, id).taskStatus)
    }

    /** The screen recreated (as on a rotation) while the task move dialog shows: it comes back and still closes. */
    @Test
    fun theTaskMoveDialogComesBackAfterTheScreenIsRecreated() {
        // The controller is kept rather than the activity because recreate swaps in a new
        // instance, which get() then returns.
        val screen = Robolectric.buildActivity(AsbConnectActivity::class.java).setup()
        TaskMoveDialogFragment.showTaskMoveDialog(screen.get().supportFragmentManager) {}
        idle()

        // Recreation destroys the activity and restores its fragments from saved state, so the
        // dialog is found by tag in the new fragment manager.
        screen.recreate()
        idle()
        val dialog = screen.get().supportFragmentManager.findFragmentByTag(TaskMoveDialogFragment.TAG) as TaskMoveDialogFragment
        dialog.requireView().findViewById<View>(R.id.btn_remind_me_later).performClick()
        idle()
        assertNull(screen.get().supportFragmentManager.findFragmentByTag(TaskMoveDialogFragment.TAG))
    }

    @Test
    fun adjustmentScreenOffersTheWayToMyEquipmentWhenTheControllerDoesNotAnswer() {
        saveController()
        val intent = Intent(RuntimeEnvironment.getApplication(), AsbConnectActivity::class.java)
            .putExtra(AsbConnectActivity.KEY_TYPE, NavigationGraph.AsbSteerAdjustParam)
        val activity = Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup().get()
        // Nothing answers for the saved controller, so a dialog is expected; runUntil waits until
        // it is showing.
        assertTrue(MainLooper.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_go_to_my_equipment).performClick()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        // The go-to-my-equipment button must navigate into main_connection_graph, checked through
        // the parent graph of the current destination.
        assertEquals(R.id.main_connection_graph, host.navController.currentDestination?.parent?.id)
    }

    /** The field area keyboard (made as the boundary screen's area dialog makes it) takes a value below one: 0, the dot, 5. */
    @Test
    fun theAreaKeyboardTakesAValueBelowOne() {
        // Starts from 0.0 in area mode, so the three keys build the value from scratch.
        val input = MeasurementsInputView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)).apply {
            setNumber(0.0, LengthUnits.INCHES, false, MeasurementsInputView.ValueType.AREA)
        }
        listOf(R.id.btn_zero, R.id.btn_dot, R.id.btn_five).forEach { input.findViewById<View>(it).performClick() }
        // 0.5 is exact in binary, so a zero tolerance holds.
        assertEquals(0.5, input.numberValue, 0.0)
    }

    /**
     * Runs every task queued on the paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Stops the application's Koin so the next test can start it again.
     */
    @After
    fun stopTheAppsKoin() = stopKoin()
}
