/*
 * Names the three ways saving, loading or deleting an adjustment preset can fail.
 */
package com.lanvilin.domain.entity.steer_ajustment

enum class AdjustmentError {
    SAVING_ERROR,
    LOAD_ERROR,
    DELETE_PRESET_ERROR,
}
