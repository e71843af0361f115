/*
 * Projects WGS84 geometries into a planar space, runs buffering, simplification, densification and
 * affine transforms there, then projects the results back to latitude/longitude. The builder keeps
 * four nullable slots: projected geometry, projected buffer, and an inverse of each. Chaining
 * calls read and write these slots and return the same instance. A usual chain is forward, then
 * buffer and optional edits, then inverseBuffer or inverse. The edits other than buffer, and both
 * inverse calls, throw IllegalStateException when the slot they need is still null.
 */
package com.alvorix.lanvilin.spatial.buffer

import android.util.Log

import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.Projector
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.spatial.TrackBufferOp
import com.vividsolutions.jts.densify.Densifier
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.LinearRing
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.geom.util.AffineTransformation
import com.vividsolutions.jts.operation.buffer.BufferParameters
import com.vividsolutions.jts.simplify.DouglasPeuckerSimplifier
import com.vividsolutions.jts.simplify.TopologyPreservingSimplifier

/**
 * The projector is mutable, so swapping it between forward and inverse would invert with a
 * different projection than the one used going forward.
 */
class ProjectionBufferBuilder(var projector: Projector = SpatialUtils.getEqualAreaProjector()) {

    /**
     * Builds geometries in projected coordinates, while inverseFactory builds the
     * latitude/longitude results.
     */
    private val forwardFactory: GeometryFactory = SpatialUtils.getDefaultGeometryFactory()
    private val inverseFactory: GeometryFactory = SpatialUtils.getWGS84LatLngGeometryFactory()

    var projectedGeometry: Geometry? = null
        private set
        get() = field
    /**
     * Once non-null, this takes precedence over projectedGeometry in simplify,
     * simplifyTopologyPreserving and applyTransformation.
     */
    var projectedBuffer: Geometry? = null
        private set
        get() = field
    var inverseGeometry: Geometry? = null
        private set
        get() = field
    var inverseBuffer: Geometry? = null
        private set
        get() = field

    fun forward(sourceGeometry: Geometry /*wgs84*/): ProjectionBufferBuilder {
        return forward(sourceGeometry, false)
    }

    /**
     * isRemoveNan reaches the projector only for LineString input; polygon rings always use the
     * default of false. Only projectedGeometry is replaced, so buffers and inverses from an
     * earlier run stay until overwritten.
     */
    fun forward(sourceGeometry: Geometry /*wgs84*/, isRemoveNan: Boolean): ProjectionBufferBuilder {
        Log.d("GGWP_G", sourceGeometry.javaClass.simpleName)
        when (sourceGeometry) {
            is LineString -> projectedGeometry = forwardFactory.createLineString(forwardLineString(sourceGeometry, isRemoveNan))
            is Polygon -> projectedGeometry = forwardPolygon(sourceGeometry)
            is MultiPolygon -> {
                // Each member must be a Polygon; a multipolygon with 3 members gives 3 separately
                // projected polygons.
                val polygons = Array(sourceGeometry.numGeometries) {
                    forwardPolygon(sourceGeometry.getGeometryN(it) as Polygon)
                }
                projectedGeometry = forwardFactory.createMultiPolygon(polygons)
            }
            else -> throw IllegalArgumentException("${sourceGeometry.javaClass} geometry type is not supported") // TODO add more types here
        }
        return this
    }

    /**
     * Overwrites projectedGeometry with the given planar geometry and inverts it, leaving
     * projectedBuffer untouched.
     */
    fun inverse(sourceGeometry: Geometry /*projected*/): ProjectionBufferBuilder {
        this.projectedGeometry = sourceGeometry
        return inverse()
    }

    private fun forwardLineString(lineString: LineString, isRemoveNan: Boolean = false): CoordinateSequence {
        // The sequence must be a LatLngSequence, otherwise the cast throws ClassCastException.
        return projector.forward(lineString.coordinateSequence as LatLngSequence, isRemoveNan)
    }

    /**
     * The shell and every hole are projected independently and rebuilt as rings, so the hole count
     * is preserved.
     */
    private fun forwardPolygon(polygon: Polygon): Polygon {
        val holes = Array<LinearRing>(polygon.numInteriorRing) {
            forwardFactory.createLinearRing(forwardLineString(polygon.getInteriorRingN(it)))
        }
        return forwardFactory.createPolygon(forwardFactory.createLinearRing(forwardLineString(polygon.exteriorRing)), holes)
    }

    /*
    ALL TRANSFORMATION ARE APPLIED TO THE PROJECTED FIGURE
    STATE OF LIBRARY SHOULD BE PROJECTED TO EXECUTE THOSE TRANSFORMATIONS
    */

    fun buffer(distance: Double): ProjectionBufferBuilder {
        // Uses 8 segments per quadrant and flat caps, so line ends are cut square instead of
        // rounded. The distance is in projected units. With no projected geometry the buffer
        // silently becomes null.
        projectedBuffer = projectedGeometry?.buffer(distance, 8, BufferParameters.CAP_FLAT)
        return this
    }

    fun buffer(distance: Double, params: BufferParameters): ProjectionBufferBuilder {
        // Delegates to TrackBufferOp with caller-supplied parameters, passing a null geometry
        // through unchanged.
        projectedBuffer = TrackBufferOp.buffer(projectedGeometry, distance, params)
        return this
    }

