package com.lanvilin.passbuilder.u_turn.builder

import com.lanvilin.passbuilder.pass_builder.PassType
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap

/**
 * Implementations return lines grouped by pass type, each map sorted by pass index.
 */
interface UTurnBuilder {

    /**
     * Build u-turns
     *
     * @return map of turn passes
     */
    fun buildTurns(): HashMap<PassType, TreeMap<Int, LineString>>

    /**
     * Get relations for all passes
     *
     * @return relations map
     */
    fun getRelations(): Map<PassType, Map<Int, Map<PassType, List<Int>>>>
}
