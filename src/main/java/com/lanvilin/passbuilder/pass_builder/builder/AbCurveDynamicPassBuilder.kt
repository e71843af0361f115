/*
 * Drives a chain of Step objects that gathers movement start, points A and B and a base route
 * through action requests, then builds numbered parallel passes by displacing the extended base
 * route, or a cached neighbouring pass, sideways by passParameters.distance. Index 0 is the route
 * with a zero offset, and positive and negative indices lie on opposite sides. Results go into
 * innerPasses, which is the INNER entry of passes, and are reported through passBuilderCallback.
 * buildPasses starts the chain, handleActionRequestResult feeds in outside results and re-runs the
 * current step's action, and validateStep moves to nextStep once a step's condition holds. After
 * the initial build the chain cycles between IS_BUILT and BUILD_ADDITIONAL; the builds run in
 * RxJava flows, so writes to innerPasses and intersection reads use the builder's monitor.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log
import com.lanvilin.passbuilder.back_jump_solver.SegmentalCoordinatesBackJumpSolver
import com.lanvilin.passbuilder.common.Side
import com.lanvilin.passbuilder.curve_line_ends_validator.AngularCurveLineEndsValidator
import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.geometry_lengthener.LengthenParameters
import com.lanvilin.passbuilder.geometry_lengthener.LineLengthener
import com.lanvilin.passbuilder.geometry_lengthener.factory.GeometryLengthenerFactory
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.StepType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.TreeMap

/**
 * Every mutable field below belongs to one builder instance, and the single chain of steps is
 * created in init.
 */
