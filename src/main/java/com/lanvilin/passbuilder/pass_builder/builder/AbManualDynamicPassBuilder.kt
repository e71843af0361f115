/*
 * Builds numbered parallel passes: line strings offset at passParameters.distance to both sides of
 * a base route, stored as index → line in the INNER TreeMap. Control moves through a chain of Step
 * objects from INITIALIZATION through SET_A, SET_B and SET_CURRENT_LOCATION to BUILD_INITIAL and
 * IS_BUILT, and then loops between IS_BUILT and BUILD_ADDITIONAL. Steps that carry action requests
 * pause until handleActionRequestResult delivers a point or a pass index. The passes are produced
 * by RxJava flowables that call createPass or the line lengthener and store each result through
 * addNewPass. A flowable's completion marks the step done and calls validateStep, which moves to
 * the next step.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log

import com.lanvilin.passbuilder.common.Side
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
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.TreeMap

import kotlin.math.abs
import kotlin.math.ceil

/**
 * Keeps step-machine state in passParameters, in the two built flags and in innerPasses, and
 * reports progress through the optional passBuilderCallback.
 */
class AbManualDynamicPassBuilder(
    override var passParameters: PassParameters,
    override var passBuilderCallback: PassBuilderCallback?
) : AbPassBuilder(), Updatable {

    override lateinit var step: Step

    override fun getBuilderName(): String =
            javaClass.simpleName

    /**
     * Identity hash used as ownerId in every ActionRequest this builder issues.
     */
    override var idHash: Int = System.identityHashCode(this)

    /**
     * Holds innerPasses by reference under INNER (see init), so callers reading passes see every
     * added pass without a copy.
     */
    override var passes = hashMapOf<PassType, TreeMap<Int, LineString>>()

    /**
     * Pass index → line. Index 0 is the base route itself, positive indices lie on side 1 and
     * negative ones on side -1.
     */
    private var innerPasses: TreeMap<Int, LineString> = TreeMap()

    private lateinit var lineLengthener: LineLengthener

    private lateinit var geometryDisplacer: GeometryDisplacer

    /**
     * Written by the build methods and disposed in complete(). buildInitial subscribes on the
     * computation scheduler, so complete() can run on a different thread from the one that wrote
     * this field.
     */
    @Volatile
    private lateinit var createPassesDisposable: Disposable

    /**
     * Set by the flowable completions and read by the isCompleted checks of BUILD_INITIAL and
     * BUILD_ADDITIONAL. complete() resets isAdditionalPassBuilt so the next extension waits for
     * new work.
     */
    private var isAllInitialPassesBuilt: Boolean = false
    private var isAdditionalPassBuilt: Boolean = false

    private lateinit var initialization: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepSetCurrentLocation: Step
    private lateinit var stepBuildAdditional: Step
    private lateinit var stepIsBuilt: Step
    private lateinit var stepBuildInitial: Step

    /**
     * Registers innerPasses before any step runs, so updatePassesFromSource and addNewPass both
     * feed the map exposed in passes.
     */
    init {
        passes[PassType.INNER] = innerPasses
        initSteps()
    }

    /**
     * Picks an entry point. A preset base route skips straight to BUILD_INITIAL, preset inner
     * passes skip to IS_BUILT, and otherwise the machine starts at INITIALIZATION and asks for
     * points.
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

    /**
     * Stores the delivered value and then reruns the current step's action. A result whose type
     * does not match its action id fails the cast with ClassCastException.
     */
    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        when (actionRequest.action_type_id) {
            PassBuilder.ActionId.ACTION_ID_POINT_A_MANUAL -> passParameters.pointA = actionRequest.result as Point
            PassBuilder.ActionId.ACTION_ID_POINT_B_MANUAL -> passParameters.pointB = actionRequest.result as Point
            PassBuilder.ActionId.ACTION_ID_POINT_CURRENT_LOCATION -> passParameters.currentLocation = actionRequest.result as Point
            // Only accepted while waiting at BUILD_ADDITIONAL. In any other step this branch
            // returns before the step's action runs.
            PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX -> {
                if (step != stepBuildAdditional) return
                // first is a pass index, second an optional point on that pass and third a
                // lengthening distance. A null point selects a new-pass build, and a present point
                // selects lengthening.
                val triple = actionRequest.result as Triple<Int, Coordinate?, Double>
                // Each branch resets the other mode's fields, because handlePassesExtending tells
                // the modes apart only by lengthenPassPoint being non-null.
                if (triple.second == null) {
                    passParameters.newPassIndex = triple.first
                    passParameters.lengthenPassIndex = 0
                    passParameters.lengthenPassPoint = null
                    passParameters.lengthenDistance = 0.0
                } else {
                    passParameters.newPassIndex = 0
                    passParameters.lengthenPassIndex = triple.first
                    passParameters.lengthenPassPoint = triple.second as Coordinate
                    passParameters.lengthenDistance = triple.third
                }
            }
            else -> {
            }
        }
        // Runs SET_A, SET_B or SET_CURRENT_LOCATION handlers, or handlePassesExtending at
        // BUILD_ADDITIONAL.
        step.actionToDo()
    }

    override fun updateCurrentPasses(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
        updatePassesFromSource(passes)
    }

    /**
     * With no base route the displacer stays uninitialized. Every path that builds passes calls
     * this only after a base route is set.
     */
    private fun initGeometryDisplacer() {
        val baseRoute = passParameters.baseRoute
        baseRoute?.let {
            geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(
                DisplacementParameters(geometry = baseRoute, bearing = 0.0, side = 1, distance = 0.0)
            )
        }
    }

    /**
     * Needs innerPasses[0]. The !! calls throw if pass 0 or its first coordinate is missing. The
     * lengthener starts with pass 0, its neighbours ±1, pass 0's first coordinate and distance 0.
     */
    private fun initPassLengthener() {
        val passWithNeighbours = getPassWithNeighbours(0)
        val point = innerPasses.get(0)!!.getCoordinateN(0)!!
        lineLengthener = GeometryLengthenerFactory.getGeometryLengthener(LengthenParameters(passWithNeighbours, 0, point, 0.0))
    }

    /**
     * Collects the pass at index and whichever of index-1 and index+1 exist. For index 5 with
     * passes 4..5 present it returns {4, 5}.
     */
    private fun getPassWithNeighbours(index: Int): TreeMap<Int, LineString> {
        val passWithNeighbours = TreeMap<Int, LineString>()
        val possibleNeighbours = arrayOf(index, index - 1, index + 1)
        possibleNeighbours.forEach {
            if (innerPasses.containsKey(it)) {
                innerPasses[it]?.let { pass ->
                    passWithNeighbours[it] = pass
                }
            }
        }
        return passWithNeighbours
    }

    /**
     * Builds the step objects once and links them. IS_BUILT and BUILD_ADDITIONAL point at each
     * other, so after the first build the machine alternates between waiting for a pass index and
     * extending.
     */
    private fun initSteps() {
        // Counts as completed only when nothing is set yet, which lets validateStep advance to
        // SET_A. If any point is already set, its empty action leaves the machine here.
        initialization = Step(
            id = 1,
            type = StepType.INITIALIZATION,
            isCompleted = {
                passParameters.pointA == null &&
                        passParameters.pointB == null &&
                        passParameters.currentLocation == null &&
                        !isAllInitialPassesBuilt
            },
            actionToDo = {
            }
        )
        stepSetA = Step(
            id = 2,
            type = StepType.SET_A,
            isCompleted = {
                passParameters.pointA != null
            },
            actionToDo = {
                handlePointA()
            },
            actionRequests = arrayOf(
                ActionRequest(
                    ownerId = idHash,
                    action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_A_MANUAL,
                    type = ActionRequest.ActionRequestType.SET_POINT
                )
            )
        )
        stepSetB = Step(
            id = 3,
            type = StepType.SET_B,
            isCompleted = {
                passParameters.pointB != null
            },
            actionToDo = {
                handlePointB()
            },
            actionRequests = arrayOf(
                ActionRequest(
                    ownerId = idHash,
                    action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_B_MANUAL,
                    type = ActionRequest.ActionRequestType.SET_POINT
                )
            )
        )
        stepSetCurrentLocation = Step(
            id = 4,
            type = StepType.SET_CURRENT_LOCATION,
            isCompleted = {
                passParameters.currentLocation != null
            },
            actionToDo = {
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
            id = 5,
            type = StepType.BUILD_INITIAL,
            isCompleted = {
                isAllInitialPassesBuilt
            },
            actionToDo = {
                buildInitial()
            }
        )
        // Always completed, so validateStep from here moves on to BUILD_ADDITIONAL. Its pass-index
        // request is cloned each time the step is entered.
        stepIsBuilt = Step(
            id = 6,
            type = StepType.IS_BUILT,
            isCompleted = {
                true
            },
            actionToDo = {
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
        // Has no action requests, yet updateStep does not run it on entry. It waits for
        // handleActionRequestResult to supply an index.
        stepBuildAdditional = Step(
            id = 7,
            type = StepType.BUILD_ADDITIONAL,
            isCompleted = {
                isAdditionalPassBuilt
            },
            actionToDo = {
                handlePassesExtending()
            }
        )
        initialization.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepSetCurrentLocation
        stepSetCurrentLocation.nextStep = stepBuildInitial
        stepBuildInitial.nextStep = stepIsBuilt
        stepIsBuilt.nextStep = stepBuildAdditional
        stepBuildAdditional.nextStep = stepIsBuilt
        step = initialization
    }

    /**
     * Resets the built flag so BUILD_INITIAL is not treated as done, and assigns step directly
     * without calling onStepChanged. validateStep then runs buildInitial.
     */
    private fun handleBaseRouteFromParameters() {
        isAllInitialPassesBuilt = false
        step = stepBuildInitial
        initGeometryDisplacer()
        validateStep()
    }

    /**
     * Restores previously built passes and jumps to IS_BUILT without rebuilding. Its action,
     * complete(), then advances to BUILD_ADDITIONAL.
     */
    private fun handlePassesFromParameters() {
        updatePassesFromSource(passParameters.passes)
        val innerPasses = passParameters.passes[PassType.INNER]
        innerPasses?.let {
            if (passParameters.baseRoute == null) {
                // Falls back to pass 0 as the base route, since the displacer and createPass need
                // one.
                passParameters.baseRoute = innerPasses[0]
            }
        }
        initGeometryDisplacer()
        isAllInitialPassesBuilt = true
        // Gives complete() an already finished subscription to dispose, so createPassesDisposable
        // counts as initialized on this path.
        createPassesDisposable = Completable.complete().subscribe()
        // Bypasses updateStep, so the request cloning and callback are repeated here by hand.
        step = stepIsBuilt
        step.actionRequests?.let {
            for (i in it.indices) {
                if (it[i].isHasToBeCloned) {
                    it[i] = it[i].clone()
                }
            }
        }
        passBuilderCallback?.onStepChanged(step)
        step.actionToDo()
    }

    /**
     * Replaces entries in place rather than reassigning innerPasses, which keeps passes[INNER]
     * pointing at the same map. A source without INNER leaves the current passes untouched.
     */
    private fun updatePassesFromSource(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
        if (passes[PassType.INNER] != null) {
            innerPasses.clear()
            innerPasses.putAll(passes[PassType.INNER] as Map<out Int, LineString>)
        }
    }

    override fun onPointBValidated() {
        buildBaseRoute()
        handleBaseRoute()
    }

    private fun handleBaseRoute() {
        initGeometryDisplacer()
        validateStep()
    }

    /**
     * Returns with baseRoute unchanged if A or B is missing. Otherwise the base route is the A→B
     * line extended LENGTHEN_PASS_METERS past each end.
     */
    private fun buildBaseRoute() {
        val a = passParameters.pointA
        a ?: return
        val b = passParameters.pointB
        b ?: return
        val angle = GeometryUtils.calcBearing(a.coordinate, b.coordinate)
        // A is displaced 200 m along the reverse of the A→B bearing and B 200 m along it. For example, a
        // bearing of 90 moves A along 270.
        val newA = GeometryUtils.displaceCoordinatePrecisely(a.coordinate, GeometryUtils.normalizeAngle360(angle + 180.0), LENGTHEN_PASS_METERS)
        val newB = GeometryUtils.displaceCoordinatePrecisely(b.coordinate, angle, LENGTHEN_PASS_METERS)
        passParameters.baseRoute = GeometryUtils.defaultFactory.createLineString(
            arrayOf(newA, newB)
        )
    }

    private fun handleCurrentLocation() {
        validateStep()
    }

    /**
     * Builds pass 0 first and then passes 1, 2, … and -1, -2, … on the computation scheduler.
     * Empty results are dropped, and completion moves the machine on to IS_BUILT.
     */
    private fun buildInitial() {
        // Pass 0 is the base route displaced by 0, because createPass multiplies the spacing by
        // abs(0).
        val initialPassFlowable = Flowable.just(0)
            .map {
                Pair(it, createPass(it))
            }
        // flatMap over two synchronous inner flowables, so all side-1 passes are emitted before
        // the side -1 passes.
        val otherPassesFlowable = Flowable.just(1, -1)
            .flatMap {
                createInitialPasses(it)
            }

        // Drops the EMPTY_LINE that ends each side (takeUntil lets it through) and any failed
        // pass.
        val createdPassesFlowable = Flowable.concat(initialPassFlowable, otherPassesFlowable)
            .filter {
                !it.second.equalsExact(PassBuilder.EMPTY_LINE)
            }
            .subscribeOn(Schedulers.computation())
            .doOnComplete {
                isAllInitialPassesBuilt = true
                passBuilderCallback?.onAllPassesCreated(passes)
                passBuilderCallback?.onFinalPassParameters(passParameters)
                validateStep()
            }

        createPassesDisposable = createdPassesFlowable.subscribe(
            {
                addNewPass(it)
            },
            {
                Log.e(javaClass.canonicalName, "initialPassFlowable, otherPassesFlowable got err: $it")
            }
        )
    }

    /**
     * Lengthens an existing pass when a point was supplied, and otherwise builds new passes beyond
     * newPassIndex.
     */
    private fun handlePassesExtending() {
        if (passParameters.lengthenPassPoint != null) {
            lengthenPasses()
        } else {
            buildAdditional()
        }
    }

    /**
     * Passes the chosen pass and its neighbours to the lengthener. Each emitted pair replaces the
     * stored pass at that index, and completion loops back to IS_BUILT as buildAdditional does.
     */
    private fun lengthenPasses() {
        passParameters.lengthenPassPoint?.let {
            val lengthenParameters = LengthenParameters(
                getPassWithNeighbours(passParameters.lengthenPassIndex),
                passParameters.lengthenPassIndex,
                it,
                passParameters.lengthenDistance
            )
            val createdPassesFlowable = lineLengthener.lengthen(lengthenParameters)
                .doOnComplete {
                    isAdditionalPassBuilt = true
                    passBuilderCallback?.onAllPassesCreated(passes)
                    passBuilderCallback?.onFinalPassParameters(passParameters)
                    validateStep()
                }

            createPassesDisposable = createdPassesFlowable.subscribe(
                {
                    addNewPass(it)
                },
                {
                    Log.e(javaClass.canonicalName, "lengthenPassesFlowable got err: $it")
                }
            )
        }
    }

    /**
     * Runs without a scheduler, so each pass is stored by addNewPass before the next is computed.
     * createPass depends on this order because it offsets from the previous pass.
     */
    private fun buildAdditional() {
        // Index 0 is the base route and has no side, so it cannot start an extension.
        if (passParameters.newPassIndex == 0) {
            Log.e(javaClass.canonicalName, "buildAdditional got invalid new pass index = ${passParameters.newPassIndex}")
            return
        }
        val side = if (passParameters.newPassIndex > 0) Side.RIGHT else Side.LEFT
        // Emits ADDITIONAL_PASSES_PER_SIDE consecutive magnitudes from abs(newPassIndex), each
        // signed by side.value. For newPassIndex 11 the magnitudes are 11 through 20.
        val numbersOfPasses = Flowable.range(
            abs(passParameters.newPassIndex),
            ADDITIONAL_PASSES_PER_SIDE
        )
            .map { it * side.value }
        val additionalPassFlowable = numbersOfPasses
            .map {
                // isAdditional makes each pass one spacing beyond its neighbour closer to the base
                // route, instead of a multiple of the spacing from the base route.
                Pair(it, createPass(it, true))
            }
            .doOnComplete {
                isAdditionalPassBuilt = true
                passBuilderCallback?.onAllPassesCreated(passes)
                passBuilderCallback?.onFinalPassParameters(passParameters)
                validateStep()
            }

        createPassesDisposable = additionalPassFlowable.subscribe(
            {
                addNewPass(it)
            },
            {
                Log.e(javaClass.canonicalName, "additionalPassFlowable got err: $it")
            }
        )
    }

    /**
     * Emits indices side·1 … side·n and stops after the first EMPTY_LINE, so a side ends early
     * once displacement stops giving acceptable lines.
     */
    private fun createInitialPasses(side: Int): Flowable<Pair<Int, LineString>> {
        val numbersOfPasses = Flowable.range(
            1,
            calculateNumberOfPassesToAdd(side)
        )
        return numbersOfPasses
            .map {
                it * side
            }
            .map {
                Pair(it, createPass(it))
            }
            .takeUntil {
                it.second.equalsExact(PassBuilder.EMPTY_LINE)
            }
    }

    /**
     * Adds enough passes to reach the current location when it lies on this side of the base
     * route. Without a location or a LineString base route, or when the location lies on the other
     * side, the count stays at INITIAL_PASSES_PER_SIDE.
     */
    private fun calculateNumberOfPassesToAdd(side: Int): Int {

        val baseRoute = passParameters.baseRoute
        val currentLocation = passParameters.currentLocation

        // The !is check also smart-casts baseRoute to LineString for getCoordinateN below.
        if (currentLocation == null || baseRoute == null || baseRoute !is LineString) {
            return INITIAL_PASSES_PER_SIDE
        }

        val currentLocationSide = GeometryUtils.calcSide(currentLocation, baseRoute)
        if (currentLocationSide != side) {
            return INITIAL_PASSES_PER_SIDE
        }

        val coordA = baseRoute.getCoordinateN(0)
        val coordB = baseRoute.getCoordinateN(baseRoute.coordinates.size - 1)

        // Turns the A→B bearing by +90 for side -1 and by -90 otherwise to get the perpendicular
        // pointing toward the base route. For a bearing of 0 and side 1 that gives 270.
        val angle = if (side == -1) 1 else -1
        val angleBearing = GeometryUtils.normalizeAngle360(GeometryUtils.calcBearing(coordA, coordB) + angle * 90)
        // calculate point on perpendicular
        val displacementParameters = DisplacementParameters(geometry = currentLocation, bearing = angleBearing, side = 0, distance = 500.0)
        // ugly here that i don't take injected displacer
        val point = GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters).displace(displacementParameters)
        // get intersection of point - a perpendicular line - and baseRoute
        val extensionPoint = GeometryUtils.extensionPoint(
            currentLocation.coordinate,
            point.coordinate,
            coordB,
            coordA,
            false
        ) ?: return INITIAL_PASSES_PER_SIDE

        val distance = GeometryUtils.calcDistance(
            arrayListOf(
                currentLocation.coordinate,
                extensionPoint
            )
        )

        // Rounds up so the pass beyond the location is included. A distance of 95 with a spacing
        // of 20 gives ceil(4.75) = 5, so 15 passes in total.
        val numbersOfPass = ceil(distance / passParameters.distance).toInt()

        // additional passes on top of the distance-based count
        return (INITIAL_PASSES_PER_SIDE + numbersOfPass)
    }

    /**
     * Offsets a source line by a distance to side 1 for positive indices or side -1 otherwise. Any
     * failure, missing source or unacceptable result gives PassBuilder.EMPTY_LINE.
     */
    private fun createPass(passIndex: Int, isAdditional: Boolean = false): LineString {
        val displacementSide = if (passIndex > 0) 1 else -1
        // Initial passes are measured from the base route, so pass -3 with spacing 10 is offset by
        // 30. Additional passes are measured from their neighbour, so the offset is always one
        // spacing.
        val multiplier = if (isAdditional) 1 else abs(passIndex)
        val distance = passParameters.distance * multiplier
        // For additional pass 12 the source is innerPasses[11], and for -12 it is
        // innerPasses[-11]. Index ±1 uses the base route. A missing neighbour ends the pass with
        // EMPTY_LINE.
        val displaceAsset = if (isAdditional && abs(passIndex) > 1) {
            innerPasses[passIndex - displacementSide]
        } else {
            // if we want pass x+2 and pass x+1 already exists we use x+1 as an asset, otherwise we use initial line
            passParameters.baseRoute
        } ?: return PassBuilder.EMPTY_LINE

        val displacementParameters = DisplacementParameters(geometry = displaceAsset, bearing = 0.0, side = displacementSide, distance = distance)
        // The cast also fails into the catch branch if the displacer returns a non-line geometry.
        val newPass: LineString = try {
            geometryDisplacer.displace(displacementParameters) as LineString
        } catch (e: Exception) {
            // error catched here to prevent crash
            PassBuilder.EMPTY_LINE
        }

        // Filtering here lets takeUntil in createInitialPasses stop a side at the first rejected
        // line.
        if (!GeometryUtils.isLineAcceptable(newPass)) return PassBuilder.EMPTY_LINE

        // Snaps each coordinate to the line's own precision model and builds a new line from the
        // adjusted list.
        val newPassCoordinates = newPass.coordinates.toMutableList()
        val precisionModel = newPass.factory.precisionModel
        GeometryUtils.makePrecise(newPassCoordinates, precisionModel)

        return newPass.factory.createLineString(newPassCoordinates.toTypedArray())
    }

    /**
     * Runs when IS_BUILT is entered. It disposes the last build, clears the additional flag and
     * then advances to BUILD_ADDITIONAL to wait for the next index.
     */
    private fun complete() {
        if (::createPassesDisposable.isInitialized) {
            createPassesDisposable.dispose()
        }
        isAdditionalPassBuilt = false
        // Requires pass 0, which exists after buildInitial or when restored passes include index
        // 0.
        initPassLengthener()
        validateStep()
    }

    /**
     * Replaces any pass already at that index, then reports the single pass.
     */
    private fun addNewPass(passSet: Pair<Int, LineString>) {
        innerPasses[passSet.first] = passSet.second
        passBuilderCallback?.onPassCreated(PassType.INNER, passSet.first, passSet.second)
    }

    private fun isBaseRouteInPassParameters(): Boolean {
        return passParameters.baseRoute != null
    }

    /**
     * An INNER key holding an empty map counts as absent, so buildPasses falls through to the
     * normal step chain.
     */
    private fun isInnerPassesInPassParameters(): Boolean {
        if (!passParameters.passes.keys.contains(PassType.INNER)) return false
        val passes = passParameters.passes[PassType.INNER]
        return (passes?.values?.isNotEmpty() == true)
    }

    /**
     * Either advances one step or reruns the current step's action. The reruns let flowable
     * completions and point handlers drive the machine forward.
     */
    override fun validateStep() {
        if (step.isCompleted()) {
            step.nextStep?.let { updateStep(it) }
        } else {
            step.actionToDo()
        }
    }

    /**
     * Ignores re-entering the current step, so clones and callbacks happen once per transition.
     * Flagged requests are replaced by their clone() before listeners see the step.
     */
    private fun updateStep(step: Step) {
        if (this.step == step) return
        this.step = step
        step.actionRequests?.let {
            for (i in it.indices) {
                if (it[i].isHasToBeCloned) {
                    it[i] = it[i].clone()
                }
            }
        }
        passBuilderCallback?.onStepChanged(this.step)
        // Steps without requests, here only BUILD_INITIAL, start right away. BUILD_ADDITIONAL is
        // excluded because it must wait for an index.
        if (step.actionRequests == null && step.id != stepBuildAdditional.id) {
            step.actionToDo()
            return
        }
        // Of the steps with requests, only IS_BUILT acts immediately. SET_A, SET_B and
        // SET_CURRENT_LOCATION wait for their point.
        if (step.id != stepIsBuilt.id) return
        step.actionToDo()
    }

    /**
     * All values are in metres or pass counts. LENGTHEN_PASS_METERS extends the base route beyond
     * A and B, and the per-side counts bound initial and additional builds.
     */
    companion object {
        const val LENGTHEN_PASS_METERS = 200.0
        const val INITIAL_PASSES_PER_SIDE = 10
        const val ADDITIONAL_PASSES_PER_SIDE = 10
    }
}
