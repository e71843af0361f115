package com.alvorix.lanvilin.core

import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A screen's title and the beta mark that the guidance screen sets and clears on it. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    /** Clearing beta on a screen whose title has no beta mark leaves the title as it is. */
    @Test
    fun clearingBetaKeepsATitleWithoutTheMark() {
        val activity = Robolectric.buildActivity(MainPreferencesActivity::class.java).setup().get()

        activity.setIsBeta(false)

        assertEquals(activity.getString(R.string.common_settings), activity.title.toString())
    }
}
