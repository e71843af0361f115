/*
 * Closed, serializable choice between the single manual wheel override and a set of steering
 * adjustment parameters.
 */
package com.lanvilin.asb_connect.presentation.dashboard.model

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import java.io.Serializable

sealed class AdvancesElement : Serializable{
    object ManualWheelOverride : AdvancesElement(), Serializable

    /**
     * Both values default to null, so an instance can be built before either one is known.
     */
    data class SteeringAdjustmentParameters(
        val asbAdjustmentEntity: ASBAdjustmentEntity? = null,
        val algorithmType: AlgorithmType? = null
    ): AdvancesElement(), Serializable
}
