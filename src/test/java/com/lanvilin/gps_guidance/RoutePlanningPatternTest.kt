/*
 * Robolectric tests that drive the guidance screen the way a user would. Each screen test first
 * stores the sign-in tokens and binds the recorder services. It then builds RecordTrackActivity,
 * presses the new-track button and waits for NewTrackParamsFragment to resume. From there one test
 * opens route planning from the pattern widget, and the other posts implement values. Both read
 * results from the TrackParamsViewModel scoped to the activity. A third test checks only an Epoxy
 * row model's reset.
 */
package com.lanvilin.gps_guidance

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.map.NewTrackParamsFragment
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningFragment
import com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy.EpoxyAddHeadlandModel_
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The track params' pattern widget opens route planning's Patterns tab; the pattern tapped there becomes the track's. */
@RunWith(RobolectricTestRunner::class)
class RoutePlanningPatternTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun aPatternTappedOnThePatternsTabIsTheTracks() {
        // This runs before the activity is built, because without the stored refresh token the
        // screens close and go back to the start.
        signIn()
        // The binders must be registered before setup binds the services, so this also comes
        // before the activity is built.
        bindRecorderServices()
        // the demo receiver guides with every pattern, paid or not
        lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO)
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        // The new-track button appears only after startup work on the main looper, so the test
        // waits for it instead of looking it up right after setup.
        assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.fab_new_track) != null })
        activity.findViewById<View>(R.id.fab_new_track).performClick()
        val fm = activity.supportFragmentManager
        // The click only queues the fragment transaction, so the test waits until the params
        // fragment is actually resumed before touching its views.
        assertTrue(MainLooper.runUntil(10) { fm.fragments.any { it is NewTrackParamsFragment && it.isResumed } })
        val params = fm.fragments.first { it is NewTrackParamsFragment }
        params.requireView().findViewById<View>(R.id.pattern).performClick()

        // This is declared outside the lambda so that the last dialog the wait found can be used
        // after the wait ends.
        var planning: DialogFragment? = null
        assertTrue(MainLooper.runUntil(10) {
            // The dialog lives in the params fragment's child manager under
            // RoutePlanningFragment.TAG, not in the activity's manager; the safe cast yields null
            // until it is added.
            planning = params.childFragmentManager.findFragmentByTag(RoutePlanningFragment.TAG) as? DialogFragment
            planning?.isResumed == true
        })
        // The label is resolved from resources, so the test matches whatever text the current
        // locale shows.
        val curve = activity.getString(R.string.pattern_ab_curve)
        // The Patterns tab's rows can load after the dialog resumes, so the test waits for the
        // label itself to be shown under the dialog's view.
        assertTrue(MainLooper.runUntil(10) { curve in texts(planning!!.requireView()) })
        // clickText climbs from the matching TextView to the nearest ancestor with a click
        // listener, so the row is tapped even when the label itself is not clickable.
        clickText(planning!!.requireView(), curve)
        // Keyed by the activity, this returns the same view model instance that screens scoped to
        // the activity hold, so the dialog's choice is visible here.
        val track = ViewModelProvider(activity)[TrackParamsViewModel::class.java]
        assertTrue(MainLooper.runUntil(10) { track.pattern.value?.navPattern == NavPattern.AB_CURVE })
    }

    /** The implement widget's caption shows the width and the offset once each. */
    @Test
    fun theImplementCaptionShowsEachValueOnce() {
        signIn()
        bindRecorderServices()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.fab_new_track) != null })
        activity.findViewById<View>(R.id.fab_new_track).performClick()
        val fm = activity.supportFragmentManager
        assertTrue(MainLooper.runUntil(10) { fm.fragments.any { it is NewTrackParamsFragment && it.isResumed } })
        val params = fm.fragments.first { it is NewTrackParamsFragment }
        val track = ViewModelProvider(activity)[TrackParamsViewModel::class.java]
        // Both values are posted, so the caption updates only after the main looper runs.
        track.postVehicleWidth(3.0)
        track.postImplementOffset(0.5)

        // The expected strings go through the same converter as the caption, so they follow the
        // user's unit system; for example 3.0 and 0.5 each become a formatted short length.
        val width = MetricConverter.getShortLength(activity).toUserSystemStr(3.0)
        val offset = MetricConverter.getShortLength(activity).toUserSystemStr(0.5)
        val caption = params.requireView().findViewById<View>(R.id.implement).findViewById<TextView>(R.id.textCaption)
        // The offset showing up means the caption has been rebuilt from both posted values.
        assertTrue(MainLooper.runUntil(10) { offset in caption.text.toString() })
        // Splitting on the width string gives one more piece than it has occurrences, so one
        // occurrence yields 2 pieces and a count of 1, while a repeated width yields 3 pieces and
        // fails. A match at the very end still leaves a trailing empty piece, so the count holds.
        assertEquals(1, caption.text.toString().split(width).size - 1)
    }

    @Test
    fun theAddHeadlandRowResetForReuseIsLikeANewOne() {
        // The row is built with a click listener so that reset has something beyond the id to
        // clear.
        val row = EpoxyAddHeadlandModel_().id("add headland").onAddHeadlandClick { }
        row.reset()
        // After reset, the row must equal a freshly built model that has only the same id.
        assertEquals(EpoxyAddHeadlandModel_().id("add headland"), row)
    }
}
