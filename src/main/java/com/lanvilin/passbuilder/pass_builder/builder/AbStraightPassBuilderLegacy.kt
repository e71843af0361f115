/*
 * Builds a series of parallel straight passes across a field polygon from one of three inputs: a
 * base route already in the parameters, inner passes already in the parameters, or points A and B
 * supplied through action requests. A linked chain of Step objects drives the process.
 * validateStep moves to the next step when the current one reports completion, and otherwise runs
 * the current step's action. handleActionRequestResult stores movement and point results, then
 * reruns the current action. Base route preparation runs on the computation scheduler and calls
 * validateStep back on the main thread. build emits pass 0 and then the passes on one or both
 * sides into innerPasses, which is the same map registered under INNER in passes; complete hands
 * the results to the callback and disposes the subscriptions.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log

import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.BaseRouteSideOfFieldDisplacer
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
 * Pass builder for straight passes built from a base route or from points A and B.
 */
class AbStraightPassBuilderLegacy(override var passParameters: PassParameters,
                                  override var passBuilderCallback: PassBuilderCallback?) : AbPassBuilder() {
    /**
     * The current step; initSteps sets it to initialization, and several methods reassign it
     * directly without going through updateStep.
     */
    override lateinit var step: Step
    /**
     * Stamped as ownerId on every ActionRequest this builder creates, so handleActionRequestResult
     * can ignore results meant for other builders.
     */
    override var idHash = System.identityHashCode(this)
    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()
    /**
     * Inner passes by index.
     */
    private var innerPasses = TreeMap<Int, LineString>()

    /**
     * Calculated in handleBaseRoute; its index decides which sides build covers and the first
     * index createPasses uses.
     */
    private val passesCorrectionIndex = PassesCorrectionIndex()
    /**
     * Assigned by build or handlePassesFromParameters; complete disposes it.
     */
    private lateinit var createPassesDisposable: Disposable
    private lateinit var initialization: Step
    private lateinit var stepAwaitForMovement: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepBuild: Step
    private lateinit var stepIsBuilt: Step
    /**
     * Holds the handleBaseRoute subscriptions; complete clears it.
     */
    private var preparationDisposable = CompositeDisposable()
    /**
     * Created from the base route and reused for every pass; handleBaseRoute recreates it each
     * time the route is finalized.
     */
    private var geometryDisplacer: GeometryDisplacer? = null
    /**
     * Stays null when the parameters have no area geometry, and createPass then skips boundary
     * mapping.
     */
    private var boundaryMapper: LineMapper? = null

    /**
     * Displaces base route to the side of the field.
     */
    private val baseRouteSideOfFieldDisplacer by lazy {
        // Being lazy, the casts and !! run on first use, which happens only when
        // isBaseRouteCopySideOfField is set; the area and base route current at that moment are
        // captured once.
        BaseRouteSideOfFieldDisplacer(passParameters.areaGeometry!! as Polygon, passParameters.baseRoute as LineString)
    }

    override fun getBuilderName(): String =
            javaClass.simpleName

    init {
        // Registering the same TreeMap instance means every pass added to innerPasses is also
        // visible through passes.
        passes[PassType.INNER] = innerPasses
        initBoundaryMapper()
        // Must run in init because step and the other lateinit steps are read by buildPasses and
        // handleActionRequestResult.
        initSteps()
    }

    override fun buildPasses() {
        // A base route takes precedence over supplied passes; with neither, the step machine
        // starts from initialization.
        when {
            isBaseRouteInPassParameters() -> handleBaseRouteFromParameters()
            isInnerPassesInPassParameters() -> handlePassesFromParameters()
            else -> validateStep()
        }
    }

    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        if (actionRequest.ownerId != idHash) return

        when (actionRequest.action_type_id) {
            // The results are cast without checks, so movement results must be Boolean, while
            // point results may be null.
            PassBuilder.ActionId.ACTION_ID_MOVEMENT -> passParameters.isMovementStarted = actionRequest.result as Boolean
            PassBuilder.ActionId.ACTION_ID_POINT_A -> passParameters.pointA = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_POINT_B -> passParameters.pointB = actionRequest.result as Point?
            else -> {}
        }
        // Runs for every accepted request, including unknown action ids, so the current step
        // re-evaluates itself.
        step.actionToDo.invoke()
    }

    /**
     * Initializes geometry displacer[baseRoute] as it is going to be used more and more, essential for performance.
     */
    private fun initGeometryDisplacer(baseRoute: Geometry) {
        // A template with zero distance and side 1; createPass supplies the real side and distance
        // for each pass.
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(DisplacementParameters(baseRoute, 0.0, 1, 0.0))
    }

    /**
     * Initializes boundary mapper for the field geometry. Essential for performance either.
     */
    private fun initBoundaryMapper() {
        val areaGeometry = passParameters.areaGeometry
        areaGeometry?.let {
            // A polygon is rebuilt from the area's coordinates so the mapper always receives a
            // Polygon.
            val polygon = GeometryUtils.defaultFactory.createPolygon(it.coordinates)
            boundaryMapper = LineMapperFactory.instantiateLineMapper(polygon)
        }
    }

    private fun initSteps() {
        // Completes only while movement has not started and passes are not built; otherwise its
        // empty action leaves validateStep on this step.
        initialization = Step(1, StepType.INITIALIZATION,
                isCompleted = { passParameters.isMovementStarted.not() && isAllPassesBuilt.not() },
                actionToDo = { })

        stepAwaitForMovement = Step(2, StepType.AWAIT_FOR_MOVEMENT,
                isCompleted = { passParameters.isMovementStarted },
                actionToDo = { handleMovementStarted() },
                actionRequests = arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_MOVEMENT,
                        ActionRequest.ActionRequestType.AWAIT_EVENT,
                        true)))

        stepSetA = Step(3, StepType.SET_A,
                isCompleted = { passParameters.pointA != null },
                actionToDo = { handlePointA() },
                actionRequests = arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_A,
                        ActionRequest.ActionRequestType.SET_POINT)))

        stepSetB = Step(4, StepType.SET_B,
                isCompleted = { passParameters.pointB != null },
                actionToDo = { handlePointB() },
                actionRequests = arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_B,
                        ActionRequest.ActionRequestType.SET_POINT)))

        stepBuild = Step(5, StepType.BUILD,
                isCompleted = { isAllPassesBuilt },
                actionToDo = { build() })

        // Always completed and has no next step, so updateStep runs complete() as soon as this
        // step is entered.
        stepIsBuilt = Step(6, StepType.IS_BUILT,
                isCompleted = { true },
                actionToDo = { complete() })

        //set next steps
        initialization.nextStep = stepAwaitForMovement
        stepAwaitForMovement.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepBuild
        stepBuild.nextStep = stepIsBuilt

        step = initialization
    }

    /**
     * When base route was given entire pass series can be built automatically.
     */
    private fun handleBaseRouteFromParameters() {
        isAllPassesBuilt = false
        // Set directly, skipping updateStep, so no onStepChanged is sent. Once preparation
        // finishes, validateStep finds isAllPassesBuilt false and runs build().
        step = stepBuild
        handleBaseRoute()
    }

    /**
     * Handles base route either from parameters or from [onPointBValidated] method.
     */
    private fun handleBaseRoute() {
        val flowable = Flowable.just(passParameters)
                .observeOn(Schedulers.computation())
                .doOnNext { parameters ->
                    //displace base route to the side of the field
                    if (parameters.isBaseRouteCopySideOfField) {
                        // Offset by half the pass width; for example, a distance of 6.0 shifts the
                        // route by 3.0.
                        parameters.baseRoute = baseRouteSideOfFieldDisplacer.displace(parameters.distance / 2.0)
                    }

                    //adjust base route to the field geometry
                    fitBaseRouteToAreaGeometry()

                    // fitBaseRouteToAreaGeometry may replace the route; a null route throws here
                    // and goes to the error handler below.
                    val baseRoute = parameters.baseRoute!!
                    initGeometryDisplacer(baseRoute)
                    passesCorrectionIndex.calculateIndex(parameters)
                }.observeOn(AndroidSchedulers.mainThread())
        // validateStep runs on the main thread. An error is logged and reported to the callback;
        // the step stays unchanged.
        preparationDisposable.add(flowable.subscribe({ validateStep() }, {
            Log.e(javaClass.name, "handleBaseRoute(): got err: $it")
            reportException(it)
        }))
    }

    /**
     * When passes were provided in [PassParameters]
     */
    private fun handlePassesFromParameters() {
        passParameters.passes[PassType.INNER]?.let {
            innerPasses.putAll(it)
        }
        isAllPassesBuilt = true
        // An already-completed Disposable, so complete() has something to dispose even though
        // build never ran.
        createPassesDisposable = Completable.complete().subscribe()
        step = stepBuild
        // stepBuild is already complete here, so this moves to stepIsBuilt, and updateStep then
        // calls complete().
        validateStep()
    }

    /**
     * Handles the result of the movement request.
     */
    private fun handleMovementStarted() {
        if (passParameters.isMovementStarted.not()) {
            // Resetting first keeps updateStep from returning early on equality, so onStepChanged
            // is sent again for the movement wait.
            step = initialization
            updateStep(stepAwaitForMovement)
        } else
            validateStep()
    }

    override fun onPointBValidated() {
        // The route is built synchronously, then finished asynchronously by handleBaseRoute.
        buildBaseRoute()
        handleBaseRoute()
    }

    /**
     * Builds base route to start building some passes from.
     */
    private fun buildBaseRoute() {
        val coordinate1 = passParameters.pointA!!.coordinate
        val coordinate2 = passParameters.pointB!!.coordinate
        val areaGeometry = passParameters.areaGeometry!!
        //create vector from points A to B and extend it over the field envelope
        var coordinate3 = GeometryUtils.extensionPoint(coordinate2, coordinate1, areaGeometry.envelope.coordinates, true)
        var coordinate4 = GeometryUtils.extensionPoint(coordinate1, coordinate2, areaGeometry.envelope.coordinates, true)
        var baseRoute: LineString? = if (coordinate3 == null || coordinate4 == null)
            GeometryUtils.defaultFactory.createLineString(arrayOf(coordinate1, coordinate2))
        else {
            GeometryUtils.defaultFactory.createLineString(arrayOf(coordinate3, coordinate4))
        }

        // The offset is applied only when it is non-zero and the implement is not reversible.
        if (passParameters.offset != 0.0 && baseRoute != null && !passParameters.isReversibleImplement) {
            if (geometryDisplacer == null)
                initGeometryDisplacer(baseRoute)
            baseRoute = displaceBaseRoute(baseRoute, passParameters.offset, geometryDisplacer!!)
        }

        passParameters.baseRoute = baseRoute
    }

    /**
     * Call this method after base route is ready. Builds the pass series from it.
     */
    private fun build() {
        // Pass 0 is the base route displaced by zero distance.
        val passesFlowable = Flowable.just(0) //creating
                .map { index -> Pair(index, createPass(index)) } //index = 0
        val flowableCreatePassesRightSide = Flowable.just(passesCorrectionIndex.index)
                .flatMap {
                    when {
                        // A non-zero correction index builds only the side given by its sign (for
                        // example, -3 gives side -1); zero builds side 1 first, then side -1.
                        it != 0 -> Flowable.just(if (it >= 0) 1 else -1)
                        else -> Flowable.just(1, -1)
                    }
                }.flatMap { side ->
                    createPasses(side)
                }
        //combine buildings sequences
        val flowable = Flowable.concat(passesFlowable, flowableCreatePassesRightSide)
                .filter { pair -> pair.second.equalsExact(PassBuilder.EMPTY_LINE).not() }
                .subscribeOn(Schedulers.computation())
                .doOnComplete { onBuildCompleted() }

        // There is no observeOn, so both the map writes and onPassCreated happen on a computation
        // thread. Errors are only logged.
        createPassesDisposable = flowable.subscribe({ pair -> innerPasses[pair.first] = pair.second; passBuilderCallback?.onPassCreated(PassType.INNER, pair.first, pair.second) },
                { e -> Log.e("javaClass", "build(): got err: $e") })
    }

    /**
     * Creates passes on the given side until an empty pass is produced.
     */
    private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
        // For example, index -3 with side -1 yields -3, -4, -5 and so on; index 0 starts each side
        // at 1.
        val initialIndex = if (passesCorrectionIndex.index == 0) 1 else Math.abs(passesCorrectionIndex.index)
        // The count keeps the range below Int.MAX_VALUE; the real stop is the first empty pass,
        // which takeUntil still emits.
        return Flowable.range(initialIndex, Int.MAX_VALUE - 1 - initialIndex) //creating after
                .map { initialIndex -> initialIndex * side }
                .map { index -> Pair(index, createPass(index)) }
                .takeUntil { pair ->
                    pair.second.equalsExact(PassBuilder.EMPTY_LINE)
                }
    }

    private fun createPass(index: Int): LineString {
        // Index 0 gets side -1, but its distance is zero.
        val side = if (index > 0) 1 else -1
        // build displace parameters from base route
        val displacementParameters = DisplacementParameters(passParameters.baseRoute!!,
                0.0, side, Math.abs(index) * passParameters.distance)
        // init displacer if it isn't created yet
        if (geometryDisplacer == null) {
            initGeometryDisplacer(passParameters.baseRoute!!)
        }
        // displace
        var line = try {
            // Any displacement failure becomes an empty line, which ends the series on that side.
            geometryDisplacer!!.displace(displacementParameters) as LineString
        } catch (e: Exception) {
            PassBuilder.EMPTY_LINE
        }
        // validate new LineString
        if (GeometryUtils.isLineAcceptable(line).not())
            return PassBuilder.EMPTY_LINE
        // map boundaries
        boundaryMapper?.let {
            // Mapped by the mapper built from the field polygon; the result can have fewer points.
            line = it.map(line)
        }
        // validate new LineString's coordinates amount
        if (line.coordinates.size < 2)
            return PassBuilder.EMPTY_LINE
        // Only lines with more than two points are simplified.
        if (line.coordinates.size > 2) {
            val simplify = GeometryUtils.simplify(line, GeometryUtils.simplificationDistanceTolerance)
            line = simplify as LineString
        }

        // round coordinates to the line's precision model
        val coordinates = line.coordinates.toMutableList()
        // Coordinates are rounded in the mutable list, and a new line is built from them.
        GeometryUtils.makePrecise(coordinates, line.factory.precisionModel)
        return line.factory.createLineString(coordinates.toTypedArray())
    }

    private fun complete() {
        // passes contains innerPasses under INNER.
        passBuilderCallback?.onAllPassesCreated(passes)
        passBuilderCallback?.onFinalPassParameters(passParameters)
        createPassesDisposable.dispose()
        preparationDisposable.clear()
    }

    /**
     * Checks whether base route was provided in [PassParameters].
     */
    private fun isBaseRouteInPassParameters(): Boolean = passParameters.baseRoute != null

    /**
     * Checks whether non-empty inner passes were provided in [PassParameters].
     */
    private fun isInnerPassesInPassParameters(): Boolean = when {
        // Returns false when the INNER key is missing or its map is null or empty.
        passParameters.passes.keys.contains(PassType.INNER).not() -> false
        passParameters.passes[PassType.INNER]?.values.isNullOrEmpty() -> false
        else -> true
    }

    /**
     * Moves to the next step if the current one is completed, otherwise runs the current step's action.
     */
    override fun validateStep() {
        if (step.isCompleted.invoke()) {
            step.nextStep?.let {
                updateStep(it)
            }
        } else
            step.actionToDo.invoke()
    }

    /**
     * Sets the given step as the current one and triggers its action when needed.
     */
    private fun updateStep(step: Step) {
        when (this.step == step) {
            // Entering the same step again does nothing, so callbacks and actions are not
            // repeated.
            true -> return
            false -> this.step = step
        }
        if (this.step.isCompleted()) {
            when {
                // An already-completed step advances further through validateStep, except SET_B
                // and the last step, which run their own action instead.
                step.id != stepSetB.id && step.nextStep != null -> validateStep()
                else -> step.actionToDo()
            }
        } else {
            passBuilderCallback?.onStepChanged(this.step)
            // Steps without action requests (initialization, build) act immediately; the others
            // wait for handleActionRequestResult.
            if (step.actionRequests == null)
                step.actionToDo()
        }
    }
}
