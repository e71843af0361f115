/*
 * Models a three-stage flow in which each stage carries a StepProgress: next() goes from First to
 * Second to Third and then returns null, and each new stage begins at START. updateStepProgress
 * returns a copy instead of changing the stage in place. The shared helpers turn progress into
 * button and indicator flags, while each stage picks its own button text.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt.contract

import android.view.View
import com.lanvilin.asb_connect.R

sealed class Step(
    open val stepProgress: StepProgress
) {
    abstract fun getBtnText(): Int
    abstract fun next(): Step?

    fun updateStepProgress(stepProgress: StepProgress): Step {
        // Each branch calls its own data class copy so the concrete stage type is kept, and a new
        // subclass needs a branch here.
        return when (this) {
            is First -> copy(stepProgress = stepProgress)
            is Second -> copy(stepProgress = stepProgress)
            is Third -> copy(stepProgress = stepProgress)
        }
    }

    fun getBtnContinueVisibility(): Int {
        // INVISIBLE rather than GONE, so the button keeps its layout space while work runs.
        return if(stepProgress == StepProgress.IN_PROGRESS) View.INVISIBLE else View.VISIBLE
    }

    fun isBackBtnVisible(): Boolean {
        return stepProgress == StepProgress.IDLE || stepProgress == StepProgress.ERROR
    }

    fun isProgressIndicatorVisible(): Boolean {
        return stepProgress == StepProgress.IN_PROGRESS
    }

    data class First(
        override val stepProgress: StepProgress
    ) : Step(stepProgress) {

        override fun next(): Step {
            return Second(StepProgress.START)
        }

        override fun getBtnText(): Int {
            // IN_PROGRESS, ERROR and SUCCESS fall through to the continue text.
            return if(stepProgress == StepProgress.START || stepProgress == StepProgress.IDLE) R.string.common_start else R.string.common_continue
        }
    }

    data class Second(
        override val stepProgress: StepProgress
    ) : Step(stepProgress) {

        override fun next(): Step {
            return Third(StepProgress.START)
        }

        override fun getBtnText(): Int {
            return R.string.common_confirm
        }

    }

    data class Third(
        override val stepProgress: StepProgress
    ) : Step(stepProgress) {

        override fun getBtnText(): Int {
            return if(stepProgress == StepProgress.START) R.string.common_start else R.string.common_continue
        }

        override fun next(): Step? {
            return null
        }
    }
}
