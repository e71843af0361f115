/*
 * Cluster item that reads only the base columns and changes none of the base behaviour; it gives
 * the rows it is built from a type of their own.
 */
package com.alvorix.lanvilin.clusters_new;

import android.database.Cursor;

import com.vividsolutions.jts.io.ParseException;

public class ClusterablePOIEntity extends ClusterableEntity {
    public ClusterablePOIEntity(Cursor cursor) throws ParseException {
        super(cursor);
    }
}
