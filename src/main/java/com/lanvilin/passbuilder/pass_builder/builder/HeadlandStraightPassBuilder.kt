/*
 * Drives a chain of Step objects that collects the inputs for straight parallel passes (movement
 * and geometry events, points A and B, an optional area geometry) and then builds the passes.
 * handleActionRequestResult stores each incoming result in passParameters and re-runs the current
 * step's action; validateStep and updateStep move along the nextStep links. From A and B it makes
 * an extended, optionally offset base route. Heavy work runs on the computation scheduler, and
 * results come back on the main thread. build emits pass 0 and then passes going outward on one or
 * both sides, mapped through the boundary mapper when an area geometry exists, into innerPasses.
 * complete() reports the results and disposes the subscriptions.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log

import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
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

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.TreeMap

/**
 * passParameters is changed in place as results arrive, and the same object is handed back through
 * onFinalPassParameters when the build finishes.
 */
class HeadlandStraightPassBuilder(override var passParameters: PassParameters,
                                  override var passBuilderCallback: PassBuilderCallback?)
    : AbPassBuilder() {

    /**
     * Every ActionRequest made in initSteps carries this value as its owner id. It is declared
     * above the init block, so it is already set when initSteps runs.
     */
    override var idHash = System.identityHashCode(this)
    /**
     * The INNER entry is the innerPasses instance itself, so passes written by build() also appear
     * in the map given to onAllPassesCreated.
     */
    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()
    private val innerPasses: TreeMap<Int, LineString> = TreeMap()

    /**
     * The sign of its index chooses which side to build, and its magnitude chooses the first index
     * built on that side.
     */
    private val passesCorrectionIndex = PassesCorrectionIndex()

    private lateinit var initialization: Step
    private lateinit var setAOrAreaGeometry: Step
    private lateinit var awaitForMovement: Step
    private lateinit var awaitGeometryStart: Step
    private lateinit var setA: Step
    private lateinit var setB: Step
    private lateinit var build: Step
    private lateinit var isBuilt: Step
    override lateinit var step: Step
    private lateinit var setAreaGeometry: Step
    /**
     * Stays null until an area geometry is known; while it is null, passes are not mapped.
     */
    private var boundaryMapper: LineMapper? = null
    private var geometryDisplacer: GeometryDisplacer? = null

    /**
     * complete() disposes this. handlePassesFromParameters assigns an already completed
     * disposable, because build() never runs on that path and disposing an unset lateinit would
     * throw.
     */
    private lateinit var createPassesDisposable: Disposable
    /**
     * Holds the background preparation subscriptions from handleBaseRoute and handleAreaGeometry,
     * and is cleared in complete().
     */
    private val preparationDisposable = CompositeDisposable()

    init {
        passes[PassType.INNER] = innerPasses

        initSteps()

        // An area geometry given without a base route is dropped, so the area steps request it
        // again through the normal flow.
        if (!isBaseRouteInPassParameters()) {
            this.passParameters.areaGeometry = null
        }
    }

    /**
     * Results are cast to the type the action id implies. Ids that match no branch are ignored,
     * but the current step's action still runs.
     */
    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        when (actionRequest.action_type_id) {
            PassBuilder.ActionId.ACTION_ID_GEOMETRY_START ->
                this.passParameters.isGeometryStarted = actionRequest.result as Boolean

            PassBuilder.ActionId.ACTION_ID_MOVEMENT ->
                this.passParameters.isMovementStarted = actionRequest.result as Boolean

            PassBuilder.ActionId.ACTION_ID_POINT_A ->
                this.passParameters.pointA = actionRequest.result as Point?

            PassBuilder.ActionId.ACTION_ID_POINT_B ->
                this.passParameters.pointB = actionRequest.result as Point?

            PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY ->
                this.passParameters.areaGeometry = actionRequest.result as Geometry
            else -> {}
        }
        // Re-running the action lets the current step react to the value just stored. For example,
        // a false movement result sends awaitForMovement back to the start.
        step.actionToDo()
    }

    override fun getBuilderName(): String {
        return this.javaClass.simpleName
    }

    /**
     * The displacer is created with zero distance and side 1. The real side and distance go with
     * each displace call in createPass.
     */
    private fun initGeometryDisplacer(baseRoute: Geometry) {
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(
            DisplacementParameters(baseRoute, 0.0, 1, 0.0)
        )
    }

    /**
     * Only the first call with an area geometry creates the mapper. JTS requires the polygon ring
     * built from those coordinates to be closed.
     */
    private fun initBoundaryMapper() {
        if (boundaryMapper != null) return

        passParameters.areaGeometry?.let {
            val areaGeometry = GeometryUtils.defaultFactory.createPolygon(it.coordinates)
            boundaryMapper = LineMapperFactory.instantiateLineMapper(areaGeometry)
        }
    }

    /**
     * Each Step pairs a completion check with the action run while it is current. Only steps that
     * have action requests ask the caller for input.
     */
    private fun initSteps() {
        initialization = Step(1, StepType.INITIALIZATION,
            {
                // This check passes only before any event has started and before the passes are
                // built. When it passes, validateStep advances to awaitGeometryStart.
                !passParameters.isGeometryStarted && !passParameters.isMovementStarted
                        && !isAllPassesBuilt
            },
            {})
        awaitGeometryStart = Step(2, StepType.AWAIT_FOR_GEOMETRY_START,
            { passParameters.isGeometryStarted }, { handleGeometryStarted() },
            arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_GEOMETRY_START,
                ActionRequest.ActionRequestType.AWAIT_EVENT))
        )
        awaitForMovement = Step(3, StepType.AWAIT_FOR_MOVEMENT,
            { passParameters.isMovementStarted }, { handleMovementStarted() },
            arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_MOVEMENT,
                ActionRequest.ActionRequestType.AWAIT_EVENT, true))
        )
        // Either point A or an area geometry satisfies this step, but setA and setB follow it, so
        // both points are still needed.
        setAOrAreaGeometry = Step(4, StepType.SET_A_OR_AREA_GEOMETRY,
            { isStepSetAOrAreaGeometryComplete() }, { handlePointAOrAreaGeometry() },
            arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_A,
                ActionRequest.ActionRequestType.SET_POINT),
                ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY,
                    ActionRequest.ActionRequestType.SET_GEOMETRY))
        )
        setA = Step(5, StepType.SET_A,
            { passParameters.pointA != null }, { handlePointA() },
            arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_A,
                ActionRequest.ActionRequestType.SET_POINT))
        )
        setB = Step(6, StepType.SET_B,
            { passParameters.pointB != null }, { handlePointB() },
            arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_B,
                ActionRequest.ActionRequestType.SET_POINT))
        )
        setAreaGeometry = Step(7, StepType.SET_AREA_GEOMETRY,
            { passParameters.areaGeometry != null }, { handleAreaGeometry()},
            arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY,
                ActionRequest.ActionRequestType.SET_GEOMETRY))
        )
        // Has no action requests, so updateStep starts build() as soon as this step becomes
        // current.
        build = Step(8, StepType.BUILD,
            { isAllPassesBuilt }, { build() }
        )
        // Always complete and the last step in the chain, so updateStep calls complete() on it
        // directly.
        isBuilt = Step(9, StepType.IS_BUILT,
            { true }, { complete() }
        )

        initialization.nextStep = awaitGeometryStart
        awaitGeometryStart.nextStep = awaitForMovement
        awaitForMovement.nextStep = setAOrAreaGeometry
        setAOrAreaGeometry.nextStep = setA
        setA.nextStep = setB
        setB.nextStep = setAreaGeometry
        setAreaGeometry.nextStep = build
        build.nextStep = isBuilt

        step = initialization
    }

    private fun isStepSetAOrAreaGeometryComplete(): Boolean {
        return passParameters.pointA != null || passParameters.areaGeometry != null
    }

    /**
     * Skips all point steps. If an area geometry is already known, the mapper and correction index
     * are prepared in the background; otherwise the caller is told the area step is now current.
     */
    private fun handleBaseRouteFromParameters() {
        isAllPassesBuilt = false

        step = setAreaGeometry
        initGeometryDisplacer(passParameters.baseRoute!!)

        if (passParameters.areaGeometry != null) handleAreaGeometry()
        else passBuilderCallback?.onStepChanged(step)
    }

    /**
     * With isAllPassesBuilt set, build is already complete. So validateStep → updateStep(isBuilt),
     * which has no next step, runs complete() at once.
     */
    private fun handlePassesFromParameters() {
        val passes = passParameters.passes[PassType.INNER] as TreeMap<Int, LineString>?
        passes?.let { innerPasses.putAll(it) }
        isAllPassesBuilt = true
        createPassesDisposable = Completable.complete().subscribe()
        step = build
        validateStep()
    }

    /**
     * The step is reset to initialization first so the equality guard in updateStep does not
     * return early while awaitForMovement is still current.
     */
    private fun handleMovementStarted() {
        if (!passParameters.isMovementStarted) {
            step = initialization
            updateStep(awaitForMovement)
        } else {
            validateStep()
        }
    }

    private fun handleGeometryStarted() {
        validateStep()
    }

    /**
     * When an area geometry exists, the mapper is created on the calling thread before the step
     * advances; otherwise point A is handled.
     */
    private fun handlePointAOrAreaGeometry() {
        if (passParameters.areaGeometry != null) {
            initBoundaryMapper()
            validateStep()
        }
        if (passParameters.areaGeometry == null) {
            handlePointA()
        }
    }

    /**
     * The base route is built on the calling thread; fitting and index calculation then run in the
     * background.
     */
    override fun onPointBValidated() {
        buildBaseRoute()

        handleBaseRoute()
    }

    /**
     * The displacer is recreated from the fitted route and replaces the one created in
     * buildBaseRoute. Errors are both logged and passed to reportException.
     */
    private fun handleBaseRoute() {
        preparationDisposable.add(Flowable.just(passParameters)
            .observeOn(Schedulers.computation())
            .doOnNext { parameters ->
                fitBaseRouteToAreaGeometry()
                initGeometryDisplacer(parameters.baseRoute!!)
                passesCorrectionIndex.calculateIndex(parameters)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { validateStep() }
                ) { e ->
                    Log.e(javaClass.name, "handleBaseRoute(): got err: $e")
                    reportException(e)
                }
        )
    }

    /**
     * The line runs from A to B. The offset is applied only when it is non-zero and the implement
     * is not reversible. The displacer is first created from the line before any offset. The
     * result is extended by BASE_ROUTE_EXTEND_DISTANCE, and it stays null if displaceBaseRoute
     * gave null.
     */
    private fun buildBaseRoute() {
        var baseRoute = GeometryUtils.defaultFactory.createLineString(arrayOf(
            passParameters.pointA!!.coordinate, passParameters.pointB!!.coordinate)
        )

        if (geometryDisplacer == null) {
            initGeometryDisplacer(baseRoute)
        }

        if (passParameters.offset != 0.0 && !passParameters.isReversibleImplement) {
            baseRoute = displaceBaseRoute(baseRoute, passParameters.offset, geometryDisplacer!!)
        }

        baseRoute = baseRoute?.let { GeometryUtils.extendLine(it, PassBuilder.BASE_ROUTE_EXTEND_DISTANCE) }
        passParameters.baseRoute = baseRoute
    }

    /**
     * Any error, such as an unclosed polygon ring in initBoundaryMapper, is only logged, so
     * validateStep is not reached.
     */
    private fun handleAreaGeometry() {
        preparationDisposable.add(Flowable.just(passParameters)
            .observeOn(Schedulers.computation())
            .doOnNext { parameters ->
                initBoundaryMapper()
                passesCorrectionIndex.calculateIndex(parameters)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { validateStep() }
            ) { e -> Log.e(javaClass.name, "handleAreaGeometry(): got err: $e") }
        )
    }

    /**
     * Pass 0 is emitted first, then the side passes, in the order concat keeps. Empty lines are
     * dropped before each pass is stored and reported on the main thread. onBuildCompleted runs
     * after the last pass.
     */
    private fun build() {

        val direct = Flowable.just(0)
            .map { Pair(it, createPass(it)) }

        val targetSides = Flowable.just(passesCorrectionIndex.index)
            .flatMap {
                // Index 3 builds only side 1, index -2 builds only side -1, and index 0 builds
                // side 1 and then side -1.
                if (it != 0) Flowable.just(if (it >= 0) 1 else -1)
                else Flowable.just(1, -1)
            }

        val others = targetSides.flatMap {side -> createPasses(side) }

        createPassesDisposable = Flowable.concat(direct, others)
            .filter { !it.second.equalsExact(PassBuilder.EMPTY_LINE) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { onBuildCompleted() }
            .subscribe(
                {
                    innerPasses[it.first] = it.second
                    passBuilderCallback?.onPassCreated(PassType.INNER, it.first, it.second)},
                { e ->
                    Log.e(javaClass.simpleName, "build(): got err: $e") }
            )
    }

    /**
     * For index -3 and side -1 the indices are -3, -4, -5 and so on, so passes -1 and -2 are not
     * made. The range ends at 2147483645, which stays inside Int. takeUntil lets the first empty
     * line through, and build() filters it out.
     */
    private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
        val start = if (passesCorrectionIndex.index != 0) Math.abs(passesCorrectionIndex.index) else 1
        // passes are generated outwards until the first one that can't be built
        return Flowable.range(start, 2147483646 - start)
            .map { it * side }
            .map { Pair(it, createPass(it)) }
            .takeUntil { it.second.equalsExact(PassBuilder.EMPTY_LINE) }
    }

    /**
     * Index -2 with distance 3.0 gives side -1 and distance 6.0. Index 0 gives distance 0 on side
     * -1. An exception from displace, or a result that is not a LineString, yields EMPTY_LINE.
     */
    private fun createPass(index: Int): LineString {
        val side = if (index > 0) 1 else -1
        val parallelDistance = Math.abs(index) * passParameters.distance

        val displacementParameters= DisplacementParameters(
            passParameters.baseRoute!!,
            0.0,
            side,
            parallelDistance
        )
        if (geometryDisplacer == null) {
            initGeometryDisplacer(passParameters.baseRoute!!)
        }

        var displacedGeometry: LineString = try {
            geometryDisplacer!!.displace(displacementParameters) as LineString
        } catch (e: Exception) { PassBuilder.EMPTY_LINE }

        // An unacceptable line becomes EMPTY_LINE, which ends generation on that side in
        // createPasses.
        if (!GeometryUtils.isLineAcceptable(displacedGeometry)) {
            return PassBuilder.EMPTY_LINE
        }
        boundaryMapper?.let { displacedGeometry = it.map(displacedGeometry) }
        val points = displacedGeometry.coordinates.toMutableList()
        // Mapped coordinates go through makePrecise with the line's own precision model before a
        // new line is built from them.
        GeometryUtils.makePrecise(points, displacedGeometry.factory.precisionModel)
        return displacedGeometry.factory.createLineString(points.toTypedArray())
    }

    /**
     * Results are reported before the subscriptions are disposed.
     */
    private fun complete() {
        passBuilderCallback?.onAllPassesCreated(passes)
        passBuilderCallback?.onFinalPassParameters(passParameters)

        createPassesDisposable.dispose()
        preparationDisposable.clear()
    }

    /**
     * A stored base route takes priority over stored inner passes, and without either the step
     * chain starts from its current step.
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

    private fun isBaseRouteInPassParameters(): Boolean {
        return passParameters.baseRoute != null
    }

    /**
     * Returns false when the INNER entry is missing, null or holds no lines.
     */
    private fun isInnerPassesInPassParameters(): Boolean {
        if (!passParameters.passes.keys.contains(PassType.INNER)) {
            return false
        }

        val passes = passParameters.passes[PassType.INNER] as TreeMap<Int, LineString>?
        return passes?.values?.isNotEmpty() ?: false
    }

    /**
     * Advances at most one link here. updateStep then keeps moving past any steps that are already
     * complete.
     */
    override fun validateStep() {
        if (step.isCompleted()) {
            step.nextStep?.let { updateStep(it) }
        } else {
            step.actionToDo()
        }
    }

    /**
     * A completed step moves on through validateStep, or runs its action if it is the last one.
     * Otherwise the caller is notified, and a step with no action requests, such as build, runs
     * its action at once.
     */
    private fun updateStep(step: Step) {
        if (this.step == step) {
            return
        }

        this.step = step

        if (step.isCompleted()) {
            if (step.nextStep == null) step.actionToDo() else validateStep()
            return
        }
        passBuilderCallback?.onStepChanged(this.step)

        if (step.actionRequests == null) { step.actionToDo() }
    }
}
