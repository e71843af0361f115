/*
 * A sealed choice between a full tuning entity and a bare algorithm type, so a when over it can
 * cover both cases.
 */
package com.lanvilin.domain.entity.steer_ajustment

sealed class AdvancedEntity {
    data class AdvancedAdjustmentEntity(
        val adjustmentEntity: ASBAdjustmentEntity,
    ) : AdvancedEntity()

    data class AdvancedAlgo(
        val algorithmType: AlgorithmType,
    ) : AdvancedEntity()
}
