/*
 * Runs pass-building experiments on hard-coded geometries and writes the results to the Android
 * log. Both pass tests build PassParameters from a boundary geometry and a base route, hand them
 * to a pass builder with an anonymous PassBuilderCallback, and call buildPasses. Output arrives
 * only through the callback, where onAllPassesCreated forwards the finished map to logPasses. The
 * manual-turns test first displaces its base line with a displacer from GeometryDisplacerFactory
 * before building passes. logPasses is shared by both and is internal, so other helpers in the
 * module can print a pass map in the same format.
 */
package com.alvorix.lanvilin.utils.test

import android.util.Log
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.builder.AbCurvePassBuilder
import com.lanvilin.passbuilder.pass_builder.factory.PassBuilderFactory
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryLog
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap

/**
 * Log tag for runManualTurnsTest and its callback; testSimplifiedBaseLineOnField logs under its
 * own tag instead.
 */
private const val TST_UT = "TST_UT"

object RuntimeTestUtil {

    /**
     * Closed test boundary: the first and last coordinates are equal (13 entries, 12 distinct
     * corners), which a JTS polygon shell requires, so removing the repeated point makes creating
     * the ring fail.
     */
    private val field = GeometryUtils.defaultFactory.createPolygon(arrayOf(
            Coordinate(18.6623503, 50.240472),
            Coordinate(18.6622635, 50.2413649),
            Coordinate(18.6621797, 50.242243),
            Coordinate(18.6631993, 50.2422661),
            Coordinate(18.6630457, 50.2441335),
            Coordinate(18.6649789, 50.2442109),
            Coordinate(18.6651164, 50.2423843),
            Coordinate(18.6664699, 50.2424398),
            Coordinate(18.6663522, 50.2442643),
            Coordinate(18.6679709, 50.2443175),
            Coordinate(18.6681017, 50.2426088),
            Coordinate(18.6682934, 50.2408852),
            Coordinate(18.6623503, 50.240472)

    ))
    /**
     * Base route for the AB-curve test: 24 vertices running one way with steadily increasing y,
     * passed as baseRoute so that passes are derived from it.
     */
    private val simplifiedBaseLine = GeometryUtils.defaultFactory.createLineString(arrayOf(
            Coordinate(18.6671761, 50.24101583),
            Coordinate(18.6671687, 50.2410471),
            Coordinate(18.6671688, 50.241066),
            Coordinate(18.6671489, 50.2412002),
            Coordinate(18.6671339, 50.2413695),
            Coordinate(18.667124, 50.2414384),
            Coordinate(18.6671106, 50.2415736),
            Coordinate(18.6670747, 50.2419673),
            Coordinate(18.6670447, 50.242231),
            Coordinate(18.6670176, 50.2425941),
            Coordinate(18.6670045, 50.2427125),
            Coordinate(18.6669941, 50.2428677),
            Coordinate(18.6669821, 50.242986),
            Coordinate(18.6669809, 50.2430371),
            Coordinate(18.6669648, 50.2432081),
            Coordinate(18.6669636, 50.24326),
            Coordinate(18.6669400, 50.2434793),
            Coordinate(18.6669344, 50.2435987),
            Coordinate(18.6669256, 50.2436843),
            Coordinate(18.6669211, 50.2437009),
            Coordinate(18.6669195, 50.2437514),
            Coordinate(18.6669046, 50.2439046),
            Coordinate(18.6669047, 50.243939),

            Coordinate(18.66688188, 50.24420946)
    ))

    @JvmStatic
    fun runPolylineDisplaceTest() {
    }

