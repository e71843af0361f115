package com.lanvilin.ui.dialogs.inactivity_safety_dialog

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lanvilin.core.ui.R
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.click
import com.lanvilin.ui.dialogs.inactivity_safety_dialog.InactivitySafetyDialogFragment.Companion.showInactivitySafetyDialog
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The inactivity safety dialog as the steering controls show it: it can't be cancelled; when the
 * steering reports the driver active (the force-close flow says "I'm here"), it runs that callback and closes.
 */
@RunWith(RobolectricTestRunner::class)
class InactivitySafetyDialogTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theDriverReportedActiveClosesTheDialogAsImHere() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val controls = Fragment()
        activity.supportFragmentManager.beginTransaction().add(controls, "controls").commitNow()
        val forceClose = MutableSharedFlow<InactivityDialogForceCloseReason>(replay = 1)
        val calls = mutableListOf<String>()

        controls.showInactivitySafetyDialog(false, { calls += "disengage" }, { calls += "here" }, forceClose)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("InactivityDialogFragment") as InactivitySafetyDialogFragment
        assertFalse(dialog.isCancelable)
        assertEquals(emptyList<String>(), calls)

        forceClose.tryEmit(InactivityDialogForceCloseReason.ImHere)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("here"), calls)
        assertNull(activity.supportFragmentManager.findFragmentByTag("InactivityDialogFragment"))
    }

    /** The screen recreated (as on a rotation) while the dialog shows: it comes back and its button closes it. */
    @Test
    fun theDialogComesBackAfterTheScreenIsRecreated() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val controls = Fragment()
        screen.get().supportFragmentManager.beginTransaction().add(controls, "controls").commitNow()
        controls.showInactivitySafetyDialog(false, {}, {})
        shadowOf(Looper.getMainLooper()).idle()

        screen.recreate()
        val fm = screen.get().supportFragmentManager
        assertTrue(MainLooper.runUntil(5) { fm.fragments.any { it is InactivitySafetyDialogFragment && it.isResumed } })
        val dialog = fm.findFragmentByTag("InactivityDialogFragment") as InactivitySafetyDialogFragment
        click(dialog.requireView(), screen.get().getString(R.string.inactivity_safety_dialog_button_im_here).uppercase())
        assertTrue(MainLooper.runUntil(5) { fm.findFragmentByTag("InactivityDialogFragment") == null })
    }
}
