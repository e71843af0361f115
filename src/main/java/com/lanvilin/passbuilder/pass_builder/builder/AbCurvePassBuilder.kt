/*
 * Builds curved parallel passes from a base route inside a field boundary, driven by a chain of
 * Step objects that either wait for external input or run an action. Input comes back through
 * handleActionRequestResult, which stores the result in passParameters and re-runs the current
 * step; validateStep and updateStep then advance along the nextStep links. Once a base route is
 * known, handleBaseRoute prepares an extended, cleaned route and a correction index off the main
 * thread. build then displaces that route side by side into numbered passes held in innerPasses.
 * complete reports the results and disposes the subscriptions.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log
import com.lanvilin.passbuilder.back_jump_solver.SegmentalCoordinatesBackJumpSolver
import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.curve_line_ends_validator.AngularCurveLineEndsValidator
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.BaseRouteSideOfFieldDisplacer
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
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
 * Pass numbers are signed: 0 is the pass on the base route, and positive and negative numbers
 * count outward on the two sides.
 */
class AbCurvePassBuilder(
    override var passParameters: PassParameters,
    override var passBuilderCallback: PassBuilderCallback?,
) : AbPassBuilder() {

    /**
     * Identity hash put into every ActionRequest so that answers can be matched to this builder
     * instance.
     */
    override var idHash: Int = System.identityHashCode(this)
    /**
     * The INNER entry is the innerPasses map itself, not a copy, so passes always shows the passes
     * added during a build.
     */
    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = hashMapOf()
    private val innerPasses = TreeMap<Int, LineString>()
    /**
     * Pass lines before boundary mapping, keyed by pass number, used as the source for the next
     * pass outward. Key 0 is never stored here.
     */
    private val basePasses = TreeMap<Int, LineString>()
    private lateinit var initialization: Step
    private lateinit var stepAwaitForMovement: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepSetBaseRoute: Step
    private lateinit var stepBuild: Step
    private lateinit var stepIsBuilt: Step
    override lateinit var step: Step
    private var geometryDisplacer: GeometryDisplacer? = null
    private var baseRouteExtended: LineString? = null
    /**
     * Its index selects which sides are built and the first pass number on that side; it is set in
     * handleBaseRoute before build reads it.
     */
    private val passesCorrectionIndex = PassesCorrectionIndex()
    private lateinit var createPassesDisposable: Disposable
    private var boundaryMapper: LineMapper? = null
    /**
     * Created on first use, so areaGeometry and baseRoute must both be non-null by then. A
     * non-polygon area is turned into a polygon built from its coordinates.
     */
    private val baseRouteSideOfFieldDisplacer: BaseRouteSideOfFieldDisplacer by lazy {
        BaseRouteSideOfFieldDisplacer(
                passParameters.areaGeometry!!.let {
                    if (it is Polygon) it else GeometryUtils.defaultFactory.createPolygon(it.coordinates)
                },
                passParameters.baseRoute!! as
                LineString
        )
    }
    private var preparationDisposable: CompositeDisposable = CompositeDisposable()

    init {
        // Must run before any pass is created; if areaGeometry is null no mapper is set and passes
        // are not clipped to the boundary.
        initBoundaryMapper()
        initSteps()
        passes[PassType.INNER] = innerPasses
    }

    /**
     * A base route in the parameters skips point and route input and goes straight to building.
     * Stored inner passes skip building altogether. Otherwise the step chain starts at
     * initialization.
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
            PassBuilder.ActionId.ACTION_ID_MOVEMENT ->
                passParameters.isMovementStarted = actionRequest.result as Boolean
            PassBuilder.ActionId.ACTION_ID_POINT_A ->
                passParameters.pointA = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_POINT_B ->
                passParameters.pointB = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_BASE_ROUTE ->
                passParameters.baseRoute = actionRequest.result as Geometry?
            else -> {
            }
        }

        // The action of the current step, not the next one, decides what to do with the value that
        // was just stored.
        step.actionToDo.invoke()
    }

    override fun getBuilderName(): String {
        return javaClass.simpleName
    }

    private fun initGeometryDisplacer(baseRoute: Geometry) {
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(
            DisplacementParameters(
                geometry = baseRoute,
                bearing = 0.0,
                side = 1,
                distance = 0.0,
                isNeedToLengthen = false
            )
        )
    }

    private fun initBoundaryMapper() {
        // For a polygon only the exterior ring is kept, so holes do not limit the mapped passes.
        passParameters.areaGeometry?.let { boundaryGeometry ->
            val polygonGeometry =
                    GeometryUtils.defaultFactory.createPolygon(
                        if (boundaryGeometry is Polygon)
                            boundaryGeometry.exteriorRing.coordinates else boundaryGeometry.coordinates
                    )
            this.boundaryMapper =
                    LineMapperFactory.instantiateLineMapper(areaGeometry = polygonGeometry)
        }
    }

    private fun initSteps() {

        // Counts as complete only when movement has not started and nothing is built, so
        // validateStep moves on to the await step. Otherwise its action jumps to stepIsBuilt when
        // passes already exist, or to stepAwaitForMovement, which then passes through at once when
        // movement has started.
        initialization = Step(
            id = 1,
            type = StepType.INITIALIZATION,
            isCompleted = { passParameters.isMovementStarted.not() && isAllPassesBuilt.not() },
            actionToDo = { updateStep(if (isAllPassesBuilt) stepIsBuilt else stepAwaitForMovement) }
        )

        stepAwaitForMovement = Step(
            id = 2,
            type = StepType.AWAIT_FOR_MOVEMENT,
            isCompleted = { passParameters.isMovementStarted },
            actionToDo = {
                handleMovementStarted()
            },
            actionRequests = arrayOf(
                ActionRequest(
                    idHash,
                    PassBuilder.ActionId.ACTION_ID_MOVEMENT,
                    ActionRequest.ActionRequestType.AWAIT_EVENT,
                    true
                )
            )
        )

        stepSetA = Step(
            id = 3,
            type = StepType.SET_A,
            isCompleted = { passParameters.pointA != null },
            actionToDo = {
                handlePointA()
            },
            actionRequests = arrayOf(
                ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_A, ActionRequest.ActionRequestType.SET_POINT)
            )
        )

        stepSetB = Step(
            id = 4,
            type = StepType.SET_B,
            isCompleted = { passParameters.pointB != null },
            actionToDo = {
                handlePointB()
            },
            actionRequests = arrayOf(
                ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_B, ActionRequest.ActionRequestType.SET_POINT)
            )
        )

        stepSetBaseRoute = Step(
            id = 5,
            type = StepType.SET_BASE_ROUTE,
            isCompleted = { passParameters.baseRoute != null },
            actionToDo = {
                handleBaseRoute()
            },
            actionRequests = arrayOf(
                ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_BASE_ROUTE, ActionRequest.ActionRequestType.SET_ROUTE)
            )
        )

        // Has no actionRequests, so updateStep runs build() right away instead of waiting for
        // input.
        stepBuild = Step(
            id = 6,
            type = StepType.BUILD,
            isCompleted = { isAllPassesBuilt },
            actionToDo = {
                build()
            }
        )

        // Always complete and has no nextStep, so updateStep invokes complete() as soon as it is
        // reached.
        stepIsBuilt = Step(
            id = 7,
            type = StepType.IS_BUILT,
            isCompleted = { true },
            actionToDo = {
                complete()
            }
        )

        initialization.nextStep = stepAwaitForMovement
        stepAwaitForMovement.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepSetBaseRoute
        stepSetBaseRoute.nextStep = stepBuild
        stepBuild.nextStep = stepIsBuilt

        // The chain always starts here; buildPasses and the handlers may later set step directly
        // to skip ahead.
        step = initialization
    }

    private fun handleBaseRouteFromParameters() {
        isAllPassesBuilt = false

        // Set directly rather than through updateStep, so no step change is reported. After the
        // async preparation, validateStep finds the build step incomplete and runs build().
        step = stepBuild

        handleBaseRoute()
    }

    private fun handlePassesFromParameters() {
        passParameters.passes[PassType.INNER]?.let {
            innerPasses.putAll(it)
        }

        isAllPassesBuilt = true

        // Gives the lateinit field a value so that complete() can dispose it; without this,
        // complete() would throw because the field was never set.
        createPassesDisposable =
                Completable.complete()
                    .subscribe()

        // With isAllPassesBuilt true, initialization is not complete, so its action moves to
        // stepIsBuilt, and complete() follows.
        validateStep()
    }

    private fun handleMovementStarted() {
        when {
            passParameters.isMovementStarted.not() -> {
                // Resetting step first is needed because updateStep returns early when the new
                // step equals the current one. Going through initialization makes it report
                // stepAwaitForMovement again.
                step = initialization
                updateStep(stepAwaitForMovement)
            }
            else -> {
                validateStep()
            }
        }
    }

    private fun handleBaseRoute() {
        preparationDisposable.add(
            Flowable.just(passParameters)
                .observeOn(Schedulers.computation())
                .doOnNext {
                    buildExtendedBaseRoute()

                    // The displacer is created only once and is reused for all later passes and
                    // rebuilds.
                    if (geometryDisplacer == null) {
                        initGeometryDisplacer(baseRouteExtended ?: it.baseRoute!!)
                    }

                    // Works on a copy that holds the extended route, so passParameters.baseRoute
                    // keeps the route the user gave until complete() replaces it.
                    passesCorrectionIndex.calculateIndex(
                        it.copy(baseRoute = baseRouteExtended)
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    validateStep()
                }, {
                    Log.e(javaClass.name, "handleBaseRoute(): got err: $it")
                    reportException(it)
                })
        )
    }

    private fun buildExtendedBaseRoute() {
        // With side-of-field copying, the route is first moved by half the pass spacing, for
        // example 1.5 for a distance of 3.0.
        val baseRouteLineString: LineString = if (passParameters.isBaseRouteCopySideOfField) {
            baseRouteSideOfFieldDisplacer.displace(passParameters.distance / 2)
        } else {
            passParameters.baseRoute!! as LineString
        }

        val baseRouteCoordinates = baseRouteLineString.coordinates.toMutableList()
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(
            coordinates = baseRouteCoordinates
        )

        // If the distance filter leaves fewer than two points, the route falls back to its
        // original first and last coordinates, so the line stays valid.
        if (baseRouteCoordinates.size < 2) {
            baseRouteCoordinates.clear()
            baseRouteCoordinates.add(baseRouteLineString.coordinates[0])
            baseRouteCoordinates.add(baseRouteLineString.coordinates[baseRouteLineString.coordinates.size - 1])
        }

        // both work on the coordinate list in place
        SegmentalCoordinatesBackJumpSolver()
            .solve(baseRouteCoordinates)

        AngularCurveLineEndsValidator()
            .validate(baseRouteCoordinates)

        val simplifiedBaseLine = GeometryUtils.simplify(
            baseRouteLineString.factory.createLineString(
                baseRouteCoordinates.toTypedArray()
            )
        ) as LineString

        // The simplified route is lengthened at its ends by EXTEND_LENGTH, which gives the passes
        // displaced from it room before boundary mapping trims them.
        baseRouteExtended = GeometryUtils.extendLine(simplifiedBaseLine, PassBuilder.EXTEND_LENGTH)
    }

    private fun build() {
        // Pass 0 is created first, and concatArray makes every side pass come after it.
        val flowable = Flowable.fromCallable {
            0 to createPass(0)
        }.subscribeOn(Schedulers.computation())

        val innerFlowable = Flowable.just(passesCorrectionIndex.index)
            .flatMap {
                // An index of 0 builds both sides, 1 and then -1. A positive index such as 2
                // builds only side 1, and a negative one such as -3 builds only side -1.
                if (it == 0) Flowable.just(1, -1) else Flowable.just(if (it >= 0) 1 else -1)
            }.flatMap {
                createPasses(it)
            }

        createPassesDisposable = Flowable.concatArray(flowable, innerFlowable)
            .filter {
                // Empty lines end a side inside createPasses and are dropped here, so they are
                // never stored or reported.
                it.second.equalsExact(PassBuilder.EMPTY_LINE).not()
            }.subscribeOn(Schedulers.computation())
            .doOnComplete {
                onBuildCompleted()
            }
            .subscribe({ newPass ->
                synchronized(this) {
                    // Written under the same lock that createPass uses when it checks new passes
                    // against innerPasses.
                    innerPasses[newPass.first] = newPass.second
                }
                passBuilderCallback?.onPassCreated(PassType.INNER, newPass.first, newPass.second)
            }, {
                // Every error is logged, but only RuntimeExceptions are passed to the callback as
                // an ExceptionEvent.
                if (it is RuntimeException) {
                    passBuilderCallback?.onExceptionEvent(
                        exceptionEvent = ExceptionEvent(
                            passBuilderName = getBuilderName(),
                            step = step,
                            exception = it,
                        )
                    )
                }
                Log.e("javaClass", "build(): got err: $it")
            })
    }

    private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
        // A non-zero correction index starts the side at its absolute value. For example, an index
        // of -3 gives pass numbers 3, 4, 5 and so on, which on side -1 become -3, -4, -5.
        val firstPassNumber = if (passesCorrectionIndex.index != 0) {
            Math.abs(passesCorrectionIndex.index)
        } else {
            1
        }

        // The count is chosen so that the range ends at Integer.MAX_VALUE - 1 without overflow; in
        // practice takeUntil ends it much earlier.
        return Flowable.range(
            firstPassNumber,
            Integer.MAX_VALUE - 1 - firstPassNumber
        ).map {
            val index = it * side
            index to createPass(index)
        }.takeUntil {
            it.second.equalsExact(PassBuilder.EMPTY_LINE)
        }
    }

    private fun createPass(index: Int): LineString {
        // Index 0 gets side -1 here, but its offset is 0, so the side has no effect.
        val side: Int = if (index > 0) 1 else -1

        val prevIndex = index - side

        val hasBasePrevious = basePasses.contains(prevIndex) && basePasses[prevIndex] != null
        val hasInnerPrevious = innerPasses.contains(prevIndex) && innerPasses[prevIndex] != null

        // When the neighbouring pass nearer the route is known, the new pass is one spacing from
        // it. Otherwise it is taken straight from the base route. For example, pass 3 without a
        // cached pass 2 is moved 3 × distance from the route.
        val offset: Double =
                when {
                    index == 0 ->
                        0.0
                    hasInnerPrevious || hasBasePrevious ->
                        passParameters.distance
                    else ->
                        passParameters.distance * Math.abs(index)
                }

        // For passes beyond the first on a side, the unmapped line in basePasses is used first,
        // then the stored inner pass. Passes 0 and ±1 always start from the extended base route.
        var previousPass: LineString? = when {
            hasBasePrevious &&
                    Math.abs(index) > 1 ->
                basePasses[prevIndex]
            hasInnerPrevious &&
                    Math.abs(index) > 1 ->
                innerPasses[prevIndex]
            else ->
                baseRouteExtended
        }

        // A missing source line, or a failed displacement further down, gives the empty line,
        // which stops this side in createPasses.
        if (previousPass == null) previousPass = PassBuilder.EMPTY_LINE

        if (previousPass.isEmpty) {
            return PassBuilder.EMPTY_LINE
        }

        val displacementParameters = DisplacementParameters(
            geometry = previousPass,
            bearing = 0.0,
            side = side,
            distance = offset,
            isNeedToLengthen = false
        )

        if (geometryDisplacer == null) {
            initGeometryDisplacer(previousPass)
        }

        var newPass: LineString = try {
            geometryDisplacer!!.displace(displacementParameters)
                as LineString
        } catch (e: Exception) {
            PassBuilder.EMPTY_LINE
        }

        if (!GeometryUtils.isLineAcceptable(newPass)) {
            return PassBuilder.EMPTY_LINE
        }

        // Caches the displaced line before boundary mapping, so the next pass is built from a
        // full-length line rather than a clipped one.
        cachePassAsPrevious(index, newPass)

        val boundaryMapper = boundaryMapper
        if (boundaryMapper != null) {
            newPass = boundaryMapper.map(newPass)
        }

        // A pass that is unacceptable after mapping, or that crosses a pass already stored, is
        // dropped. Returning the empty line also ends this side.
        synchronized(this) {
            val isAcceptable = GeometryUtils.isLineAcceptable(newPass)
            val intersectsAny = GeometryUtils.isIntersectsAny(newPass, innerPasses)

            when {
                isAcceptable.not() ||
                        intersectsAny ->
                    return PassBuilder.EMPTY_LINE
            }
        }
        var cleanedUpNewPass = newPass
        // Self-crossing lines have their loops removed by a solver built from the previous pass.
        if (!newPass.isSimple) {
            val loopSolver = LoopSolverFactory.getLoopSolver(previousPass)
            val simpleNewPass = loopSolver.solve(newPass, LoopBehaviorRemoveInComplexLine())

            cleanedUpNewPass = simpleNewPass
        }

        val coordinates = cleanedUpNewPass.coordinates.toMutableList()
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(coordinates)
        // If too few points remain after dropping points that are too close together, the pass
        // counts as empty. The rest are snapped to the factory's precision model.
        if (coordinates.size < 2) return PassBuilder.EMPTY_LINE
        GeometryUtils.makePrecise(coordinates, cleanedUpNewPass.factory.precisionModel)
        val preciseLine = cleanedUpNewPass.factory.createLineString(coordinates.toTypedArray())

        return preciseLine
    }

    private fun cachePassAsPrevious(index: Int, newPass: LineString) {
        // Pass 0 is never cached, so the first pass on each side always displaces from the base
        // route.
        if (index == 0) return

        val isAcceptable = GeometryUtils.isLineAcceptable(newPass)
        val intersectsAny: Boolean
        synchronized(this) {
            intersectsAny = GeometryUtils.isIntersectsAny(newPass, innerPasses)
        }

        // Uses the same acceptance and intersection checks as createPass, but on the unmapped
        // line. A line that fails them is not cached, and the next pass then falls back to a
        // larger offset from the base route.
        if (isAcceptable &&
            intersectsAny.not()
        ) {
            var cleanedUpNewPass = newPass

            if (!cleanedUpNewPass.isSimple) {
                val loopSolver = LoopSolverFactory.getLoopSolver(newPass)
                val simpleNewPass =
                    loopSolver
                        .solve(
                            cleanedUpNewPass,
                            LoopBehaviorRemoveInComplexLine()
                        )

                cleanedUpNewPass = simpleNewPass
            }
            val coordinates = cleanedUpNewPass.coordinates.toMutableList()
            GeometryUtils.checkIfCoordinatesAreDistancedEnough(coordinates)
            if (coordinates.size < 2) return
            GeometryUtils.makePrecise(coordinates, cleanedUpNewPass.factory.precisionModel)
            val preciseLine = cleanedUpNewPass.factory.createLineString(coordinates.toTypedArray())
            basePasses[index] = preciseLine
        }
    }

    private fun complete() {
        // The callback gets the passes map itself, including innerPasses.
        passBuilderCallback?.onAllPassesCreated(passes)

        // Replaces the user's route with the extended one before reporting, so the final
        // parameters carry the route the passes were built from.
        passParameters.baseRoute = baseRouteExtended

        passBuilderCallback?.onFinalPassParameters(passParameters = passParameters)

        // Disposes the build subscription and clears the preparation ones. The composite stays
        // usable for a later handleBaseRoute.
        createPassesDisposable.dispose()
        preparationDisposable.clear()
    }

    private fun isBaseRouteInPassParameters(): Boolean {
        return passParameters.baseRoute != null
    }

    private fun isInnerPassesInPassParameters(): Boolean {
        // Returns true only when the INNER entry exists, is not null, and holds at least one pass.
        if (passParameters.passes.keys.contains(PassType.INNER).not()) {
            return false
        }

        val innerPassesFromParameters = passParameters.passes[PassType.INNER]
        if (innerPassesFromParameters != null &&
            innerPassesFromParameters.values.isNotEmpty()
        ) {
            return true
        }

        return false
    }

    override fun validateStep() {
        // A completed step hands over to its successor, and an incomplete one runs its own action.
        // For example, stepSetA with pointA set moves on to stepSetB.
        if (step.isCompleted.invoke()) {
            step.nextStep?.let { updateStep(it) }
        } else {
            step.actionToDo.invoke()
        }
    }

    private fun updateStep(newStep: Step) {
        if (step == newStep) return

        step = newStep

        // A step that is already complete when entered is passed through at once, or, if it is the
        // last one, its action runs. Steps that are still open are reported to the callback and
        // wait for input, unless they have no actionRequests.
        if (newStep.isCompleted.invoke()) {
            if (newStep.nextStep == null) {
                newStep.actionToDo.invoke()
            } else {
                validateStep()
            }
        } else {
            passBuilderCallback?.onStepChanged(step = step)

            if (newStep.actionRequests == null) {
                newStep.actionToDo.invoke()
            }
        }
    }
}
