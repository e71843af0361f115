/*
 * Declares a sink for pass-building state: whether points A and B are far enough away, build and
 * reset status, the geometry start point, and a saved JTS LineString track to restore.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point

interface PassesBuildingDataReceiver {

    fun receiveIsEnoughDistanceToA(isEnoughDistanceToA: Boolean)

    /**
     * Unlike the flag for point A, this one comes with a Double in a Pair; the code does not say
     * what the Double measures.
     */
    fun receiveIsEnoughDistanceToB(isEnoughDistanceToB: Pair<Double, Boolean>)

    fun receiveGeometryStartPoint(geometryStart: Point)

    fun receiveArePassesBuilt(arePassesBuilt: Boolean)

    fun receiveArePassesBuilding(arePassesBuilding: Boolean)

    fun receiveIsPatternReset(isPatternReset: Boolean)

    fun receiveIsInnerPatternReset(isInnerPatternReset: Boolean)

    fun receiveAnyPassesBuilt(anyPassesBuilt: Boolean)

    fun receiveSavedTrackToRestore(track: LineString)

}
