/*
 * Draws a line as alternating dots and gaps of equal ground length. When notified, it projects the
 * line into an equal-distance plane, densifies it with dotLength as the spacing, and maps it back.
 * It then asks the segmented base class to draw one dotLength stretch out of every two as a
 * separate segment over the densified vertices. Nothing is drawn while gMap is null.
 */
package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.linearref.LengthLocationMap;

import java.util.List;

/**
 * Draws a {@link SegmentedPolylineOverlay} as a dotted line. Dot and gap lengths are measured
 * in an equal-distance projection of the line.
 */
public class DottedPolylineOverlay extends SegmentedPolylineOverlay {
    private LineString line;
    /**
     * Length of each dot and of each gap, in units of the equal-distance projection; it is also
     * the densify spacing.
     */
    private float dotLength;

    public DottedPolylineOverlay(List<LatLng> initialPoints, PolylineOptions options, float dotLength) {
        this(SpatialUtils.getWGS84LatLngGeometryFactory().
                createLineString(new LatLngSequence(initialPoints)), options, dotLength);
    }

    public DottedPolylineOverlay(LineString initialLine, PolylineOptions options, float dotLength) {
        super(initialLine, options);
        this.line = initialLine;
        this.dotLength = dotLength;
    }

    @Override
    public void notifyChanged() {
        if (this.gMap != null) {
            remove(); // remove previous segments
            // project to XY that has equal scale
            ProjectionBufferBuilder projectionBufferBuilder
                    = new ProjectionBufferBuilder(SpatialUtils.getEqualDistanceProjector()).
                    forward(line)
                    .densify(dotLength)
                    .inverse();
            LineString projectedLine = (LineString) projectionBufferBuilder.getProjectedGeometry();
            // Keep the densified line in original coordinates
            this.lineSequence = (LatLngSequence) ((LineString) projectionBufferBuilder.getInverseGeometry()).getCoordinateSequence();
            int segmentIndexStart;
            int segmentIndexEnd;
            float chunkStartPosition = 0;
            // Walks the projected line in steps of dotLength: each pass takes one dot starting at
            // chunkStartPosition and then skips a gap of the same length. With dotLength 5 the
            // dots cover 0–5, 10–15, 20–25 and so on, and each is turned into the indexes of the
            // segments holding its two ends.
            do {
                segmentIndexStart = LengthLocationMap.getLocation(projectedLine, chunkStartPosition).getSegmentIndex();
                chunkStartPosition = chunkStartPosition + dotLength;
                segmentIndexEnd = LengthLocationMap.getLocation(projectedLine, chunkStartPosition).getSegmentIndex();
                chunkStartPosition = chunkStartPosition + dotLength;

                // A dot whose two ends fall in one segment is not drawn, and the loop condition
                // below then stops the walk; end + 1 is passed so that the far vertex of the end
                // segment is included.
                if (segmentIndexStart != segmentIndexEnd) {
                    addSegment(segmentIndexStart, segmentIndexEnd + 1);
                }
            } while (segmentIndexEnd != segmentIndexStart);
        }
    }

}
