package mobi.lanvilin.gpx;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mobi.lanvilin.gpx.annotation.Altitude;
import mobi.lanvilin.gpx.annotation.Direction;
import mobi.lanvilin.gpx.annotation.Latitude;
import mobi.lanvilin.gpx.annotation.Longitude;
import mobi.lanvilin.gpx.annotation.Sattelites;
import mobi.lanvilin.gpx.annotation.Time;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * A GPX point (the common part of trkpt/wpt): lat and lon attributes, then ele, time, course and
 * sat elements. Every value may be absent (null).
 *
 * <p>A point can also be filled from any object whose fields carry the annotations of
 * {@code mobi.lanvilin.gpx.annotation} ({@link Latitude}, {@link Longitude}, {@link Altitude},
 * {@link Time}, {@link Direction}, {@link Sattelites}, and those a subclass handles), and copied
 * back into such an object with {@link #copyTo(Object)}. Subclasses add their own values in
 * {@link #putFieldValue} and {@link #extractFieldValue}.
 */
public abstract class AbstractPoint {

    /** GPX xsd:dateTime, written in UTC. */
    private static final String TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String[] TIME_READ_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TIME_PATTERN, "yyyy-MM-dd'T'HH:mm:ss"
    };

    @Attribute(name = "lat", required = false)
    private Double latitude;

    @Attribute(name = "lon", required = false)
    private Double longitude;

    @Element(name = "ele", required = false)
    private Double height;

    @Element(name = "time", required = false)
    private String time;

    @Element(name = "course", required = false)
    private Double direction;

    @Element(name = "sat", required = false)
    private Integer sattelites;

    protected AbstractPoint() {
    }

    /**
     * A point holding the annotated field values of {@code source}; fields without a point
     * annotation, and null values, are skipped.
     */
    protected <T> AbstractPoint(T source) {
        try {
            for (Field field : annotatedFields(source.getClass())) {
                Object value;
                if ((value = valueFromPoint(Latitude.class, field, source)) != null) latitude = toDouble(value);
                if ((value = valueFromPoint(Longitude.class, field, source)) != null) longitude = toDouble(value);
                if ((value = valueFromPoint(Altitude.class, field, source)) != null) height = toDouble(value);
                if ((value = valueFromPoint(Direction.class, field, source)) != null) direction = toDouble(value);
                if ((value = valueFromPoint(Sattelites.class, field, source)) != null)
                    sattelites = ((Number) value).intValue();
                if ((value = valueFromPoint(Time.class, field, source)) != null) setTime(toDate(value));
                putFieldValue(source, field);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Unable to read point values of " + source.getClass(), e);
        }
    }

    /**
     * Writes this point's values into the annotated fields of {@code target}.
     */
    public <T> T copyTo(T target) {
        try {
            for (Field field : annotatedFields(target.getClass())) {
                valueToPoint(Latitude.class, field, target, latitude);
                valueToPoint(Longitude.class, field, target, longitude);
                valueToPoint(Altitude.class, field, target, height);
                valueToPoint(Direction.class, field, target, direction);
                valueToPoint(Sattelites.class, field, target, sattelites);
                valueToPoint(Time.class, field, target, getTime());
                extractFieldValue(target, field);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Unable to write point values to " + target.getClass(), e);
        }
        return target;
    }

    /** Puts this point's own (subclass) value into {@code target}'s field, if the field is marked for it. */
    protected abstract <T> void extractFieldValue(T source, Field target) throws IllegalAccessException;

    /** Takes the subclass's value from {@code source}'s field, if the field is marked for it. */
    protected abstract <T> void putFieldValue(T source, Field target) throws IllegalAccessException;

    /**
     * Sets {@code field} of {@code object} to {@code value} when the field carries
     * {@code annotation}, converting between the numeric field types and Date/long times. A null
     * value leaves a primitive field unchanged.
     */
    protected <T> void valueToPoint(Class<? extends Annotation> annotation, Field field, T object, Object value)
            throws IllegalAccessException {
        if (!field.isAnnotationPresent(annotation)) return;
        Class<?> type = field.getType();
        if (value == null) {
            if (!type.isPrimitive()) field.set(object, null);
            return;
        }
        if (value instanceof Date && (type == long.class || type == Long.class)) {
            field.set(object, ((Date) value).getTime());
        } else if (value instanceof Number && type != Object.class && !Number.class.equals(type)) {
            Number n = (Number) value;
            if (type == double.class || type == Double.class) field.set(object, n.doubleValue());
            else if (type == float.class || type == Float.class) field.set(object, n.floatValue());
            else if (type == int.class || type == Integer.class) field.set(object, n.intValue());
            else if (type == long.class || type == Long.class) field.set(object, n.longValue());
            else if (type == short.class || type == Short.class) field.set(object, n.shortValue());
            else field.set(object, value);
        } else {
            field.set(object, value);
        }
    }

    /**
     * The value of {@code field} in {@code object} when the field carries {@code annotation};
     * null otherwise.
     */
    protected <T> Object valueFromPoint(Class<? extends Annotation> annotation, Field field, T object)
            throws IllegalAccessException {
        if (!field.isAnnotationPresent(annotation)) return null;
        return field.get(object);
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Elevation (ele), metres. */
    public Double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    /** Course over ground, degrees. */
    public Double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public Integer getSattelites() {
        return sattelites;
    }

    public void setSattelites(int sattelites) {
        this.sattelites = sattelites;
    }

    /** The point's time, or null when absent or not a readable xsd:dateTime. */
    public Date getTime() {
        if (time == null || time.isEmpty()) return null;
        for (String pattern : TIME_READ_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(time.trim());
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    public void setTime(Date time) {
        if (time == null) {
            this.time = null;
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.time = format.format(time);
    }

    private static Double toDouble(Object value) {
        return ((Number) value).doubleValue();
    }

    private static Date toDate(Object value) {
        if (value instanceof Date) return (Date) value;
        if (value instanceof Number) return new Date(((Number) value).longValue());
        throw new IllegalArgumentException("Not a time: " + value);
    }

    private static List<Field> annotatedFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getAnnotations().length == 0) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
