/*
 * Lets a holder receive replacement pass maps grouped by PassType and keyed by index.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import com.lanvilin.passbuilder.pass_builder.PassType
import com.vividsolutions.jts.geom.LineString

import java.util.HashMap
import java.util.TreeMap

interface Updatable {
    fun updateCurrentPasses(passes: HashMap<PassType, TreeMap<Int, LineString>>)
}
