package com.lanvilin.gps_guidance

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.ui.walkthrough.WalkthroughActivity
import com.lanvilin.task_manager.authorization.AuthActivity
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The walkthrough: Next leads through its five pages; Finish on the last marks it shown and goes on to sign-in. */
@RunWith(RobolectricTestRunner::class)
class WalkthroughActivityTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theLastPageFinishesToSignIn() {
        // the pages' touch hint repeats for ever: frames advance only with the looper's clock
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(WalkthroughActivity::class.java).setup().get()
        val next = activity.findViewById<Button>(R.id.btn_next)
        val title = activity.findViewById<TextView>(R.id.tv_info_title)
        repeat(4) { next.performClick() }
        assertTrue("the last page's title is not shown", MainLooper.runUntil(10) {
            title.text.toString() == activity.getString(R.string.walkthrough_info_ef_title6)
        })
        assertTrue(activity.isOnLastPage)
        assertEquals(View.INVISIBLE, next.visibility)

        activity.findViewById<Button>(R.id.btn_finish).performClick()
        assertTrue(WalkthroughActivity.isShown(activity))
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
