package com.lanvilin.gps_guidance.ui.map

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Fades its content in when it enters the composition, i.e. each time the warning view is shown.
 */
@Composable
fun ManualModeWarningAppearAnimation(content: @Composable () -> Unit) {
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
    AnimatedVisibility(visibleState = visibleState, enter = fadeIn(), exit = fadeOut()) {
        content()
    }
}

/**
 * The warning shown when the section control mode is about to change.
 */
@Composable
fun ManualModeWarning() {
    lambda1()
}
