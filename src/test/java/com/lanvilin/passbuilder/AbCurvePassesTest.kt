package com.lanvilin.passbuilder

import android.app.Application
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.lanvilin.testing.MainLooper

/**
 * Guidance passes of an AB curve, as the route map manager asks for them: after movement, A and B,
 * the driven curve is handed over, and the builder lays copies of it one implement width apart on
 * both sides, clipped to the field.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AbCurvePassesTest {

    @Test
    fun curvedPassesFollowTheDrivenLineOneWidthApart() {
        // near the equator a degree is about 111.2 km both ways; the field is about 222 m x 89 m
        val metersPerDegree = 6_371_000 * Math.PI / 180
        val factory = GeometryFactory()
        val field = factory.createPolygon(arrayOf(Coordinate(0.0, 0.0), Coordinate(0.002, 0.0),
            Coordinate(0.002, 0.0008), Coordinate(0.0, 0.0008), Coordinate(0.0, 0.0)))
        // the driven line runs 22 m inside the south edge and bends 11 m further north halfway along
        val driven = factory.createLineString((0..40).map {
            val x = 0.0001 + it * 0.0018 / 40
            Coordinate(x, 0.0002 + 0.0001 * Math.sin(Math.PI * (x - 0.0001) / 0.0018))
        }.toTypedArray())
        val built = HashMap<PassType, TreeMap<Int, LineString>>()
        val errors = ArrayList<Throwable>()
        val manager: PassBuilderManager = DefaultPassBuilderManager()
        manager.init(PassParameters(NavigationPattern.AB_CURVE, field, 0.0, 0, 12.0), object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {
                step.actionRequests?.forEach {
                    it.result = when (it.action_type_id) {
                        PassBuilder.ActionId.ACTION_ID_MOVEMENT -> true
                        PassBuilder.ActionId.ACTION_ID_POINT_A -> driven.startPoint
                        PassBuilder.ActionId.ACTION_ID_POINT_B -> driven.endPoint
                        else -> driven
                    }
                    manager.handleActionRequestResult(it)
                }
            }
            override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                built.putAll(passes)
            }
            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {}
            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
                errors.add(exceptionEvent.exception)
            }
            override fun onFinalPassParameters(passParameters: PassParameters) {}
        })
        manager.buildPasses()
        MainLooper.runUntil(20) { built.isNotEmpty() || errors.isNotEmpty() }

        assertTrue("errors: $errors", errors.isEmpty())
        val passes = built[PassType.INNER]!!
        // passes on both sides (north negative); those from -4 to 1 lie whole inside the field
        assertTrue("passes: ${passes.keys}", passes.keys.containsAll((-4..1).toList()))
        // along its whole length (away from the field's ends) each pass keeps 12 m from the next one
        for (index in -4..0) {
            val next = passes.getValue(index + 1)
            val along = passes.getValue(index).coordinates.filter { it.x in 0.0002..0.0018 }
            assertTrue("pass $index: ${along.size} points", along.size >= 3)
            along.forEach {
                assertEquals("pass $index at $it", 12.0, factory.createPoint(it).distance(next) * metersPerDegree, 0.5)
            }
        }
    }

    @Test
    fun savedPassesWithoutABaseRouteAreHandedBack() {
        val factory = GeometryFactory()
        val field = factory.createPolygon(arrayOf(Coordinate(0.0, 0.0), Coordinate(0.002, 0.0),
            Coordinate(0.002, 0.0008), Coordinate(0.0, 0.0008), Coordinate(0.0, 0.0)))
        // a saved route's passes, given back without its base route
        val saved = TreeMap<Int, LineString>()
        for (index in 0..2) {
            val y = 0.0002 + index * 0.0001
            saved[index] = factory.createLineString(arrayOf(Coordinate(0.0, y), Coordinate(0.001, y + 0.00005), Coordinate(0.002, y)))
        }
        val built = HashMap<PassType, TreeMap<Int, LineString>>()
        val manager: PassBuilderManager = DefaultPassBuilderManager()
        manager.init(PassParameters(NavigationPattern.AB_CURVE, field, 0.0, 0, 12.0,
            passes = hashMapOf(PassType.INNER to saved)), object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {}
            override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                built.putAll(passes)
            }
            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {}
            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {}
            override fun onFinalPassParameters(passParameters: PassParameters) {}
        })
        manager.buildPasses()
        MainLooper.runUntil(5) { built.isNotEmpty() }

        assertEquals(saved, built[PassType.INNER])
    }
}
