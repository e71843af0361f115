/*
 * Pushes section-control geometry into the data layer: line endpoints per section keyed by Int,
 * corner and center points, section state and a matrix file name.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.vividsolutions.jts.geom.Coordinate
import io.reactivex.subjects.BehaviorSubject

import java.util.ArrayList
import java.util.HashMap

interface SectionControlDataEmitter {

    fun emitSectionLineCoordinates(sectionsLines: HashMap<Int, Pair<Coordinate, Coordinate>>)

    fun emitCornerPoints(cord: Pair<Coordinate, Coordinate>)

    fun emitCenterPoints(cord: Coordinate)

    fun emitSectionControlState(sections: HashMap<Int, ArrayList<Coordinate>>)

    fun emitMatrixFile(matrixFileName: String)

    /**
     * A BehaviorSubject keeps its latest Double and replays it to each new subscriber, so late
     * subscribers get the current value at once.
     */
    val sectionControlOverCover: BehaviorSubject<Double>

    fun updateSectionControlOverCover(value: Double)

    val sectionControlRotateAngle: BehaviorSubject<Double>

    fun updateSectionControlRotateAngle(value: Double)
}
