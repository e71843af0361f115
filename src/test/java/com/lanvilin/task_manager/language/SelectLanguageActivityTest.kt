package com.lanvilin.task_manager.language

import java.time.Duration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.task_manager.authorization.AuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.lanvilin.testing.MainLooper

/** The language screen of a first start: tapping a row stores that language; continue marks it chosen and opens sign-in. */
@RunWith(RobolectricTestRunner::class)
class SelectLanguageActivityTest {

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun choosingALanguageStoresItAndContinueHandsOnToSignIn() {
        val activity = Robolectric.buildActivity(SelectLanguageActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_languages)
        // The presenter reads the list on the io scheduler.
        MainLooper.runUntil { list.adapter != null }
        val languages = (list.adapter as LanguagesAdapter).list
        // Each row fills the list's height: bring the second one into view.
        list.scrollToPosition(1)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)

        var row: View = checkNotNull(find(list, languages[1].language)) { "${list.childCount} rows of ${languages.size}" }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(languages[1].prefValue, lanviLinSettings.getAppLocalization())
        assertTrue(languages[1].selected)
        assertEquals(1, languages.count { it.selected })

        activity.findViewById<View>(R.id.btn_continue).performClick()
        assertTrue(lanviLinSettings.isLanguageChosen())
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
