/*
 * Builds inner passes parallel to a headland base route. A chain of Step objects collects movement
 * start, points A and B and a base route through action requests. The route is then offset by half
 * a pass width toward the working area, extended, and displaced index by index on both sides to
 * make each pass. Control enters through buildPasses and moves `step` along the chain through
 * validateStep and updateStep, while handleActionRequestResult stores answers in passParameters
 * and re-runs the current step's action. Preparation and building run on the computation
 * scheduler, innerPasses is shared under synchronized(this), and complete hands the results to the
 * callback and releases the subscriptions.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log

import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.PassesCorrectionIndex
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.StepType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.TreeMap

/**
 * Builds segment passes to a headland using a provided base line.
 */
class HeadlandSegmentPassBuilder(
        override var passParameters: PassParameters,
        override var passBuilderCallback: PassBuilderCallback?
) : AbPassBuilder() {

    /**
     * The INNER entry is the same innerPasses map (registered in init), so passes built later show
     * up here without copying.
     */
    override var passes = HashMap<PassType, TreeMap<Int, LineString>>()
    override lateinit var step: Step
    override fun getBuilderName(): String =
            this::class.java.simpleName
    /**
     * Identity hash used as ownerId of every action request this builder issues.
     */
    override var idHash = System.identityHashCode(this)

    private lateinit var geometryDisplacer: GeometryDisplacer
    private lateinit var initialization: Step
    private lateinit var stepAwaitForMovement: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepSetBaseRoute: Step
    private lateinit var stepBuild: Step
    private lateinit var stepIsBuilt: Step

    /**
     * complete() disposes this, so build() or handlePassesFromParameters must assign it before the
     * chain reaches stepIsBuilt.
     */
    private lateinit var createPassesDisposable: Disposable
    /**
     * Written by the build subscriber and read by createPass on computation threads; both accesses
     * lock on this builder.
     */
    private var innerPasses = TreeMap<Int, LineString>()
    private val passesCorrectionIndex = PassesCorrectionIndex()
    private val preparationDisposable = CompositeDisposable()
    /**
     * Stays null when passParameters has no areaGeometry, and createPass then skips boundary
     * mapping.
     */
    private var boundaryMapper: LineMapper? = null
    private val headlandPasses = TreeMap<Int, LineString>()
    /**
     * Set by buildExtendedBaseRoute during handleBaseRoute; createPass dereferences it with !!, so
     * building must follow that preparation.
     */
    private var baseRouteExtended: LineString? = null

    init {
        initBoundaryMapper()
        initSteps()
        passes[PassType.INNER] = innerPasses
    }

    /**
     * A base route in the parameters takes priority over stored inner passes; with neither, the
     * step chain starts from initialization.
     */
    override fun buildPasses() {
        if (isBaseRouteInPassParameters()) {
            handleBaseRouteFromParameters()
        } else if (isInnerPassesInPassParameters()) {
            handlePassesFromParameters()
        } else {
            validateStep()
        }
    }

    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        when (actionRequest.action_type_id) {
            PassBuilder.ActionId.ACTION_ID_MOVEMENT -> passParameters.isMovementStarted = actionRequest.result as Boolean
            PassBuilder.ActionId.ACTION_ID_POINT_A -> passParameters.pointA = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_POINT_B -> passParameters.pointB = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_BASE_ROUTE -> passParameters.baseRoute = actionRequest.result as Geometry?
            else -> {}
        }

        // Re-runs the current step's action so it can re-check its completion with the value just
        // stored.
        step.actionToDo.invoke()
    }

    private fun initGeometryDisplacer() {
        // Only the base route is fixed here; each displace call passes its own side and distance.
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(DisplacementParameters(passParameters.baseRoute!!, 0.0, 1, 0.0))
    }

    private fun initBoundaryMapper() {
        passParameters.areaGeometry?.let {
            // A Polygon contributes only its exterior ring, so holes are ignored; any other
            // geometry's coordinates must already form a closed ring for createPolygon.
            boundaryMapper = LineMapperFactory.instantiateLineMapper(GeometryUtils.defaultFactory.createPolygon(if (it is Polygon) it.exteriorRing.coordinates else it.coordinates))
        }
    }

    /**
     * Steps of this builder implementation.
     */
    private fun initSteps() {
        // Completed only while movement has not started and nothing is built; otherwise its empty
        // action leaves the chain at this step.
        initialization = Step(
                id = 1,
                type = StepType.INITIALIZATION,
                isCompleted = { !passParameters.isMovementStarted && !isAllPassesBuilt },
                actionToDo = { }
        )

        // Its result goes through handleMovementStarted, which can send the chain back if movement
        // is reported as stopped.
        stepAwaitForMovement = Step(
                id = 2,
                type = StepType.AWAIT_FOR_MOVEMENT,
                isCompleted = { passParameters.isMovementStarted },
                actionToDo = { handleMovementStarted() },
                actionRequests = arrayOf(ActionRequest(
                        ownerId = idHash,
                        action_type_id = PassBuilder.ActionId.ACTION_ID_MOVEMENT,
                        type = ActionRequest.ActionRequestType.AWAIT_EVENT,
                        isHasToBeCloned = true
                ))
        )

        stepSetA = Step(
                id = 3,
                type = StepType.SET_A,
                isCompleted = { passParameters.pointA != null },
                actionToDo = { handlePointA() },
                actionRequests = arrayOf(ActionRequest(
                        ownerId = idHash,
                        action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_A,
                        type = ActionRequest.ActionRequestType.SET_POINT
                ))
        )

        stepSetB = Step(
                id = 4,
                type = StepType.SET_B,
                isCompleted = { passParameters.pointB != null },
                actionToDo = { handlePointB() },
                actionRequests = arrayOf(ActionRequest(
                        ownerId = idHash,
                        action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_B,
                        type = ActionRequest.ActionRequestType.SET_POINT
                ))
        )

        // Once a route arrives, handleBaseRoute prepares it asynchronously and then advances to
        // stepBuild.
        stepSetBaseRoute = Step(
                id = 5,
                type = StepType.SET_BASE_ROUTE,
                isCompleted = { passParameters.baseRoute != null },
                actionToDo = { handleBaseRoute() },
                actionRequests = arrayOf(ActionRequest(
                        ownerId = idHash,
                        action_type_id = PassBuilder.ActionId.ACTION_ID_BASE_ROUTE,
                        type = ActionRequest.ActionRequestType.SET_ROUTE
                ))
        )

        // Completed once isAllPassesBuilt is set; until then validateStep invokes build().
        stepBuild = Step(
                id = 6,
                type = StepType.BUILD,
                isCompleted = { isAllPassesBuilt },
                actionToDo = { build() }
        )

        // Always completed and with no next step, so updateStep runs complete() directly instead
        // of announcing the step.
        stepIsBuilt = Step(
                id = 7,
                type = StepType.IS_BUILT,
                isCompleted = { true },
                actionToDo = { complete() }
        )

        // Don't forget to add new steps to the chain!
        initialization.nextStep = stepAwaitForMovement
        stepAwaitForMovement.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepSetBaseRoute
        stepSetBaseRoute.nextStep = stepBuild
        stepBuild.nextStep = stepIsBuilt

        // The chain always starts here; handleBaseRouteFromParameters and
        // handlePassesFromParameters jump ahead by reassigning step.
        step = initialization
    }

    /**
     * A preset base route skips the movement and A/B steps. Resetting isAllPassesBuilt keeps
     * stepBuild from counting as already complete.
     */
    private fun handleBaseRouteFromParameters() {
        isAllPassesBuilt = false
        // Assigned directly, so no onStepChanged callback fires for the jump.
        step = stepBuild
        passParameters.baseRoute = GeometryUtils.simplify(passParameters.baseRoute!!)
        handleBaseRoute()
    }

    private fun handlePassesFromParameters() {
        (passParameters.passes[PassType.INNER] as TreeMap<Int, LineString>?)?.let {
            innerPasses.putAll(it)
        }
        // Marking passes built makes stepBuild complete, and the already-completed disposable
        // gives complete() something to dispose.
        isAllPassesBuilt = true
        createPassesDisposable = Completable.complete().subscribe()
        step = stepBuild
        // Moves from stepBuild to stepIsBuilt, which delivers the restored passes through
        // complete().
        validateStep()
    }

    private fun handleMovementStarted() {
        if (!passParameters.isMovementStarted) {
            // Resetting to initialization first lets updateStep pass its equality guard and
            // announce stepAwaitForMovement again.
            step = initialization
            updateStep(stepAwaitForMovement)
        } else {
            validateStep()
        }
    }

    /**
     * Prepares base route and correction index for building passes.
     */
    private fun handleBaseRoute() {
        // Heavy geometry work runs on a computation thread; validateStep is called back on the
        // main thread, where stepBuild then starts build().
        preparationDisposable.add(
                Flowable.just(passParameters)
                    .observeOn(Schedulers.computation())
                    .doOnNext {
                        initGeometryDisplacer()
                        buildExtendedBaseRoute()
                        // The correction index is needed by build and createPasses to choose the
                        // first pass index.
                        passesCorrectionIndex.calculateIndex(it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { validateStep() },
                            {
                                Log.e(this.javaClass.name, "handleBaseRoute(): got err: $it")
                                // Covers failures in displacer setup, route extension (such as a
                                // non-Polygon area) and index calculation.
                                reportException(it)
                            }
                    )
        )
    }

    private fun buildExtendedBaseRoute() {
        passParameters.baseRoute?.let {

            // Half the pass width plus, when correction applies, the implement offset: distance 6
            // and offset 0.5 give 3.5, or 3.0 without correction.
            val offsetCompensationCoff = passParameters.distance * 0.5f + if (PassBuilder.USE_OFFSET_CORRECTION || passParameters.isReversibleImplement) passParameters.offset.toFloat() else 0f
            val displacementParametersRight = DisplacementParameters(it, 0.0, Side.ASCENDING.value, offsetCompensationCoff.toDouble())

            val displacementParametersLeft = DisplacementParameters(it, 0.0, Side.DESCENDING.value, offsetCompensationCoff.toDouble())
            // A failed displacement yields EMPTY_LINE so the other side can still be used.
            val extendedBaseRouteRightSide: LineString = try {
                geometryDisplacer.displace(displacementParametersRight) as LineString
            } catch (e: Exception) { PassBuilder.EMPTY_LINE }

            val extendedBaseRouteLeftSide: LineString = try {
                geometryDisplacer.displace(displacementParametersLeft) as LineString
            } catch (e: Exception) { PassBuilder.EMPTY_LINE }

            // Requires a Polygon here, unlike initBoundaryMapper; any other type throws and ends
            // in the error branch of handleBaseRoute.
            val workingArea = passParameters.areaGeometry as Polygon
            // Example: left side 40 from the centroid and right side 25 selects the right; an
            // empty left always selects the right, even when both are empty.
            val centroid = workingArea.centroid
            // The non-empty side lying closer to the area's centroid is taken
            baseRouteExtended = GeometryUtils.extendLine(
                    if (extendedBaseRouteLeftSide.isEmpty || (!extendedBaseRouteRightSide.isEmpty && centroid.distance(extendedBaseRouteLeftSide.centroid) > centroid.distance(extendedBaseRouteRightSide.centroid))) extendedBaseRouteRightSide else extendedBaseRouteLeftSide,
                    EXTEND_LENGTH
            )
        }
    }

    /**
     * Generates and dispatches inner passes.
     */
    private fun build() {
        // Pass 0 is emitted first, then the positive and negative index streams; empty lines,
        // including those that end each side's stream, are filtered out before storing.
        createPassesDisposable = Flowable.concatArrayEager(
                Flowable.just(0)
                        .flatMap { index ->
                            val passAscending = createPass(index, Side.ASCENDING)
                            // At index 0 the displacement distance is zero, and the descending
                            // side is tried only when the ascending one gives nothing.
                            if (passAscending == PassBuilder.EMPTY_LINE) {
                                Flowable.just(Pair(index, createPass(index, Side.DESCENDING)))
                            } else {
                                Flowable.just(Pair(index, passAscending))
                            }
                        },
                Flowable.just(passesCorrectionIndex.index)
                        .flatMap { Flowable.just( 1, -1 ) }
                        .flatMap { side -> createPasses(side) }
        )
                .filter { !it.second.equalsExact(PassBuilder.EMPTY_LINE) }
                .subscribeOn(Schedulers.computation())
                .doOnComplete { onBuildCompleted() }
                .subscribe(
                        {
                            // Stored under the same lock createPass uses, so later intersection
                            // checks see this pass.
                            synchronized(this) { innerPasses[it.first] = it.second }
                            passBuilderCallback?.onPassCreated(PassType.INNER, it.first, it.second)
                         },
                        { t -> Log.e("javaClass", "build(): got err: $t") }
                )
    }

    private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
        // Example: correction index -3 starts both sides at 3, giving 3, 4, 5... and -3, -4,
        // -5...; an index of 0 starts at 1.
        val initialIndex: Int = passesCorrectionIndex.index.let {
            if (it != 0) {
                Math.abs(it)
            } else {
                1
            }
        }
        // The range is practically unbounded; takeUntil ends it at the first empty pass, which is
        // itself emitted and later filtered.
        return Flowable.range(initialIndex, Int.MAX_VALUE - 1 - initialIndex)
                .map { initialIndex -> initialIndex * side }
                .concatMapEager(
                        { index ->
                            Flowable.fromCallable {
                                // Runs up to one pass per processor in parallel, while
                                // concatMapEager still emits results in index order.
                                Pair(index, createPass(index, Side.calcSide(side)))
                            }.subscribeOn(Schedulers.computation())
                        },
                        Runtime.getRuntime().availableProcessors(),
                        1
                )
                .takeUntil {
                    it.second.equalsExact(PassBuilder.EMPTY_LINE)
                }
    }

    private fun createPass(index: Int, side: Side): LineString {
        // Example: index -4 with distance 6 gives 24, displaced on the DESCENDING side.
        val distance = Math.abs(index) * passParameters.distance

        val displacementParameters = DisplacementParameters(baseRouteExtended!!, 0.0, side.value, distance)

        var displacedPass: LineString = try {
            geometryDisplacer.displace(displacementParameters) as LineString
        } catch (e: Exception) { PassBuilder.EMPTY_LINE }

        if (!GeometryUtils.isLineAcceptable(displacedPass)) return PassBuilder.EMPTY_LINE

        // Rejects passes whose first or last segment turns more than 3 degrees (after rounding)
        // away from the base route's matching segment.
        if (index != 0 && displacedPass.numPoints > 2) {
            val bearingNextBR = GeometryUtils.calcBearing(baseRouteExtended!!.coordinates[1], baseRouteExtended!!.coordinates[0])
            val bearingPrevBR = GeometryUtils.calcBearing(baseRouteExtended!!.coordinates[baseRouteExtended!!.coordinates.size - 2], baseRouteExtended!!.coordinates[baseRouteExtended!!.coordinates.size - 1])
            val bearingNextPass = GeometryUtils.calcBearing(displacedPass.coordinates[1], displacedPass.coordinates[0])
            val bearingPrevPass = GeometryUtils.calcBearing(displacedPass.coordinates[displacedPass.coordinates.size - 2], displacedPass.coordinates[displacedPass.coordinates.size - 1])
            val maxBearingTolerance = 3.0

            if ((Math.rint(bearingDifference(bearingNextBR.toDouble(), bearingNextPass.toDouble())) > maxBearingTolerance) ||
                    (Math.rint(bearingDifference(bearingPrevBR.toDouble(), bearingPrevPass.toDouble())) > maxBearingTolerance)
            ) {
                return PassBuilder.EMPTY_LINE
            }
        }

        // Fits the pass to the working-area boundary before the final checks.
        boundaryMapper?.let {
            displacedPass = it.map(displacedPass)
        }

        synchronized(this) {
            // A pass crossing any stored pass is dropped; parallel passes not yet stored are not
            // checked against each other.
            if (!GeometryUtils.isLineAcceptable(displacedPass) || GeometryUtils.isIntersectsAny(displacedPass, innerPasses)) {
                return PassBuilder.EMPTY_LINE
            }
        }

        // Self-intersecting passes are handed to the loop solver to remove loops.
        if (!displacedPass.isSimple) {
            baseRouteExtended?.let {
                displacedPass = LoopSolverFactory.getLoopSolver(it).solve(displacedPass, LoopBehaviorRemoveInComplexLine())
            }
        }

        displacedPass = GeometryUtils.simplify(displacedPass) as LineString

        return  displacedPass.run {
            coordinates.toMutableList().let { updatedCoordinates ->
                GeometryUtils.checkIfCoordinatesAreDistancedEnough(updatedCoordinates)
                // Fewer than two coordinates cannot form a line, so the pass counts as empty.
                if (updatedCoordinates.size < 2) {
                    return@createPass PassBuilder.EMPTY_LINE
                }
                // Coordinates are snapped to the line factory's precision model before the new
                // LineString is built.
                GeometryUtils.makePrecise(updatedCoordinates, factory.precisionModel)
                factory.createLineString(updatedCoordinates.toTypedArray())
            }
        }
    }

    private fun bearingDifference(a: Double, b: Double): Double {
        // Example: 350 and 10 give |340| mod 360 = 340, folded to 20.
        val diff = Math.abs(a - b) % 360.0
        return if (diff > 180.0) 360.0 - diff else diff
    }

    private fun complete() {
        passBuilderCallback?.onAllPassesCreated(passes)
        passBuilderCallback?.onFinalPassParameters(passParameters)
        // Stops any building still running and clears preparation work; clear leaves the composite
        // usable afterwards.
        createPassesDisposable.dispose()
        preparationDisposable.clear()
    }

    private fun isBaseRouteInPassParameters(): Boolean {
        return passParameters.baseRoute?.let { true } ?: false
    }

    /**
     * True only when an INNER entry exists and holds at least one pass.
     */
    private fun isInnerPassesInPassParameters(): Boolean {
        if (!(passParameters.passes.keys.contains(PassType.INNER))) return false
        (passParameters.passes[PassType.INNER] as TreeMap<Int, LineString>?)?.let { passes ->
            return passes.values.isNotEmpty()
        }
        return false
    }

    override fun validateStep() {
        // A completed step with no next step does nothing here; only updateStep runs a final
        // step's action.
        if (step.isCompleted.invoke()) step.nextStep?.let { updateStep(it) }
        else step.actionToDo.invoke()
    }

    private fun updateStep(step: Step) {
        // Prevents re-entering a step that is already current, which would repeat its callback and
        // action.
        if (this.step == step) return
        this.step = step

        // Completed steps cascade forward through validateStep until an uncompleted or final step
        // is reached.
        if (step.isCompleted.invoke()) {
            if (step.nextStep == null) step.actionToDo.invoke()
            else validateStep()
        }
        else {
            passBuilderCallback?.onStepChanged(this.step)
            // Steps without action requests run at once; the others wait until
            // handleActionRequestResult invokes their action.
            if (step.actionRequests == null) {
                step.actionToDo.invoke()
            }
        }
    }

    private enum class Side(val value: Int) {
        ASCENDING(1),
        DESCENDING(-1);

        companion object {
            /**
             * Any non-positive value, including zero, maps to DESCENDING.
             */
            fun calcSide(value: Int): Side {
                return if (value > 0) {
                    ASCENDING
                } else {
                    DESCENDING
                }
            }
        }
    }

    companion object {
        /**
         * Length handed to GeometryUtils.extendLine when the offset base route is lengthened.
         */
        private const val EXTEND_LENGTH = 150.0
    }
}
