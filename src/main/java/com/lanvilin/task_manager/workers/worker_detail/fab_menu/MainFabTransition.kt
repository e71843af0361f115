package com.lanvilin.task_manager.workers.worker_detail.fab_menu

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.zalratra.fabulous.FabulousTransition

/**
 * Turns the main FAB by an eighth of a turn while the photo menu opens, and back when it closes,
 * in the time FabMenuLeftTopArcPattern moves the sub-items.
 */
class MainFabTransition : FabulousTransition {
    companion object {
        private const val OPEN_ROTATION = 45f // degrees
        private const val MAIN_FAB_ANIMATION_DURATION = 300L
    }

    override fun getOpeningAnimation(fab: View): AnimatorSet {
        val animatorSet = AnimatorSet()
        animatorSet.play(ObjectAnimator.ofFloat(fab, View.ROTATION, OPEN_ROTATION).apply {
            duration = MAIN_FAB_ANIMATION_DURATION
        })
        return animatorSet
    }

    override fun getClosingAnimation(fab: View): AnimatorSet {
        val animatorSet = AnimatorSet()
        animatorSet.play(ObjectAnimator.ofFloat(fab, View.ROTATION, 0f).apply {
            duration = MAIN_FAB_ANIMATION_DURATION
        })
        return animatorSet
    }
}
