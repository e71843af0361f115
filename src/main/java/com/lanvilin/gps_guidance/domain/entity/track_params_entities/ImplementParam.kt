/*
 * Holds an optional implement view and an optional new-vehicle category; both default to null, so
 * ImplementParam() carries neither.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.enums.CategoryTypeHelper

data class ImplementParam(
    val implement: VehicleDataForView? = null,
    val newVehicle: CategoryTypeHelper.CategoryTypeEnum? = null
)
