/*
 * Builds an activity under Robolectric, puts an ELVNestedScrolling with a one-group adapter in it
 * as the content view, and drains the main looper so the rows are laid out. It then sends a press
 * and a release to the centre of the first row and checks that group 0 is expanded.
 */
package com.alvorix.lanvilin.helper

import android.os.Looper
import android.view.MotionEvent
import android.widget.SimpleExpandableListAdapter
import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The expandable list that hands its drags to a scrolling parent still answers taps on its rows. */
@RunWith(RobolectricTestRunner::class)
class ELVNestedScrollingTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun aTapOnAGroupExpandsIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = ELVNestedScrolling(activity)
        // The adapter has one group, "Wheat", with one child, "North field". Both rows bind their
        // "name" value into text1, so the list draws exactly one group row before expansion.
        list.setAdapter(SimpleExpandableListAdapter(activity,
            listOf(mapOf("name" to "Wheat")), android.R.layout.simple_expandable_list_item_1, arrayOf("name"), intArrayOf(android.R.id.text1),
            listOf(listOf(mapOf("name" to "North field"))), android.R.layout.simple_list_item_1, arrayOf("name"), intArrayOf(android.R.id.text1)))
        activity.setContentView(list)
        // Idling runs the pending layout pass; without it the list has no child views yet and
        // getChildAt(0) would return null.
        shadowOf(Looper.getMainLooper()).idle()

        val row = list.getChildAt(0)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        // The press and the release come 50 ms apart at the same point, so the list sees no
        // movement to hand to a scrolling parent, and the time is well under the long-press
        // timeout.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))

        assertTrue(list.isGroupExpanded(0))
    }
}
