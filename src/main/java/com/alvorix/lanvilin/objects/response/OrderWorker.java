/*
 * Models a join row linking an order to a worker by their foreign ids. It is built from a Cursor
 * and written back as ContentValues under the same ORDER_WORKERS_TABLE column names.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

public class OrderWorker extends CommonEntity {
    /**
     * Both ids are transient, so Java serialization skips them and so does Gson by default; they
     * travel only through the database mapping below.
     */
    private transient int orderFoId;
    private transient int workerFoId;

    public OrderWorker() {
    }

    public int getOrderFoId() {
        return orderFoId;
    }

    public void setOrderFoId(int orderFoId) {
        this.orderFoId = orderFoId;
    }

    public int getWorkerFoId() {
        return workerFoId;
    }

    public void setWorkerFoId(int workerFoId) {
        this.workerFoId = workerFoId;
    }

    /**
     * The cursor must sit on a row holding all three columns; the row id goes into the inherited
     * foId.
     */
    public static OrderWorker cursorToOrderWorker(Cursor cursor) {
        OrderWorker orderWorker = new OrderWorker();
        orderWorker.setFoId(
                cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.ORDER_WORKERS_TABLE.ID_COLUMN
                        .getName())));
        orderWorker.setOrderFoId(
                cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.ORDER_WORKERS_TABLE.ORDER_FOID
                        .getName())));
        orderWorker.setWorkerFoId(
                cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.ORDER_WORKERS_TABLE.WORKER_FOID
                        .getName())));
        return orderWorker;
    }

    @Override
    public ContentValues getContentValues() {
        // Adds the two ids to whatever the superclass already puts in the values.
        ContentValues values = super.getContentValues();
        values.put(lanviLinDBMetadata.ORDER_WORKERS_TABLE.ORDER_FOID.getName(), getOrderFoId());
        values.put(lanviLinDBMetadata.ORDER_WORKERS_TABLE.WORKER_FOID.getName(), getWorkerFoId());
        return values;
    }

}
