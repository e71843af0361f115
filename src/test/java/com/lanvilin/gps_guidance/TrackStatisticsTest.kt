/*
 * Tests that build a bare AppCompatActivity and add StatisticsTrackFragment into its content view.
 * Each test makes the fragment from only a duration of 125_000 ms, and commitNow creates the view
 * synchronously. They then read the fragment's formatted fields: zero area and distance through
 * MetricConverter, and 125_000 ms as 2 min 5 s, shown as "02:05".
 */
package com.lanvilin.gps_guidance

import androidx.appcompat.app.AppCompatActivity
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.lanvilin.gps_guidance.ui.track.StatisticsTrackFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The track statistics panel: area, distance, duration and speed of the source its arguments name.
 */
@RunWith(RobolectricTestRunner::class)
class TrackStatisticsTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun aBareDurationShowsZeroValues() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val statistics = StatisticsTrackFragment.newInstance(125_000L)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, statistics).commitNow()

        // The expected values come from the same converters, so they match the user's unit system
        // for a zero area and a zero distance.
        assertEquals(MetricConverter.getArea(activity).toUserSystemStr(0.0), statistics.trArea)
        assertEquals(MetricConverter.getLength(activity).toUserSystemStr(0.0), statistics.trDistance)
    }

    @Test
    fun aBareDurationInMillisecondsShowsAsMinutesAndSeconds() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val statistics = StatisticsTrackFragment.newInstance(125_000L)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, statistics).commitNow()

        // 125_000 ms is 125 s, which is 2 minutes and 5 seconds, hence "02:05".
        assertEquals("02:05", statistics.trDuration)
    }
}
