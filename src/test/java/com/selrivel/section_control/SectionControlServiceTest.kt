/*
 * Each test builds the service with Robolectric and turns the binder from onBind into the
 * ISectionControl interface, so calls run in this process without a real bind. The first two tests
 * register listeners that fill states and health, hand initField the triangle FIELD with two
 * sections, and wait on a latch for its answer before resolving positions. The third calls
 * SectionControlManagerImpl's suspending initField over the same binder. The fourth never creates
 * the service and reads only Robolectric's record of started services.
 */
package com.selrivel.section_control

import android.app.Application
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import com.selrivel.section_control.model.ImplementParams
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.model.SectionControlHealthStatus
import com.selrivel.section_control.model.SectionControlInitializingStatus
import com.selrivel.section_control.resolver.SectionControlManagerImpl
import com.selrivel.section_control.service.SectionControlService
import com.selrivel.section_control.service.ServiceBinder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The section control service as Android starts and binds it: the field's matrix is built from
 * its GeoJSON, then each implement position gets one state per section (field, worked, outside,
 * switched off by hand); ground a section has passed over counts as worked when it comes back.
 * A client binding it while the app is in the background starts it in the foreground.
 */
@RunWith(org.robolectric.RobolectricTestRunner::class)
@Config(application = Application::class)
class SectionControlServiceTest {

    /**
     * Each section-state array lands here comma-joined, so [1, 1] is stored as "1,1".
     */
    private val states = CopyOnWriteArrayList<String>()
    private val health = CopyOnWriteArrayList<SectionControlHealthStatus>()

    @Test
    fun fieldMatrixGivesSectionStatesAndRemembersWorkedGround() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SectionControlService::class.java)
        val controller = Robolectric.buildService(SectionControlService::class.java, intent).create()
        val control = ISectionControl.Stub.asInterface(controller.get().onBind(intent))
        control.setListener(object : ISectionControlListener.Stub() {
            override fun onResponse(sections: ByteArray) { states.add(sections.joinToString(",")) }
        }, object : ISectionControlHealthStateListener.Stub() {
            override fun onHealthStateChanged(healthStatus: SectionControlHealthStatus) { health.add(healthStatus) }
        })

        // Counted down once by the initField answer; await bounds the wait at 30 s and makes the
        // write to initialized visible to this thread.
        val ready = CountDownLatch(1)
        var initialized = false
        val params = ImplementParams().apply { sections = 2; sectionSize = 3f; sectionsWidth = doubleArrayOf(3.0, 3.0) }
        control.initField(FIELD, params, object : IResultListener.Stub() {
            override fun onResponse(response: Boolean) { initialized = response; ready.countDown() }
        })
        assertTrue(ready.await(30, TimeUnit.SECONDS) && initialized)
        // READY has to be the latest status once init reports success.
        assertEquals(SectionControlInitializingStatus.READY, health.last().status)

        control.resolvePosition(at("50.4503", "30.5203"))
        control.resolvePosition(at("50.4504", "30.5203"))
        // Back on the first position, over ground the sections have already crossed.
        control.resolvePosition(at("50.4503", "30.5203"))
        // A point is inside this triangle when (lon − 30.52)/0.0015 + (lat − 50.45)/0.001 ≤ 1;
        // here 0.8 + 0.8 = 1.6, so it lies past the long side.
        control.resolvePosition(at("50.4508", "30.5212"))
        control.setManuallySectionStates(byteArrayOf(0, 1))
        // 0.4 + 0.2 = 0.6, so this point is inside the field again, now after the manual states 0,
        // 1.
        control.resolvePosition(at("50.4502", "30.5206"))

        // The list is read with no wait, so every callback must already have arrived when its call
        // returns; six calls leave exactly four arrays, and 127 appears only in the last, for
        // section 0.
        assertEquals(listOf("1,1", "2,2", "0,0", "127,1"), states)
        controller.destroy()
    }

    @Test
    fun sectionReadsTheCellsItStandsOverAtTheLongSide() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SectionControlService::class.java)
        val controller = Robolectric.buildService(SectionControlService::class.java, intent).create()
        val control = ISectionControl.Stub.asInterface(controller.get().onBind(intent))
        control.setListener(object : ISectionControlListener.Stub() {
            override fun onResponse(sections: ByteArray) { states.add(sections.joinToString(",")) }
        }, object : ISectionControlHealthStateListener.Stub() {
            override fun onHealthStateChanged(healthStatus: SectionControlHealthStatus) { health.add(healthStatus) }
        })

        val ready = CountDownLatch(1)
        var initialized = false
        val params = ImplementParams().apply { sections = 2; sectionSize = 3f; sectionsWidth = doubleArrayOf(3.0, 3.0) }
        control.initField(FIELD, params, object : IResultListener.Stub() {
            override fun onResponse(response: Boolean) { initialized = response; ready.countDown() }
        })
        assertTrue(ready.await(30, TimeUnit.SECONDS) && initialized)

        // about 2.5 m east of the long side: the west section's outer cell lies over the field
        control.resolvePosition(at("50.45005", "30.52146"))

        // By the triangle test the centre gives 0.00146/0.0015 + 0.00005/0.001 ≈ 1.02, just
        // outside, yet section 0 reads 1 and section 1 reads 0.
        assertEquals(listOf("1,0"), states)
        controller.destroy()
    }

    @Test
    fun managerAnswersFalseForAFeatureInsteadOfAGeometry() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SectionControlService::class.java)
        val controller = Robolectric.buildService(SectionControlService::class.java, intent).create()
        val manager = SectionControlManagerImpl(ISectionControl.Stub.asInterface(controller.get().onBind(intent)))
        val params = ImplementParams().apply { sections = 2; sectionSize = 3f; sectionsWidth = doubleArrayOf(3.0, 3.0) }

        val initialized = runBlocking {
            // The polygon is nested in a Feature; the answer must come back as false within 10 s
            // rather than as an exception or a hang.
            withTimeout(10_000) { manager.initField("{\"type\":\"Feature\",\"geometry\":$FIELD}", params, null) }
        }

        assertFalse(initialized)
        controller.destroy()
    }

    @Test
    fun aClientBindingFromTheBackgroundStartsTheServiceInTheForeground() {
        val app = RuntimeEnvironment.getApplication()
        // as Android answers an app in the background, a plain service start is refused
        val background = object : ContextWrapper(app) {
            override fun startService(service: Intent): ComponentName? =
                throw IllegalStateException("Not allowed to start service $service: app is in background")
        }

        ServiceBinder().bindServiceAndGet(background) { }

        // The overridden startService throws, so the start recorded on the application must come
        // from another call on the wrapper; nextStartedService takes the oldest recorded start.
        assertEquals(SectionControlService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    /**
     * ImplementPosition takes latitude and longitude as decimal strings.
     */
    private fun at(latitude: String, longitude: String) =
        ImplementPosition().apply { this.latitude = latitude; this.longitude = longitude }

    /**
     * GeoJSON lists vertices as [longitude, latitude] and closes the ring by repeating the first
     * vertex; the legs run 0.0015° east and 0.001° north from the corner at 30.52, 50.45.
     */
    companion object {
        // a right triangle: its long side leaves part of the matrix outside the field
        private const val FIELD = "{\"type\":\"Polygon\",\"coordinates\":[[[30.52,50.45],[30.5215,50.45]," +
                "[30.52,50.451],[30.52,50.45]]]}"
    }
}
