/*
 * Provides shared behaviour for pass builders: checking points A and B, displacing and fitting the
 * base route, and adding U-turns after passes are built. A subclass implements validateStep.
 * handlePointA and handlePointB read the point from passParameters and report a failure through
 * passBuilderCallback; on success they go through the onPointXValidated hooks to validateStep.
 * onBuildCompleted may create a U-turn builder, merge its output into passes, and then set
 * isAllPassesBuilt and call validateStep again. hasInnerPasses reads passes, so U-turns are built
 * only when onBuildCompleted runs after INNER passes exist.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import com.lanvilin.passbuilder.exception.InvalidPointAException
import com.lanvilin.passbuilder.exception.InvalidPointBException
import com.lanvilin.passbuilder.exception.PassBuilderException
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.line_fit.factory.LineToAreaFitFactory
import com.lanvilin.passbuilder.line_fit.factory.LineToAreaFitFactoryParameters
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.projector.CoordinateProjector
import com.lanvilin.passbuilder.u_turn.UTurnBuilderParameters
import com.lanvilin.passbuilder.u_turn.builder.UTurnBuilder
import com.lanvilin.passbuilder.u_turn.factory.UTurnBuilderFactory
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import java.util.HashMap
import java.util.TreeMap
import kotlin.math.abs

abstract class AbPassBuilder : PassBuilder {
    /**
     * Set to true only by onBuildCompleted, after the optional U-turn step and before its final
     * validateStep call, so that call already sees it.
     */
    protected var isAllPassesBuilt: Boolean = false

    /**
     * Stays null unless initUTurnBuilder creates one. It is reset to null when no inner pass can
     * serve as a start or the factory throws; in that case only plain passes are kept.
     */
    private var uTurnBuilder: UTurnBuilder? = null

    /**
     * Overridable. The default continues to onPointAValidated only if the point check succeeds.
     */
    protected open fun handlePointA() {
        if (isPointPassesInspection(PointType.A)) {
            onPointAValidated()
        }
    }

    protected open fun handlePointB() {
        if (isPointPassesInspection(PointType.B)) {
            onPointBValidated()
        }
    }

    /**
     * Hook reached only after point A passed the check; the default simply reruns validateStep.
     */
    protected open fun onPointAValidated() {
        validateStep()
    }

    protected open fun onPointBValidated() {
        validateStep()
    }

    /**
     * Shifts the route sideways by the magnitude of offset, and the sign picks the side. For
     * example, offset -2.5 gives side -1 and distance 2.5, and 0 counts as side 1. The route is
     * not lengthened, and the result is cast to LineString, so the displacer must return one.
     */
    protected fun displaceBaseRoute(
        baseRoute: LineString,
        offset: Double,
        geometryDisplacer: GeometryDisplacer,
    ): LineString {
        val parameters = DisplacementParameters(
            geometry = baseRoute,
            bearing = 0.0,
            side = if(offset >= 0) 1 else -1,
            distance = abs(offset),
            isNeedToLengthen = false
        )

        return geometryDisplacer.displace(parameters) as LineString
    }

    /**
     * Если точка валидна, то вернет true <br/>
     * Иначе передаст в callback exception с соответствующей ошибкой и вернет false
     */
    private fun isPointPassesInspection(pointType: PointType): Boolean {
        val point: Point? = when (pointType) {
            PointType.A -> passParameters.pointA
            PointType.B -> passParameters.pointB
        }
        // All three checks must hold: not null, not empty, and valid by JTS rules. Any failure
        // falls through to the error path.
        if (point != null && !point.isEmpty && point.isValid) {
            return true
        }

        // Each point has its own exception type so the callback can tell which point failed.
        val exception: PassBuilderException = when (pointType) {
            PointType.A -> InvalidPointAException()
            PointType.B -> InvalidPointBException()
        }
        passBuilderCallback?.onExceptionEvent(
            ExceptionEvent(
                getBuilderName(), step, exception
            )
        )
        // After the error event, the callback also receives the current step, which is unchanged.
        passBuilderCallback?.onStepChanged(step)
        return false
    }

    protected abstract fun validateStep()

    /**
     * Reports an error to the callback at the current step; an error that is not a
     * RuntimeException is wrapped in one.
     */
    protected fun reportException(error: Throwable) {
        passBuilderCallback?.onExceptionEvent(
            ExceptionEvent(getBuilderName(), step, if (error is RuntimeException) error else RuntimeException(error))
        )
    }

    protected fun onBuildCompleted() {
        // U-turns need enabled U-turn parameters, an area geometry and at least one INNER pass.
        // Even then the builder may end up null, and the passes then stay as built.
        if (needUTurnBuilder() && hasInnerPasses()) {
            initUTurnBuilder()
            if (uTurnBuilder !=null) {
                buildUTurns()
            }
        }

        isAllPassesBuilt = true
        validateStep()
    }

    protected fun fitBaseRouteToAreaGeometry() {
        val areaGeometry = passParameters.areaGeometry
        val baseRoute = passParameters.baseRoute
        // Does nothing if either the area or the base route is missing or empty, leaving baseRoute
        // untouched.
        if (areaGeometry == null || baseRoute == null || areaGeometry.isEmpty || baseRoute.isEmpty) {
            return
        }

        // A base route that is not a LineString, such as a polygon, is rebuilt as a LineString
        // from its coordinates before fitting.
        val initialLine = if (baseRoute is LineString ) {
            baseRoute
        } else {
            baseRoute.factory.createLineString(baseRoute.coordinates)
        }

        val factory = LineToAreaFitFactory.instantiateLineToAreaFit(
            LineToAreaFitFactoryParameters(
                line = initialLine,
                areaGeometry = areaGeometry,
                projector = CoordinateProjector()
            )
        )
        val targetRoute = factory.fit()

        // The fitted line replaces baseRoute in passParameters, so later steps read the fitted
        // route.
        passParameters.baseRoute = targetRoute

        if (null != passParameters.areaGeometry) passParameters.baseRoute
    }

    /**
     * True only if the INNER entry exists, is non-null and holds at least one pass.
     */
    private fun hasInnerPasses(): Boolean =
        passes.containsKey(PassType.INNER)
            && passes[PassType.INNER] != null
            && passes[PassType.INNER]!!.size > 0

    private fun needUTurnBuilder(): Boolean {
        // Missing parameters or a disabled flag return false. The area geometry is also required
        // because initUTurnBuilder builds the field boundary from it.
        val uTurnParameters: UTurnParameters = passParameters.uTurnParameters ?: return false
        if (!uTurnParameters.isEnabled) return false // U-Turn disabled
        return passParameters.areaGeometry != null
    }

    private fun initUTurnBuilder() {
        val areaGeometry: Geometry = passParameters.areaGeometry!!
        val factory: GeometryFactory = areaGeometry.factory

        // The field boundary is a single LineString through every coordinate of the area geometry,
        // in the order JTS returns them.
        val fieldBoundary: LineString = factory.createLineString(areaGeometry.coordinates)

        // This code for case when we can`t start from user selected pass
        if (!passes[PassType.INNER]!!.containsKey(passParameters.uTurnParameters!!.initialPassIndex)) {
            val innerPasses: TreeMap<Int, LineString> = passes[PassType.INNER]!!
            // Falls back to the inner pass whose index is closest to zero. With keys -3, 1 and 4
            // it picks 1. Because TreeMap entries are ascending and minByOrNull keeps the first
            // minimum, -1 wins over 1.
            val nearestPassIndex: Int = innerPasses.entries.minByOrNull { abs(it.key) }?.key
                ?: run {
                    uTurnBuilder = null   // no inner pass to start from
                    return
                }

            // The chosen index is written back as a copy of the U-turn parameters, so the U-turn
            // builder and later readers see the adjusted start.
            passParameters.uTurnParameters = passParameters.uTurnParameters!!.copy(
                initialPassIndex = nearestPassIndex
            )
        }
        // Any exception from preparing the parameters or from the factory leaves uTurnBuilder
        // null.
        try {
            val builderParameters: UTurnBuilderParameters =
                prepareUTurnBuilderParameters(passParameters, fieldBoundary)
            uTurnBuilder = UTurnBuilderFactory.getUTurnBuilder(builderParameters)
        } catch (_: Exception) {
            // if problem in initialization of U-Turn builder we will build only passes
            uTurnBuilder = null
        }
    }

    private fun prepareUTurnBuilderParameters(
        passParameters: PassParameters,
        fieldBoundary: LineString,
    ): UTurnBuilderParameters {
        // The autonomous variant is chosen when minWheelTurnTime is above zero. It adds wheel-turn
        // time and turn speed to the fields the manual variant also passes, and in both variants
        // coverageWidth comes from passParameters.distance.
        return if (isAutonomousUTurnParameters(passParameters)) {
            UTurnBuilderParameters.AutonomousUTurnBuilderParameters(
                minWheelTurnTime = passParameters.uTurnParameters!!.minWheelTurnTime,
                maxTurnSpeed = passParameters.uTurnParameters!!.maxTurnSpeed,
                coverageWidth = passParameters.distance,
                vehicleTurnRadius = passParameters.uTurnParameters!!.vehicleTurnRadius,
                distanceToImplement = passParameters.uTurnParameters!!.distanceToImplement,
                fieldBoundary = fieldBoundary,
                passes = passes,
                initialPassIndex = passParameters.uTurnParameters!!.initialPassIndex,
                initialTurnSide = passParameters.uTurnParameters!!.initialTurnSide,
                skipPasses = passParameters.uTurnParameters!!.skipPasses,
                isUTurnOnField = passParameters.uTurnParameters!!.isUTurnOnField,
                headlandGeometry = passParameters.uTurnParameters!!.headlandGeometry
            )
        } else {
            UTurnBuilderParameters.ManualUTurnBuilderParameters(
                coverageWidth = passParameters.distance,
                vehicleTurnRadius = passParameters.uTurnParameters!!.vehicleTurnRadius,
                distanceToImplement = passParameters.uTurnParameters!!.distanceToImplement,
                fieldBoundary = fieldBoundary,
                passes = passes,
                initialPassIndex = passParameters.uTurnParameters!!.initialPassIndex,
                initialTurnSide = passParameters.uTurnParameters!!.initialTurnSide,
                skipPasses = passParameters.uTurnParameters!!.skipPasses,
                isUTurnOnField = passParameters.uTurnParameters!!.isUTurnOnField,
                headlandGeometry = passParameters.uTurnParameters!!.headlandGeometry
            )
        }
    }

    /**
     * A missing uTurnParameters counts as 0.0, which selects the manual variant.
     */
    private fun isAutonomousUTurnParameters(passParameters: PassParameters): Boolean =
        (passParameters.uTurnParameters?.minWheelTurnTime ?: 0.0) > 0

    /**
     * Builds U-Turns with [UTurnBuilder] and stores its index relations <br/>
     * passes[PassType.INNER] is rewritten by updatePassesFromPassesWithUTurns(...)
     */
    private fun buildUTurns() {
        // Called only after initUTurnBuilder has set a non-null builder.
        val uTurnBuilder = uTurnBuilder!!
        val passesWithUTurns: HashMap<PassType, TreeMap<Int, LineString>> = uTurnBuilder.buildTurns()
        // Relations are read after buildTurns and stored on the U-turn parameters for later use.
        passParameters.uTurnParameters!!.uTurnIndexesRelations = uTurnBuilder.getRelations()
        updatePassesFromPassesWithUTurns(passesWithUTurns)
    }

    /**
     * Attach to passes map passes with U-Turns
     */
    private fun updatePassesFromPassesWithUTurns(
        passesWithUTurns: HashMap<PassType, TreeMap<Int, LineString>>,
    ) {

        // For each type the U-turn builder returns, an existing map is changed in place: indexes
        // missing from the result are dropped, then every returned line replaces or adds its
        // index. Types not yet present are added as new entries.
        for (passesType in passesWithUTurns.keys) {
            val uTurnPasses = passesWithUTurns[passesType]

            // Update existed keys
            if (passes.containsKey(passesType)) {
                passes[passesType]?.let { passes ->
                    passes.keys
                        .filter { !uTurnPasses!!.containsKey(it) }
                        .forEach { passes.remove(it) }

                    uTurnPasses!!.forEach { (index, line) ->
                        passes[index] = line
                    }
                } ?: run {
                    passes[passesType] = uTurnPasses!!
                }
                continue
            }

            // A null result for a type not already in passes is skipped rather than stored.
            if (uTurnPasses != null) {
                passes[passesType] = uTurnPasses
            }
        }
    }

    /**
     * Selects which point is read and which exception is raised in isPointPassesInspection.
     */
    private enum class PointType {
        A, B
    }
}
