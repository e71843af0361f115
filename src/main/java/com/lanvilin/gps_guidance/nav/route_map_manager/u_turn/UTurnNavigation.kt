/*
 * Declares the U-turn tracking operations: load relations between passes, feed the current inner
 * pass index and location, then ask whether the position is on a U-turn line and which U-turn
 * applies.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.u_turn

import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.Coordinate

interface UTurnNavigation {

    fun preparePassesRelations(uTurnIndexesRelations: Map<PassType, Map<Int, Map<PassType, List<Int>>>>)

    fun updateCurrentInnerPassIndex(currentPassIndex: Int)

    fun updateCurrentLocation(currentLocation: Coordinate)

    fun isOnUTurnLine(): Boolean

    fun getCurrentUTurn(): RouteMapEntity?

    fun clear()

    fun resetCurrentNavigationRoute()
}
