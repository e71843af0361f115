/*
 * Sends a recorded route to the autosteer device as a pass, choosing the path by point count. A
 * two-point route goes straight to setABLine as an ABLine. Longer routes first reset the
 * component's curve state. They then run on the computation scheduler: densify the route in an
 * equal-distance projection, split it into segments through the component, convert its coordinates
 * to arrays and call setABCurve via CalculatePassCurveMapper. The component's fields are shared
 * state, written before the curve chain is even subscribed.
 */
package com.lanvilin.gps_guidance.recorder

import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import mobi.lanvilin.device.autosteer.AutosteerDevice
import mobi.lanvilin.device.steer.talratec.models.ABLine

internal class CalculatePassFunction(
        private val route: LineString,
        private val component: AutosteerServiceComponent
) : Function<AutosteerDevice, SingleSource<out Int>> {

    override fun apply(autosteer: AutosteerDevice): SingleSource<out Int> {
        // Only exactly two points count as a straight AB line; every other point count takes the
        // curve branch.
        return if (route.numPoints == 2) {
            component.isCurvePattern = false
            // Each point is passed y first, then x, first point before second.
            autosteer.setABLine(
                    ABLine(
                            route.getCoordinateN(0).y,
                            route.getCoordinateN(0).x,
                            route.getCoordinateN(1).y,
                            route.getCoordinateN(1).x
                    )
            )
        } else {
            // Reset before the chain runs, so splitPassToSegments starts from an empty segment
            // list and index 0.
            component.isPassSet = false
            component.isCurvePattern = true
            component.currentSegmentIndex = 0
            component.segmentList.clear()
            component.segmentForDistanceList.clear()
            Single.just(route)
                    .subscribeOn(Schedulers.computation())
                    .map(
                            object : Function<LineString, Geometry> {

                                override fun apply(route_: LineString): Geometry {
                                    // The projection is centred on the first coordinate of route,
                                    // the same object as route_ since Single.just emits it.
                                    // Densifying happens in projected space before inverse maps
                                    // back, and !! throws if no inverse geometry results.
                                    return ProjectionBufferBuilder(SpatialUtils.getEqualDistanceProjector(Utils.toLatLng(route.getCoordinateN(0))))
                                            .forward(route_)
                                            .densify(4.0)
                                            .inverse()
                                            .inverseGeometry!!
                                }
                            }
                    )
                    .cast(LineString::class.java)
                    .map(component.splitPassToSegments())
                    .map(CalculatePassCoordinateSequence)
                    .cast(LatLngSequence::class.java)
                    .map(
                            object : Function<LatLngSequence, Array<DoubleArray>> {

                                override fun apply(it: LatLngSequence): Array<DoubleArray> {
                                    // The cast assumes the LatLngSequence is also a
                                    // MutableList<LatLng>; otherwise a ClassCastException errors
                                    // the Single.
                                    val latLngs = it as MutableList<LatLng>
                                    return component.latLngListToArray(latLngs)
                                }
                            }
                    )
                    .flatMap(CalculatePassCurveMapper(autosteer))
        }
    }
}
