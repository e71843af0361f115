/*
 * Specialises CommonDBHelper for the GPS measuring table: inserting, loading by FOID, updating and
 * deleting come from the base class, and this class supplies the entity factories and measuring
 * steps. A new measuring is inserted and then reloaded by its id, closing writes the CLOSED state
 * back to its row, and the current measuring is the row whose state column equals OPEN's id.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.EGPSMeasuringState;
import com.alvorix.lanvilin.enums.EGPSMeasuringType;
import com.alvorix.lanvilin.objects.response.GPSMeasuringEntity;

public class GPSMeasuringDBHelper extends CommonDBHelper<GPSMeasuringEntity> {


    /**
     * Each call builds a new helper; none is cached.
     */
    public static GPSMeasuringDBHelper getInstance(ContentResolver contentResolver) {
        return new GPSMeasuringDBHelper(TABLES.GPSMEASURING, contentResolver);
    }

    private GPSMeasuringDBHelper(TABLES TABLE, ContentResolver contentResolver) {
        super(TABLE, contentResolver);
    }

    @Override
    protected GPSMeasuringEntity newEntity(Cursor cursor) {
        return new GPSMeasuringEntity(cursor);
    }

    @Override
    protected GPSMeasuringEntity newEntity() {
        return new GPSMeasuringEntity();
    }

    public GPSMeasuringEntity newMeasuring(EGPSMeasuringType type, int field_id) {
        GPSMeasuringEntity entity = newEntity();
        entity.setType(type);
        entity.setParam1(field_id);
        // Reloading by the inserted id hands back the entity as stored in the table rather than
        // the unsaved object; the long id is narrowed to int.
        return getEntityByFOID((int) insertEntity(entity));
    }

    public void closeMeasuring(GPSMeasuringEntity measuring) {
        measuring.setState(EGPSMeasuringState.CLOSED);
        updateEntityByFOID(measuring);
    }

    public void deleteMeasuring(GPSMeasuringEntity measuring) {
        deleteEntityByFOID(measuring.getFoId());
    }


    public GPSMeasuringEntity getCurrentMeasuring() {
        SelectionQueryBuilder queryBuilder = new SelectionQueryBuilder();
        // Filters on the open state's id and lets the base class load the matching entity.
        queryBuilder.expr(lanviLinDBMetadata.GPS_MEASURING_TABLE.STATE.getName(), " = ", EGPSMeasuringState.OPEN.getID());
        return getEntity(queryBuilder);
    }

}
