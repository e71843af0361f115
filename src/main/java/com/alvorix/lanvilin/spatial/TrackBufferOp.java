package com.alvorix.lanvilin.spatial;

import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.buffer.BufferOp;
import com.vividsolutions.jts.operation.buffer.BufferParameters;
import com.vividsolutions.jts.util.AssertionFailedException;

/**
 * Buffers a geometry and reduces the result to a single polygon.
 */
public class TrackBufferOp {

    /**
     * Computes a polygonal object which represents the input Geometry buffered
     * by the specified distance.
     * The number of segments used to approximate a quadrant of a circle is 8.
     *
     * @param geom     the geometry to buffer
     * @param distance the distance to buffer by
     * @return the polygon representing the buffered geometry
     */
    public static Polygon buffer(Geometry geom, double distance) {
        // Eight segments per quarter circle; flat caps end the buffer at the line's endpoints
        // without rounding.
        return buffer(geom, distance, new BufferParameters(8, BufferParameters.CAP_FLAT));
    }


    /**
     * Computes a polygonal object which represents the input Geometry buffered
     * by the specified distance.
     *
     * @param input               the geometry to buffer
     * @param bufferSizeInMeters  the distance to buffer by
     * @param bufferParameters    buffering parameters
     * @return the polygon representing the buffered geometry, or null if buffering failed
     */
    public static Polygon buffer(Geometry input, double bufferSizeInMeters, BufferParameters bufferParameters) {
        // BufferOp applies the distance in the input's coordinate units. Only JTS assertion
        // failures are logged and turned into null; other runtime exceptions propagate.
        try {
            final Geometry resultGeometry = BufferOp.bufferOp(input, bufferSizeInMeters, bufferParameters);

            return ProjectionBufferBuilder.filterPolygon(resultGeometry);
        } catch (AssertionFailedException e) {
            CrashlyticsUtils.logThrowable(e);
        }
        return null;
    }
}
