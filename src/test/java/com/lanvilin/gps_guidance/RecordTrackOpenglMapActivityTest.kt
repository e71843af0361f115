package com.lanvilin.gps_guidance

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
 * field, the work area the recorder hands on and the recording data until the screen's state is loaded.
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
    }
}
