/*
 * Turns a saved track into a single inner pass at index 0 through a three-step chain:
 * initialization, then a step that requests the track with ACTION_ID_SAVED_TRACK, then a final
 * step that reports the results. buildPasses advances from the first step. The caller answers the
 * request through handleActionRequestResult, which flips isAllPassesBuilt and lets the chain reach
 * the final step and fire the callbacks.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.StepType
import com.vividsolutions.jts.geom.LineString

import java.util.HashMap
import java.util.TreeMap

internal class SavedTrackPassBuilder(
    override var passParameters: PassParameters,
    override var passBuilderCallback: PassBuilderCallback?
) : PassBuilder {
    override var idHash: Int = System.identityHashCode(this)
    override lateinit var step: Step
    override var passes = HashMap<PassType, TreeMap<Int, LineString>>()
    /**
     * The same map object is stored under PassType.INNER in passes, so writes here show up there.
     */
    private val innerPasses = TreeMap<Int, LineString>()
    private var isAllPassesBuilt = false

    init {
        // Inner pattern
        passes[PassType.INNER] = innerPasses
        initSteps()
    }

    override fun getBuilderName(): String {
        return javaClass.simpleName
    }

    override fun buildPasses() {
        validateStep()
    }

    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        // Any other action id leaves state unchanged but still runs the current step's action
        // below.
        when (actionRequest.action_type_id) {
            PassBuilder.ActionId.ACTION_ID_SAVED_TRACK -> {
                // The result is cast without a check, so a result that is not a LineString throws
                // ClassCastException.
                passParameters.baseRoute = actionRequest.result as LineString
                innerPasses[0] = actionRequest.result as LineString
                isAllPassesBuilt = true
            }
            else -> {

            }
        }

        step.actionToDo.invoke()
    }

    private fun initSteps() {
        val initialization = Step(
            1,
            StepType.INITIALIZATION,
            { !isAllPassesBuilt },
            {
            }
        )

        val onSetSavedTrack = Step(
            2,
            StepType.SET_SAVED_TRACK,
            { isAllPassesBuilt },
            {
                handleSavedTrack()
            },
            arrayOf(ActionRequest(
                    idHash,
                    PassBuilder.ActionId.ACTION_ID_SAVED_TRACK,
                    ActionRequest.ActionRequestType.SET_ROUTE
            )
            )
        )
        val isBuilt = Step(
            3,
            StepType.IS_BUILT,
            { true },
            {
                complete()
            }
        )
        initialization.nextStep = onSetSavedTrack
        onSetSavedTrack.nextStep = isBuilt
        step = initialization

    }

    private fun handleSavedTrack() {
        if (isAllPassesBuilt) {
            validateStep()
        }
    }

    private fun complete() {
        passBuilderCallback?.onFinalPassParameters(passParameters)
        innerPasses[0]?.let {
            passBuilderCallback?.onPassCreated(PassType.INNER, 0, it)
        }

        passBuilderCallback?.onAllPassesCreated(passes)

    }

    private fun validateStep() {
        // Example: from initialization, isCompleted is true while no track is set, so the step
        // moves to onSetSavedTrack. After the track arrives, the same check on that step moves it
        // to isBuilt.
        if (step.isCompleted.invoke()) {
            step.nextStep?.let { updateStep(it) }
        } else {
            step.actionToDo.invoke()
        }
    }

    private fun updateStep(newStep: Step) {
        if (step == newStep) {
            return
        } else {
            step = newStep
            passBuilderCallback?.onStepChanged(step)
            // Steps that carry requests wait for the caller's answer. isBuilt has none, so moving
            // to it runs complete() at once.
            if (newStep.actionRequests == null){
                newStep.actionToDo.invoke()
            }
        }
    }
}
