package com.lanvilin.passbuilder

import android.app.Application
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.StepType
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.lanvilin.testing.MainLooper

/**
 * Ring headland passes, as the route map manager asks for them for a field without a headland: the
 * field is the area, the route's base line lies inside it, and rings go out from the base line one
 * implement width apart (the first at half a width) while they still fit inside the field.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeadlandRingPassesTest {

    private val metersPerDegreeLat = 6_371_000 * Math.PI / 180
    private val metersPerDegreeLon = metersPerDegreeLat * Math.cos(Math.toRadians(50.0))

    /** A square ring of the given side (m) around the same centre, as longitude/latitude. */
    private fun square(side: Double): Array<Coordinate> {
        val dx = side / 2 / metersPerDegreeLon
        val dy = side / 2 / metersPerDegreeLat
        return arrayOf(Coordinate(30.0 - dx, 50.0 - dy), Coordinate(30.0 + dx, 50.0 - dy),
            Coordinate(30.0 + dx, 50.0 + dy), Coordinate(30.0 - dx, 50.0 + dy), Coordinate(30.0 - dx, 50.0 - dy))
    }

    @Test
    fun ringsGoOutFromTheBaseLineAndStopAtTheFieldEdge() {
        val factory = GeometryFactory()
        // three 12 m passes are asked for, but the base line lies only 24 m inside the field
        val field = factory.createPolygon(square(248.0))
        val baseLine = factory.createLineString(square(200.0))
        val rings = TreeMap<Int, LineString>()
        val done = CountDownLatch(1)
        val manager: PassBuilderManager = DefaultPassBuilderManager()
        manager.init(PassParameters(NavigationPattern.HEADLAND_RING, field, 0.0, 0, 12.0,
            headlandPasses = 3, baseRoute = baseLine), object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {}
            override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                rings.putAll(passes[PassType.INNER]!!)
            }
            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {}
            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {}
            override fun onFinalPassParameters(passParameters: PassParameters) = done.countDown()
        })
        manager.buildPasses()

        assertTrue("passes never completed", done.await(20, TimeUnit.SECONDS))
        assertEquals(setOf(0, 1), rings.keys)
        // south edges: the base line's, then each ring's, in metres of latitude
        val base = baseLine.envelopeInternal.minY
        assertEquals(6.0, (base - rings[0]!!.envelopeInternal.minY) * metersPerDegreeLat, 0.3)
        assertEquals(18.0, (base - rings[1]!!.envelopeInternal.minY) * metersPerDegreeLat, 0.3)
    }

    @Test
    fun aSavedHeadlandCurveChosenWithoutAFieldAsksForTheFieldAndBuilds() {
        val factory = GeometryFactory()
        val field = factory.createPolygon(square(248.0))
        // the saved route's curve runs about 30 m inside the field's south edge; no field is chosen yet
        val curve = factory.createLineString((0..20).map {
            Coordinate(30.0 + (it * 10.0 - 100.0) / metersPerDegreeLon,
                50.0 + (-94.0 + 5 * Math.sin(Math.PI * it / 20)) / metersPerDegreeLat)
        }.toTypedArray())
        val asked = ArrayList<StepType>()
        val built = TreeMap<Int, LineString>()
        val manager: PassBuilderManager = DefaultPassBuilderManager()
        manager.init(PassParameters(NavigationPattern.HEADLAND_CURVE, null, 0.0, 0, 12.0,
            baseRoute = curve), object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {
                asked.add(step.type)
                // the driver draws the field when asked for it
                step.actionRequests?.forEach {
                    it.result = field
                    manager.handleActionRequestResult(it)
                }
            }
            override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                passes[PassType.INNER]?.let { built.putAll(it) }
            }
            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {}
            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {}
            override fun onFinalPassParameters(passParameters: PassParameters) {}
        })
        manager.buildPasses()

        assertTrue("passes never built, steps: $asked", MainLooper.runUntil(20) { built.size > 1 })
        assertEquals(StepType.SET_AREA_GEOMETRY, asked.first())
    }
}
