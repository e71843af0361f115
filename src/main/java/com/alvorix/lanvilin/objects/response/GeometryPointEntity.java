/*
 * Represents one recorded point of a geometry: coordinates, altitude, speed, time, satellite count
 * and accuracy, serialized by Gson under the same key names. Points come from an Android Location,
 * from bare coordinates, or from a row of the geometry points table. getContentValues writes the
 * row back along with the owning geometry id. Static helpers convert lists of points to and from
 * Maps LatLng values.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

public class GeometryPointEntity extends CommonEntity {
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("altitude")
    private int altitude;
    @SerializedName("speed")
    private double speed;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("satellites")
    private int satellites = 0;
    @SerializedName("accuracy")
    private int accuracy;

    /**
     * Marked transient, so Gson leaves it out of JSON; it links the point to its geometry row only
     * in the database.
     */
    private transient int geometryId;

    public GeometryPointEntity() {
        super();
    }

    /**
     * Requires a non-null location. Altitude and accuracy are cast to int, which drops the
     * fraction (12.9 m becomes 12). The float speed widens to double, and satellites stay 0
     * because Location is not asked for them.
     */
    public GeometryPointEntity(Location location) {
        super();
        timestamp = location.getTime();
        altitude = (int) location.getAltitude();
        accuracy = (int) location.getAccuracy();
        satellites = 0;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        speed = location.getSpeed();
    }

    /**
     * Only the coordinates are set; time, altitude, accuracy, satellites and speed are all 0,
     * which is what toGeometryPoint produces for each point.
     */
    public GeometryPointEntity(double latitude, double longitude) {
        super();
        timestamp = 0;
        altitude = 0;
        accuracy = 0;
        satellites = 0;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeometryPointEntity(Cursor cursor) {
        super(cursor);
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        // Each column is optional: when a column is absent from the projection, getColumnIndex
        // returns -1 and the field gets 0. Accuracy and speed have no column here and stay 0 after
        // a load.
        if (cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.GEOMETRY_ID.getName()) >= 0) {
            setGeometryId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.GEOMETRY_ID.getName())));
        } else {
            setGeometryId(0);
        }
        if (cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.LATITUDE.getName()) >= 0) {
            // The value is read as a double, so the stored precision is kept.
            setLatitude(cursor.getDouble(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.LATITUDE.getName())));
        } else {
            setLatitude(0.0f);
        }
        if (cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.LONGITUDE.getName()) >= 0) {
            // Assigned to the field directly because setLongitude takes a float, and passing the
            // double through it would need a narrowing cast.
            longitude = cursor.getDouble(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.LONGITUDE.getName()));
        } else {
            setLongitude(0.0f);
        }
        if (cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.ALTITUDE.getName()) >= 0) {
            setAltitude(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.ALTITUDE.getName())));
        } else {
            setAltitude(0);
        }
        if (cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.TIMESTAMP.getName()) >= 0) {
            setTimestamp(cursor.getLong(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.TIMESTAMP.getName())));
        } else {
            setTimestamp(0l);
        }
        if (cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.SATELLITES.getName()) >= 0) {
            setSatellites(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.SATELLITES.getName())));
        } else {
            setSatellites(0);
        }
    }

    public int getGeometryId() {
        return geometryId;
    }

    public void setGeometryId(int geometryId) {
        this.geometryId = geometryId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    @Override
    public ContentValues getContentValues() {
        // Only the geometry id, time, coordinates, altitude and satellites are stored. Accuracy
        // and speed are not written, which matches the columns the cursor constructor reads.
        ContentValues contentValues = super.getContentValues();
        contentValues.put(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.GEOMETRY_ID.getName(), getGeometryId());
        contentValues.put(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.TIMESTAMP.getName(), getTimestamp());
        contentValues.put(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.LATITUDE.getName(), getLatitude());
        contentValues.put(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.LONGITUDE.getName(), getLongitude());
        contentValues.put(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.ALTITUDE.getName(), getAltitude());
        contentValues.put(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.SATELLITES.getName(), getSatellites());
        return contentValues;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Builds a new LatLng on each call from the current coordinates.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public static List<LatLng> toLatLng(List<GeometryPointEntity> pointEntities) {
        // A null list gives null, not an empty list; otherwise the result holds one LatLng per
        // point in the same order.
        List<LatLng> triangleVertices = null;
        if (pointEntities != null) {
            triangleVertices = new ArrayList<>();
            for (GeometryPointEntity entity : pointEntities) {
                triangleVertices.add(new LatLng(entity.getLatitude(), entity.getLongitude()));
            }
        }
        return triangleVertices;
    }

    public static List<GeometryPointEntity> toGeometryPoint(List<LatLng> pointEntities) {
        // Mirrors toLatLng: null stays null, and each LatLng becomes a point carrying only its
        // coordinates, with geometryId 0 until it is set.
        List<GeometryPointEntity> entities = null;
        if (pointEntities != null) {
            entities = new ArrayList<>();
            for (LatLng entity : pointEntities) {
                entities.add(new GeometryPointEntity(entity.latitude, entity.longitude));
            }
        }
        return entities;
    }
}
