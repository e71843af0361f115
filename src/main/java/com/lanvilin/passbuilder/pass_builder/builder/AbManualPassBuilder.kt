/*
 * Builds a family of parallel "inner" passes from a base route and hands them to a callback.
 * Construction wires a boundary mapper and a linked chain of steps. buildPasses starts from a
 * given base route, from already stored passes, or from the step chain that requests points A and
 * B through action requests. handleActionRequestResult and onPointBValidated feed that chain.
 * build then offsets the base route by multiples of the pass spacing until a side yields an empty
 * line, fills innerPasses, and complete() reports everything and releases the subscriptions.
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

class AbManualPassBuilder internal constructor(
    override var passParameters: PassParameters,
    override var passBuilderCallback: PassBuilderCallback?
) : AbPassBuilder() {
    
    /**
     * Used as the requester id in every ActionRequest this builder creates.
     */
    override var idHash: Int = System.identityHashCode(this)
    /**
     * The INNER entry is the innerPasses map itself, so passes added later by build() are visible
     * through this map when complete() reports it.
     */
    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()
    override lateinit var step: Step
    /**
     * Keyed by signed pass index. Index 0 is the base route offset by zero, and positive and
     * negative keys are the two sides; the TreeMap keeps them in index order.
     */
    private val innerPasses = TreeMap<Int, LineString>()
    private val passesCorrectionIndex = PassesCorrectionIndex()
    /**
     * Lazy so the casts run only on first use in handleBaseRoute, and only when
     * isBaseRouteCopySideOfField is set. At that point areaGeometry must be a Polygon and
     * baseRoute a LineString, or a ClassCastException goes to the error handler.
     */
    private val baseRouteSideOfFieldDisplacer by lazy {
        BaseRouteSideOfFieldDisplacer(this.passParameters.areaGeometry as Polygon, this.passParameters.baseRoute as LineString)
    }
    
    /**
     * Assigned by build() or handlePassesFromParameters(). complete() disposes it, so one of them
     * must run before complete().
     */
    private lateinit var createPassesDisposable: Disposable
    /**
     * Created in handleBaseRoute only after the base route is final. createPass relies on it being
     * initialized.
     */
    private lateinit var geometryDisplacer: GeometryDisplacer
    /**
     * Stays null when there is no area geometry; passes are then not mapped to the boundary.
     */
    private var boundaryMapper: LineMapper? = null
    private val preparationDisposable: CompositeDisposable = CompositeDisposable()
    
    // Builder-specific:
    private lateinit var initialization: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepBuild: Step
    private lateinit var stepIsBuilt: Step
    
    /**
     * Order matters: initSteps builds requests that read idHash, and the INNER entry must exist
     * before any pass is stored.
     */
    init {
        passes[PassType.INNER] = innerPasses
        initBoundaryMapper()
        initSteps()
    }
    
    override fun getBuilderName(): String {
        return this::class.java.simpleName
    }
    
    /**
     * The parameters here hold only the current base route. createPass supplies its own
     * DisplacementParameters for every pass.
     */
    private fun initGeometryDisplacer() {
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(
            DisplacementParameters(
                geometry = passParameters.baseRoute!!,
                bearing = 0.0,
                side = 1,
                distance = 0.0
            )
        )
    }
    
    private fun initBoundaryMapper() {
        passParameters.areaGeometry?.let { areaGeometry ->
            val polygon = GeometryUtils.defaultFactory.createPolygon(areaGeometry.coordinates)
            boundaryMapper = LineMapperFactory.instantiateLineMapper(areaGeometry = polygon)
        }
    }
    
    /**
     * Links INITIALIZATION, SET_A, SET_B, BUILD and IS_BUILT in that order and starts at
     * INITIALIZATION. SET_A and SET_B carry action requests, so updateStep does not run their
     * actions and they wait for handleActionRequestResult.
     */
    private fun initSteps() {
        initialization = Step(1, StepType.INITIALIZATION,
            isCompleted = { passParameters.pointA == null && passParameters.pointB == null && !isAllPassesBuilt },
            actionToDo = { }
        )
        
        stepSetA = Step(
            2, StepType.SET_A,
            isCompleted = { passParameters.pointA != null },
            actionToDo = { handlePointA() },
            actionRequests = arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_A_MANUAL, ActionRequest.ActionRequestType.SET_POINT))
        )
        
        stepSetB = Step(
            3, StepType.SET_B,
            isCompleted = { passParameters.pointB != null },
            actionToDo = { handlePointB() },
            actionRequests = arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_B_MANUAL, ActionRequest.ActionRequestType.SET_POINT))
        )
        
        stepBuild = Step(
            4, StepType.BUILD,
            isCompleted = { isAllPassesBuilt },
            actionToDo = { build() }
        )
        
        // Always completed and without a next step, so validateStep on it does nothing further.
        stepIsBuilt = Step(
            5, StepType.IS_BUILT,
            isCompleted = { true },
            actionToDo = { complete() }
        )
        
        initialization.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepBuild
        stepBuild.nextStep = stepIsBuilt
        
        step = initialization
    }
    
    /**
     * A base route takes precedence over stored passes. With neither, the step chain drives point
     * collection.
     */
    override fun buildPasses() {
        when {
            isBaseRouteInPassParameters() -> handleBaseRouteFromParameters()
            isInnerPassesInPassParameters() -> handlePassesFromParameters()
            else -> validateStep()
        }
    }
    
    /**
     * Stores the point, then runs the current step's action, for example handlePointA while on
     * SET_A. Any other action id only reruns the action. A result that is not a Point throws
     * ClassCastException.
     */
    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_POINT_A_MANUAL) {
            passParameters.pointA = actionRequest.result as Point
        } else if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_POINT_B_MANUAL) {
            passParameters.pointB = actionRequest.result as Point
        }
        step.actionToDo()
    }
    
    /**
     * Assigns the step directly, without onStepChanged. After preparation, validateStep sees
     * isAllPassesBuilt false and runs stepBuild's action, which is build().
     */
    private fun handleBaseRouteFromParameters() {
        isAllPassesBuilt = false
        step = stepBuild
        handleBaseRoute()
    }
    
    /**
     * Mutates passParameters on the computation scheduler and returns to the main thread for
     * validateStep. Errors are logged and reported instead.
     */
    private fun handleBaseRoute() {
        Flowable.just(passParameters)
            .observeOn(Schedulers.computation())
            .doOnNext {
                // Shifts the route by half the pass spacing, for example 5 when distance is 10.
                if (it.isBaseRouteCopySideOfField) it.baseRoute = baseRouteSideOfFieldDisplacer.displace(it.distance / 2)
                fitBaseRouteToAreaGeometry()
                initGeometryDisplacer()
                passesCorrectionIndex.calculateIndex(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                validateStep()
            }, {
                Log.e(javaClass.name, "handleBaseRoute(): got err: $it")
                reportException(it)
            }).also {
                preparationDisposable.add(it)
            }
    }
    
    /**
     * Since isAllPassesBuilt is true, validateStep moves from stepBuild to stepIsBuilt, and that
     * runs complete(). The completed Completable only gives createPassesDisposable a value for
     * complete() to dispose.
     */
    private fun handlePassesFromParameters() {
        passParameters.passes[PassType.INNER]?.let { innerPasses.putAll(it) }
        isAllPassesBuilt = true
        step = stepBuild
        createPassesDisposable = Completable.complete().subscribe()
        validateStep()
    }
    
    override fun onPointBValidated() {
        buildBaseRoute()
        handleBaseRoute()
    }
    
    /**
     * Requires pointA, pointB and areaGeometry to be non-null. The two calls swap start and end so
     * each finds a point on the area envelope along the A–B line. If either is null, the route is
     * just the A–B segment.
     */
    private fun buildBaseRoute() {
        val p1 = passParameters.pointA!!.coordinate
        val p2 = passParameters.pointB!!.coordinate
        val geometry = passParameters.areaGeometry!!
        
        val extensionPoint1 = GeometryUtils.extensionPoint(
            fromStart = p2, fromEnd = p1,
            linearRing = geometry.envelope.coordinates, checkIfPointOnSegment = true
        )
        val extensionPoint2 = GeometryUtils.extensionPoint(
            fromStart = p1, fromEnd = p2,
            linearRing = geometry.envelope.coordinates, checkIfPointOnSegment = true
        )
        
        val baseRoute = if (extensionPoint1 != null && extensionPoint2 != null) {
            GeometryUtils.defaultFactory.createLineString(arrayOf(extensionPoint1, extensionPoint2))
        } else {
            GeometryUtils.defaultFactory.createLineString(arrayOf(p1, p2))
        }
        
        passParameters.baseRoute = baseRoute
    }
    
    /**
     * Emits pass 0 first, then one or both sides. A nonzero correction index picks only the side
     * of its sign; for example, -3 builds indices -3, -4 and onward. An index of 0 builds sides 1
     * and -1. The filter drops the empty line that ends each side.
     */
    private fun build() {
        // Create inner passes:
        val innerPassesFlow = Flowable.concatArrayEager(
            Flowable.fromCallable { Pair(0, createPass(0)) }
                .subscribeOn(Schedulers.computation()),
            Flowable.just(passesCorrectionIndex.index)
                .flatMap { index -> if (index != 0) Flowable.just(if (index >= 0) 1 else -1) else Flowable.just(1, -1) }
                .flatMap { i -> createPasses(i) }
        )
            .filter { it.second.equalsExact(PassBuilder.EMPTY_LINE).not() }
            .subscribeOn(Schedulers.computation())
            .doOnComplete(::onBuildCompleted)
        
        // Subscribe:
        createPassesDisposable = innerPassesFlow
            .subscribe({
                // Runs on a computation thread, because the subscription is on
                // Schedulers.computation().
                innerPasses[it.first] = it.second
                passBuilderCallback?.onPassCreated(PassType.INNER, it.first, it.second)
            }, {
                Log.e("javaClass", "build(): got err: $it")
            })
    }
    
    /**
     * Starts at the absolute correction index, or 1. The range is effectively endless; takeUntil
     * stops it at the first empty pass, which is still emitted. concatMapEager computes up to one
     * pass per processor at once but emits them in index order.
     */
    private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
        val startIndex = if (passesCorrectionIndex.index != 0) abs(passesCorrectionIndex.index) else 1
        
        return Flowable.range(startIndex, Int.MAX_VALUE - 1 - startIndex)
            .map { i -> i * side }
            .concatMapEager(
                { index ->
                    Flowable.fromCallable { Pair(index, createPass(index)) }
                        .subscribeOn(Schedulers.computation())
                },
                Runtime.getRuntime().availableProcessors(), 1
            )
            .takeUntil { it.second.equalsExact(PassBuilder.EMPTY_LINE) }
    }
    
    /**
     * The sign of the index picks the side, and the distance is |index| times the spacing; index
     * -2 with spacing 5 gives side -1 and distance 10. A failed displacement, an unacceptable
     * line, or fewer than 2 points after mapping all give EMPTY_LINE, which ends that side.
     */
    private fun createPass(index: Int): LineString {
        val direction = if (index > 0) 1 else -1
        val distance = abs(index) * passParameters.distance
        
        val displacementParameters = DisplacementParameters(passParameters.baseRoute!!, 0.0, direction, distance)
        var result: LineString
        try {
            result = geometryDisplacer.displace(displacementParameters) as LineString
        } catch (e: Exception) {
            result = PassBuilder.EMPTY_LINE
        }
        if (GeometryUtils.isLineAcceptable(result).not()) return PassBuilder.EMPTY_LINE
        boundaryMapper?.let { result = it.map(result) }
        if (result.coordinates.size < 2) {
            return PassBuilder.EMPTY_LINE
        } else if (result.coordinates.size > 2) {
            result = GeometryUtils.simplify(
                result,
                GeometryUtils.simplificationDistanceTolerance
            ) as LineString
        }
        
        // Make precise:
        val coordinates = result.coordinates.toMutableList()
        // Rounds each coordinate to the line factory's precision model before the line is rebuilt.
        GeometryUtils.makePrecise(coordinates, result.factory.precisionModel)
        return result.factory.createLineString(coordinates.toTypedArray())
    }
    
    /**
     * Reports the passes and final parameters, then disposes the build subscription and clears the
     * preparation subscriptions.
     */
    private fun complete() {
        passBuilderCallback?.onAllPassesCreated(passes)
        passBuilderCallback?.onFinalPassParameters(passParameters)
        createPassesDisposable.dispose()
        preparationDisposable.clear()
    }
    
    private fun isBaseRouteInPassParameters() = passParameters.baseRoute != null
    
    /**
     * True only when an INNER map exists and holds at least one pass.
     */
    private fun isInnerPassesInPassParameters() =
        if (passParameters.passes.keys.contains(PassType.INNER)) {
            passParameters.passes[PassType.INNER]?.values?.isNotEmpty() ?: false
        } else {
            false
        }
    
    /**
     * Advances when the current step is complete; otherwise reruns its action.
     */
    override fun validateStep() {
        if (step.isCompleted()) step.nextStep?.let { updateStep(it) }
        else step.actionToDo()
    }
    
    /**
     * Ignores a repeat of the current step, so the callback and action are not fired twice. Steps
     * with action requests only notify and then wait for the external result.
     */
    private fun updateStep(step: Step) {
        if (this.step == step) return
        
        this.step = step
        passBuilderCallback?.onStepChanged(this.step)
        
        if (step.actionRequests == null) step.actionToDo()
    }
}
