package com.lanvilin.gps_guidance

import android.content.Intent
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.NavState
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilder
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer

/**
 * The guidance configurator the track recorder makes when a recording starts, set to the manual AB
 * pattern and given A and B by map clicks through the guidance screen's view model, reaches CREATED
 * with a route map builder whose first pass runs through A and B.
 */
@RunWith(RobolectricTestRunner::class)
class NavConfiguratorTest {

    @After
    fun stopKoin() {
        ShadowChoreographer.setPaused(false)
        GlobalContext.stopKoin()
    }

    @Test
    fun manualAbPointsCreateTheRouteMap() {
        val app = RuntimeEnvironment.getApplication()
        TrackRecorderService.startNewTrackRecording(app, 12.0, -1L, -1L, -1L, -1L, -1L, -1L, 0.0, 0.0,
            false, "Demo", false, false, null, Pair("", emptyList<Int>()), -1, -1)
        val service = Robolectric.buildService(TrackRecorderService::class.java, startedService(TrackRecorderService::class.java.name))
            .create().startCommand(0, 1).get()
        // a bound screen has the recorder measure every frame: frames come with the looper's clock, not at once
        ShadowChoreographer.setPaused(true)
        val binder = service.onBind(Intent(app, TrackRecorderService::class.java)) as TrackRecorderService.TrackRecorderServiceBinder
        val configurator = binder.trackRecorder.navConfigurator

        // the guidance screen's part: every state goes to the view model the controls read
        val viewModel = NavConfiguratorViewModel(app)
        val states = mutableListOf<ConfigurationStep>()
        configurator.setListener { state: NavState -> states.add(state.step); viewModel.postNavStateValue(state) }
        viewModel.postNavConfiguratorValue(configurator)
        configurator.setPattern(NavPattern.AB_MANUAL)
        assertTrue(MainLooper.runUntil { viewModel.navStateLiveData.value?.step == ConfigurationStep.SET_A_MANUAL })

        val a = LatLng(48.0, 11.0)
        val b = LatLng(48.001, 11.0)
        viewModel.onMapClick(a)
        assertTrue(MainLooper.runUntil { viewModel.navStateLiveData.value?.step == ConfigurationStep.SET_B_MANUAL })
        viewModel.onMapClick(b)
        assertTrue(MainLooper.runUntil { viewModel.navStateLiveData.value?.step == ConfigurationStep.CREATED })

        assertEquals(listOf(ConfigurationStep.INIT, ConfigurationStep.SET_A_MANUAL, ConfigurationStep.SET_B_MANUAL,
            ConfigurationStep.CREATED), states)
        val builder = viewModel.navStateLiveData.value!!.routeMapBuilder as RouteMapBuilder
        assertTrue(builder === configurator.routeMapBuilder && builder.isExtendingAllowed)
        assertEquals(NavPattern.AB_MANUAL, builder.route.pattern)
        assertEquals(12.0, builder.route.coverageWidth, 0.0)
        // pass 0 is the AB line, the neighbours on each side follow it
        val line = builder.routeMap[0].routeAsLatLngSequence
        assertTrue(line.get(0).latitude > b.latitude && line.get(line.size - 1).latitude < a.latitude)
        assertTrue(MainLooper.runUntil { builder.routeMap.size == 21 })
    }

    @Test
    fun aTrackChosenForTrackFollowDoesNotSkipTheManualAbSteps() {
        val app = RuntimeEnvironment.getApplication()
        TrackRecorderService.startNewTrackRecording(app, 12.0, -1L, -1L, -1L, -1L, -1L, -1L, 0.0, 0.0,
            false, "Demo", false, false, null, Pair("", emptyList<Int>()), -1, -1)
        val service = Robolectric.buildService(TrackRecorderService::class.java, startedService(TrackRecorderService::class.java.name))
            .create().startCommand(0, 1).get()
        ShadowChoreographer.setPaused(true)
        val binder = service.onBind(Intent(app, TrackRecorderService::class.java)) as TrackRecorderService.TrackRecorderServiceBinder
        val configurator = binder.trackRecorder.navConfigurator
        val states = mutableListOf<ConfigurationStep>()
        configurator.setListener { state: NavState -> states.add(state.step) }

        // the track chosen under track follow stays chosen when the user switches to manual AB
        configurator.setSelectedTrackID(1L)
        configurator.setPattern(NavPattern.AB_MANUAL)
        assertTrue(states.toString(), MainLooper.runUntil { states.lastOrNull() == ConfigurationStep.SET_A_MANUAL })
    }
}
