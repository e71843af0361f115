/*
 * Builds offset ring passes from a base route inside a field area, driven by a chain of four
 * steps: initialization, area geometry, headland build and completion. Inputs arrive through
 * buildPasses and handleActionRequestResult. validateStep and updateStep move to the next step
 * when the current step reports completion; otherwise they run its action or publish its action
 * requests through the callback. The headland build runs on a background coroutine and offsets the
 * base route once per pass. It keeps the accepted rings in ringPasses, which is also the INNER
 * entry of passes, reports them through the callback, and then re-validates the current step.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log
import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.headland.HeadlandUtils
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.StepType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HeadlandRingPassBuilder(passParameters: PassParameters,
                                            passBuilderCallback: PassBuilderCallback?) : PassBuilder {
    override fun getBuilderName(): String =
            javaClass.simpleName
    override var passParameters: PassParameters = passParameters
    override lateinit var step: Step

    override var passBuilderCallback: PassBuilderCallback? = passBuilderCallback
    override var idHash: Int = System.identityHashCode(this)
    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()

    private var boundaryMapper: LineMapper? = null
    private var isHeadlandPassesBuilt: Boolean = false
    private var isAllPassesBuilt: Boolean = false
    private val ringPasses: TreeMap<Int, LineString> = TreeMap()

    private lateinit var stepInitialization: Step
    private lateinit var stepSetAreaGeometry: Step
    private lateinit var stepBuildHeadland: Step
    private lateinit var stepIsBuilt: Step

    /**
     * Copied at construction, so values assigned to passParameters later, such as simplified
     * geometry or the headland count, are not carried into it.
     */
    private val finalPassParameters: PassParameters = this.passParameters.copy()


    init {
        // The same map instance is stored, so filling ringPasses later also fills passes[INNER].
        passes[PassType.INNER] = ringPasses
        initSteps()
    }

    override fun buildPasses() {
        // When a geometry is already supplied, it is simplified and the boundary mapper is set up
        // before any step is validated.
        if (passParameters.areaGeometry != null) {
            handleAreaGeometry()
            return
        }
        validateStep()
    }

    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        when(actionRequest.action_type_id) {
            PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY -> {
                passParameters.areaGeometry = GeometryUtils.simplify(actionRequest.result as Geometry)
            }
            PassBuilder.ActionId.ACTION_ID_HEADLAND_PASSES_NUMBER -> {
                passParameters.headlandPasses = actionRequest.result as Int
            }
            else -> {}
        }
        // After the result is stored, the current step's action is rerun; for SET_AREA_GEOMETRY
        // this calls handleAreaGeometry.
        step.actionToDo.invoke()
    }

    private fun initSteps() {
        // Counts as complete only while nothing has been built, and its action does nothing, so on
        // a fresh builder the chain moves straight on.
        stepInitialization = Step(1, StepType.INITIALIZATION,
            {!isHeadlandPassesBuilt && !isAllPassesBuilt},
            {})
        stepSetAreaGeometry = Step(2, StepType.SET_AREA_GEOMETRY,
            {passParameters.areaGeometry != null},
            { handleAreaGeometry() },
            arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY, ActionRequest.ActionRequestType.SET_GEOMETRY))
        )
        stepBuildHeadland = Step(3, StepType.BUILD_HEADLAND,
            {isHeadlandPassesBuilt},
            {buildHeadlandPasses()}
        )
        // Always complete; because it has no next step, updateStep runs its action, complete(),
        // directly.
        stepIsBuilt = Step(4, StepType.IS_BUILT,
            {true},
            { complete() })

        stepInitialization.nextStep = stepSetAreaGeometry
        stepSetAreaGeometry.nextStep = stepBuildHeadland
        stepBuildHeadland.nextStep = stepIsBuilt

        step = stepInitialization
    }


    private fun handleAreaGeometry() {
        passParameters.areaGeometry?.let {
            passParameters.areaGeometry = GeometryUtils.simplify(it)
        }
        initBoundaryMapper()
        validateStep()
    }

    private fun initBoundaryMapper() {
        // Only the first geometry builds the mapper; geometry set afterwards does not rebuild it.
        if (boundaryMapper != null) return
        passParameters.areaGeometry?.let {
            // A polygon is reduced to its exterior ring, which drops any holes; other geometries
            // use all of their coordinates as the ring.
            val polygon = GeometryUtils.defaultFactory.createPolygon((if (it is Polygon) it.exteriorRing else it).coordinates)
            boundaryMapper = LineMapperFactory.instantiateLineMapper(polygon)
        }
    }



    private fun buildHeadlandPasses() {
        // This is fire-and-forget: on an exception the error is only logged, isHeadlandPassesBuilt
        // stays false, and the step does not advance.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                // A null baseRoute throws here and ends up in the catch below.
                passParameters.baseRoute =
                    GeometryUtils.simplify(passParameters.baseRoute!!) as LineString
                passParameters.areaGeometry?.let {
                    passParameters.areaGeometry = GeometryUtils.simplify(it)
                }
                val createdPasses = createRingPasses()
                createdPasses.forEach {
                    passBuilderCallback?.onPassCreated(PassType.HEADLAND, it.first, it.second)
                }
                isHeadlandPassesBuilt = true
                passBuilderCallback?.onAllPassesCreated(passes)
                validateStep()
            } catch (e: Exception) {
                Log.e(this.javaClass.name, "buildHeadlandPasses(): got err: $e")
            }
        }
    }

    private suspend fun createRingPasses(): List<Pair<Int, LineString>> = withContext(Dispatchers.Default) {
         val area = passParameters.areaGeometry!!.area
         // Keep rings only while they still enclose less than the field area
         val createdPasses = (0 until passParameters.headlandPasses).map {
             Pair(it, createPass(it))
         }.takeWhile {
             it.second.factory.createPolygon(it.second.coordinates).area < area
         }.apply {
             forEach {
                 ringPasses[it.first] = it.second
             }
         }
         return@withContext createdPasses
     }

    private fun createPass(passIdx: Int): LineString {
        passParameters.baseRoute?.let {
            val offset = calculateDisplaceDistance(passIdx)
            // The offset is negated before it is passed to the headland line builder.
            val lineString = GeometryUtils.simplify(HeadlandUtils.buildHeadLandLineString(it.factory.createLineString(it.coordinates), -offset)) as LineString
            val coordinates = lineString.coordinates.toMutableList()
            GeometryUtils.checkIfCoordinatesAreDistancedEnough(coordinates)
            // If fewer than two coordinates remain after the spacing check, the method falls
            // through to EMPTY_LINE.
            if (coordinates.size >= 2) {
                GeometryUtils.makePrecise(coordinates, lineString.factory.precisionModel)
                return lineString.factory.createLineString(coordinates.toTypedArray())
            }
        }
        return PassBuilder.EMPTY_LINE
    }

    private fun calculateDisplaceDistance(passIdx: Int): Double {
        val distance = passParameters.distance
        // Passes sit at half-width steps. With distance 4 and passIdx 2 the offset is 10, or 10.3
        // when an offset of 0.3 is applied.
        return if (PassBuilder.USE_OFFSET_CORRECTION || passParameters.isReversibleImplement)
            (passIdx + 0.5) * distance + passParameters.offset
                else (passIdx + 0.5) * distance
    }

    private fun complete() {
        passBuilderCallback?.onAllPassesCreated(passes)
        passBuilderCallback?.onFinalPassParameters(finalPassParameters)
    }

    private fun validateStep() {
        // Moves on only when the step is complete and has a successor; otherwise its action runs
        // again.
        if (step.isCompleted.invoke() && step.hasNext()) {
            step.nextStep?.let { updateStep(it) }
        } else step.actionToDo.invoke()
    }

    private fun updateStep(step: Step) {
        // Re-entering the same step object is ignored, so its requests are not published twice.
        if (this.step == step) return
        this.step = step
        // Completed steps are skipped recursively through validateStep, and a completed last step
        // runs its action.
        if (step.isCompleted.invoke()) {
            if (step.nextStep == null) step.actionToDo.invoke()
            else validateStep()
        } else {
            step.actionRequests?.forEachIndexed() {
                    // Flagged requests are replaced with clones before the step is published.
                    idx, request -> if (request.isHasToBeCloned) step.actionRequests!![idx] = request.clone() }
            passBuilderCallback?.onStepChanged(this.step)
            // A step that has requests waits for handleActionRequestResult to run its action.
            if (step.actionRequests == null) step.actionToDo.invoke()
        }
    }

}
