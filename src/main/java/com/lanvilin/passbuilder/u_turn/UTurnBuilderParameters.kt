/*
 * Bundles the inputs a U-turn builder reads: implement and vehicle dimensions, the field boundary
 * and headland polygon, the passes grouped by type and keyed by index, and the starting pass and
 * turn side. The sealed base declares these shared values and a one-line log text. Two data-class
 * variants supply them, and the second adds two speed and timing values that its own log prints
 * first.
 */
package com.lanvilin.passbuilder.u_turn

import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import java.util.HashMap
import java.util.TreeMap

sealed class UTurnBuilderParameters {

    abstract val coverageWidth: Double
    abstract val vehicleTurnRadius: Double
    abstract val distanceToImplement: Double
    abstract val fieldBoundary: LineString


    abstract val skipPasses: Int

    abstract val initialTurnSide: TurnSide

    abstract val initialPassIndex: Int


    /**
     * The inner TreeMap is sorted by its Int key, so iterating a pass type's lines runs in
     * ascending index order; keys inserted as 3, 1, 2 come back as 1, 2, 3.
     */
    abstract val passes: HashMap<PassType, TreeMap<Int, LineString>>
    abstract val isUTurnOnField: Boolean

    abstract val headlandGeometry: Polygon

    /**
     * Only scalar fields go into the text; fieldBoundary, passes and headlandGeometry are left
     * out, so the log line does not grow with geometry size.
     */
    open fun log(): String {
        return "{coverageWidth:$coverageWidth, vehicleTurnRadius:$vehicleTurnRadius, distanceToImplement:$distanceToImplement, " +
                "initialPassIndex:$initialPassIndex, initialTurnSide:${initialTurnSide.name}, skipPasses:$skipPasses, " +
                "isUTurnOnField:${isUTurnOnField}}"
    }


    /**
     * As a data class, equals, hashCode and toString are generated from all constructor
     * properties, including the passes map and geometries.
     */
    data class ManualUTurnBuilderParameters


    constructor(override val coverageWidth: Double,
                override val vehicleTurnRadius: Double,
                override val distanceToImplement: Double,
                override val fieldBoundary: LineString,

                override val passes: HashMap<PassType, TreeMap<Int, LineString>>,
                override val initialPassIndex: Int,
                override val initialTurnSide: TurnSide,
                override val skipPasses: Int,
                override val isUTurnOnField: Boolean,
                override val headlandGeometry: Polygon
    ) : UTurnBuilderParameters()


    data class AutonomousUTurnBuilderParameters

    constructor(
            val minWheelTurnTime: Double,
            val maxTurnSpeed: Double,
            override val coverageWidth: Double,
            override val vehicleTurnRadius: Double,
            override val distanceToImplement: Double,
            override val fieldBoundary: LineString,

            override val passes: HashMap<PassType, TreeMap<Int, LineString>>,
            override val initialPassIndex: Int,
            override val initialTurnSide: TurnSide,
            override val skipPasses: Int,
            override val isUTurnOnField: Boolean,
            override val headlandGeometry: Polygon
    ) : UTurnBuilderParameters() {

        // Repeats the base fields by hand, so a field added to the base log must also be added
        // here or this variant will not print it.
        override fun log(): String {
            return "{minWheelTurnTime:$minWheelTurnTime, maxTurnSpeed:$maxTurnSpeed, coverageWidth:$coverageWidth, vehicleTurnRadius:$vehicleTurnRadius, distanceToImplement:$distanceToImplement, " +
                    "initialPassIndex:$initialPassIndex, initialTurnSide:${initialTurnSide.name}, skipPasses:$skipPasses, " +
                    "isUTurnOnField:${isUTurnOnField}" + "}"
        }
    }
}
