/*
 * Builds straight passes parallel to a line through two points A and B by walking a chain of Step
 * objects: wait for movement, take A, B and the current location, build the initial passes, then
 * loop between a built state and building or lengthening more passes on request. buildPasses picks
 * the entry point and skips ahead when PassParameters already holds a base route or inner passes.
 * handleActionRequestResult stores each outside result in passParameters and runs the current
 * step's action, and validateStep and updateStep then move along nextStep. Each new pass goes into
 * innerPasses, which is the same map stored under PassType.INNER in passes, and is reported
 * through passBuilderCallback.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log

import com.lanvilin.passbuilder.common.Side
import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.geometry_lengthener.LengthenParameters
import com.lanvilin.passbuilder.geometry_lengthener.LineLengthener
import com.lanvilin.passbuilder.geometry_lengthener.factory.GeometryLengthenerFactory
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.TreeMap

import kotlin.math.abs
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.Companion.EMPTY_LINE

/**
 * Passes are keyed by signed index: 0 is the base route displaced by zero, positive and negative
 * indexes lie on opposite sides, and index n lies n times passParameters.distance from the base
 * route.
 */
class AbStraightDynamicPassBuilder(
    passParameters: PassParameters,
    passBuilderCallback: PassBuilderCallback?
) :
    AbPassBuilder(), Updatable {

    companion object {
        /**
         * Passes tried on each side of pass 0 in the first build; on the user's side, more may be
         * added so the passes reach the current location.
         */
        const val INITIAL_PASSES_PER_SIDE = 10
        /**
         * Number of consecutive indexes built per request in buildAdditional; for example,
         * newPassIndex 5 gives indexes 5 through 14 on that side.
         */
        const val ADDITIONAL_PASSES_PER_SIDE = 10
        /**
         * Metres by which the base route runs back past A and forward past B, so it is 400 m
         * longer than AB.
         */
        const val EXTEND_PASS_METERS = 200.0
    }

    /**
     * Holds the subscription of the running build, which complete() disposes. It must be assigned
     * before the first complete(), so handlePassesFromParameters stores an already finished one.
     */
    private lateinit var createPassesDisposable: Disposable
    override var passParameters: PassParameters = passParameters

    override var passBuilderCallback: PassBuilderCallback? = passBuilderCallback

    /**
     * Identity hash used as ownerId of every ActionRequest made in initSteps; it is declared above
     * the init block, so it is set before those requests are created.
     */
    override var idHash: Int = System.identityHashCode(this)

    override fun getBuilderName(): String =
            this::class.java.simpleName

    override lateinit var step: Step

    /**
     * innerPasses is put into this map in the init block, so both names refer to the same TreeMap.
     * Code must change it in place, as updatePassesFromSource does, and not replace it; otherwise
     * passes would no longer show new passes.
     */
    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = hashMapOf()

    private var innerPasses: TreeMap<Int, LineString> = TreeMap()

    /**
     * initSteps runs here, before the fields declared below get their initial values. This works
     * because initSteps only builds closures that read those fields later.
     */
    init {
        passes[PassType.INNER] = innerPasses
        initSteps()
    }

    private var lineLengthener: LineLengthener? = null
    private var geometryDisplacer: GeometryDisplacer? = null
    /**
     * Set when the initial build completes or when ready passes are loaded; it is read by the
     * initialization and stepBuildInitial checks.
     */
    private var isAllInitialPassesBuilt = false
    /**
     * Completion flag of one extend or lengthen round; complete() clears it, so the next request
     * starts as not done.
     */
    private var isAdditionalPassBuilt = false

    private lateinit var initialization: Step
    private lateinit var stepAwaitForMovement: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepSetCurrentLocation: Step
    private lateinit var stepBuildInitial: Step
    private lateinit var stepIsBuilt: Step
    private lateinit var stepBuildAdditional: Step

    /**
     * A base route in the parameters jumps straight to stepBuildInitial. Failing that, non-empty
     * inner passes jump to stepIsBuilt. Otherwise the chain starts at initialization.
     */
    override fun buildPasses() {
            when {
                isBaseRouteInPassParameters() -> handleBaseRouteFromParameters()
                isInnerPassesInPassParameters() -> handlePassesFromParameters()
                else -> validateStep()
            }
    }

    /**
     * Stores the result under its action id and then runs the current step's actionToDo, even for
     * unknown ids; that handler decides whether the stored data lets the step advance.
     */
    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        when (actionRequest.action_type_id) {
            PassBuilder.ActionId.ACTION_ID_POINT_A -> {
                passParameters.pointA = actionRequest.result as Point?
            }
            PassBuilder.ActionId.ACTION_ID_POINT_B -> {
                passParameters.pointB = actionRequest.result as Point?
            }
            PassBuilder.ActionId.ACTION_ID_POINT_CURRENT_LOCATION -> {
                passParameters.currentLocation = actionRequest.result as Point?
            }
            PassBuilder.ActionId.ACTION_ID_MOVEMENT -> {
                passParameters.apply {
                    isMovementStarted = actionRequest.result as Boolean
                }
            }
            PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX -> {
                // Pass index results are accepted only while waiting in stepBuildAdditional; at
                // any other time the result is dropped and no action runs.
                if (step != stepBuildAdditional) {
                    return
                }
                // A null coordinate means build new passes from index first; a coordinate means
                // lengthen pass first at that point by third. For example, (3, null, _) sets
                // newPassIndex 3, and (-2, c, 50.0) lengthens pass -2. The fields of the other
                // case are reset to zero or null, and handlePassesExtending relies on that to
                // choose.
                val result = actionRequest.result as Triple<Int, Coordinate?, Double>
                if (result.second == null) {
                    passParameters.apply {
                        passParameters.newPassIndex = result.first
                        passParameters.lengthenPassIndex = 0
                        passParameters.lengthenPassPoint = null
                        passParameters.lengthenDistance = 0.0
                    }
                } else {
                    passParameters.apply {
                        newPassIndex = 0
                        lengthenPassIndex = result.first
                        lengthenPassPoint = result.second
                        lengthenDistance = result.third
                    }
                }
            }
            else -> {
            }
        }
        step.actionToDo()
    }

    override fun updateCurrentPasses(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
        updatePassesFromSource(passes)
    }

    /**
     * The displacer is created once with zero offset. Later calls give displace their own
     * DisplacementParameters, so this one instance serves every pass.
     */
    private fun initGeometryDisplacer(baseRoute: Geometry) {
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(
            DisplacementParameters(
                geometry = baseRoute,
                bearing = 0.0,
                side = 1,
                distance = 0.0
            )
        )
    }

    /**
     * Builds lineLengthener around the pass with the smallest absolute index: 0 if present, and -1
     * before 1 because minBy keeps the first in TreeMap order. The lengthener gets that pass, its
     * neighbours and the pass's first coordinate. With no passes or an empty line, the previous
     * lineLengthener is kept; it is null before the first success, and lengthenPasses then does
     * nothing.
     */
    private fun initPassLengthener() {
        if (innerPasses.keys.isEmpty()) return
        val minPassIndex = innerPasses.keys.minBy { abs(it) }
        val toBeLengthenedLine = innerPasses[minPassIndex]
        if (toBeLengthenedLine == null || toBeLengthenedLine.isEmpty) return
        val migraPassWithNeighbours = getPassWithNeighbours(minPassIndex)

        val startPointClosestToPointB = toBeLengthenedLine.getFirstCoordinate()

        lineLengthener = GeometryLengthenerFactory.getGeometryLengthener(
            parameters = LengthenParameters(
                migraPassWithNeighbours,
                minPassIndex,
                startPointClosestToPointB,
                0.0
            )
        )
    }
    /**
     * Each Step pairs a completion check with an action. validateStep advances when the check
     * holds and runs the action otherwise. Steps that carry actionRequests wait for an outside
     * result when entered (see updateStep).
     */
    private fun initSteps() {
        initialization = Step(
            id = 1,
            type = StepType.INITIALIZATION,
            isCompleted = fun(): Boolean {
                // True only on a fresh builder. If any of these values is already set,
                // validateStep runs the empty action below and the chain stays at initialization.
                return (!passParameters.isMovementStarted
                        && passParameters.pointA == null
                        && passParameters.pointB == null
                        && !isAllInitialPassesBuilt)
            },
            actionToDo = fun() {
            })

        stepAwaitForMovement = Step(
            id = 2,
            type = StepType.AWAIT_FOR_MOVEMENT,
            isCompleted = fun(): Boolean {
                return passParameters.isMovementStarted
            },
            actionToDo = fun() {
                handleMovementStarted()
            },
            actionRequests = arrayOf(
                ActionRequest(
                    ownerId = idHash,
                    action_type_id = PassBuilder.ActionId.ACTION_ID_MOVEMENT,
                    type = ActionRequest.ActionRequestType.AWAIT_EVENT,
                    isHasToBeCloned = true
                )
            )
        )

        stepSetA = Step(
            id = 3,
            type = StepType.SET_A,
            isCompleted = fun(): Boolean {
                return passParameters.pointA != null
            },
            actionToDo = fun() {
                handlePointA()
            },
            actionRequests = arrayOf(
                ActionRequest(
                    ownerId = idHash,
                    action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_A,
                    type = ActionRequest.ActionRequestType.SET_POINT
                )
            )
        )

        stepSetB = Step(
            id = 4,
            type = StepType.SET_B,
            isCompleted = fun(): Boolean {
                return passParameters.pointB != null
            },
            actionToDo = fun() {
                handlePointB()
            },
            actionRequests = arrayOf(
                ActionRequest(
                    ownerId = idHash,
                    action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_B,
                    type = ActionRequest.ActionRequestType.SET_POINT
                )
            )
        )

        stepSetCurrentLocation = Step(
            id = 5,
            type = StepType.SET_CURRENT_LOCATION,
            isCompleted = fun(): Boolean {
                return passParameters.currentLocation != null
            },
            actionToDo = fun() {
                handleCurrentLocation()
            },
            actionRequests = arrayOf(
                ActionRequest(
                    ownerId = idHash,
                    action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_CURRENT_LOCATION,
                    type = ActionRequest.ActionRequestType.SET_POINT
                )
            )
        )

        stepBuildInitial = Step(
            id = 6,
            type = StepType.BUILD_INITIAL,
            isCompleted = fun(): Boolean {
                return isAllInitialPassesBuilt
            },
            actionToDo = fun() {
                buildInitial()
            }
        )

        stepIsBuilt = Step(
            id = 7,
            type = StepType.IS_BUILT,
            isCompleted = fun(): Boolean {
                // Always complete, so its action complete() leads straight on to
                // stepBuildAdditional. Its pass index request is published on entry, but results
                // are accepted only once stepBuildAdditional is current.
                return true
            },
            actionToDo = fun() {
                complete()
            },
            actionRequests = arrayOf(
                ActionRequest(
                    ownerId = idHash,
                    action_type_id = PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX,
                    type = ActionRequest.ActionRequestType.SET_PASS_INDEX,
                    isHasToBeCloned = true
                )
            )
        )

        stepBuildAdditional = Step(
            id = 8,
            type = StepType.BUILD_ADDITIONAL,
            isCompleted = fun(): Boolean {
                return isAdditionalPassBuilt
            },
            actionToDo = fun() {
                handlePassesExtending()
            }
        )

        // Steps 7 and 8 form a loop: each finished extend or lengthen returns to stepIsBuilt,
        // which hands back to stepBuildAdditional to await the next index.
        initialization.nextStep = stepAwaitForMovement
        stepAwaitForMovement.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepSetCurrentLocation
        stepSetCurrentLocation.nextStep = stepBuildInitial
        stepBuildInitial.nextStep = stepIsBuilt
        stepIsBuilt.nextStep = stepBuildAdditional
        stepBuildAdditional.nextStep = stepIsBuilt

        step = initialization
    }

    /**
     * Collects the pass at passIndex and whichever of the passes just below and above exist; for
     * example, 3 gives {2, 3, 4}, and 0 with only 0 and 1 built gives {0, 1}.
     */
    private fun getPassWithNeighbours(passIndex: Int): TreeMap<Int, LineString> {
        val passWithNeighbours = TreeMap<Int, LineString>()
        val indexes = arrayListOf(passIndex, passIndex - 1, passIndex + 1)
        indexes.forEach {
            if (innerPasses.containsKey(it)) {
                val pass = innerPasses[it]
                if (pass != null) {
                    passWithNeighbours[it] = pass
                }
            }
        }
        return passWithNeighbours
    }

    /**
     * Clearing the flag makes stepBuildInitial's check fail, so validateStep runs buildInitial.
     * The base route is used as given, without the extension or offset applied by buildBaseRoute.
     */
    private fun handleBaseRouteFromParameters() {
        isAllInitialPassesBuilt = false
        step = stepBuildInitial
        val baseRoute = passParameters.baseRoute!!
        initGeometryDisplacer(baseRoute)
        validateStep()
    }

    /**
     * Loads existing passes and takes pass 0 as the base route when none is set, so a fresh
     * builder needs either a base route or pass 0 here. It then enters stepIsBuilt by hand, with
     * the same cloning and notification as updateStep, and complete() moves on to
     * stepBuildAdditional.
     */
    private fun handlePassesFromParameters() {
        updatePassesFromSource(passParameters.passes)
        val passesMap = passParameters.passes[PassType.INNER]
        if (passesMap != null && passParameters.baseRoute == null) passParameters.baseRoute =
            passesMap[0]
        if (geometryDisplacer == null) {
            val baseRoute = passParameters.baseRoute!!
            initGeometryDisplacer(baseRoute)
        }
        isAllInitialPassesBuilt = true
        // An already completed disposable, so complete() has something to dispose.
        createPassesDisposable = Completable.complete().subscribe()
        step = stepIsBuilt
        step.actionRequests?.let { requestArray ->
            for (index in requestArray.indices) {
                if (requestArray[index].isHasToBeCloned) requestArray[index] =
                    requestArray[index].clone()
            }
        }
        passBuilderCallback?.onStepChanged(step)
        complete()
    }

    /**
     * Copies in place so passes[INNER] keeps pointing at innerPasses; a source without INNER
     * leaves the current passes untouched.
     */
    private fun updatePassesFromSource(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
        val newPasses = passes[PassType.INNER]
        newPasses?.let {
            innerPasses.clear()
            innerPasses.putAll(it)
        }
    }

    /**
     * A stop signal goes back to initialization and re-enters stepAwaitForMovement, which
     * publishes a fresh clone of its movement request. A, B and the location stored in
     * passParameters are not cleared.
     */
    private fun handleMovementStarted() {
        when (passParameters.isMovementStarted) {
            false -> {
                step = initialization
                updateStep(stepAwaitForMovement)
            }
            true -> validateStep()
        }
    }

    /**
     * Builds the base route from A and B first, then lets validateStep move the chain on.
     */
    override fun onPointBValidated() {
        buildBaseRoute()
        handleBaseRoute()
    }

    private fun handleBaseRoute() {
        if (geometryDisplacer == null) {
            val baseRoute = passParameters.baseRoute!!
            initGeometryDisplacer(baseRoute)
        }
        validateStep()
    }

    /**
     * Example: with A and B 300 m apart, the route runs from 200 m behind A to 200 m past B, 700 m
     * in all, along the bearing from A to B. A non-zero offset shifts it sideways through
     * displaceBaseRoute unless the implement is reversible; if no displacer exists yet, one is
     * created from the unshifted line.
     */
    private fun buildBaseRoute() {
        val pA: Coordinate = passParameters.pointA!!.coordinate
        val pB: Coordinate = passParameters.pointB!!.coordinate
        val direction = GeometryUtils.calcBearing(pA, pB)

        val baseRouteStartCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            pA, GeometryUtils.normalizeAngle360(direction + 180), EXTEND_PASS_METERS
        )

        val baseRouteEndCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            pB, direction, EXTEND_PASS_METERS
        )
        val incompletePass = GeometryUtils.defaultFactory.createLineString(
            arrayOf(
                baseRouteStartCoordinate,
                baseRouteEndCoordinate
            )
        )
        var baseRoute: LineString = incompletePass
        if (passParameters.offset != 0.0 && !passParameters.isReversibleImplement) {

            if (geometryDisplacer == null) initGeometryDisplacer(baseRoute)

            baseRoute = displaceBaseRoute(
                baseRoute = baseRoute,
                offset = passParameters.offset,
                geometryDisplacer = geometryDisplacer!!
            )
        }
        passParameters.baseRoute = baseRoute
    }

    private fun handleCurrentLocation() {
        validateStep()
    }

    /**
     * Pass 0 comes first, then sides 1 and -1, each until its first unacceptable pass; takeUntil
     * lets that EMPTY_LINE through and the filter below drops it. Geometry work runs on the
     * computation scheduler, while addNewPass and the completion handler run on the Android main
     * thread.
     */
    private fun buildInitial() {
        val middlePassFlowable = Flowable.just(0)
            .map { Pair(it, createPass(it)) }

        val otherPassesFlowable = Flowable.just(1, -1)
            .flatMap { createInitialPasses(it) }

        val initialPassFlowable = Flowable.concat(middlePassFlowable, otherPassesFlowable)
            .filter { !(it.second).equalsExact(EMPTY_LINE) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // Marks stepBuildInitial complete, so validateStep moves to stepIsBuilt, which
                // runs complete().
                isAllInitialPassesBuilt = true

                passBuilderCallback?.onAllPassesCreated(passes)
                passBuilderCallback?.onFinalPassParameters(passParameters)
                validateStep()
            }

        createPassesDisposable = initialPassFlowable.subscribe(
            { addNewPass(it) },
            { Log.e(this.javaClass.canonicalName, "initialPassFlowable, otherPassesFlowable got err: $it") })
    }

    /**
     * Lengthens the selected pass when a lengthen point is set, otherwise builds additional passes.
     *
     * @see [PassParameters.lengthenPassIndex]
     * @see [PassParameters.lengthenPassPoint]
     * @see [PassParameters.lengthenDistance]
     */
    private fun handlePassesExtending() {
        // lengthenPassPoint is null exactly when the last index result carried no coordinate, as
        // set in handleActionRequestResult.
        when (passParameters.lengthenPassPoint != null) {
            true -> {
                lengthenPasses()
            }

            false -> {
                buildAdditional()
            }
        }
    }

    /**
     * Runs the lengthener from initPassLengthener on the requested pass and its neighbours. Each
     * emitted pair goes through addNewPass and replaces the pass at that index.
     */
    private fun lengthenPasses() {
        val clickPoint = passParameters.lengthenPassPoint
        if (clickPoint != null) {
            val lengthenParameters = LengthenParameters(
                passes = getPassWithNeighbours(passParameters.lengthenPassIndex),
                lengthenPassIndex = passParameters.lengthenPassIndex,
                lengthenPassPoint = clickPoint,
                lengthenDistance = passParameters.lengthenDistance
            )

            val flowable = lineLengthener?.lengthen(lengthenParameters)
                ?.doOnComplete {
                    isAdditionalPassBuilt = true

                    passBuilderCallback?.onAllPassesCreated(passes)
                    passBuilderCallback?.onFinalPassParameters(passParameters)
                    validateStep()
                }

            flowable?.let {
                createPassesDisposable = it.subscribe(
                    { addNewPass(it) },
                    { Log.e(this.javaClass.canonicalName, "lengthenPassesFlowable got err: $it") })
            }
        }
    }

    private fun buildAdditional() {
        // Zero is rejected because pass 0 is the base pass; the step then stays in
        // stepBuildAdditional until another index arrives.
        if (passParameters.newPassIndex == 0) {
            Log.e(
                this.javaClass.canonicalName,
                "buildAdditional got invalid new pass index = ${passParameters.newPassIndex}"
            )
            return
        }
        val side = if (passParameters.newPassIndex > 0) Side.RIGHT else Side.LEFT

        // Builds ADDITIONAL_PASSES_PER_SIDE indexes from abs(newPassIndex) upward, signed by
        // side.value. No scheduler is set, so the chain runs synchronously: addNewPass stores each
        // pass before createPass derives the next one from it. The completion handler reaches
        // complete() before subscribe returns, so that dispose() acts on the previously stored
        // disposable, and this one is stored afterwards. Results are not filtered here, so an
        // EMPTY_LINE is stored as it is.
        val additionalPassFlowable = Flowable.range(abs(passParameters.newPassIndex), ADDITIONAL_PASSES_PER_SIDE)
            .map { it * side.value }
            .map { Pair(it, createPass(it, true)) }
            .doOnComplete {
                isAdditionalPassBuilt = true

                passBuilderCallback?.onAllPassesCreated(passes)
                passBuilderCallback?.onFinalPassParameters(passParameters)
                validateStep()
            }

        createPassesDisposable = additionalPassFlowable.subscribe(
            { addNewPass(it) },
            { Log.e(this.javaClass.canonicalName, "additionalPassFlowable got err: $it") })
    }

    private fun createInitialPasses(side: Int): Flowable<Pair<Int, LineString>> {
        // Indexes 1 to n are multiplied by side, stopping after the first EMPTY_LINE; n comes from
        // calculateNumberOfPassesToAdd.
        return Flowable.range(1, calculateNumberOfPassesToAdd(side))
            .map { it * side }
            .map { Pair(it, createPass(it)) }
            .takeUntil { it.second.equalsExact(EMPTY_LINE) }
    }

    // On the user's side, enough passes are added to reach the current location, plus the initial count.
    private fun calculateNumberOfPassesToAdd(side: Int): Int {
        if (passParameters.currentLocation != null && passParameters.baseRoute != null
            && passParameters.baseRoute is LineString
        ) {
            val localRoute = passParameters.baseRoute as LineString

            val userIsOnTheOtherSide =
                GeometryUtils.calcSide(passParameters.currentLocation!!, localRoute) != side

            // Without a location or a LineString route, or when the user is on the opposite side,
            // only the default count applies.
            if (userIsOnTheOtherSide) return INITIAL_PASSES_PER_SIDE

            val standingLineCoordinateStart: Coordinate = localRoute.getCoordinateN(0)
            val standingLineCoordinateEnd: Coordinate =
                localRoute.getCoordinateN(localRoute.coordinates.size - 1)
            // A line from the location, 500 m long and perpendicular to the route with its bearing
            // chosen by side, is intersected with the route line. The distance to that point, in
            // pass widths and rounded up, is added. Example: 37 m with distance 10 gives ceil(3.7)
            // = 4, so 14 passes.
            val displaceAngle =
                GeometryUtils.calcBearing(
                    standingLineCoordinateStart,
                    standingLineCoordinateEnd
                ) + if (side == -1) 90 else -90
            val nbrOfExtraPassParameters = DisplacementParameters(
                geometry = passParameters.currentLocation!!,
                bearing = GeometryUtils.normalizeAngle360(displaceAngle),
                side = 0,
                distance = 500.0
            )
            val extraIntersectionCoordinate =
                GeometryDisplacerFactory
                    .getGeometryDisplacer(nbrOfExtraPassParameters)
                    .displace(nbrOfExtraPassParameters)
                    .coordinate

            val displacerCoordinate: Coordinate? = GeometryUtils.extensionPoint(
                passParameters.currentLocation!!.coordinate,
                extraIntersectionCoordinate,
                standingLineCoordinateEnd,
                standingLineCoordinateStart,
                false
            )
            // When extensionPoint finds no point, only the default count is used.
            return if (displacerCoordinate != null) {
                Math.ceil(
                    GeometryUtils.calcDistance(arrayListOf(passParameters.currentLocation!!.coordinate, displacerCoordinate)) / passParameters.distance
                ).toInt() + INITIAL_PASSES_PER_SIDE
            } else {
                INITIAL_PASSES_PER_SIDE

            }
        }
        return INITIAL_PASSES_PER_SIDE
    }


    /**
     * Initial passes displace the base route by abs(index) widths; for example, index -3 with
     * distance 6 moves it 18 m toward side -1, and index 0 gets direction -1 with distance 0. An
     * additional pass beyond ±1 displaces its stored neighbour nearer to 0 by one width, so it
     * needs that neighbour in innerPasses and returns EMPTY_LINE without it.
     */
    private fun createPass(
        index: Int,
        isAdditional: Boolean = false
    ): LineString {
        val direction = if (index > 0) 1 else -1
        val distance = (if (!isAdditional) abs(index) else 1) * passParameters.distance

        val pass: Geometry? = if (isAdditional && abs(index) > 1) {
            innerPasses[index - direction]
        } else {
            passParameters.baseRoute
        }

        if(pass == null) return EMPTY_LINE
        val displacementParameters = DisplacementParameters(
            geometry = pass,
            bearing = 0.0,
            side = direction,
            distance = distance
        )

        if (geometryDisplacer == null) {
            val baseRoute = passParameters.baseRoute!!
            initGeometryDisplacer(baseRoute)
        }
        // Any failure in displacement, including a result that is not a LineString, becomes
        // EMPTY_LINE, which buildInitial treats as the end of a side.
        val passCandidate: LineString = try {
            geometryDisplacer!!.displace(displacementParameters) as LineString
        } catch (e: Exception) {
            EMPTY_LINE
        }

        if (!GeometryUtils.isLineAcceptable(passCandidate)) return EMPTY_LINE

        // Coordinates are snapped to the line factory's precision model before the final line is
        // built.
        val list = passCandidate.coordinates.toMutableList()
        val precisionModel = passCandidate.factory.precisionModel
        GeometryUtils.makePrecise(list, precisionModel)
        return passCandidate.factory.createLineString(list.toTypedArray())
    }

    /**
     * Writes into innerPasses, so the shared passes map sees the new pass, then reports it; a pass
     * already at that index is overwritten.
     */
    private fun addNewPass(value: Pair<Int, LineString>) {
        innerPasses[value.first] = value.second
        passBuilderCallback?.onPassCreated(PassType.INNER, value.first, value.second)
    }

    /**
     * Ends a build round: drops the subscription, clears the extend flag and rebuilds the
     * lengthener from the current passes, then validateStep moves from stepIsBuilt to
     * stepBuildAdditional.
     */
    private fun complete() {
        createPassesDisposable.dispose()
        isAdditionalPassBuilt = false
        initPassLengthener()
        validateStep()
    }

    private fun isBaseRouteInPassParameters(): Boolean {
        return passParameters.baseRoute != null
    }

    /**
     * True only for an INNER map with at least one entry; an empty map falls through to the step
     * chain.
     */
    private fun isInnerPassesInPassParameters(): Boolean {
        return passParameters.passes.keys.contains(PassType.INNER)
                && (passParameters.passes[PassType.INNER]?.values?.isNotEmpty() == true)
    }

    /**
     * Either advances to nextStep through updateStep, which may run the new step's action, or runs
     * the current step's action.
     */
    override fun validateStep() {
        if (step.isCompleted()) {
            step.nextStep?.let { updateStep(it) }
        } else {
            step.actionToDo()
        }
    }

    private fun updateStep(newStep: Step) {
        // Returns early when newStep equals the current step, so no second notification is sent.
        // Requests flagged isHasToBeCloned are replaced by clones on each entry.
        if (step == newStep) return
        step = newStep
        step.actionRequests?.let { requestArray ->
            for (index in requestArray.indices) {
                if (requestArray[index].isHasToBeCloned) requestArray[index] =
                    requestArray[index].clone()
            }
        }
        passBuilderCallback?.onStepChanged(step)
        // Steps with requests, and stepBuildAdditional, wait for handleActionRequestResult, except
        // stepIsBuilt, which acts at once. Steps without requests, such as stepBuildInitial, act
        // immediately.
        when {
            step.actionRequests != null || step.id == stepBuildAdditional.id -> {
                when (step.id) {
                    stepIsBuilt.id -> {
                        step.actionToDo()
                    }
                }
            }
            else -> {
                step.actionToDo()
            }
        }
    }
}
