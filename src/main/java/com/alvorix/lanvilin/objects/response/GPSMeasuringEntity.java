/*
 * Holds one GPS measuring session record. Its creation time, type, state and two integer
 * parameters map to columns of the GPS measuring table, while the first and last locations and the
 * length are kept only in memory. A row is loaded through the cursor constructor, which reads each
 * column by name after the base class has read its own. getContentValues writes the same five
 * columns on top of the base class values for storage.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.EGPSMeasuringState;
import com.alvorix.lanvilin.enums.EGPSMeasuringType;

public class GPSMeasuringEntity extends CommonEntity {


    private long createTime;
    private EGPSMeasuringType type;
    private EGPSMeasuringState state;
    private int param1;
    private int param2;

    private LatLng firstLocation;
    private LatLng lastLocation;
    private float length;

    /**
     * Starts a new session with creation time set to now in epoch milliseconds, type GEOMETRY,
     * state OPEN and both parameters -1, so getContentValues can run at once without a null type
     * or state.
     */
    public GPSMeasuringEntity() {
        super();
        createTime = System.currentTimeMillis();
        type = EGPSMeasuringType.GEOMETRY;
        state = EGPSMeasuringState.OPEN;
        param1 = -1;
        param2 = -1;

        firstLocation = null;
        lastLocation = null;
        length = 0;
    }

    public GPSMeasuringEntity(Cursor cursor) {
        super(cursor);
        // A null or closed cursor returns here with the fields at Java defaults (0, null type and
        // state), not the values of the no-arg constructor. Type and state must then be set before
        // getContentValues is called.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setCreateTime(getLongByName(cursor, lanviLinDBMetadata.GPS_MEASURING_TABLE.CREATE_TIMESTAMP.getName()));
        setType(EGPSMeasuringType.toEnum(getIntByName(cursor, lanviLinDBMetadata.GPS_MEASURING_TABLE.TYPE.getName())));
        setState(EGPSMeasuringState.toEnum(getIntByName(cursor, lanviLinDBMetadata.GPS_MEASURING_TABLE.STATE.getName())));
        setParam1(getIntByName(cursor, lanviLinDBMetadata.GPS_MEASURING_TABLE.PARAM1.getName()));
        setParam2(getIntByName(cursor, lanviLinDBMetadata.GPS_MEASURING_TABLE.PARAM2.getName()));
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public EGPSMeasuringType getType() {
        return type;
    }

    public void setType(EGPSMeasuringType type) {
        this.type = type;
    }

    public EGPSMeasuringState getState() {
        return state;
    }

    public void setState(EGPSMeasuringState state) {
        this.state = state;
    }

    public void setParam2(int param2) {
        this.param2 = param2;
    }

    public int getParam2() {
        return param2;
    }

    public void setParam1(int param1) {
        this.param1 = param1;
    }

    public int getParam1() {
        return param1;
    }

    @Override
    public ContentValues getContentValues() {
        // Base class columns come first. The numeric IDs of type and state are stored rather than
        // the enums, and the cursor constructor maps them back with toEnum.
        ContentValues contentValues = super.getContentValues();
        contentValues.put(lanviLinDBMetadata.GPS_MEASURING_TABLE.CREATE_TIMESTAMP.getName(), getCreateTime());
        contentValues.put(lanviLinDBMetadata.GPS_MEASURING_TABLE.TYPE.getName(), getType().getID());
        contentValues.put(lanviLinDBMetadata.GPS_MEASURING_TABLE.STATE.getName(), getState().getID());
        contentValues.put(lanviLinDBMetadata.GPS_MEASURING_TABLE.PARAM1.getName(), getParam1());
        contentValues.put(lanviLinDBMetadata.GPS_MEASURING_TABLE.PARAM2.getName(), getParam2());
        return contentValues;
    }


    public LatLng getFirstLocation() {
        return firstLocation;
    }

    public void setFirstLocation(LatLng firstLocation) {
        this.firstLocation = firstLocation;
    }

    public LatLng getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(LatLng lastLocation) {
        this.lastLocation = lastLocation;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }
}
