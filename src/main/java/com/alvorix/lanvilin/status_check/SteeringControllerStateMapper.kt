/*
 * Maps each steering controller connection state to a status code: idle or connecting is in
 * progress, disconnected is error, and connected is ready.
 */
package com.alvorix.lanvilin.status_check

import com.lanvilin.domain.entity.connection.SteeringControllerState

fun SteeringControllerState.toStatusCode() = when (this) {
    is SteeringControllerState.Idle -> StatusCode.IN_PROGRESS
    is SteeringControllerState.Connecting -> StatusCode.IN_PROGRESS
    is SteeringControllerState.Disconnected -> StatusCode.ERROR
    is SteeringControllerState.Connected -> StatusCode.READY
}
