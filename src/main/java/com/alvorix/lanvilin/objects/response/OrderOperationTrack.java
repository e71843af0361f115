/*
 * Links an order operation to a track through their local foIds, together with a sync status, as a
 * row of the order operation tracks table. The static cursorToOrderOperationTrack reads rows, and
 * getContentValues writes them. Both handle the same three columns on top of the parent's values.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

public class OrderOperationTrack extends CommonEntity {

    /**
     * Role name for this link type; because the field is static, it is not per-instance state.
     */
    public static transient String NEEDED_ROLES = "ROLE_DAYBOOK_TRACKS";

    /**
     * Both foIds start at -1 and syncStatus starts at 0 until they are set.
     */
    private int orderOperationFoId = -1;
    private int trackFoId = -1;
    private int syncStatus = 0;

    public OrderOperationTrack() {
        super();
    }

    /**
     * Widens the stored int to long, so the value put into content values is a long.
     */
    public long getOrderOperationFoId() {
        return orderOperationFoId;
    }

    public void setOrderOperationFoId(int orderOperationFoId) {
        this.orderOperationFoId = orderOperationFoId;
    }

    public int getTrackFoId() {
        return trackFoId;
    }

    public void setTrackFoId(int trackFoId) {
        this.trackFoId = trackFoId;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * Reads each column by looking up its index in the current row, so the cursor must already be
     * on a row and contain all four columns, including the id that becomes foId.
     */
    public static OrderOperationTrack cursorToOrderOperationTrack(Cursor cursor) {
        OrderOperationTrack orderOperationTrack = new OrderOperationTrack();
        orderOperationTrack.setFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.ID_COLUMN.getName())));
        orderOperationTrack.setOrderOperationFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.ORDER_OPERATION_FOID.getName())));
        orderOperationTrack.setTrackFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.TRACK_FOID.getName())));
        orderOperationTrack.setSyncStatus(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.IS_SYNC_STATUS.getName())));
        return orderOperationTrack;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.ORDER_OPERATION_FOID.getName(), getOrderOperationFoId());
        values.put(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.TRACK_FOID.getName(), getTrackFoId());
        values.put(lanviLinDBMetadata.ORDER_OPERATION_TRACKS_TABLE.IS_SYNC_STATUS.getName(), getSyncStatus());
        return values;
    }
}