class AbCurveDynamicPassBuilder(
    override var passParameters: PassParameters,
    override var passBuilderCallback: PassBuilderCallback?
) : AbPassBuilder(), Updatable {

    /**
     * The current position in the chain; every action result and every validateStep call works on
     * this step.
     */
    override lateinit var step: Step

    /**
     * These are created and linked once by initSteps. The identity comparisons with step in
     * handleActionRequestResult and updateStep rely on these same instances.
     */
    private lateinit var initialization: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepSetBaseRoute: Step
    private lateinit var stepBuildInitial: Step
    private lateinit var stepBuildAdditional: Step
    private lateinit var stepIsBuilt: Step
    private lateinit var stepAwaitForMovement: Step

    /**
     * Created lazily from the base route. A null value makes handleBaseRoute,
     * handlePassesFromParameters and createPass call initGeometryDisplacer.
     */
    private var geometryDisplacer: GeometryDisplacer? = null
    /**
     * Set by initPassLengthener each time IS_BUILT runs complete(). It stays null while
     * innerPasses is empty, and then lengthenPasses does nothing.
     */
    private var lineLengthener: LineLengthener? = null
    /**
     * These are the completion conditions of BUILD_INITIAL and BUILD_ADDITIONAL. They are set in
     * the doOnComplete of the pass flows, and complete() clears isAdditionalPassBuilt before each
     * new round.
     */
    private var isAllInitialPassesBuilt = false
    private var isAdditionalPassBuilt = false
    /**
     * Maps pass index to pass line. The same instance is stored in passes under INNER, so
     * updatePassesFromSource clears and refills it in place rather than replacing it.
     */
    private var innerPasses = TreeMap<Int, LineString>()

    /**
     * The base route after coordinate cleanup and extension by PassBuilder.EXTEND_LENGTH. It is
     * the source line for index 0, for ±1, and for any index whose predecessor is missing.
     */
    private var baseRouteExtended: LineString? = null

    /**
     * Holds the latest pass-creation subscription. complete() disposes it only if it has ever been
     * assigned.
     */
    @Volatile
    private lateinit var createPassesDisposable: Disposable

    /**
     * Raw displaced passes stored by cachePassAsPrevious. createPass prefers them over innerPasses
     * as the predecessor line for the next index outward.
     */
    private var basePasses = TreeMap<Int, LineString>()
    /**
     * Holds indices whose additional pass was rejected. buildAdditional refuses a request that
     * starts at any of them.
     */
    private val impossibleNewPassIndexes = mutableListOf<Int>()

    /**
     * Used as ownerId on every ActionRequest this builder creates.
     */
    override var idHash = System.identityHashCode(this)

    override var passes = HashMap<PassType, TreeMap<Int, LineString>>().apply {
        put(PassType.INNER, innerPasses)
    }

    companion object {
        /**
         * INITIAL_PASSES_PER_SIDE is the base count per side for the initial build.
         * ADDITIONAL_PASSES_PER_SIDE is the count per extension request. MINIMAL_PASS_LENGTH is
         * the length below which createPass drops a pass.
         */
        const val INITIAL_PASSES_PER_SIDE = 10
        const val ADDITIONAL_PASSES_PER_SIDE = 10
        const val MINIMAL_PASS_LENGTH = 10.0
    }

    /**
     * The steps must exist before buildPasses runs or any result arrives, because both read step.
     */
    init {
        initSteps()
    }

    /**
     * A base route in passParameters wins over stored INNER passes and starts building at once.
     * Stored passes restore the built state. Otherwise the chain is evaluated from its current
     * step.
     */
    override fun buildPasses() {
        when {
            isBaseRouteInPassParameters() -> handleBaseRouteFromParameters()
            isInnerPassesInPassParameters() -> handlePassesFromParameters()
            else -> validateStep()
        }
    }

    /**
     * Copies the result into passParameters by action id, then re-runs the current step's action
     * so it sees the new data. Each cast assumes the result type that matches its id; any other
     * type throws ClassCastException.
     */
    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        when (actionRequest.action_type_id) {
            PassBuilder.ActionId.ACTION_ID_MOVEMENT -> {
                passParameters.isMovementStarted = (actionRequest.result as Boolean)
            }

            PassBuilder.ActionId.ACTION_ID_POINT_A -> {
                passParameters.pointA = (actionRequest.result as Point?)
            }

            PassBuilder.ActionId.ACTION_ID_POINT_B -> {
                passParameters.pointB = (actionRequest.result as Point?)
            }

            PassBuilder.ActionId.ACTION_ID_BASE_ROUTE -> {
                passParameters.baseRoute = (actionRequest.result as Geometry?)
            }

            PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX -> {
                // The request is ignored unless the chain waits at BUILD_ADDITIONAL. Returning
                // here also skips the actionToDo call at the end.
                if (step != stepBuildAdditional) {
                    return
                }
                // The Triple holds an index, an optional lengthen point and a distance. With no
                // point, (3, null, 0.0) sets newPassIndex to 3 and clears the lengthen fields.
                // With a point, the index names the pass to lengthen and newPassIndex becomes 0,
                // so only one mode is ever active.
                val newPassParameters = (actionRequest.result as Triple<Int, Coordinate?, Double>)
                val newPassIndex = newPassParameters.first
                val lengthenPoint = newPassParameters.second
                if (lengthenPoint == null) {
                    passParameters.newPassIndex = newPassIndex
                    passParameters.lengthenPassIndex = 0
                    passParameters.lengthenPassPoint = null
                    passParameters.lengthenDistance = 0.0
                } else {
                    passParameters.newPassIndex = 0
                    passParameters.lengthenPassIndex = newPassIndex
                    passParameters.lengthenPassPoint = lengthenPoint
                    passParameters.lengthenDistance = newPassParameters.third
                }
            }

            else -> {}
        }
        step.actionToDo()
    }

    override fun getBuilderName(): String {
        return AbCurveDynamicPassBuilder::class.java.simpleName
    }

    /**
     * A source map without an INNER entry leaves the current passes untouched.
     */
    override fun updateCurrentPasses(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
        updatePassesFromSource(passes)
    }

    /**
     * The displacer is built around the raw base route with a zero offset; createPass supplies its
     * own parameters on each call.
     */
    private fun initGeometryDisplacer(baseRoute: Geometry) {
        geometryDisplacer =
            GeometryDisplacerFactory.getGeometryDisplacer(DisplacementParameters(baseRoute, 0.0, 1, 0.0))
    }

    /**
     * With no passes the method returns early, and lineLengthener keeps its previous value.
     */
    private fun initPassLengthener() {
        if (innerPasses.keys.isEmpty()) {
            return
        }
        // Picks the index closest to zero. TreeMap keys iterate in ascending order and minBy keeps
        // the first minimum, so with keys -1, 1 and 3 it picks -1.
        val nearestPassIndexToBaseRoute = innerPasses.keys.minBy { Math.abs(it) }
        val nearestPass = innerPasses.get(nearestPassIndexToBaseRoute)
        if (nearestPass == null || nearestPass.isEmpty) {
            return
        }

        val passWithNeighbours = getPassWithNeighbours(nearestPassIndexToBaseRoute)

        lineLengthener = GeometryLengthenerFactory.getGeometryLengthener(
            LengthenParameters(
                passes = passWithNeighbours,
                lengthenPassIndex = nearestPassIndexToBaseRoute,
                lengthenPassPoint = nearestPass.getFirstCoordinate(),
                lengthenDistance = 0.0
            )
        )
    }

    /**
     * Collects the passes at index, index-1 and index+1 that exist in innerPasses. For index 0
     * that means passes -1, 0 and 1.
     */
    private fun getPassWithNeighbours(nearestPassIndexToBaseRoute: Int): TreeMap<Int, LineString> {
        val passWithNeighbours = TreeMap<Int, LineString>()
        val passIndexes = arrayOf(
            nearestPassIndexToBaseRoute,
            (nearestPassIndexToBaseRoute - 1),
            (nearestPassIndexToBaseRoute + 1)
        )
        passIndexes.forEach { passIndex ->
            if (innerPasses.containsKey(passIndex)) {
                val pass = innerPasses.get(passIndex)
                if (pass != null) {
                    passWithNeighbours[passIndex] = pass
                }
            }
        }
        return passWithNeighbours
    }

    /**
     * Links INITIALIZATION → AWAIT_FOR_MOVEMENT → SET_A → SET_B → SET_BASE_ROUTE → BUILD_INITIAL →
     * IS_BUILT. After that, IS_BUILT and BUILD_ADDITIONAL point at each other. Each Step gets an
     * id, a type, a condition lambda, an action lambda and optional requests for the host.
     */
    private fun initSteps() {
        initialization = Step(
            1,
            StepType.INITIALIZATION,
            {
                // This step counts as complete only while nothing has been supplied yet.
                // validateStep then moves on to AWAIT_FOR_MOVEMENT.
                !passParameters.isMovementStarted
                        && passParameters.pointA == null
                        && passParameters.pointB == null
                        && passParameters.baseRoute == null
                        && !isAllInitialPassesBuilt
            },
            {}
        )
        // Requests flagged isHasToBeCloned are replaced by clones each time their step becomes
        // current, in updateStep and in handlePassesFromParameters.
        stepAwaitForMovement = Step(
            2,
            StepType.AWAIT_FOR_MOVEMENT,
            {
                passParameters.isMovementStarted
            },
            {
                handleMovementStarted()
            },
            arrayOf(
                ActionRequest(
                    ownerId = idHash,
                    action_type_id = PassBuilder.ActionId.ACTION_ID_MOVEMENT,
                    type = ActionRequest.ActionRequestType.AWAIT_EVENT,
                    isHasToBeCloned = true
                )
            )
        )
        stepSetA = Step(
            3,
            StepType.SET_A,
            {
                passParameters.pointA != null
            },
            {
                handlePointA()
            },
            arrayOf(
                ActionRequest(
                    ownerId = idHash,
                    action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_A,
                    type = ActionRequest.ActionRequestType.SET_POINT
                )
            )
        )
        stepSetB = Step(
            4,
            StepType.SET_B,
            {
                passParameters.pointB != null
            },
            {
                handlePointB()
            },
            arrayOf(
                ActionRequest(
                    ownerId = idHash,
                    action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_B,
                    type = ActionRequest.ActionRequestType.SET_POINT
                )
            )
        )
        stepSetBaseRoute = Step(
            5,
            StepType.SET_BASE_ROUTE,
            {
                passParameters.baseRoute != null
            },
            {
                handleBaseRoute()
            },
            arrayOf(
                ActionRequest(
                    idHash,
                    action_type_id = PassBuilder.ActionId.ACTION_ID_BASE_ROUTE,
                    type = ActionRequest.ActionRequestType.SET_ROUTE
                )
            )
        )
        // BUILD_INITIAL has no requests, so updateStep runs buildInitial as soon as it becomes
        // current. It completes when the flow's doOnComplete sets isAllInitialPassesBuilt.
        stepBuildInitial = Step(
            6,
            StepType.BUILD_INITIAL,
            {
                isAllInitialPassesBuilt
            },
            {
                buildInitial()
            }
        )
        // Its condition is always true, so validateStep from here always moves on to
        // BUILD_ADDITIONAL. updateStep still runs its action complete() on entry, and its
        // SET_PASS_INDEX request is where the new-pass Triple comes from.
        stepIsBuilt = Step(
            7,
            StepType.IS_BUILT,
            { true },
            {
                complete()
            },
            arrayOf(
                ActionRequest(
                    ownerId = idHash,
                    action_type_id = PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX,
                    type = ActionRequest.ActionRequestType.SET_PASS_INDEX,
                    isHasToBeCloned = true
                )
            )
        )
        // updateStep enters this step without running its action. The chain rests here until a
        // NEW_PASS_INDEX result calls actionToDo, and once the flag is set validateStep returns
        // the chain to IS_BUILT.
        stepBuildAdditional = Step(
            8,
            StepType.BUILD_ADDITIONAL,
            {
                isAdditionalPassBuilt
            },
            {
                handlePassesExtending()
            }
        )

        initialization.nextStep = stepAwaitForMovement
        stepAwaitForMovement.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepSetBaseRoute
        stepSetBaseRoute.nextStep = stepBuildInitial
        stepBuildInitial.nextStep = stepIsBuilt
        stepIsBuilt.nextStep = stepBuildAdditional
        stepBuildAdditional.nextStep = stepIsBuilt

        // This is the start of the chain; buildPasses may jump ahead of it.
        step = initialization
    }

    /**
     * step is set directly, without updateStep, so no onStepChanged fires for BUILD_INITIAL.
     * handleBaseRoute then calls validateStep, which runs buildInitial because the flag was just
     * cleared.
     */
    private fun handleBaseRouteFromParameters() {
        isAllInitialPassesBuilt = false
        this.step = stepBuildInitial
        handleBaseRoute()
    }

    /**
     * Restores a builder from saved passes. The unchecked cast relies on passes holding PassType
     * keys and TreeMap values.
     */
    private fun handlePassesFromParameters() {
        @Suppress("UNCHECKED_CAST")
        val passesByPassType = passParameters.passes as HashMap<PassType,
                TreeMap<Int, LineString>>
        updatePassesFromSource(passesByPassType)

        // When no route is set, the pass stored under index 0 becomes the base route.
        if ((passParameters.passes[PassType.INNER] != null) && passParameters.baseRoute == null) {
            passParameters.baseRoute = (passParameters.passes[PassType.INNER]!![0])
        }

        buildExtendedBaseRoute()
        if (geometryDisplacer == null) {
            initGeometryDisplacer(passParameters.baseRoute!!)
        }

        isAllInitialPassesBuilt = true

        // Stores a finished subscription, so no earlier flow is referenced while the chain sits at
        // IS_BUILT.
        createPassesDisposable = Completable.complete().subscribe()
        step = stepIsBuilt
        // Repeats updateStep's cloning and callback inline because step was assigned directly. The
        // following actionToDo runs complete().
        step.actionRequests
            ?.let { actionRequests ->
                for (i in actionRequests.indices) {
                    if (actionRequests[i].isHasToBeCloned) {
                        actionRequests[i] = actionRequests[i].clone()
                    }
                }
            }
        passBuilderCallback?.onStepChanged(step)

        step.actionToDo()
    }

    private fun updatePassesFromSource(
        passes: HashMap<PassType, TreeMap<Int, LineString>>
    ) {
        val innerPasses = passes[PassType.INNER]
        if (innerPasses != null) {
            this.innerPasses.clear()
            this.innerPasses.putAll(innerPasses)
        }
    }

    /**
     * When movement stops, step is first reset to initialization. This keeps updateStep's
     * same-step check from skipping the re-entry into AWAIT_FOR_MOVEMENT, which clones its request
     * again.
     */
    private fun handleMovementStarted() {
        if (!passParameters.isMovementStarted) {
            step = initialization
            updateStep(stepAwaitForMovement)
            return
        }
        validateStep()
    }

    /**
     * Shared by the SET_BASE_ROUTE action and handleBaseRouteFromParameters. The displacer is
     * built only from the first route seen.
     */
    private fun handleBaseRoute() {
        buildExtendedBaseRoute()
        if (geometryDisplacer == null) {
            initGeometryDisplacer(passParameters.baseRoute!!)
        }
        validateStep()
    }

    /**
     * The cast requires baseRoute to be a LineString; any other Geometry throws
     * ClassCastException. The helper calls below ignore return values, so only their changes to
     * the mutable list take effect.
     */
    private fun buildExtendedBaseRoute() {
        val baseRouteLineString = passParameters.baseRoute as LineString

        val baseRouteExtendedCoordinatesList = baseRouteLineString.coordinates.toMutableList()

        GeometryUtils.checkIfCoordinatesAreDistancedEnough(baseRouteExtendedCoordinatesList)

        // fall back to the route's end points if too few coordinates remain
        if (baseRouteExtendedCoordinatesList.size < 2) {
            baseRouteExtendedCoordinatesList.clear()
            baseRouteExtendedCoordinatesList.add(baseRouteLineString.coordinates[0])
            baseRouteExtendedCoordinatesList.add(baseRouteLineString
                .coordinates[baseRouteLineString.coordinates.size - 1])
        }

        // The cleaned list passes through the back-jump solver and then the end validator before
        // it is rebuilt with the route's own factory and extended.
        val backJumpSolver = SegmentalCoordinatesBackJumpSolver()
        backJumpSolver.solve(baseRouteExtendedCoordinatesList)

        val curveLineEndsValidator = AngularCurveLineEndsValidator()
        curveLineEndsValidator.validate(baseRouteExtendedCoordinatesList)

        val factory = baseRouteLineString.factory
        val baseRouteExtendedLineString = factory.createLineString(
            baseRouteExtendedCoordinatesList.toTypedArray())

        baseRouteExtended = GeometryUtils.extendLine(
            line = baseRouteExtendedLineString,
            distance = PassBuilder.EXTEND_LENGTH
        )
    }

    /**
     * Index 0 is created first; concatWith then appends side 1 followed by side -1. EMPTY_LINE
     * results are filtered out, and doOnComplete marks the build done, reports passes and final
     * parameters, and advances the chain.
     */
    private fun buildInitial() {
        val createPassesFlowable = Flowable.just(0)
            .map { newPassIndex ->
                newPassIndex to createPass(newPassIndex)
            }
            .concatWith(
                Flowable.just(1, -1)
                    .flatMap { side -> createInitialPasses(side) })
            .filter { !it.second.equalsExact(PassBuilder.EMPTY_LINE) }
            .subscribeOn(Schedulers.computation())
            .doOnComplete {
                isAllInitialPassesBuilt = true
                passBuilderCallback?.onAllPassesCreated(passes)
                passBuilderCallback?.onFinalPassParameters(passParameters)
                validateStep()
            }

        // On error only a log line is written. doOnComplete does not run, so
        // isAllInitialPassesBuilt stays false and the chain stays at BUILD_INITIAL.
        createPassesDisposable = createPassesFlowable.subscribe(
            { success -> addNewPass(success) },
            {
                error ->
                Log.e(AbCurveDynamicPassBuilder::class.java.simpleName,
                    "buildInitial(): got err: $error")
            })
    }

    /**
     * A lengthen point set by handleActionRequestResult selects lengthening; otherwise
     * newPassIndex drives buildAdditional.
     */
    private fun handlePassesExtending() {
        if (passParameters.lengthenPassPoint != null) {
            lengthenPasses()
            return
        }

        buildAdditional()
    }

    /**
     * Lengthens the requested pass together with its neighbours. If lineLengthener is null, no
     * flow starts and isAdditionalPassBuilt stays false, so the chain keeps waiting at
     * BUILD_ADDITIONAL.
     */
    private fun lengthenPasses() {
        passParameters.lengthenPassPoint?.let { lengthenPoint ->
            val lengthenParameters = LengthenParameters(
                passes = getPassWithNeighbours(passParameters.lengthenPassIndex),
                lengthenPassIndex = passParameters.lengthenPassIndex,
                lengthenPassPoint = lengthenPoint,
                lengthenDistance = passParameters.lengthenDistance
            )
            lineLengthener?.let {
                lengthener->
                val lengthenPassesFlowable = lengthener.lengthen(lengthenParameters)
                    .doOnComplete {
                        isAdditionalPassBuilt = true
                        passBuilderCallback?.onAllPassesCreated(passes)
                        validateStep()
                    }

                createPassesDisposable = lengthenPassesFlowable.subscribe(
                    { success -> addNewPass(success) },
                    { error -> Log.e(AbCurveDynamicPassBuilder::class.java.canonicalName,
                        "lengthenPassesFlowable got err: $error")
                    })
            }
        }
    }

    private fun buildAdditional() {
        // Index 0 means no new-pass request, since lengthen requests zero it. A listed index
        // failed before. In either case the round is closed as built so the chain returns to
        // IS_BUILT.
        if (passParameters.newPassIndex == 0
            || impossibleNewPassIndexes.contains(passParameters.newPassIndex)) {
            Log.e(AbCurveDynamicPassBuilder::class.java.canonicalName,
                "buildAdditional got invalid new pass index = "
                    + passParameters.newPassIndex)
            isAdditionalPassBuilt = true
            validateStep()
            return
        }

        val side =
            if (passParameters.newPassIndex > 0) Side.RIGHT else Side.LEFT
        // Builds consecutive indices outward from the requested one. For example, newPassIndex 4
        // gives range(4, 10), which is indices 4 through 13, each multiplied by side.value.
        val additionalPassFlowable = Flowable.range(Math.abs(passParameters.newPassIndex),
            AbCurveDynamicPassBuilder.ADDITIONAL_PASSES_PER_SIDE)
            .map { element -> element * side.value }
            .map { newPassIndex ->
                newPassIndex to createPass(newPassIndex, isAdditional = true)
            }
            .doOnComplete {
                isAdditionalPassBuilt = true
                passBuilderCallback?.onAllPassesCreated(passes)
                validateStep()
            }

        // A rejected pass is recorded as impossible instead of stored, so a later request that
        // starts at that index is refused.
        createPassesDisposable = additionalPassFlowable.subscribe(
            { success ->
                if (GeometryUtils.isLineAcceptable(success.second)) {
                    addNewPass(success)
                } else {
                    impossibleNewPassIndexes.add(success.first)
                }
            },
            { error ->
                Log.e(AbCurveDynamicPassBuilder::class.java.canonicalName,
                    "additionalPassFlowable got err: $error")
            })
    }

    /**
     * Yields indices 1..n times side; side -1 with n 10 gives -1 through -10. takeUntil still
     * emits the first EMPTY_LINE and then stops, and buildInitial's filter drops it, so one failed
     * pass ends that side.
     */
    private fun createInitialPasses(side: Int): Flowable<Pair<Int, LineString>> {
        return Flowable.range(
            /*start*/1,
            /*count*/calculateNumberOfPassesToAdd(side))
            .map { initialIndex -> initialIndex * side }
            .map { newPassIndex -> newPassIndex to createPass(newPassIndex) }
            .takeUntil { result -> result.second.equalsExact(PassBuilder.EMPTY_LINE) }
    }

    /**
     * Adds passes on the side the current location lies on, enough to reach it from the route. A
     * projection distance of 25 with spacing 10 gives ceil(2.5) = 3, so 13 passes. The other side,
     * or a missing location or route, gets 10.
     */
    private fun calculateNumberOfPassesToAdd(side: Int): Int {
        val currentLocation = passParameters.currentLocation
        val baseRoute = passParameters.baseRoute
        if (currentLocation == null || baseRoute == null) {
            return AbCurveDynamicPassBuilder.INITIAL_PASSES_PER_SIDE
        }

        if (baseRoute !is LineString) {
            return AbCurveDynamicPassBuilder.INITIAL_PASSES_PER_SIDE
        }

        val lateralSide = GeometryUtils.calcSide(currentLocation, baseRoute)

        val isDriving = lateralSide == side
        val passesPerSide = AbCurveDynamicPassBuilder.INITIAL_PASSES_PER_SIDE

        // we calculate number of passes to add only for the side we are driving to
        if (!isDriving) return passesPerSide

        val projectedCoordinate = GeometryUtils.projectPointToLine(
            currentLocation.coordinate,
            baseRoute,
            true
        )
        val distanceToProjectedCoordinate = GeometryUtils.distanceAndBearing(
            currentLocation.coordinate, projectedCoordinate)[0]

        return Math.ceil(
            distanceToProjectedCoordinate / passParameters.distance).toInt() + passesPerSide
    }

    /**
     * Returns one pass for an index, or PassBuilder.EMPTY_LINE. The offset is one spacing when a
     * predecessor at index-side exists, and distance × |index| otherwise. With distance 5, index 3
     * with pass 2 present displaces pass 2 by 5, and index 3 without it displaces the route by 15.
     */
    private fun createPass(newPassIndex: Int, isAdditional: Boolean = false): LineString {
        // Index 0 counts as side -1 here.
        val side = if (newPassIndex > 0) 1 else -1

        // a pass is displaced from its predecessor at the previous index when one exists,
        // otherwise from the extended base route
        val hasPredecessor = (basePasses.containsKey(newPassIndex - side)
                && basePasses[newPassIndex - side] != null)
                || (innerPasses.containsKey(newPassIndex - side)
                && innerPasses[newPassIndex - side] != null)

        val displacementScaleX = when {
            hasPredecessor -> passParameters.distance
            newPassIndex == 0 -> 0.0
            else -> passParameters.distance * Math.abs(newPassIndex)
        }

        // The |index| > 1 guard keeps ±1 displaced from the extended route even when pass 0
        // exists. Combined with a scale of one spacing, that puts them one spacing from the route.
        val line = when {
            basePasses.containsKey(newPassIndex - side)
                    && basePasses[newPassIndex - side] != null
                    && Math.abs(newPassIndex) > 1 ->
                basePasses[newPassIndex - side]!!
            innerPasses.containsKey(newPassIndex - side)
                    && innerPasses[newPassIndex - side] != null
                    && Math.abs(newPassIndex) > 1 ->
                innerPasses[newPassIndex - side]!!
            baseRouteExtended != null ->
                baseRouteExtended!!
            else -> PassBuilder.EMPTY_LINE
        }

        // An empty source, for example no extended route yet, yields no pass.
        if (line.isEmpty) {
            return PassBuilder.EMPTY_LINE
        }
        // normal displacement
        val displacementParameters =
            DisplacementParameters(
                line,
                0.0,
                side,
                displacementScaleX,
                false
            )

        // displace with normal side and displacement coefficient
        if (geometryDisplacer == null) {
            initGeometryDisplacer(passParameters.baseRoute!!)
        }
        // Any displacement exception becomes EMPTY_LINE instead of failing the flow.
        val passRoughLineString = try {
            geometryDisplacer!!.displace(displacementParameters) as LineString
        } catch (error: Exception) {
            PassBuilder.EMPTY_LINE
        }

        if (!GeometryUtils.isLineAcceptable(passRoughLineString)) {
            return PassBuilder.EMPTY_LINE
        }

        // The raw line is cached before loop removal and before the checks below, so the next
        // index can build on it even if this pass is finally rejected.
        cachePassAsPrevious(newPassIndex, passRoughLineString)

        // A self-crossing result is cleaned by a loop solver created for the source line.
        val passContextLineString =
            if (!passRoughLineString.isSimple) {
                val loopSolver = LoopSolverFactory.getLoopSolver(line)
                val passGeometry = loopSolver
                    .solve(passRoughLineString, LoopBehaviorRemoveInComplexLine())
                passGeometry
            } else {
                passRoughLineString
            }

        // Reads innerPasses under the same monitor that addNewPass writes with.
        synchronized(this) {
            if (GeometryUtils.isIntersectsAny(passContextLineString, innerPasses)) {
                return PassBuilder.EMPTY_LINE
            }
        }

        val creatingPassCoordinatesList =
            passContextLineString.coordinates.toMutableList()

        if (GeometryUtils.calcDistance(creatingPassCoordinatesList) < MINIMAL_PASS_LENGTH) {
            return PassBuilder.EMPTY_LINE
        }

        GeometryUtils.checkIfCoordinatesAreDistancedEnough(creatingPassCoordinatesList)

        // A LineString needs at least two coordinates, so a shorter list here yields no pass.
        if (creatingPassCoordinatesList.size < 2) {
            return PassBuilder.EMPTY_LINE
        }

        // Coordinates are snapped to the line's precision model before the final LineString is
        // built with the same factory.
        GeometryUtils.makePrecise(creatingPassCoordinatesList, passContextLineString.factory.precisionModel)
        val factory = passContextLineString.factory
        val passToAdd = factory.createLineString(creatingPassCoordinatesList.toTypedArray())

        return passToAdd
    }

    /**
     * Stores a loop-free, precision-snapped copy of the raw pass in basePasses as the predecessor
     * for the next index. Index 0 is never cached, and nothing is cached when isLineAcceptable
     * fails or the line crosses any inner pass.
     */
    private fun cachePassAsPrevious(
        newPassIndex: Int, passRoughLineString: LineString
    ) {
        if (newPassIndex == 0) return

        val doesntIntersectBaseRoute = GeometryUtils.isLineAcceptable(
            passRoughLineString)
        val doesntIntersectInnerPasses = synchronized(this) {
            !GeometryUtils.isIntersectsAny(passRoughLineString, innerPasses)
        }

        val shouldCache = doesntIntersectBaseRoute && doesntIntersectInnerPasses
        // cache base pass
        if (shouldCache) {
            var passToCache = passRoughLineString
            if (!passToCache.isSimple) {
                val passContextLineString =
                    LoopSolverFactory.getLoopSolver(passToCache)
                        .solve(passToCache, LoopBehaviorRemoveInComplexLine())
                passToCache = passContextLineString
            }
            val creatingPassCoordinatesList = passToCache.coordinates.toMutableList()
            GeometryUtils.checkIfCoordinatesAreDistancedEnough(creatingPassCoordinatesList)
            GeometryUtils.makePrecise(creatingPassCoordinatesList, passToCache.factory.precisionModel)
            val factory = passToCache.factory
            val basePass = factory
                .createLineString(creatingPassCoordinatesList.toTypedArray())
            basePasses[newPassIndex] = basePass
        }
    }

    /**
     * Runs on entering IS_BUILT. It stops any running pass flow, clears the additional flag for
     * the next round, rebuilds the lengthener around the pass nearest index 0, and re-validates,
     * which moves the chain to BUILD_ADDITIONAL.
     */
    private fun complete() {
        if (::createPassesDisposable.isInitialized) {
            createPassesDisposable.dispose()
        }
        isAdditionalPassBuilt = false
        initPassLengthener()
        validateStep()
    }

    /**
     * The write happens under the monitor because passes arrive from RxJava threads while
     * createPass reads the map. The callback runs outside the lock, on the emitting thread.
     */
    private fun addNewPass(it: Pair<Int, LineString>) {
        synchronized(this) {
            innerPasses[it.first] = it.second
        }
        passBuilderCallback?.onPassCreated(
            passType = PassType.INNER,
            index = it.first,
            pass = it.second
        )
    }

    private fun isBaseRouteInPassParameters() =
        (passParameters.baseRoute != null)

    /**
     * Only a non-empty INNER entry counts. An empty one makes buildPasses fall through to
     * validateStep.
     */
    private fun isInnerPassesInPassParameters(): Boolean {
        return passParameters.passes.keys.contains(PassType.INNER)
                && !passParameters.passes[PassType.INNER].isNullOrEmpty()
    }

    /**
     * A completed step advances without running its own action. An incomplete step runs its action
     * instead.
     */
    override fun validateStep() {
        if (step.isCompleted()) {
            step.nextStep?.let {
                nextStep ->
                updateStep(nextStep)
            }
            return
        }

        step.actionToDo()
    }

    /**
     * Entering a step clones its cloneable requests, so each visit hands the host new
     * ActionRequest objects, and then reports the change. Steps without requests run their action
     * at once, except BUILD_ADDITIONAL, which waits for a result. IS_BUILT runs its action despite
     * having a request.
     */
    private fun updateStep(_step: Step) {
        // Re-entering the current step does nothing, which is why handleMovementStarted resets
        // step first.
        if (this.step == _step) {
            return
        }

        this.step = _step

        this.step.actionRequests?.apply {
            for (i in this.indices) {
                if (this[i].isHasToBeCloned) {
                    this[i] = this[i].clone()
                }
            }
        }
        this.step = _step
        passBuilderCallback?.onStepChanged(this.step)

        if (this.step.actionRequests == null
            && this.step.id != stepBuildAdditional.id) {
            this.step.actionToDo()
            return
        }

        if (this.step.id != stepIsBuilt.id) {
            return
        }

        this.step.actionToDo()
    }
}
