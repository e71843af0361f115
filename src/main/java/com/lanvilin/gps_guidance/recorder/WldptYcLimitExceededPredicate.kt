/*
 * RxJava Predicate that passes only InterruptSteeringReason.WLDPT_YC_LIM_EXCD and rejects every
 * other reason, so a filter keeps just that interruption.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.functions.Predicate
import mobi.lanvilin.device.steer.talratec.api.capi.status.InterruptSteeringReason

internal object WldptYcLimitExceededPredicate : Predicate<InterruptSteeringReason> {
    override fun test(it: InterruptSteeringReason) =
        it == InterruptSteeringReason.WLDPT_YC_LIM_EXCD
}
