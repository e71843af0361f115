/*
 * Converts between the pass map keyed by type and index, a flat entity list, and a map of route
 * line geometries. Converting a list to the map and back keeps one entity per type and index pair.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap
import kotlin.jvm.JvmStatic

object RouteMapMapper {

    /**
     * JvmStatic lets Java call this as a static method on the object.
     */
    @JvmStatic
    fun map(passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>): List<RouteMapEntity> {
        // Type order follows HashMap iteration and is not fixed, while indices within each type
        // come out ascending.
        return passes.keys.flatMap { type -> passes[type]?.values.orEmpty() }
    }

    @JvmStatic
    fun map(passes: List<RouteMapEntity>): HashMap<PassType, TreeMap<Int, RouteMapEntity>> {
        val result = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()

        passes.forEach { pass ->
            val passType: PassType = PassType.values()[pass.passType]

            if (!result.containsKey(passType)) {
                result[passType] = TreeMap()
            }

            // A repeated type and index pair overwrites the earlier entity.
            result[passType]?.put(pass.passIndex, pass)
        }

        return result
    }

    fun mapToGeometriesMap(routeMap: HashMap<PassType, TreeMap<Int, RouteMapEntity>>): HashMap<PassType, TreeMap<Int, LineString>> {
        val passGeomsMap = HashMap<PassType, TreeMap<Int, LineString>>()

        routeMap.keys.forEach { type ->
            routeMap[type]?.values?.forEach { item ->
                if (!passGeomsMap.containsKey(type)) {
                    passGeomsMap[type] = TreeMap()
                }

                // Entities with a null route are skipped, but their type key still gets an empty
                // TreeMap.
                item.route?.let { passGeomsMap[type]?.put(item.passIndex, it) }
            }
        }

        return passGeomsMap
    }
}
