/*
 * Reduce events for the low-speed view state: each subclass carries one value, and its reduce
 * returns a copy of the previous state with only that field replaced, leaving the other fields
 * unchanged.
 */
package com.alvorix.lanvilin.filters.low_speed

import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class LowSpeedReduceEvent : IReduceEvent<LowSpeedState> {

    data class UpdateLowSpeed(
        val isLowSpeed: Boolean?
    ) : LowSpeedReduceEvent() {

        /**
         * A null isLowSpeed is stored as given, which makes isLowSpeedEnabled false in the
         * returned state.
         */
        override fun reduce(previousState: LowSpeedState): LowSpeedState {
            return previousState.copy(
                isLowSpeed = isLowSpeed
            )
        }
    }

    data class UpdateDisengage(
        val autosteeringDisengageStatus: AutosteeringDisengageStatus?
    ) : LowSpeedReduceEvent() {

        override fun reduce(previousState: LowSpeedState): LowSpeedState {
            return previousState.copy(
                autosteeringDisengageStatus = autosteeringDisengageStatus
            )
        }
    }

    data class UpdateReceiverConnection(
        val isDisengageAvailable: Boolean
    ) : LowSpeedReduceEvent() {

        /**
         * Unlike the other two events, this value is non-null, so the flag is always set
         * explicitly to true or false.
         */
        override fun reduce(previousState: LowSpeedState): LowSpeedState {
            return previousState.copy(
                isDisengageAvailable = isDisengageAvailable
            )
        }
    }
}
