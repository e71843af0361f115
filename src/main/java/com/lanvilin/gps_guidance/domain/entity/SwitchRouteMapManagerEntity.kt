/*
 * Holds one immutable set of values, with generated equals and copy, for a field's pattern,
 * coverage width and implement offset settings; only the route and U-turn parameters may be null.
 */
package com.lanvilin.gps_guidance.domain.entity

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.alvorix.lanvilin.db.entity.routes.RouteEntity

data class SwitchRouteMapManagerEntity(
    val fieldId:Long,
    val pattern: NavPattern,
    val coverageWidth:Double,
    val implementOffset:Double,
    val routeEntity: RouteEntity?,
    val uturnParameters: UTurnParameters?,
    val isRoundedCorners:Boolean,
    val isImplementReversible:Boolean
)
