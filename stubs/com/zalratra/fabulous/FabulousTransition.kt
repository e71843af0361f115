// Stand-in for the Fabulous FAB menu library (com.zalratra.fabulous, not served by Maven Central):
// what the main button itself does while its menu opens and closes.
package com.zalratra.fabulous

import android.animation.AnimatorSet
import android.view.View

interface FabulousTransition {

    fun getOpeningAnimation(fab: View): AnimatorSet

    fun getClosingAnimation(fab: View): AnimatorSet
}
