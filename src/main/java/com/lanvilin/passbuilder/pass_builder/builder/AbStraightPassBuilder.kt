/*
 * Builds a set of straight parallel passes over a field area and reports them through
 * PassBuilderCallback. A chain of Step objects drives the flow: wait for movement, take point A,
 * take point B, build, then finish. validateStep and updateStep move the current step forward, and
 * handleActionRequestResult feeds answers back in. The base route comes from the parameters or
 * from the A-B line and is prepared on a computation thread; each pass is then a copy of it,
 * displaced by a multiple of the pass distance and mapped onto the area boundary. Built passes
 * land in innerPasses, the same map stored under PassType.INNER in passes.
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
import java.util.TreeMap
import kotlin.math.abs

class AbStraightPassBuilder(
    override var passParameters: PassParameters,
    override var passBuilderCallback: PassBuilderCallback?
) : AbPassBuilder() {

    /**
     * Identity hash used as ownerId on every ActionRequest this builder issues, so results
     * addressed to other builders are ignored.
     */
    override var idHash: Int = System.identityHashCode(this)
    override var passes : HashMap<PassType, TreeMap<Int, LineString>> = hashMapOf()
    override lateinit var step : Step
    private var geometryDisplacer: GeometryDisplacer? = null
    private var boundaryMapper: LineMapper? = null
    /**
     * Set either by build or, when passes are reused, to an already completed subscription, so
     * complete() always has something to dispose.
     */
    private lateinit var createPassesDisposable : Disposable
    private val innerPasses: TreeMap<Int, LineString> = TreeMap()
    private val passesCorrectionIndex = PassesCorrectionIndex()

    /**
     * Created on first use, casting the area to Polygon and the base route to LineString at that
     * moment; only reached when the side-of-field copy is requested.
     */
    private val baseRouteSideOfFieldDisplacer: BaseRouteSideOfFieldDisplacer by lazy {
        BaseRouteSideOfFieldDisplacer(passParameters.areaGeometry as Polygon, passParameters.baseRoute as LineString)
    }

    private val preparationDisposable = CompositeDisposable()

    init {
        // Registering the same TreeMap instance means every pass put into innerPasses is visible
        // through passes without copying.
        passes[PassType.INNER] = innerPasses
        initBoundaryMapper()
        initSteps()
    }

    /**
     * A base route in the parameters skips straight to building, and given inner passes are reused
     * without building; otherwise the step chain starts from initialization.
     */
    override fun buildPasses() {
        when {
            isBaseRouteInPassParameters() -> handleBaseRouteFromParameters()
            isInnerPassesInPassParameters() -> handlePassesFromParameters()
            else -> validateStep()
        }
    }

    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        if (actionRequest.ownerId != idHash) return
        when (actionRequest.action_type_id) {
            PassBuilder.ActionId.ACTION_ID_MOVEMENT -> passParameters.isMovementStarted = actionRequest.result as Boolean
            PassBuilder.ActionId.ACTION_ID_POINT_A -> passParameters.pointA = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_POINT_B -> passParameters.pointB = actionRequest.result as Point?
            else -> {}
        }
        // The current step's action runs again so it can react to the value just stored, e.g.
        // handleMovementStarted moving on once movement is true.
        step.actionToDo.invoke()
    }

    override fun getBuilderName(): String = javaClass.simpleName

    private fun initGeometryDisplacer(baseRoute: Geometry) {
        // Side 1 and distance 0 only configure the displacer; the real side and distance are
        // passed for each pass in createPass.
        val params = DisplacementParameters(baseRoute, 0.0, 1, 0.0)
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(params)
    }

    private fun initBoundaryMapper() {
        // With no area geometry no mapper is made, and createPass leaves passes unmapped.
        passParameters.areaGeometry?.let {
            boundaryMapper = LineMapperFactory.instantiateLineMapper(
                GeometryUtils.defaultFactory.createPolygon(it.coordinates))
        }
    }

    //  Steps logic
    private lateinit var initialization: Step
    /**
     * Steps are chained 1 to 6 in initSteps; stepIsBuilt has no nextStep, which updateStep uses to
     * detect the end.
     */
    private lateinit var stepAwaitForMovement: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepBuild: Step
    private lateinit var stepIsBuilt: Step


    private fun initSteps() {
        // Counts as completed only while movement has not started and no passes are built; its own
        // action is empty.
        initialization = Step(1, StepType.INITIALIZATION,
            { !passParameters.isMovementStarted && !isAllPassesBuilt }, {})
        stepAwaitForMovement = Step(
            2, StepType.AWAIT_FOR_MOVEMENT, { passParameters.isMovementStarted },
            { handleMovementStarted() },
            arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_MOVEMENT,
                ActionRequest.ActionRequestType.AWAIT_EVENT, true)))

        stepSetA = Step(3, StepType.SET_A, { passParameters.pointA != null },
            {
                handlePointA()
            },
            arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_A,
                ActionRequest.ActionRequestType.SET_POINT)))

        stepSetB = Step(4, StepType.SET_B, { passParameters.pointB != null },
            { handlePointB() },
            arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_B,
                ActionRequest.ActionRequestType.SET_POINT)))

        // Has no action requests, so updateStep calls build() directly when this step becomes
        // current and is not yet completed.
        stepBuild = Step(5, StepType.BUILD, { isAllPassesBuilt }, { build() })
        // Always completed and last in the chain, so reaching it runs complete().
        stepIsBuilt = Step(6, StepType.IS_BUILT, { true }, { complete() })

        initialization.nextStep = stepAwaitForMovement
        stepAwaitForMovement.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepBuild
        stepBuild.nextStep = stepIsBuilt

        step = initialization
    }

    private fun handleBaseRouteFromParameters() {
        // The flag is cleared so that stepBuild is not already completed when validateStep runs
        // after preparation.
        isAllPassesBuilt = false
        step = stepBuild
        handleBaseRoute()
    }


    private fun handleBaseRoute() {
        // Preparation runs on a computation thread and only then returns to the main thread to
        // continue the step chain; the subscription is kept until complete() clears it.
        preparationDisposable.add(
            Flowable.just(passParameters)
                .observeOn(Schedulers.computation())
                .doOnNext { parameters ->
                    if(parameters.isBaseRouteCopySideOfField) {
                        // Shifts the route by half the pass distance; for a distance of 6.0 the
                        // copy is offset by 3.0.
                        val copyRoute = baseRouteSideOfFieldDisplacer.displace(parameters.distance/2.0)
                        parameters.baseRoute = copyRoute
                    }
                    fitBaseRouteToAreaGeometry()
                    // Recreated after fitting so every pass is displaced from the final base
                    // route, not from an earlier one.
                    initGeometryDisplacer(parameters.baseRoute!!)
                    passesCorrectionIndex.calculateIndex(parameters)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { validateStep() },
                    {
                        Log.e(this.javaClass.name, "handleBaseRoute(): got err: $it")
                        reportException(it)
                    }
                )
        )
    }

    private fun handlePassesFromParameters() {
        passParameters.passes[PassType.INNER]?.let { innerPasses.putAll(it) }
        isAllPassesBuilt = true
        // createPassesDisposable is lateinit and complete() disposes it, so a finished
        // subscription is stored even though nothing is built.
        createPassesDisposable = Completable.complete().subscribe()
        // With isAllPassesBuilt true, validateStep sees stepBuild as completed, and updateStep
        // then runs complete() through stepIsBuilt.
        step = stepBuild
        validateStep()
    }

    private fun handleMovementStarted() {
        if(passParameters.isMovementStarted) {
            validateStep()
        } else {
            // Resetting to initialization first keeps updateStep's same-step check from returning
            // early, so onStepChanged is sent again for the wait.
            step = initialization
            updateStep(stepAwaitForMovement)
        }
    }

    override fun onPointBValidated() {
        buildBaseRoute()
        handleBaseRoute()
    }


    // Extends the A-B line to the field envelope and stores it as the base route
    private fun buildBaseRoute() {
        val updatedPoint = passParameters.pointA!!.coordinate
        val fixedPoint = passParameters.pointB!!.coordinate
        val geometry = passParameters.areaGeometry!!
        // Each call extends past one end toward the field envelope, with the arguments swapped for
        // the other end; if either extension is null, the plain A-B segment is used.
        var parallelBaseRouteLineString = GeometryUtils.extensionPoint(fixedPoint, updatedPoint, geometry.envelope.coordinates, true)
            ?.let { p -> GeometryUtils.extensionPoint(updatedPoint, fixedPoint, geometry.envelope.coordinates, true)
                ?.let { it1 -> GeometryUtils.defaultFactory.createLineString(arrayOf(p, it1)) }
            }
            ?: GeometryUtils.defaultFactory.createLineString(arrayOf(updatedPoint, fixedPoint))

        // The offset shifts the route only for implements that are not reversible.
        if (passParameters.offset != 0.0 && !passParameters.isReversibleImplement) {
            if (geometryDisplacer == null) initGeometryDisplacer(parallelBaseRouteLineString)
            parallelBaseRouteLineString = displaceBaseRoute(parallelBaseRouteLineString, passParameters.offset, geometryDisplacer!!)
        }
        passParameters.baseRoute = parallelBaseRouteLineString
    }


    private fun build() {
        // Pass 0 has distance 0, so it lies on the base route itself.
        val firstPassBuilderFlowable = Flowable.fromCallable { Pair(0, createPass(0)) }
            .subscribeOn(Schedulers.computation())

        // A nonzero correction index limits building to the side of its sign; zero builds on both
        // sides.
        val remainingPassesFlowable = Flowable.just(passesCorrectionIndex.index)
            .flatMap { index ->
                if (index != 0) {
                    Flowable.just(if(index > 0) 1 else -1)
                } else Flowable.just(1, -1)
            }
            .flatMap { side -> createPasses(side) }

        // concatArrayEager starts both sources at once but emits pass 0 first, and the empty line
        // that ends each side is filtered out. No observeOn is applied, so innerPasses and
        // onPassCreated are reached from computation threads.
        Flowable.concatArrayEager(firstPassBuilderFlowable, remainingPassesFlowable)
            .filter { !it.second.equalsExact(PassBuilder.EMPTY_LINE) }
            .subscribeOn(Schedulers.computation())
            .doOnComplete { onBuildCompleted() }
            .subscribe(
                { result ->
                    innerPasses.put(result.first, result.second)
                    passBuilderCallback?.onPassCreated(PassType.INNER, result.first, result.second)
                },
                { Log.e("javaClass", "build(): got err: $it") })
            .also { createPassesDisposable = it }
    }

    // Creates passes on one side until a displaced pass comes out empty
    private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
        // Example: correction index -3 with side -1 gives indices -3, -4, -5 and so on; an index
        // of 0 starts at 1.
        val min = if (passesCorrectionIndex.index != 0) {
            abs(passesCorrectionIndex.index)
        } else { 1 }
        // The count keeps the last value of the range at Int.MAX_VALUE - 2, so min + max does not
        // overflow.
        val max =  Int.MAX_VALUE - 1 - min
        // Up to one pass per processor is computed in parallel but still emitted in index order;
        // takeUntil passes on the first empty line and then stops asking for more.
        return Flowable.range(min, max)
            .map {  it * side }
            .concatMapEager({ index ->
                Flowable.fromCallable { Pair(index, createPass(index)) }
                    .subscribeOn(Schedulers.computation()) },
                Runtime.getRuntime().availableProcessors(), 1)
            .takeUntil { it.second.equalsExact(PassBuilder.EMPTY_LINE) }
    }

    private fun createPass(index: Int) : LineString {
        // Example: distance 6.0 and index -2 give 12.0 on side -1; index 0 gives side -1 with
        // distance 0.
        val distance = passParameters.distance * abs(index)
        val side = if (index > 0) 1 else -1
        val params = DisplacementParameters(passParameters.baseRoute!!, 0.0, side, distance)
        if (geometryDisplacer == null) initGeometryDisplacer(passParameters.baseRoute!!)

        // A failing displacement counts as empty, which ends that side in createPasses.
        var displacedLine = try {
            (geometryDisplacer!!.displace(params) as LineString)
        } catch (e: Exception) {
            PassBuilder.EMPTY_LINE
        }

        if (!GeometryUtils.isLineAcceptable(displacedLine)) return PassBuilder.EMPTY_LINE
        boundaryMapper?.let { displacedLine = (it.map(displacedLine))  }

        // Mapping can leave fewer than two coordinates, which cannot form a line.
        if (displacedLine.coordinates.size < 2) return PassBuilder.EMPTY_LINE

        if (displacedLine.coordinates.size > 2) {
            displacedLine = GeometryUtils.simplify(displacedLine,
                GeometryUtils.simplificationDistanceTolerance) as LineString
        }

        // Coordinates are rounded to the line factory's precision model before the final line is
        // made.
        val arrayOfCoordinates = displacedLine.coordinates
        val preciseCoordinates = arrayOfCoordinates.toMutableList()
        GeometryUtils.makePrecise(preciseCoordinates, displacedLine.factory.precisionModel)
        return displacedLine.factory.createLineString(preciseCoordinates.toTypedArray())
    }

    private fun complete() {
        // The callback receives the passes map itself, so it sees innerPasses directly.
        passBuilderCallback?.onAllPassesCreated(passes)
        passBuilderCallback?.onFinalPassParameters(passParameters)
        createPassesDisposable.dispose()
        // clear disposes the preparation subscriptions while leaving the container usable.
        preparationDisposable.clear()
    }

    private fun isBaseRouteInPassParameters() : Boolean {
        return (passParameters.baseRoute != null)
    }

    private fun isInnerPassesInPassParameters() : Boolean {
        if (!passParameters.passes.keys.contains(PassType.INNER)) return false
        val innerPasses = passParameters.passes[PassType.INNER]
        // A key mapped to null or to an empty map does not count as given passes.
        return innerPasses != null && innerPasses.values.isNotEmpty()
    }

    override fun validateStep() {
        // A completed step hands over to its successor; otherwise the step's action runs.
        if (step.isCompleted.invoke()) {
            step.nextStep?.let { updateStep(it) }
        } else {
            step.actionToDo.invoke()
        }
    }

    private fun updateStep(newStep: Step) {
        if(step == newStep) return
        step = newStep
        if (newStep.isCompleted.invoke()) {
            // For stepSetB the action runs even when B is already set, and the last step runs
            // complete(); other completed steps advance further through validateStep.
            if (newStep.id == stepSetB.id || newStep.nextStep == null) {
                newStep.actionToDo.invoke()
            } else { validateStep() }
        } else {
            passBuilderCallback?.onStepChanged(step)
            // Steps that wait for an ActionRequest do nothing here; their action runs later from
            // handleActionRequestResult.
            if (newStep.actionRequests == null) newStep.actionToDo.invoke()
        }
    }

}
