/*
 * Maps the nullable SDK tilt state into the app's three-way ability, with null becoming
 * NOT_AVAILABLE.
 */
package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.status.TiltStateAbility
import com.selrivel.selrivel_sdk.model.TiltState

fun TiltState?.toTiltStateAbility() = when (this) {
    TiltState.ENABLED -> TiltStateAbility.ENABLED
    TiltState.DISABLED -> TiltStateAbility.DISABLED
    null -> TiltStateAbility.NOT_AVAILABLE
}