    /**
     * May return a convex hull rather than the real buffer when the buffer has several parts; see
     * filterPolygon.
     */
    fun getProjectedBufferPolygon(): Polygon? {
        return filterPolygon(projectedBuffer)
    }

    /**
     * Simplifies the buffer if one exists and returns early, leaving projectedGeometry unchanged.
     * Otherwise it simplifies the geometry.
     */
    fun simplify(distanceTolerance: Double): ProjectionBufferBuilder {
        projectedBuffer?.let {
            projectedBuffer = DouglasPeuckerSimplifier.simplify(it, distanceTolerance)
            return this
        }
        projectedGeometry?.let {
            projectedGeometry = DouglasPeuckerSimplifier.simplify(it, distanceTolerance)
        } ?: throw IllegalStateException("Geometry has not been built yet")
        return this
    }

    /**
     * Uses the same precedence as simplify, but the topology-preserving simplifier keeps rings
     * from collapsing or crossing each other.
     */
    fun simplifyTopologyPreserving(distanceTolerance: Double): ProjectionBufferBuilder {
        projectedBuffer?.let {
            projectedBuffer = TopologyPreservingSimplifier.simplify(it, distanceTolerance)
            return this
        }
        projectedGeometry?.let {
            projectedGeometry = TopologyPreservingSimplifier.simplify(it, distanceTolerance)
        } ?: throw IllegalStateException("Geometry has not been built yet")
        return this
    }

    /**
     * Only projectedGeometry is densified, never the buffer, so it must run before buffer for the
     * added vertices to affect the buffer.
     */
    fun densify(distanceTolerance: Double): ProjectionBufferBuilder {
        projectedGeometry?.let {
            projectedGeometry = Densifier.densify(it, distanceTolerance)
        } ?: throw IllegalStateException("Geometry has not been built yet")
        return this
    }

    fun applyTransformation(transformation: AffineTransformation): ProjectionBufferBuilder {
        projectedBuffer?.let {
            // Requires the buffer to be a single Polygon; a MultiPolygon buffer transforms into a
            // MultiPolygon and the cast throws.
            projectedBuffer = transformation.transform(it) as Polygon
            return this
        }
        projectedGeometry?.let {
            projectedGeometry = transformation.transform(it)
        } ?: throw IllegalStateException("Geometry has not been built yet")
        return this
    }

    //INVERSE FUNCTIONS

    fun inverse(): ProjectionBufferBuilder {
        projectedGeometry?.let {
            when (it) {
                is LineString -> inverseGeometry = inverseFactory.createLineString(inverseLineString(it))
                is Polygon -> inverseGeometry = inversePolygon(it)
                is MultiPolygon -> {
                    val polygons = Array(it.numGeometries) { p ->
                        inversePolygon(it.getGeometryN(p) as Polygon)
                    }
                    inverseGeometry = inverseFactory.createMultiPolygon(polygons)
                }
                else -> throw IllegalArgumentException("${it.javaClass} geometry type is not supported") // TODO add more types here
            }
        } ?: throw IllegalStateException("Geometry has not been built yet")
        return this
    }

    /**
     * Accepts only Polygon or MultiPolygon buffers, which covers what buffering normally produces.
     */
    fun inverseBuffer(): ProjectionBufferBuilder {
        projectedBuffer?.let {
            when (it) {
                is Polygon -> inverseBuffer = inversePolygon(it)
                is MultiPolygon -> {
                    val polygons = Array(it.numGeometries) { p ->
                        inversePolygon(it.getGeometryN(p) as Polygon)
                    }
                    inverseBuffer = inverseFactory.createMultiPolygon(polygons)
                }
                else -> throw IllegalArgumentException("${projectedGeometry?.javaClass} geometry type is not supported") // TODO add more types here
            }
        } ?: throw IllegalStateException("Geometry has not been built yet")
        return this
    }

    private fun inverseLineString(lineString: LineString): CoordinateSequence {
        // Unlike the forward path, no LatLngSequence cast is needed because any planar sequence is
        // accepted.
        return projector.inverse(lineString.coordinateSequence)
    }

    private fun inversePolygon(polygon: Polygon): Polygon {
        val holes = Array<LinearRing>(polygon.numInteriorRing) {
            inverseFactory.createLinearRing(inverseLineString(polygon.getInteriorRingN(it)))
        }
        return inverseFactory.createPolygon(inverseFactory.createLinearRing(inverseLineString(polygon.exteriorRing)), holes)
    }

    fun getInverseBufferPolygon(): Polygon? {
        return filterPolygon(inverseBuffer)
    }

    companion object {

        @JvmStatic
        fun filterPolygon(geom: Geometry?): Polygon? {
            return when (geom) {
                is Polygon -> geom
                is MultiPolygon -> geom.convexHull() as Polygon
                else -> {
                    if (geom != null && geom.numGeometries > 0
                            && geom.getGeometryN(0) is Polygon) {
                        geom.getGeometryN(0) as Polygon
                    } else {
                        null
                    }
                }
            }
        }
    }

}
