/*
 * Keeps an editable list of map points that closes into a ring at three points, and derives a
 * polygon, its perimeter, its area and a multipolygon buffer from it. Points go into a
 * LatLngLineStringBuilder, whose coordinate sequence is read back after each edit. Once the list
 * is closed, the last coordinate repeats the first, and inserts, moves and removals keep that
 * closure. The polygon is created once, and update() recomputes the measurements after each public
 * edit.
 */
package com.lanvilin.gps_guidance.maps.model;

import android.util.Log;

import com.lanvilin.gps_guidance.spatial.LatLngLineStringBuilder;
import com.lanvilin.passbuilder.util.PolygonValid;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.util.List;

/**
 * The polygon builder creates, updates, repairs polygon and calculates area and length
 */
public class PolygonBuilder {

    private LatLngLineStringBuilder lineStringBuilder = new LatLngLineStringBuilder();
    /**
     * Its size is read after every builder edit, so the code relies on it tracking the builder's
     * line.
     */
    private LatLngSequence lineSequence = (LatLngSequence) lineStringBuilder.getLineString().getCoordinateSequence();
    /**
     * Null while the points are open. From three points on, it is the same sequence as
     * lineSequence, closed by a copy of the first point.
     */
    private LatLngSequence ringSequence;

    private Polygon fieldPolygon;
    private MultiPolygon fieldBuffer;

    private double length;
    private double area;
    private int latLngSize;
    /**
     * Read only when the polygon is first created.
     */
    private boolean validPolygonsOnly;

    public PolygonBuilder() {
        this(false);
    }

    /**
     * @param validPolygonsOnly if true, an algorithm tries to restore the correctness of the polygon
     */
    public PolygonBuilder(boolean validPolygonsOnly) {
        this.validPolygonsOnly = validPolygonsOnly;
    }

    /**
     * Add point to the end of list
     */
    public void addPoint(LatLng latLng) {
        addPoint(lineSequence.size(), latLng);
    }

    /**
     * Add point at the given index and update {@link #fieldBuffer}, {@link #length} and {@link #area}
     */
    public void addPoint(int index, LatLng latLng) {
        addPointNoUpdate(index, latLng);
        update();
    }

    private void addPointNoUpdate(int index, LatLng latLng) {
        Log.d("addPointNoUpdate", String.valueOf(index) + "; " + latLngSize + "; " + lineSequence.size());
        if (ringSequence != null && ringSequence.size() >= 4) {
            final int i = index - lineSequence.size();
            Log.d("addPointNoUpdate", String.valueOf(i));
            // The point is appended past the closure, as addPoint(LatLng) and addAllPoints do:
            // ring A,B,C,A with index 4 drops the closure, inserts D at 3 and re-adds A, giving
            // A,B,C,D,A.
            if (i == 0) {
                // remove closure
                lineStringBuilder.remove(ringSequence.size() -1);
                lineStringBuilder.add(index - 1 , latLng, null);
                // add closure
                lineStringBuilder.add(ringSequence.get(0), null, false);
            } else if (index < 0) {
                // A negative index inserts at its absolute value and leaves the closure untouched.
                lineStringBuilder.add((index * -1), latLng, null);
            } else if (index == 0) {
                // The new point becomes both the first and the closing vertex: A,B,C,A becomes
                // A,B,C, then D,A,B,C, then D,A,B,C,D.
                lineStringBuilder.remove(ringSequence.size() -1);
                lineStringBuilder.add(index, latLng, null);
                lineStringBuilder.add(ringSequence.size(), latLng, null);
            } else {
                lineStringBuilder.add(index, latLng, null);
            }
        } else {
            lineStringBuilder.add(index, latLng, null);
        }
        if (lineSequence.size() >= 3) {
            // The third point closes the line: a copy of the first is appended (A,B,C becomes
            // A,B,C,A), and from then on ringSequence marks it as a ring.
            if (lineSequence.size() == 3) {
                lineStringBuilder.add(lineSequence.size(), lineSequence.get(0), lineSequence.get(0));
                ringSequence = lineSequence;
            }
            // Built only once; if it is invalid and validPolygonsOnly is set, PolygonValid's
            // repaired geometry is used instead. Later edits only call geometryChanged, so JTS
            // drops cached values such as the envelope.
            if (fieldPolygon == null) {
                Polygon polygon = SpatialUtils.getWGS84LatLngGeometryFactory().createPolygon(ringSequence);
                fieldPolygon = !polygon.isValid() && validPolygonsOnly ? solvePolygon(polygon) : polygon;
            } else {
                fieldPolygon.geometryChanged();
            }
        }
        latLngSize = lineSequence.size();
    }

