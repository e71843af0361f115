/*
 * Read side of pass-building state. It streams the saved track to restore, the geometry start
 * point, and Boolean flags about pattern resets and build progress.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point

import io.reactivex.Observable

import kotlin.Pair

@Suppress("unused")
interface PassesBuildingDataObservable {
    fun observeSavedTrackToRestore(): Observable<LineString>
    fun observeIsInnerPatternReset(): Observable<Boolean>
    fun observeGeometryStartPoint(): Observable<Point>
    fun observeAnyPassesBuilt(): Observable<Boolean>
    fun observeArePassesBuilt(): Observable<Boolean>
    fun observeArePassesBuilding(): Observable<Boolean>
    fun observeIsEnoughDistanceToA(): Observable<Boolean>
    /**
     * Delivers a Double together with a Boolean flag as one Pair.
     */
    fun observeIsEnoughDistanceToB(): Observable<Pair<Double, Boolean>>
    fun observeIsPatternReset(): Observable<Boolean>
}
