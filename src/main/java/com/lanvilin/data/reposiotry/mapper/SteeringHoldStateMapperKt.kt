/*
 * Converts the SDK steering hold state to and from the autosteering disengage status. The two
 * mappings are inverses, so a round trip returns the input.
 */
package com.lanvilin.data.reposiotry.mapper

import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.selrivel.selrivel_sdk.model.SteeringHoldState

fun SteeringHoldState.toDomain(): AutosteeringDisengageStatus =
    when (this) {
        SteeringHoldState.ACTIVATE -> AutosteeringDisengageStatus.ACTIVE
        SteeringHoldState.DEACTIVATE -> AutosteeringDisengageStatus.INACTIVE
    }

fun AutosteeringDisengageStatus.toData(): SteeringHoldState =
    when (this) {
        AutosteeringDisengageStatus.ACTIVE -> SteeringHoldState.ACTIVATE
        AutosteeringDisengageStatus.INACTIVE -> SteeringHoldState.DEACTIVATE
    }
