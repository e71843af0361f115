/*
 * Builds field passes in two stages: it first offsets the area boundary inward to make headland
 * passes and boundary-aligned additional passes, then hands the innermost additional line to a
 * second builder that fills the interior with the chosen pattern. Progress runs through a fixed
 * chain of eight Step objects; validateStep and updateStep move along the chain while each step's
 * condition on builder state holds, and stop where input is still needed. Answers arrive through
 * handleActionRequestResult, which either forwards them to the inner builder or stores them and
 * re-runs the current step. All results go into the shared passes registry and are reported
 * through passBuilderCallback.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log

import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.headland.HeadlandUtils
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.ActionRequest.ActionRequestType
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.StepType
import com.lanvilin.passbuilder.pass_builder.factory.PassBuilderFactory
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.TreeMap
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.ActionId
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.Companion.EMPTY_LINE
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.Companion.EMPTY_POLYGON
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.Companion.USE_OFFSET_CORRECTION

/**
 * The two stages share one step chain: headland and additional passes are computed here, and
 * interior passes come from a nested builder created in buildInnerPasses.
 */
abstract class BaseMultiHeadlandPassBuilder(
    override var passParameters: PassParameters,
    override var passBuilderCallback: PassBuilderCallback?
) : PassBuilder {

    /**
     * Serves as the ownerId of every ActionRequest this builder creates, so
     * handleActionRequestResult can tell its own answers from the inner builder's.
     */
    override var idHash: Int = System.identityHashCode(this)
    /**
     * Holds the per-type maps keyed by pass index; init points each entry at one of the private
     * maps below, so writes to those maps show up here until updateUTurnPasses replaces an entry.
     */
    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()
    override lateinit var step: Step

    /**
     * Step flags: stepInitialization is complete only while neither build flag is set, and each
     * later step tests one of these flags or a parameter.
     */
    private var isAllPassesBuilt = false

    private var isHeadlandPassesBuilt = false
    private var isSwitchedOnInnerPattern = false

    private val innerPasses = TreeMap<Int, LineString>()
    private val headlandPasses = TreeMap<Int, LineString>()
    private val additionalPasses = TreeMap<Int, LineString>()
    private val uTurnPasses = TreeMap<Int, LineString>()
    private val uTurnManualPasses = TreeMap<Int, LineString>()
    private val singleNavigationPasses = TreeMap<Int, LineString>()

    private lateinit var stepInitialization: Step
    private lateinit var stepSetAreaGeometry: Step
    private lateinit var stepSetNumberOfHlPasses: Step
    private lateinit var stepSetInnerPattern: Step
    private lateinit var stepBuildHeadland: Step
    private lateinit var stepAwaitSwitchToInnerPattern: Step
    private lateinit var stepBuildInner: Step
    private lateinit var stepIsBuilt: Step

    /**
     * Holds the running headland stream; handlePassesFromParameters assigns an already completed
     * one, because complete() disposes it without an isInitialized check.
     */
    private lateinit var createPassesDisposable: Disposable

    private var geometryDisplacer: GeometryDisplacer? = null
    private var boundaryMapper: LineMapper? = null
    private var isImplementOffsetIsHalfWidth: Boolean = false

    /**
     * Copy that is returned through onFinalPassParameters; buildPasses resets it, and the inner
     * builder's callback overwrites its geometry, route and points.
     */
    private var finalPassParameters: PassParameters = passParameters.copy()

    private var innerPassBuilder: PassBuilder? = null

    /**
     * The registry must be filled before initSteps, because step conditions and callbacks read
     * passes.
     */
    init {
        passes[PassType.HEADLAND] = headlandPasses
        passes[PassType.ADDITIONAL] = additionalPasses
        passes[PassType.INNER] = innerPasses
        passes[PassType.U_TURN] = uTurnPasses
        passes[PassType.U_TURN_MANUAL] = uTurnManualPasses
        passes[PassType.SINGLE_NAVIGATION] = singleNavigationPasses

        initSteps()
    }

    override fun clean() {
        // The disposable is lateinit and is only set once passes are built or loaded, so it is
        // checked before disposing.
        if (::createPassesDisposable.isInitialized) createPassesDisposable.dispose()
        innerPassBuilder?.clean()
        super.clean()
    }

    /**
     * Stored passes take priority over a base route, which takes priority over an area geometry;
     * with none of these the step chain starts asking for input.
     */
    override fun buildPasses() {
        finalPassParameters = passParameters.copy()
        when {
            isAnyPassesInPassParameters() -> handlePassesFromParameters()
            isBaseRouteInPassParameters() -> handleBaseRouteFromParameters()
            passParameters.areaGeometry != null -> handleAreaGeometry()
            else -> validateStep()
        }
    }

    private fun isBaseRouteInPassParameters() =
        passParameters.baseRoute != null

    /**
     * Counts a type only if its map holds at least one pass; empty maps under a key do not make
     * this true.
     */
    private fun isAnyPassesInPassParameters(): Boolean {
        for (type in passParameters.passes.keys) {
            if (passParameters.passes[type].orEmpty().values.isNotEmpty()) return true
        }
        return false
    }

    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        // Requests raised by the nested inner builder carry that builder's idHash, so they are
        // passed down unchanged.
        if (actionRequest.ownerId != idHash) {
            innerPassBuilder?.handleActionRequestResult(actionRequest)
            return
        }
        when (actionRequest.action_type_id) {
            ActionId.ACTION_ID_AREA_GEOMETRY -> passParameters.areaGeometry =
                GeometryUtils.simplify(actionRequest.result as Geometry)
            ActionId.ACTION_ID_HEADLAND_PASSES_NUMBER ->
                passParameters.headlandPasses = actionRequest.result as Int
            ActionId.ACTION_ID_SET_INNER_PATTERN ->
                passParameters.innerPattern = actionRequest.result as NavigationPattern
            // Reset is handled on its own and returns early, because handleResetInnerPattern
            // already revalidates the step; calling actionToDo again would run the inner build
            // twice.
            ActionId.ACTION_ID_RESET_INNER_PATTERN -> {
                passParameters.innerPattern = actionRequest.result as NavigationPattern
                handleResetInnerPattern()
                return
            }
            else -> {}
        }
        // After storing the answer the current step's action runs again, which for the setter
        // steps calls validateStep and moves on once the value is present.
        step.actionToDo()
    }

    override fun getBuilderName() = javaClass.simpleName


    /**
     * Every step gets an id, a type, a condition on builder state, an action and, optionally,
     * requests for input; a step with requests waits for an answer, while one without runs its
     * action at once.
     */
    private fun initSteps() {
        stepInitialization = Step(
            1,
            StepType.INITIALIZATION,
            { !(isHeadlandPassesBuilt || isAllPassesBuilt) },
            {}
        )

        // Condition holds once any area geometry is set; the request asks for it with this builder
        // as owner.
        stepSetAreaGeometry = Step(
            2,
            StepType.SET_AREA_GEOMETRY,
            { passParameters.areaGeometry != null },
            { handleAreaGeometry() },
            arrayOf(
                ActionRequest(
                    idHash,
                    ActionId.ACTION_ID_AREA_GEOMETRY,
                    ActionRequest.ActionRequestType.SET_GEOMETRY
                )
            )
        )

        // A count of zero or less keeps the chain waiting here for a number.
        stepSetNumberOfHlPasses = Step(
            3,
            StepType.SET_NUMBER_OF_HEADLAND_PASSES,
            { passParameters.headlandPasses > 0 },
            { handleNumberOfHlPasses() },
            arrayOf(
                ActionRequest(
                    idHash,
                    ActionId.ACTION_ID_HEADLAND_PASSES_NUMBER,
                    ActionRequest.ActionRequestType.SET_NUMBER
                )
            )
        )

        stepSetInnerPattern = Step(
            4,
            StepType.SET_INNER_PATTERN,
            { passParameters.innerPattern != null },
            { handleInnerPattern() },
            arrayOf(
                ActionRequest(
                    idHash,
                    ActionId.ACTION_ID_SET_INNER_PATTERN,
                    ActionRequest.ActionRequestType.SET_PATTERN
                )
            )
        )

        stepBuildHeadland = Step(
            5,
            StepType.BUILD_HEADLAND,
            { isHeadlandPassesBuilt },
            { buildHeadlandPasses() }
        )

        stepAwaitSwitchToInnerPattern = Step(
            6,
            StepType.AWAIT_SWITCH_TO_INNER_PATTERN,
            { isSwitchedOnInnerPattern },
            { handleSwitchOnInnerPattern() },
            arrayOf(
                ActionRequest(
                    idHash,
                    ActionId.ACTION_ID_SWITCH_ON_INNER_PATTERN,
                    ActionRequest.ActionRequestType.AWAIT_EVENT
                )
            )
        )

        // Its reset request is flagged with true so a fresh clone is sent each time the step is
        // entered, and updateStep runs this step's action even though it has a request.
        stepBuildInner = Step(
            7,
            StepType.BUILD_INNER,
            { isAllPassesBuilt },
            { buildInnerPasses() },
            arrayOf(
                ActionRequest(
                    idHash,
                    ActionId.ACTION_ID_RESET_INNER_PATTERN,
                    ActionRequest.ActionRequestType.SET_PATTERN,
                    true
                )
            )
        )

        // Its condition always holds and it has no next step, so validateStep and updateStep end
        // by running complete().
        stepIsBuilt = Step(
            8,
            StepType.IS_BUILT,
            { true },
            { complete() }
        )

        stepInitialization.nextStep = stepSetAreaGeometry
        stepSetAreaGeometry.nextStep = stepSetNumberOfHlPasses
        stepSetNumberOfHlPasses.nextStep = stepSetInnerPattern
        stepSetInnerPattern.nextStep = stepBuildHeadland
        stepBuildHeadland.nextStep = stepAwaitSwitchToInnerPattern
        stepAwaitSwitchToInnerPattern.nextStep = stepBuildInner
        stepBuildInner.nextStep = stepIsBuilt

        step = stepInitialization
    }

    /**
     * Starts a route-based build without asking for geometry, count or pattern: the step jumps to
     * stepBuildInner, and the headland stage is skipped if headland passes were supplied.
     */
    private fun handleBaseRouteFromParameters() {
        isHeadlandPassesBuilt = false
        isAllPassesBuilt = false
        initGeometryDisplacer()
        initBoundaryMapper()
        step = stepBuildInner
        passParameters.areaGeometry?.let {
            passParameters.areaGeometry = GeometryUtils.simplify(it)
        }

        if (passParameters.passes[PassType.HEADLAND].orEmpty().isNotEmpty()) {
            headlandPasses.putAll(passParameters.passes[PassType.HEADLAND].orEmpty())
            additionalPasses.putAll(passParameters.passes[PassType.ADDITIONAL].orEmpty())
            // Inner building needs additional passes, so a supplied headland map with an empty
            // ADDITIONAL map gives buildInnerPasses no boundary line.
            buildInnerPasses()
        } else buildHeadlandPasses()
    }

    /**
     * Loads finished passes and marks the headland stage done; with stored INNER passes the next
     * validateStep goes straight to stepIsBuilt and complete(), otherwise it builds the interior
     * again.
     */
    private fun handlePassesFromParameters() {
        passParameters.passes[PassType.HEADLAND]?.let { headlandPasses.putAll(it) }
        passParameters.passes[PassType.ADDITIONAL]?.let { additionalPasses.putAll(it) }
        passParameters.passes[PassType.INNER]?.let { innerPasses.putAll(it) }
        passParameters.passes[PassType.U_TURN]?.let { uTurnPasses.putAll(it) }
        passParameters.passes[PassType.U_TURN_MANUAL]?.let { uTurnManualPasses.putAll(it) }
        passParameters.passes[PassType.SINGLE_NAVIGATION]?.let { singleNavigationPasses.putAll(it) }
        isHeadlandPassesBuilt = true
        isSwitchedOnInnerPattern = true
        isAllPassesBuilt = passes[PassType.INNER].orEmpty().isNotEmpty()
        createPassesDisposable = Completable.complete().subscribe()
        switchToBuildingInnerStep()
        validateStep()
    }

    /**
     * Simplifies the geometry before the displacer, mapper and all later offsets use it.
     */
    private fun handleAreaGeometry() {
        passParameters.areaGeometry?.let {
            passParameters.areaGeometry = GeometryUtils.simplify(it)
        }
        initGeometryDisplacer()
        initBoundaryMapper()
        validateStep()
    }

    private fun handleNumberOfHlPasses() {
        validateStep()
    }

    private fun handleInnerPattern() {
        validateStep()
    }


    /**
     * Drops the old interior and clears route and points so the inner builder's restored-route
     * shortcut in onStepChanged no longer applies, then rebuilds the interior with the new
     * pattern.
     */
    private fun handleResetInnerPattern() {
        innerPasses.clear()
        // Reports the registry with INNER now empty, so listeners drop the old interior before new
        // passes arrive.
        passBuilderCallback?.onAllPassesCreated(passes)
        isAllPassesBuilt = false
        passParameters.baseRoute = null
        passParameters.pointA = null
        passParameters.pointB = null
        switchToBuildingInnerStep()
        validateStep()
    }

    /**
     * Cloning flagged requests gives listeners a new request object each time this step is
     * announced.
     */
    private fun switchToBuildingInnerStep() {
        step = stepBuildInner
        step.actionRequests?.let {
            for (i in it.indices) {
                if (it[i].isHasToBeCloned) it[i] = it[i].clone()
            }
        }
        passBuilderCallback?.onStepChanged(step)
    }

    /**
     * Sets up a displacer over the boundary as an open line, with zero distance and bearing; with
     * no area geometry it returns and keeps the previous displacer.
     */
    private fun initGeometryDisplacer() {
        val lineString = passParameters.areaGeometry?.let {
            it.factory.createLineString(it.coordinates)
        } ?: return
        geometryDisplacer =
            GeometryDisplacerFactory.getGeometryDisplacer(
                DisplacementParameters(
                    geometry = lineString,
                    bearing = 0.0,
                    side = 1,
                    distance = 0.0,
                    isNeedToLengthen = false,
                    isHeadlandLine = true
                )
            )
    }

    /**
     * Created only once, so later geometry changes do not rebuild it; a non-polygon geometry is
     * used as a ring and must already be closed.
     */
    private fun initBoundaryMapper() {
        if (boundaryMapper != null) return
        passParameters.areaGeometry?.let {
            val polygon = GeometryUtils.defaultFactory.createPolygon(
                if (it is Polygon) it.exteriorRing.coordinates else it.coordinates
            )
            boundaryMapper = LineMapperFactory.instantiateLineMapper(polygon)
        }
    }

    /**
     * Runs headland passes first and additional passes second on the computation scheduler; the
     * order matters because createAdditionalPasses reads headlandPasses.size only when concat
     * subscribes to it.
     */
    private fun buildHeadlandPasses() {
        detectSideToDisplaceHeadland()

        // Exact double comparison: distance 6.0 with offset 3.0 or -3.0 gives true, while 6.0 with
        // 2.9 gives false.
        isImplementOffsetIsHalfWidth = passParameters.distance * 0.5 == Math.abs(passParameters.offset)

        val headlandFlowable = createHeadlandPasses()
            .doOnNext { headlandPass -> headlandPasses[headlandPass.first] = headlandPass.second }
        val additionalFlowable = createAdditionalPasses()
            .doOnNext { additionalPass ->
                val indexToInsert =
                    if (isImplementOffsetIsHalfWidth && additionalPass.first != 0) 1
                    else additionalPass.first
                additionalPasses[indexToInsert] = additionalPass.second
            }

        // An empty line ends each part through takeUntil and is then dropped by filter, so
        // listeners only get real passes.
        createPassesDisposable = Flowable
            .concat(headlandFlowable, additionalFlowable)
            .filter { (_, pass, _) -> !pass.equalsExact(EMPTY_LINE) }
            .subscribeOn(Schedulers.computation())
            .doOnComplete {
                // On completion the headland flag lets validateStep leave stepBuildHeadland and go
                // on to waiting for the switch to the inner pattern.
                isHeadlandPassesBuilt = true
                passBuilderCallback?.onAllPassesCreated(passes)
                validateStep()
            }
            .subscribe(
                { (index, pass, isAdditional) ->
                    if (!isAdditional) {
                        passBuilderCallback?.onPassCreated(PassType.HEADLAND, index, pass)
                    } else passBuilderCallback?.onPassCreated(PassType.ADDITIONAL, index, pass)
                },
                { throwable -> Log.e("javaClass", "buildHeadlandPasses(): got err: $throwable") }
            )
    }

    private fun detectSideToDisplaceHeadland() {
        // we want to create headland pass as small as possible
        // so we need to detect side, what will produce smaller polygon for pass creation
        passParameters.side = 0
        // Offsets the boundary by one unit each way and keeps the side whose polygon is smaller;
        // with equal areas side is -1.
        passParameters.areaGeometry?.let {
            val geometryFactory = it.factory
            val lineString = geometryFactory.createLineString(it.coordinates)

            val rightSideSummit = geometryFactory.createPolygon(
                createDisplacedLine(lineString, 1, 1.0, false).coordinates
            )
            val leftSideSummit = geometryFactory.createPolygon(
                createDisplacedLine(lineString, -1, 1.0, false).coordinates
            )

            passParameters.side = if (rightSideSummit.area < leftSideSummit.area) 1 else -1

            if (passParameters.side == 0) {
                passParameters.side = GeometryUtils.detectCentroidSide(it)
            }
        }
    }

    /**
     * Index i of 0 until headlandPasses is offset by half a width plus i widths; a count of 0
     * emits nothing.
     */
    private fun createHeadlandPasses(): Flowable<Triple<Int, LineString, Boolean>> =
        Flowable.range(0, passParameters.headlandPasses)
            .map { Triple(it, createPass(it, false), false) }
            .takeUntil { (_, pass, _) -> pass.equalsExact(EMPTY_LINE) }


    /**
     * Builds the additional passes, displaced from the area boundary by whole multiples of the pass distance.
     * When the implement offset equals half of the distance, only the outermost line and the line
     * after the last headland pass are built.
     */
    private fun createAdditionalPasses(): Flowable<Triple<Int, LineString, Boolean>> =
        Flowable.just("")
            .flatMap {
                // With 2 headland passes, half-width mode gives indexes 0 and 2, at distances 0
                // and 2 widths; otherwise it gives 0, 1 and 2.
                if (isImplementOffsetIsHalfWidth) {
                    Flowable.just(0, headlandPasses.size)
                } else {
                    Flowable.range(0, headlandPasses.size + 1)
                }
            }
            .map { Triple(it, createPass(it, true), true) }
            .takeUntil { (_, pass, _) -> pass.equalsExact(EMPTY_LINE) }

    /**
     * Without an area geometry every pass is EMPTY_LINE, which ends the stream at once through
     * takeUntil.
     */
    private fun createPass(index: Int, isAdditional: Boolean): LineString {
        passParameters.areaGeometry?.let {
            val side = passParameters.side
            val distance = calculateDisplaceDistance(index, isAdditional)
            val baseLine = it.factory.createLineString(it.coordinates)
            return createDisplacedLine(baseLine, side, distance, isAdditional)
        }
        return EMPTY_LINE
    }

    /**
     * Hook applied to each offset line before simplification; the default returns the line
     * unchanged.
     */
    protected open fun additionalTransformations(line: LineString): LineString = line

    /**
     * With distance 6 and offset 1: additional index 2 gives 12; headland index 1 gives 9 plus 1
     * when the offset is applied, or 9 without it.
     */
    private fun calculateDisplaceDistance(index: Int, isAdditional: Boolean): Double {
        if (isAdditional) return index * passParameters.distance
        return if (USE_OFFSET_CORRECTION || passParameters.isReversibleImplement) {
            (index + 0.5) * passParameters.distance + passParameters.offset
        } else {
            (index + 0.5) * passParameters.distance
        }
    }

    /**
     * Offsets a copy of the boundary by side times distance, so a negative side moves it the other
     * way, and returns a closed line ready for createPolygon.
     */
    protected open fun createDisplacedLine(
        baseLine: LineString,
        side: Int,
        distance: Double,
        isAdditional: Boolean
    ): LineString {
        val lineString = baseLine.factory.createLineString(baseLine.coordinates)
        val newLine = GeometryUtils.simplify(
            additionalTransformations(
                HeadlandUtils.buildHeadLandLineString(
                    lineString,
                    side * distance
                )
            )
        ) as LineString

        val mutableCoordinates = newLine.coordinates.toMutableList()
        // May remove points that lie too close together, which is why the count is checked only
        // after it.
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(mutableCoordinates)

        // Fewer than two points means the offset collapsed the area, and the empty result ends the
        // pass stream.
        if (mutableCoordinates.size < 2) return EMPTY_LINE

        val precisionModel = newLine.factory.precisionModel
        GeometryUtils.makePrecise(mutableCoordinates, precisionModel)

        // Closes the ring, because detectSideToDisplaceHeadland, buildInnerPasses and
        // prepareHeadlandGeometry turn these lines into polygons.
        if (mutableCoordinates.first() != mutableCoordinates.last()) {
            mutableCoordinates.add(mutableCoordinates.first())
        }

        return baseLine.factory.createLineString(mutableCoordinates.toTypedArray())
    }

    private fun handleSwitchOnInnerPattern() {
        isSwitchedOnInnerPattern = true
        validateStep()
    }

    private fun buildInnerPasses() {
        // additionalPasses keys run from 0 with no gaps, so size minus one is the innermost line:
        // key 2 for two headland passes, or key 1 in half-width mode; with no additional passes
        // this is null.
        val areaGeometry = additionalPasses[additionalPasses.size - 1]
        // Throws if no pattern was set; the step chain only gets here after stepSetInnerPattern,
        // or through a base route or loaded passes.
        val innerPattern = passParameters.innerPattern!!
        val distance = passParameters.distance
        val baseRoute = passParameters.baseRoute

        val oldUTurnParams = passParameters.uTurnParameters
        val newUTurnParams = oldUTurnParams?.copy(
            headlandGeometry = prepareHeadlandGeometry(areaGeometry)
        )

        // Inner parameters keep only pattern, innermost line, distance, route and the adjusted
        // U-turn parameters, with the two numeric arguments set to zero.
        val newParams = PassParameters(innerPattern, areaGeometry, 0.0, 0, distance,
            baseRoute = baseRoute,
            uTurnParameters = newUTurnParams
        )

        // Stops any earlier inner builder before replacing it, so a reset does not leave two
        // builders reporting passes.
        innerPassBuilder?.clean()

        innerPassBuilder = PassBuilderFactory.getPassBuilder(newParams, object : PassBuilderCallback {
            override fun onStepChanged(newStep: Step) {
                // With points and route all present, the inner builder's requests are answered
                // here without the user; otherwise steps are passed on, except the inner builder's
                // last step.
                when {
                    passParameters.pointA != null
                            && passParameters.pointB != null
                            && passParameters.baseRoute != null -> handleInnerStepForRestoredRoute(newStep)
                    newStep.hasNext() -> passBuilderCallback?.onStepChanged(newStep)
                }
            }

            private fun handleInnerStepForRestoredRoute(newStep: Step) {
                newStep.actionRequests?.let { requests ->
                    with(this@BaseMultiHeadlandPassBuilder) {
                        requests.forEach { actionRequest ->
                            when {
                                // Movement waits are answered with true, and point and route
                                // requests with the saved values; any other request goes to the
                                // listener.
                                actionRequest.type == ActionRequestType.AWAIT_EVENT
                                        && actionRequest.action_type_id == ActionId.ACTION_ID_MOVEMENT -> {
                                    actionRequest.result = true
                                    handleActionRequestResult(actionRequest)
                                }
                                actionRequest.type == ActionRequestType.SET_POINT -> {
                                    when {
                                        actionRequest.action_type_id == ActionId.ACTION_ID_POINT_A -> {
                                            actionRequest.result = passParameters.pointA
                                            handleActionRequestResult(actionRequest)
                                        }
                                        actionRequest.action_type_id == ActionId.ACTION_ID_POINT_B -> {
                                            actionRequest.result = passParameters.pointB
                                            handleActionRequestResult(actionRequest)
                                        }
                                        else -> {
                                            passBuilderCallback?.onStepChanged(newStep)
                                        }
                                    }
                                }
                                actionRequest.type == ActionRequestType.SET_ROUTE
                                        && actionRequest.action_type_id == ActionId.ACTION_ID_BASE_ROUTE -> {
                                    actionRequest.result = passParameters.baseRoute
                                    handleActionRequestResult(actionRequest)
                                }
                                else -> {
                                    passBuilderCallback?.onStepChanged(newStep)
                                }
                            }
                        }
                    }
                }
            }

            // Only records completion; the outer step moves on when onFinalPassParameters calls
            // validateStep.
            override fun onAllPassesCreated(innerPasses: HashMap<PassType, TreeMap<Int, LineString>>) {
                updateUTurnPasses(innerPasses)
                isAllPassesBuilt = true
            }

            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {
                // Qualified so the pass goes into the outer builder's INNER map rather than
                // anything in the anonymous callback.
                this@BaseMultiHeadlandPassBuilder.innerPasses[index] = pass
                passBuilderCallback?.onPassCreated(passType, index, pass)
            }

            // Here passParameters is the callback argument from the inner builder, not this
            // builder's field.
            override fun onFinalPassParameters(passParameters: PassParameters) {
                finalPassParameters.areaGeometry = passParameters.areaGeometry
                finalPassParameters.baseRoute = passParameters.baseRoute
                finalPassParameters.pointA = passParameters.pointA
                finalPassParameters.pointB = passParameters.pointB
                passParameters.uTurnParameters?.let {
                    finalPassParameters.uTurnParameters?.uTurnIndexesRelations = it.uTurnIndexesRelations
                }

                // With isAllPassesBuilt already set, this moves from stepBuildInner to stepIsBuilt
                // and so to complete().
                validateStep()
            }

            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
                passBuilderCallback?.onExceptionEvent(exceptionEvent)
            }
        })

        innerPassBuilder?.buildPasses()
    }

    /**
     * Returns the band between the field outline and the innermost line, used as the U-turn area;
     * any failure, or missing input, yields EMPTY_POLYGON.
     */
    private fun prepareHeadlandGeometry(innerAreaGeometry: LineString?): Polygon {
        if (innerAreaGeometry == null) return EMPTY_POLYGON
        passParameters.areaGeometry?.let {
            val geometryFactory = it.factory
            val initGeometry =
                if (it is Polygon) it
                else geometryFactory.createPolygon(it.coordinates)
            val innerPolygon = geometryFactory.createPolygon(innerAreaGeometry.coordinates)
            return try {

                val headlandAreaToTurn = initGeometry.difference(innerPolygon)

                // A result that is not a single polygon is turned into one ring from all its
                // points, closed if needed; two points or fewer give an empty polygon.
                if (headlandAreaToTurn is Polygon) headlandAreaToTurn
                else {
                    val coordinates =
                        if (headlandAreaToTurn.coordinates.size <= 2) emptyArray<Coordinate>()
                        else {
                            if (headlandAreaToTurn.coordinates[0] !=
                                headlandAreaToTurn.coordinates[headlandAreaToTurn.coordinates.size - 1]
                            ) {
                                headlandAreaToTurn.coordinates + headlandAreaToTurn.coordinates[0]
                            } else headlandAreaToTurn.coordinates
                        }
                    geometryFactory.createPolygon(coordinates)
                }
            } catch (e: Exception) {
                EMPTY_POLYGON
            }
        }
        return EMPTY_POLYGON
    }

    /**
     * Replaces registry entries with the inner builder's maps instead of copying into them, so
     * afterwards passes no longer holds the private U-turn and single-navigation maps.
     */
    private fun updateUTurnPasses(innerPasses: HashMap<PassType, TreeMap<Int, LineString>>) {
        if (innerPasses.containsKey(PassType.U_TURN) ||
            innerPasses.containsKey(PassType.U_TURN_MANUAL) ||
            innerPasses.containsKey(PassType.SINGLE_NAVIGATION)
        ) {

            val passTypes = arrayOf(
                PassType.U_TURN,
                PassType.U_TURN_MANUAL,
                PassType.SINGLE_NAVIGATION
            )
            passTypes.forEach { passType ->
                innerPasses[passType]?.let { passes[passType] = it }
            }
        }
    }

    /**
     * Order matters: listeners get the passes before the final parameters, and the stream is
     * disposed last.
     */
    private fun complete() {
        passBuilderCallback?.onAllPassesCreated(passes)
        passBuilderCallback?.onFinalPassParameters(finalPassParameters)
        createPassesDisposable.dispose()
    }

    /**
     * A completed step with a successor hands over to updateStep and returns; otherwise the
     * current step's action runs, and this is how stepIsBuilt ends in complete().
     */
    private fun validateStep() {
        if (step.isCompleted() && step.hasNext().also {
                if (it) step.nextStep?.let { nextStep ->
                    updateStep(nextStep)
                }
            }) return

        step.actionToDo()
    }

    /**
     * Setting the same step twice does nothing, so repeated answers do not announce a step again.
     */
    private fun updateStep(updatedStep: Step) {
        if (step == updatedStep) return
        step = updatedStep
        // An already completed step is skipped: the last one runs its action, others go through
        // validateStep, and both cases return here.
        if (step.isCompleted()) {
            if (step.nextStep == null) {
                step.actionToDo()
            } else validateStep(); return
        }
        step.actionRequests?.let {
            for (i in it.indices) {
                if (it[i].isHasToBeCloned) it[i] = it[i].clone()
            }
        }
        passBuilderCallback?.onStepChanged(step)
        // Steps that wait for input stop after being announced and continue through
        // handleActionRequestResult; stepBuildInner starts at once because its reset request is
        // optional.
        if (step.actionRequests == null || step.id == stepBuildInner.id) step.actionToDo()
    }
}
