/*
 * Maps a GPX track point for the Simple XML framework, adding an optional speed carried in a
 * namespaced extensions element. It extends AbstractPoint, and its two overrides hand the speed to
 * the inherited valueToPoint and valueFromPoint helpers, keyed by the Speed annotation. Because
 * the root is not strict, unknown child elements are skipped when a point is read.
 */
package mobi.lanvilin.gpx;

import java.lang.reflect.Field;

import mobi.lanvilin.gpx.annotation.Speed;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "trkpt", strict = false)
public class TrackPoint extends AbstractPoint {

    /**
     * Read from and written to extensions/speed under the ef prefix; because it is not required, a
     * point without it keeps speed null.
     */
    @Element(name = "speed", required = false)
    @Path("extensions")
    @Namespace(prefix = "ef", reference = "http://lanvilin.mobi/GPX/1/0")
    private Double speed;

    public TrackPoint() {
        super();
    }

    public<T> TrackPoint(T source) {
        super(source);
    }

    /**
     * Returns null when no speed was parsed or set; the setter takes a primitive, so it cannot set
     * speed back to null.
     */
    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    protected <T>void extractFieldValue(T source, Field target) throws IllegalAccessException {
        // Passes this point's current speed to the inherited valueToPoint, which receives the
        // Speed annotation type, the target field and the source object.
        valueToPoint(Speed.class, target, source, speed);
    }

    @Override
    protected <T> void putFieldValue(T source, Field target) throws IllegalAccessException {
        Double value = (Double) valueFromPoint(Speed.class, target, source);
        // A null from valueFromPoint leaves the existing speed in place, so missing source data
        // never clears it.
        if (value != null) speed = value;
    }
}
