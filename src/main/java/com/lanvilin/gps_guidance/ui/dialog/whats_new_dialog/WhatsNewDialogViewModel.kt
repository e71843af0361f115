/*
 * Turns dialog events into step moves or one-shot actions: next and previous find the current
 * step's neighbour by its index in the state's list and move to it through a reduce event, or
 * dismiss when there is none.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import androidx.lifecycle.viewModelScope
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WhatsNewDialogViewModel :
    BaseMviReduceViewModel<WhatsNewDialogState, WhatsNewDialogEvent, WhatsNewDialogAction, WhatsNewDialogReduceEvent>(
        WhatsNewDialogState()
    ) {

    override fun handleEvent(event: WhatsNewDialogEvent) {
        when (event) {
            is WhatsNewDialogEvent.GoNextStep -> {
                val nextStep = getNextStep(currentState.currentStep)
                // Past the last step, the next button (labelled close) dismisses the dialog.
                if (nextStep == null) sendSingleAction { WhatsNewDialogAction.Dismiss }
                else updateStepIndex(nextStep)
            }

            is WhatsNewDialogEvent.GoPrevStep -> {
                val prevStep = getPreviousElement(currentState.currentStep)
                // Before the first step, the previous button (labelled skip) dismisses the dialog.
                if (prevStep == null) sendSingleAction { WhatsNewDialogAction.Dismiss }
                else updateStepIndex(prevStep)
            }

            is WhatsNewDialogEvent.OnOpenKnowledgeBaseLinkClick -> {
                // Sends nothing when the current step or its link is null.
                currentState.currentStep?.moreInfoLink?.link?.let {
                    sendSingleAction { WhatsNewDialogAction.OpenKnowledgeBase(it) }
                }
            }
        }
    }

    private fun updateStepIndex(stepIndex: WhatsNewEntity): Job = viewModelScope.launch {
        reduceState(WhatsNewDialogReduceEvent.UpdateCurrentStep(stepIndex))
    }

    private fun getNextStep(currentStep: WhatsNewEntity?): WhatsNewEntity? {
        val stepIndex = currentState.updates.indexOf(currentStep)
        // indexOf gives -1 for a null or absent step and matches the first equal entry; with three
        // updates, index 1 yields index 2 and index 2 yields null.
        return if (stepIndex == -1 || stepIndex >= currentState.updates.lastIndex) {
            null
        } else {
            currentState.updates.get(stepIndex + 1)
        }
    }

    private fun getPreviousElement(currentStep: WhatsNewEntity?): WhatsNewEntity? {
        val stepIndex = currentState.updates.indexOf(currentStep)
        // Index 0 (first step) or -1 (null or absent step) yields null.
        return if (stepIndex <= 0) null
        else currentState.updates.get(stepIndex - 1)
    }
}