    private Polygon solvePolygon(Polygon polygon) {
        PolygonValid polygonValid = new PolygonValid();
        return polygonValid.makeValid(polygon);
    }

    /**
     * Add all points to the end of list, then update field buffer, length and area
     */
    public void addAllPoints(List<LatLng> points) {
        for (LatLng latLng : points) {
            addPointNoUpdate(lineSequence.size(), latLng);
        }
        update();
    }

    public void setPoint(int index, LatLng latLng) {
        lineStringBuilder.set(index, latLng);
        // Moving the first point also moves its closing copy, so the ring stays closed.
        if (index == 0 && ringSequence != null) {
            lineStringBuilder.set(ringSequence.size() - 1, latLng);
        }
        update();
    }

    public void removePoint(int index) {
        lineStringBuilder.remove(index);
        if (ringSequence != null) {
            // Example: A,B,C,D,A without its first point is B,C,D,A; resetting the last coordinate
            // gives B,C,D,B.
            if (index == 0 && ringSequence.size() >= 4) {
                lineStringBuilder.set(lineSequence.size() - 1, lineSequence.get(0));
            } else if (ringSequence.size() < 4) {
                lineStringBuilder.remove(lineSequence.size());
                lineSequence = ringSequence;
                ringSequence = null;
            }
        }
        // With fewer than three points there is no polygon, so each derived value is reset instead
        // of recomputed.
        if (lineSequence.size() < 3) {
            this.fieldPolygon = null;
            this.fieldBuffer = null;
            this.length = 0.0d;
            this.area = 0.0d;
        } else {
            update();
        }
    }


    /**
     * Recalculates length, area and field buffer of the current polygon.
     * Needs to be called manually if the field was changed directly through {@link LatLngLineStringBuilder}.
     */
    public void update() {
        // Without a polygon, the previous length, area and buffer stay as they are.
        if (fieldPolygon == null) {
            return;
        }
        Log.d("addPointNoUpdate", fieldPolygon.toString());
        // UPDATE LENGTH
        ProjectionBufferBuilder projectedBufferBuilder = new ProjectionBufferBuilder(SpatialUtils.getEqualDistanceProjector());
        // The perimeter of the polygon's zero-width buffer, measured after projecting with the
        // equal-distance projector.
        length = projectedBufferBuilder.forward(fieldPolygon).buffer(0.0).getProjectedBuffer().getLength();

        // UPDATE AREA
        projectedBufferBuilder = new ProjectionBufferBuilder().forward(fieldPolygon).buffer(0.0).inverseBuffer();
        area = projectedBufferBuilder.getProjectedBuffer().getArea();

        // UPDATE BUFFER
        Geometry inverseBuffer = projectedBufferBuilder.getInverseBuffer();
        // to be safe, forcibly convert to multipolygon LatLng
        if (inverseBuffer instanceof MultiPolygon) {
            fieldBuffer = (MultiPolygon) inverseBuffer;
        } else {
            fieldBuffer = SpatialUtils.getWGS84LatLngGeometryFactory()
                    .createMultiPolygon(new Polygon[]{(Polygon) inverseBuffer});
        }
    }

    public LineString getFieldLine() {
        return lineStringBuilder.getLineString();
    }

    public LatLngSequence getLineSequence() {
        return lineSequence;
    }

    public LatLngSequence getRingSequence() {
        return ringSequence;
    }

    public double getLength() {
        return length;
    }

    public double getArea() {
        return area;
    }

    public MultiPolygon getFieldBuffer() {
        return fieldBuffer;
    }

    /**
     * The next update() overwrites the value set here.
     */
    public void setFieldBuffer(MultiPolygon fieldBuffer) {
        this.fieldBuffer = fieldBuffer;
    }

    public Polygon getFieldPolygon() {
        return fieldPolygon;
    }
}
