/*
 * RxJava Action for stream completion that does nothing when run.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.functions.Action

internal object ToggleSteeringCompleteAction : Action {
    override fun run() {}
}
