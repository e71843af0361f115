// Stand-in for the Fabulous FAB menu library (com.zalratra.fabulous, not served by Maven Central):
// the layout of an open menu. It places each item's button and animates it out to that place and
// back to the main button.
package com.zalratra.fabulous

import android.animation.AnimatorSet
import android.view.View

interface FabulousPattern {

    /** Moves [element] from the main button to ([destX], [destY]). */
    fun getOpeningAnimation(element: View, destX: Float, destY: Float): AnimatorSet

    /** Moves [element] back to the main button at ([destX], [destY]). */
    fun getClosingAnimation(element: View, destX: Float, destY: Float): AnimatorSet

    /**
     * Where the item at [position] of [menuSize] items stands when the menu is open; ([fabX],
     * [fabY]) is where it stands while closed, centred on the main button.
     */
    fun getFinalPosition(subMenu: View, fabX: Float, fabY: Float, position: Int, menuSize: Int): FabulousPosition
}
