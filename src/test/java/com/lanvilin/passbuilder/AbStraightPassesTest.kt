package com.lanvilin.passbuilder

import android.app.Application
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.DefaultPassShifter
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.passbuilder.pass_builder.ActionRequest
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import com.lanvilin.testing.MainLooper

/**
 * Guidance passes of an AB line, as the route map manager asks the pass builder for them: the builder waits for
 * movement and asks for points A and B, then lays passes one implement width apart across the field.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AbStraightPassesTest {

    @Test
    fun abLinePassesAreOneImplementWidthApart() {
        val factory = GeometryFactory()
        // a field of about 215 m x 67 m (longitude, latitude); the AB line runs 5.5 m inside its southern edge
        val field = factory.createPolygon(arrayOf(Coordinate(30.0, 50.0), Coordinate(30.003, 50.0),
            Coordinate(30.003, 50.0006), Coordinate(30.0, 50.0006), Coordinate(30.0, 50.0)))
        val pointA = factory.createPoint(Coordinate(30.0, 50.00005))
        val pointB = factory.createPoint(Coordinate(30.003, 50.00005))
        val manager: PassBuilderManager = DefaultPassBuilderManager()
        val built = HashMap<PassType, TreeMap<Int, LineString>>()
        val errors = ArrayList<Throwable>()
        manager.init(PassParameters(NavigationPattern.AB_STRAIGHT, field, 0.0, 0, 12.0), object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {
                // the tractor moves off, then the driver sets A and B
                step.actionRequests?.forEach {
                    it.result = when (it.action_type_id) {
                        PassBuilder.ActionId.ACTION_ID_MOVEMENT -> true
                        PassBuilder.ActionId.ACTION_ID_POINT_A -> pointA
                        else -> pointB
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
        // passes are built on Rx's computation threads and handed back on the main looper
        MainLooper.runUntil(20) { built.isNotEmpty() || errors.isNotEmpty() }

        assertTrue("errors: $errors", errors.isEmpty())
        val inner = built[PassType.INNER]!!
        // 67 m of field at 12 m a pass
        assertTrue("passes: $inner", inner.size in 5..6)
        val first = inner.getValue(inner.firstKey())
        val second = inner.getValue(inner.higherKey(inner.firstKey())!!)
        // one degree of latitude is about 111.2 km
        assertEquals(12.0, first.distance(second) * 111_200, 0.2)
    }

    @Test
    fun aSecondShiftWithWiderPassesGivesOnlyItsOwnPasses() {
        val factory = GeometryFactory()
        // the same field and AB line as above
        val field = factory.createPolygon(arrayOf(Coordinate(30.0, 50.0), Coordinate(30.003, 50.0),
            Coordinate(30.003, 50.0006), Coordinate(30.0, 50.0006), Coordinate(30.0, 50.0)))
        val abLine = factory.createLineString(arrayOf(Coordinate(30.0, 50.00005), Coordinate(30.003, 50.00005)))
        val passes = hashMapOf(PassType.INNER to TreeMap(mapOf(0 to RouteMapEntity(0, abLine, PassType.INNER.ordinal))))
        val counts = CopyOnWriteArrayList<Int>()
        val errors = CopyOnWriteArrayList<Throwable>()
        val shifter = DefaultPassShifter(NavigationPattern.AB_STRAIGHT, field, abLine, passes, object : PassShifterCallback {
            override fun onPassesShifted(shiftedPasses: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
                counts.add(shiftedPasses[PassType.INNER]!!.size)
            }
            override fun onBaseRouteShifted(baseRoute: LineString) {}
            override fun onFinalPassShiftParameters(passParameters: PassParameters) {}
            override fun onPassShifterExceptionEvent(exceptionEvent: ExceptionEvent) {
                errors.add(exceptionEvent.exception)
            }
        })
        // the driver shifts the passes a metre, then shifts again after choosing a wider implement
        shifter.shiftPasses(PassType.INNER, Side.RIGHT, 1.0, 12.0, null)
        MainLooper.runUntil(20) { counts.size == 1 || errors.isNotEmpty() }
        shifter.shiftPasses(PassType.INNER, Side.RIGHT, 1.0, 30.0, null)
        MainLooper.runUntil(20) { counts.size == 2 || errors.isNotEmpty() }

        assertTrue("errors: $errors", errors.isEmpty())
        // 67 m of field: 5 or 6 passes 12 m apart, 2 or 3 passes 30 m apart
        assertTrue("passes: $counts", counts[0] in 5..6 && counts[1] in 2..3)
    }
}
