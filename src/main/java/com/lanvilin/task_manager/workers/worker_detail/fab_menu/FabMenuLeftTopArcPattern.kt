/*
 * Lays out and animates the sub-buttons of a floating action menu. Sub-items are placed on a
 * quarter circle of radius 200, running from straight above the main button to straight left of
 * it. Each item moves to its slot, and back again, by an X animator and a Y animator that run
 * together for 300 ms.
 */
package com.lanvilin.task_manager.workers.worker_detail.fab_menu

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import com.zalratra.fabulous.FabulousPattern
import com.zalratra.fabulous.FabulousPosition
import com.alvorix.lanvilin.R
import kotlin.math.cos
import kotlin.math.sin

class FabMenuLeftTopArcPattern : FabulousPattern {
    companion object {
        /**
         * Total sweep in degrees that all items share. At 90 the items stay within the upper-left
         * quarter around the main button.
         */
        private const val ARC_ANGLE = 90 // degrees
        private const val SUB_ITEM_DISTANCE = 200
        private const val MAIN_FAB_ANIMATION_DURATION = 300L
    }

    /**
     * play(...).with(...) starts the X and Y animators together, so the element moves along a
     * straight line to (destX, destY).
     */
    override fun getOpeningAnimation(element: View, destX: Float, destY: Float): AnimatorSet {
        val animatorSet = AnimatorSet()

        ObjectAnimator.ofFloat(element, View.X, destX).apply {
            duration = MAIN_FAB_ANIMATION_DURATION
        }.let {
            animatorSet.play(it).with(
                ObjectAnimator.ofFloat(element, View.Y, destY).apply {
                    duration = MAIN_FAB_ANIMATION_DURATION
                })
        }
        return animatorSet
    }

    /**
     * Built the same way as the opening animation. Whether the item spreads out or collapses back
     * depends only on the destX/destY the caller passes in.
     */
    override fun getClosingAnimation(element: View, destX: Float, destY: Float): AnimatorSet {
        val animatorSet = AnimatorSet()
        ObjectAnimator.ofFloat(element, View.X, destX).apply {
            duration = MAIN_FAB_ANIMATION_DURATION
        }.let {
            animatorSet.play(it).with(
                ObjectAnimator.ofFloat(
                    element,
                    View.Y,
                    destY
                ).apply { duration = MAIN_FAB_ANIMATION_DURATION })
        }
        return animatorSet
    }

    override fun getFinalPosition(
        subMenu: View,
        fabX: Float,
        fabY: Float,
        position: Int,
        menuSize: Int
    ): FabulousPosition {
        // Tints each sub-item white as a side effect, so every position request applies the tint
        // again.
        subMenu.backgroundTintList = ColorStateList.valueOf(
            ContextCompat
                .getColor(subMenu.context, R.color.white)
        )

        // Spread angle between menu items.
        val angle = if (menuSize > 1) ARC_ANGLE / (menuSize - 1).toDouble() else 0.0
        // Calculate current item x offset and y offset using sin(angle) and cos(angle).
        var offsetX = SUB_ITEM_DISTANCE * sin(position * Math.toRadians(angle))
        // Subtracting the sine term moves higher positions to the left of the main button.
        offsetX = fabX - offsetX

        // Subtracting from fabY moves items upward. With menuSize 3 the angle is 45°: position 0
        // gives (fabX, fabY-200), position 1 gives about (fabX-141, fabY-141), and position 2
        // gives (fabX-200, fabY). With menuSize 1 the angle is 0, so the item sits directly above.
        val offsetY = SUB_ITEM_DISTANCE * cos(position * Math.toRadians(angle))

        return FabulousPosition(offsetX.toFloat(), (fabY - offsetY).toFloat())
    }
}
