package com.lanvilin.gps_guidance

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.entity.FieldWorkAreaEntity
import com.lanvilin.gps_guidance.ui.map.glmap.RecordTrackOpenglMapActivity
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.LoadFieldState
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/**
 * The OpenGL guidance map (OpenGL draws nothing here): its view model, from the app's Koin, prepares the
 * field, the work area the recorder hands on and the recording data until the screen's state is loaded;
 * then the map's controls (MapControls) show over it.
 */
@RunWith(RobolectricTestRunner::class)
class RecordTrackOpenglMapActivityTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theMapsStateIsPrepared() {
        // the screen's animations run for ever: frames advance only with the looper's clock
        ShadowChoreographer.setPaused(true)
        // the recorder hands on the work area when guidance starts (no field chosen: none)
        DataHub.receiveWorkArea(FieldWorkAreaEntity(null))
        val activity = Robolectric.buildActivity(RecordTrackOpenglMapActivity::class.java).setup().get()
        assertTrue("state: " + activity.viewModel.loadingFieldStateFlow.value, MainLooper.runUntil(20) {
            activity.viewModel.loadingFieldStateFlow.value == LoadFieldState.Loaded
        })
        // the controls' bottom bar holds the pattern widget
        val composeView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val semantics = (composeView.getChildAt(0) as ViewRootForTest).semanticsOwner
        assertTrue("no map controls", MainLooper.runUntil(10) {
            semantics.getAllSemanticsNodes(true).any {
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(activity.getString(R.string.pattern)) == true
            }
        })
    }
}
