/*
 * Read side for section-control data. Its streams match the argument types of the
 * SectionControlDataEmitter methods, and it adds a change stream of NavigationSectionControl
 * lists.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.vividsolutions.jts.geom.Coordinate

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

interface SectionControlDataObservable {

    /**
     * Keyed by Int for each section, and each value is the pair of Coordinates for that section's
     * line.
     */
    fun observeSectionLineCoordinates(): Observable<HashMap<Int, Pair<Coordinate, Coordinate>>>

    fun observeCornerPoints(): Observable<Pair<Coordinate, Coordinate>>

    fun observeCenterPoints(): Observable<Coordinate>

    fun observeMatrixFile(): Observable<String>

    fun observeSectionControlState(): Observable<HashMap<Int, ArrayList<Coordinate>>>

    /**
     * Its element type matches the argument of
     * TrackGeometryDataEmitter.emitNavigationSectionControlEvent.
     */
    fun observeSectionControlChange(): Observable<List<NavigationSectionControl>>

}