    /**
     * Builds passes with AbCurvePassBuilder directly rather than through PassBuilderFactory, so
     * the builder type is fixed no matter which pattern the parameters carry.
     */
    fun testSimplifiedBaseLineOnField() {
        val passParameters = PassParameters(
                NavigationPattern.AB_CURVE,
                field,
                0.0,
                0,
                6.0,
                baseRoute = simplifiedBaseLine
        )
        // Only onAllPassesCreated reacts; step changes, single passes, exception events and final
        // parameters produce no log output in this test.
        AbCurvePassBuilder(passParameters, object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {

            }

            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {

            }

            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {

            }

            override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                logPasses("DBG_PSA", "passes: ", passes)
            }

            override fun onFinalPassParameters(passParameters: PassParameters) {

            }
        }).buildPasses()
    }

    /**
     * Builds a straight AB pattern over a rectangular outline, using the outline's first edge,
     * displaced once, as the base line, and logs steps, errors and the final pass map.
     */
    private fun runManualTurnsTest() {
        Log.i(TST_UT, "runManualTurnsTest()")

        // The outline is a closed LineString (its first coordinate is repeated at the end) rather
        // than a polygon, and is upcast to Geometry for PassParameters.
        val field = GeometryUtils.defaultFactory.createLineString(arrayOf(
                Coordinate(21.0841443, 52.1594727),
                Coordinate(21.0841591, 52.1601785),
                Coordinate(21.0856755, 52.1601775),
                Coordinate(21.0856695, 52.1594638),
                Coordinate(21.0841443, 52.1594727)
        )) as Geometry
        // The base line copies the outline's first two vertices, so before displacement it lies on
        // the outline's first edge.
        var baseLine: Geometry = GeometryUtils.defaultFactory.createLineString(arrayOf(
                Coordinate(21.0841443, 52.1594727),
                Coordinate(21.0841591, 52.1601785)))!!

        val displacementParameters = DisplacementParameters(baseLine, 0.0, 1, 45.0)
        // The result replaces baseLine; the cast assumes the displacer returns a LineString and
        // throws ClassCastException otherwise.
        baseLine = GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters).displace(displacementParameters) as LineString
        Log.d(TST_UT, "baseLine = " + GeometryLog.logGeometry(baseLine))

        // Same argument layout as the AB-curve test, plus one extra Double before baseRoute.
        val passParameters = PassParameters(NavigationPattern.AB_STRAIGHT, field, 0.0, 0, 6.0, 0.0, baseRoute = baseLine)
        val passBuilder = PassBuilderFactory.getPassBuilder(passParameters, object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {
                Log.d(TST_UT, "onStepChanged: " + step.id)
            }

            override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                Log.d(TST_UT, "onAllPassesCreated: ")
                logPasses(TST_UT, "passes", passes)
            }

            override fun onFinalPassParameters(passParameters: PassParameters) {

            }

            // Logs the failing step and the exception together at error level.
            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
                val step = exceptionEvent.step
                val exception: Exception = exceptionEvent.exception
                Log.e(TST_UT, "onExceptionEvent: $step;  $exception")
            }

            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {

            }
        })
        // Logged before the call so the start of building shows up ahead of any callback output.
        Log.d(TST_UT, "passBuilder.buildPasses()")
        passBuilder.buildPasses()
    }

    /**
     * Prints a pass map as a bracketed tree: one block per PassType and, inside it, one GeoJSON
     * line per pass at verbose level. PassType blocks follow HashMap iteration order, which is
     * unspecified. Passes within a type come out in ascending index order because they sit in a
     * TreeMap, so indices 2 and 0 print as 0 then 2.
     */
    internal fun logPasses(tag: String, message: String, passes: HashMap<PassType, TreeMap<Int, LineString>>) {
        Log.d(tag, "$message: [")
        passes.keys.forEach { passType ->
            Log.d(tag, "\t" + passType.name + " [")
            // A type mapped to null prints NULL instead of being skipped, so its presence in the
            // map stays visible.
            if (passes[passType] == null) {
                Log.d(tag, "\t\tNULL")
            } else {
                val passIntegerTreeMap = passes[passType]!!
                for ((key, value1) in passIntegerTreeMap) {
                    // Upcast so the value fits GeometryLog's Geometry parameter.
                    val value = value1 as Geometry
                    GeometryLog.logGeometryAsGeoJson(GeometryLog.LogLevel.V, tag, "\t\t" + key + " - ", value)
                }
            }
            Log.d(tag, "\t]")
        }
        Log.d(tag, "]")
        // The separator marks the end of one map dump when several are logged back to back.
        Log.d(tag, "... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ")
    }
}
