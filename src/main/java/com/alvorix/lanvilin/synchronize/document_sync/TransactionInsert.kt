/*
 * Contract for inserting a record through a given database handle, returning a Long.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.ContentResolver

import org.spatialite.database.SQLiteDatabase

interface TransactionInsert {
    fun insert(cr: ContentResolver, sqLiteDatabase: SQLiteDatabase): Long
}
