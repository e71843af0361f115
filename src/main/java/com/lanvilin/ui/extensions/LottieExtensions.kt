/*
 * Lottie view helpers: playback takes its repeat count before the animation loads, and clearing
 * cancels playback before resetting the resource.
 */
package com.lanvilin.ui.extensions

import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView

fun LottieAnimationView.clearLottieAnimation() {
    cancelAnimation()
    this.setAnimation(0)
}

fun LottieAnimationView.setAndPlayAnimation(@RawRes rawRes: Int, repeatCount: Int = 0) {
    this.repeatCount = repeatCount
    this.setAnimation(rawRes)
    this.playAnimation()
}
