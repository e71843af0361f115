/*
 * Builds curved passes offset from a base route, optionally fitted to an area polygon, using a
 * chain of Step objects that each wait for one input or event. buildPasses either jumps ahead when
 * passParameters already hold a base route or finished passes, or walks the chain from
 * initialization. handleActionRequestResult writes each response into passParameters and reruns
 * the current step's handler, which advances the chain through validateStep and updateStep. Route
 * and boundary preparation run on RxJava's computation scheduler and resume on the main thread.
 * build computes pass 0 and then passes outward on one or both sides in parallel, storing them in
 * innerPasses under a lock, and complete reports the results and tears down subscriptions.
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

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.TreeMap

import kotlin.math.abs

class HeadlandCurvePassBuilder(passParameters: PassParameters, passBuilderCallback: PassBuilderCallback? = null) :
    AbPassBuilder() {

    override var passParameters: PassParameters = passParameters
    override var passBuilderCallback: PassBuilderCallback? = passBuilderCallback
    /**
     * Identity hash of this instance, passed into every ActionRequest created in initSteps.
     */
    override var idHash: Int = System.identityHashCode(this)
    /**
     * NOTE: At the moment algorithm will produce only INNER passes
     */
    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()
    /**
     * complete() disposes this, so it must be assigned before then; handlePassesFromParameters
     * assigns an already completed subscription for that reason.
     */
    private lateinit var createPassesDisposable: Disposable
    /**
     * The same TreeMap instance is registered under PassType.INNER in passes, so filling it also
     * fills passes. Keys are signed pass indices: 0 is the pass along the base route, positives
     * lie on side 1 and negatives on side -1. Access is guarded by synchronized(this) because
     * parallel workers read it while build writes it.
     */
    private val innerPasses: TreeMap<Int, LineString> = TreeMap()

    /**
     * Paralleled async jobs
     */
    private val preparationDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Calculates index for building passes
     */
    private val passesCorrectionIndex: PassesCorrectionIndex = PassesCorrectionIndex()

    /**
     * Created lazily from the base route; createPass hands its own per-pass parameters to each
     * displace call.
     */
    private var geometryDisplacer: GeometryDisplacer? = null
    /**
     * Built once from the area geometry; while it is null, passes are not mapped to any boundary.
     */
    private var boundaryMapper: LineMapper? = null

    /**
     * These steps are linked in initSteps in the reverse of their declaration order, and step
     * always refers to one of them.
     */
    private lateinit var stepIsBuilt: Step
    private lateinit var stepBuild: Step
    private lateinit var stepAreaGeometry: Step
    private lateinit var stepSetBaseRoute: Step
    private lateinit var stepSetB: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetAOrAreaGeometry: Step
    private lateinit var stepAwaitForMovement: Step
    private lateinit var stepAwaitForGeometryStart: Step
    private lateinit var initialization: Step

    override lateinit var step: Step

    init {
        // Registers innerPasses itself, so passes reflects each pass as soon as it is stored.
        passes[PassType.INNER] = innerPasses
        initSteps()
        // Without a base route, any area geometry from the parameters is dropped, so the
        // initialization condition, which requires areaGeometry to be null, can hold and the chain
        // starts from the beginning.
        if (!isBaseRouteInPassParameters()) {
            this.passParameters.areaGeometry = null
        }
    }

    /**
     * A supplied base route takes precedence and skips to area geometry and building. Supplied
     * inner passes skip building entirely. Otherwise the chain is validated from the current step.
     */
    override fun buildPasses() {
        if (isBaseRouteInPassParameters())
            handleBaseRouteFromParameters()
        else if (isInnerPassesInPassParameters())
            handlePassesFromParameters()
        else
            validateStep()
    }

    /**
     * Stores the response in passParameters, then reruns the current step's handler, which checks
     * whether the step is now completed. Unknown action ids store nothing but still rerun the
     * handler.
     */
    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        when (actionRequest.action_type_id) {
            PassBuilder.ActionId.ACTION_ID_GEOMETRY_START -> passParameters.isGeometryStarted =
                actionRequest.result as Boolean
            PassBuilder.ActionId.ACTION_ID_MOVEMENT -> passParameters.isMovementStarted =
                actionRequest.result as Boolean
            PassBuilder.ActionId.ACTION_ID_POINT_A -> passParameters.pointA = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_POINT_B -> passParameters.pointB = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_BASE_ROUTE -> passParameters.baseRoute = actionRequest.result as Geometry?
            PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY -> passParameters.areaGeometry =
                actionRequest.result as Geometry // todo: do we really need validations here?
            else -> {}
        }
        step.actionToDo.invoke()
    }

    override fun getBuilderName(): String {
        return this::class.java.simpleName
    }

    /**
     * The arguments follow the same order as createPass's (geometry, 0.0, side, distance), so the
     * displacer is created with side 1 and zero distance.
     */
    private fun initGeometryDisplacer(baseRoute: Geometry) {
        geometryDisplacer = GeometryDisplacerFactory
            .getGeometryDisplacer(
                DisplacementParameters(baseRoute, 0.0, 1, 0.0)
            )
    }

    private fun initBoundaryMapper() {
        // Runs only once, so a later change to the area geometry does not rebuild the mapper.
        if (boundaryMapper != null) return
        passParameters.areaGeometry?.let {
            // todo: is it better to support Geometry Boundary, may be it really will save some memory and execution time?
            val polygon = GeometryUtils.defaultFactory.createPolygon(it.coordinates)
            boundaryMapper = LineMapperFactory.instantiateLineMapper(polygon)
        }
    }

    /**
     * Each Step gets an order number, a type, a condition lambda over passParameters, a handler
     * and, for steps that need input, the action requests announced to the callback.
     */
    private fun initSteps() {
        // Holds only while no flag is set, no input is supplied and no passes are built, so any
        // prior input keeps the builder out of this state.
        initialization = Step(
            1,
            StepType.INITIALIZATION,
            { !passParameters.isGeometryStarted && !passParameters.isMovementStarted && passParameters.pointA == null && passParameters.pointB == null && passParameters.baseRoute == null && passParameters.areaGeometry == null && !isAllPassesBuilt },
            { }
        )

        stepAwaitForGeometryStart = Step(
            2,
            StepType.AWAIT_FOR_GEOMETRY_START, // todo: auto?
            { passParameters.isGeometryStarted },
            { handleGeometryStarted() },
            arrayOf(
                ActionRequest(
                    this.idHash,
                    PassBuilder.ActionId.ACTION_ID_GEOMETRY_START,
                    ActionRequest.ActionRequestType.AWAIT_EVENT
                )
            )
        )

        stepAwaitForMovement = Step(
            3,
            StepType.AWAIT_FOR_MOVEMENT, // todo: cannot be complete if no movement on field, also if movement on field, but device is stopped?
            { passParameters.isMovementStarted },
            { handleMovementStarted() },
            arrayOf(
                ActionRequest(
                    this.idHash,
                    PassBuilder.ActionId.ACTION_ID_MOVEMENT,
                    ActionRequest.ActionRequestType.AWAIT_EVENT,
                    true
                )
            )
        )

        // Either point A or an area satisfies this step, so both requests are offered together.
        stepSetAOrAreaGeometry = Step(
            4,
            StepType.SET_A_OR_AREA_GEOMETRY,
            { passParameters.pointA != null || passParameters.areaGeometry != null },
            { handlePointAOrAreaGeometry() },
            arrayOf(
                ActionRequest(
                    this.idHash,
                    PassBuilder.ActionId.ACTION_ID_POINT_A ,
                    ActionRequest.ActionRequestType.SET_POINT
                ),
                ActionRequest(
                    this.idHash,
                    PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY,
                    ActionRequest.ActionRequestType.SET_GEOMETRY
                )
            )
        )

        stepSetA = Step(
            5,
            StepType.SET_A,
            { passParameters.pointA != null },
            { handlePointA() },
            arrayOf(
                ActionRequest(
                    this.idHash,
                    PassBuilder.ActionId.ACTION_ID_POINT_A,
                    ActionRequest.ActionRequestType.SET_POINT
                )
            )
        )

        stepSetB = Step(
            6,
            StepType.SET_B,
            { passParameters.pointB != null },
            { handlePointB() },
            arrayOf(
                ActionRequest(
                    this.idHash,
                    PassBuilder.ActionId.ACTION_ID_POINT_B,
                    ActionRequest.ActionRequestType.SET_POINT
                )
            )
        )

        stepSetBaseRoute = Step(
            7,
            StepType.SET_BASE_ROUTE,
            { passParameters.baseRoute != null }, // todo: or all passes?
            { handleBaseRoute { validateStep() } },
            arrayOf(
                ActionRequest(
                    this.idHash,
                    PassBuilder.ActionId.ACTION_ID_BASE_ROUTE,
                    ActionRequest.ActionRequestType.SET_ROUTE
                )
            )
        )

        stepAreaGeometry = Step(
            8,
            StepType.SET_AREA_GEOMETRY,
            { passParameters.areaGeometry != null },
            { handleAreaGeometry() },
            arrayOf(
                ActionRequest(
                    this.idHash,
                    PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY,
                    ActionRequest.ActionRequestType.SET_GEOMETRY
                )
            )
        )

        // Has no action requests, so updateStep invokes build() as soon as this step becomes
        // current while isAllPassesBuilt is false.
        stepBuild = Step(
            9,
            StepType.BUILD,
            { isAllPassesBuilt },
            { build() }
        )

        // Its condition is constant true and it has no next step, so updateStep invokes complete()
        // on arrival.
        stepIsBuilt = Step(
            10,
            StepType.IS_BUILT,
            { true },
            { complete() }
        )

        initialization.nextStep = stepAwaitForGeometryStart
        stepAwaitForGeometryStart.nextStep = stepAwaitForMovement
        stepAwaitForMovement.nextStep = stepSetAOrAreaGeometry
        stepSetAOrAreaGeometry.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepSetBaseRoute
        stepSetBaseRoute.nextStep = stepAreaGeometry
        stepAreaGeometry.nextStep = stepBuild
        stepBuild.nextStep = stepIsBuilt

        step = initialization
    }

    /**
     * After the route is prepared, an existing area is prepared too, and that validation moves the
     * chain on to building. Without an area, the callback is told about the area step so it can
     * request one.
     */
    private fun handleBaseRouteFromParameters() {
        // Reset so that stepBuild's condition fails and build() runs when that step is reached.
        isAllPassesBuilt = false
        this.step = stepAreaGeometry
        handleBaseRoute {
            if (passParameters.areaGeometry != null) handleAreaGeometry()
            else passBuilderCallback?.onStepChanged(step)
        }
    }

    private fun handlePassesFromParameters() {
        passParameters.passes[PassType.INNER]?.let {
            innerPasses.putAll(it)
        }
        isAllPassesBuilt = true
        createPassesDisposable = Completable.complete().subscribe()
        // Starting at stepBuild with isAllPassesBuilt true, validateStep moves to stepIsBuilt,
        // which completes at once and calls complete().
        step = stepBuild
        validateStep()
    }

    private fun handleMovementStarted() {
        if (!passParameters.isMovementStarted) {
            // updateStep ignores a step that is already current, so the step is first reset to
            // initialization to force stepAwaitForMovement to be announced again through
            // onStepChanged.
            step = initialization
            updateStep(stepAwaitForMovement)
        } else
            validateStep()
    }

    private fun handleGeometryStarted() {
    //todo: lock params?
        validateStep()
    }

    private fun handlePointAOrAreaGeometry() {
        // With an area present, the boundary mapper is built and the chain advances; without one,
        // point A handling takes over.
        if (passParameters.areaGeometry != null) {
            initBoundaryMapper()
            validateStep()
        }
        if (passParameters.areaGeometry == null)
            handlePointA()
    }

    /**
     * Prepares the base route on a computation thread, then runs actionToDo on the main thread.
     * The job is tracked in preparationDisposable so complete() can clear it.
     */
    private fun handleBaseRoute(actionToDo: () -> Unit) {
        preparationDisposable.add(
            Flowable.just(passParameters)
                .observeOn(Schedulers.computation())
                .doOnNext {
                    // it is passParameters itself, so the simplified route replaces the original
                    // before fitting, displacer setup and index calculation read it.
                    passParameters.baseRoute = GeometryUtils.simplify(it.baseRoute!!)
                    fitBaseRouteToAreaGeometry()
                    initGeometryDisplacer(it.baseRoute!!)
                    passesCorrectionIndex.calculateIndex(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { actionToDo() },
                    {
                        Log.e(
                            this@HeadlandCurvePassBuilder::class.java.name,
                            "handleBaseRoute(): got err: $it"
                        )
                        // Failures are logged and reported, and actionToDo does not run, so the
                        // chain stays on the current step.
                        reportException(it)
                    }
                )
        )
    }

    /**
     * Builds the boundary mapper and recalculates the correction index off the main thread, then
     * validates the current step on the main thread. Errors are only logged, and the step is left
     * unchanged.
     */
    private fun handleAreaGeometry() {
        preparationDisposable.add(
            Flowable.just(passParameters)
                .observeOn(Schedulers.computation())
                .doOnNext {
                    initBoundaryMapper()
                    passesCorrectionIndex.calculateIndex(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { validateStep() },
                    {
                        Log.e(
                            this@HeadlandCurvePassBuilder::class.java.name,
                            "handleAreaGeometry(): got err: $it"
                        )
                    }
                )
        )
    }

    /**
     * Basic build with RxJava2
     */
    private fun build() {
        // create pass with index 0
        val first = Flowable.fromCallable {
            // Pass 0 has zero distance from the base route, so it is the route itself after
            // boundary mapping and the acceptance checks.
            Pair(
                0,
                createPass(0)
            )
        }
        .subscribeOn(Schedulers.computation())

        // The sign of the correction index picks one side, while zero builds both. For example,
        // index -3 builds only side -1, and index 0 builds sides 1 and -1, merged concurrently by
        // flatMap.
        val next= Flowable.just(passesCorrectionIndex.index)
            .flatMap {
                if (it != 0)
                    Flowable.just(if (it >= 0) 1 else -1)
                else
                    Flowable.just(1, -1)
            }
            .flatMap {
                createPasses(it)
            }

        // concatArrayEager starts both sources at once but emits pass 0 before any side pass. The
        // filter drops the EMPTY_LINE that ends each side.
        createPassesDisposable = Flowable.concatArrayEager(first, next)
            .filter {
                !it.second.equalsExact(PassBuilder.EMPTY_LINE)
            }
            .subscribeOn(Schedulers.computation())
            .doOnComplete {
                onBuildCompleted()
            }
            .subscribe(
                {
                    // The lock is needed because createPass workers read innerPasses concurrently.
                    // onPassCreated runs on the worker thread, not the main thread.
                    synchronized(this) {
                        innerPasses[it.first] = it.second
                    }

                    passBuilderCallback?.onPassCreated(PassType.INNER, it.first, it.second)
                },
                {
                    Log.e(this@HeadlandCurvePassBuilder::class.java.simpleName, "build(): got err: $it")
                }
            )
    }

    private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
        // A side starts at the magnitude of the correction index, skipping passes closer to the
        // route. For example, index -3 yields indices -3, -4, -5 and onward.
        val initialIndex = if (passesCorrectionIndex.index != 0) abs(passesCorrectionIndex.index) else 1

        // The range is effectively unbounded, so only takeUntil ends it.
        return Flowable.range(initialIndex, Int.MAX_VALUE - 1 - initialIndex)
            .map { it * side }
            .concatMapEager(
                {
                    // concatMapEager runs up to availableProcessors of these at once with prefetch
                    // 1 but emits them in index order. A pass may therefore be computed before its
                    // neighbour toward the route has been stored.
                    Flowable.fromCallable {
                        val result = Pair(
                            it,
                            createPass(it)
                        )
                        result
                    }.subscribeOn(Schedulers.computation())
                },
                Runtime.getRuntime().availableProcessors(),
                1
            )
            .takeUntil {
                // takeUntil also emits the EMPTY_LINE that stops the side; build then filters it
                // out.
                it.second.equalsExact(PassBuilder.EMPTY_LINE)
            }
    }

    /**
     * TODO: make separate tests which will ensure:
     * 1. pass will be in incomplete, but without clearly visible intersections
     * 2. twice called will result in two equal passes
     */
    @Throws
    private fun createPass(index: Int): LineString {
        // Index 0 gets side -1 here, but its distance is zero and its base is always the base
        // route.
        val side = if (index > 0) 1 else -1
        val previousIndex = (index - side)
        val previousPass = synchronized(this) { innerPasses[previousIndex] }
        val lastCreated = previousPass != null
        // With distance 3, index 2 offsets a stored pass 1 by 3, but if pass 1 is not stored yet,
        // it offsets the base route by 6. Index 1 is offset 3 from the base route either way.
        val distance: Double = when {
            index == 0 ->
                0.0
            !lastCreated ->
                abs(index) * passParameters.distance
            else ->
                passParameters.distance
        }
        val baseGeometry = if (abs(index) > 1 && lastCreated) {
            // offset from the previous pass when it exists,
            // otherwise from the base route by the accumulated distance
            previousPass!!
        } else passParameters.baseRoute!!

        val displacementParameters = DisplacementParameters(
            baseGeometry,
            0.0,
            side,
            distance
        )

        if (geometryDisplacer == null) {
            initGeometryDisplacer(passParameters.baseRoute!!)
        }
        // Any displacement failure becomes EMPTY_LINE, which ends this side's sequence in
        // createPasses.
        var pass: LineString = try {
            geometryDisplacer!!.displace(displacementParameters) as LineString
        } catch (e: Exception) {
            PassBuilder.EMPTY_LINE
        }

        // Rejects an unacceptable raw offset before any time is spent on boundary mapping.
        if (!GeometryUtils.isLineAcceptable(pass)) {
            return PassBuilder.EMPTY_LINE
        }

        boundaryMapper?.let {
            pass = it.map(pass)
        }

        // The intersection test reads innerPasses, so it runs under the same lock as build's
        // writes. A pass that crosses any stored pass is dropped as EMPTY_LINE.
        synchronized(this) {
            val lineAcceptable = GeometryUtils.isLineAcceptable(pass)
            val intersectsAny = GeometryUtils.isIntersectsAny(pass, innerPasses)
            if (!lineAcceptable || intersectsAny) {
                return PassBuilder.EMPTY_LINE
            }
        }

        // Loop solving needs a LineString base, so a base route of another geometry type leaves
        // self-intersections in place.
        if (!pass.isSimple && baseGeometry is LineString) {
            pass = LoopSolverFactory.getLoopSolver(baseGeometry)
                .solve(pass, LoopBehaviorRemoveInComplexLine())
        }

        // thin out coordinates that lie too close to each other
        val adjustedCoordinates = pass.coordinates.toMutableList()
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(adjustedCoordinates)
        // A JTS LineString needs at least two points, so a pass thinned below that count is
        // treated as empty.
        if (adjustedCoordinates.size < 2) return PassBuilder.EMPTY_LINE

        // snap coordinates to the factory's precision model
        GeometryUtils.makePrecise(adjustedCoordinates, pass.factory.precisionModel)

        pass = pass.factory.createLineString(adjustedCoordinates.toTypedArray())

        return pass
    }

    /**
     * Reports the passes before the final parameters, then disposes the build subscription and
     * clears the preparation jobs; a CompositeDisposable stays usable after clear.
     */
    private fun complete() {
        passBuilderCallback?.onAllPassesCreated(passes)
        passBuilderCallback?.onFinalPassParameters(passParameters)
        createPassesDisposable.dispose()
        preparationDisposable.clear()
    }

    private fun isBaseRouteInPassParameters(): Boolean {
        return passParameters.baseRoute != null
    }

    private fun isInnerPassesInPassParameters(): Boolean {
        // Returns true only when INNER is present with at least one pass, so an empty map falls
        // back to the step chain.
        if (!passParameters.passes.keys.contains(PassType.INNER))
            return false
        return passParameters.passes[PassType.INNER]?.values?.isNotEmpty() ?: false
    }

    /**
     * Moves past a completed step through updateStep; otherwise it reruns the current step's
     * handler, which may request input or redo work.
     */
    override fun validateStep() {
        if (step.isCompleted()) {
            step.nextStep?.let {
                updateStep(it)
            }
        } else {
            step.actionToDo.invoke()
        }
    }

    /**
     * Returns early when the step is already current. A completed step either continues validation
     * or, if it is the last one, runs its handler. An incomplete step is announced through
     * onStepChanged and runs its handler immediately only when it needs no input.
     */
    private fun updateStep(step: Step) {
        if (this.step == step)
            return
        this.step = step
        if (this.step.isCompleted()) {
            if (this.step.nextStep != null)
                // Recursing through validateStep lets a single call skip several steps that are
                // already satisfied.
                validateStep()
            else
                step.actionToDo.invoke()
        } else {
            passBuilderCallback?.onStepChanged(this.step)
            if (step.actionRequests == null)
                step.actionToDo.invoke()
        }
    }
}
