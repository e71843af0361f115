/*
 * Wraps delete and update on the spatialite SQLiteDatabase so that each change also notifies
 * observers of the TABLES.RAW_QUERY uri, then returns the affected row count.
 */
package com.alvorix.lanvilin.db.helper

import android.content.Context
import com.alvorix.lanvilin.db.helper.entities.TransactionUpdateEntity
import org.spatialite.database.SQLiteDatabase

fun SQLiteDatabase.deleteInTransaction(context: Context, table: CommonTable, where: String?, whereArgs: Array<String>?): Int {
    val affectedRows = delete(table.name, where, whereArgs)
    context.contentResolver.notifyChange(TABLES.RAW_QUERY.uri, null)
    return affectedRows
}

/**
 * where and whereArgs default to null, so a call that leaves them out updates every row of the
 * table.
 */
fun SQLiteDatabase.updateInTransaction(context: Context, synchronizableEntity: TransactionUpdateEntity, table: CommonTable, where: String? = null, whereArgs: Array<String>? = null): Int {
    val affectedRows = update(table.name, synchronizableEntity.getUpdateContentValuesTransaction(), where, whereArgs)
    context.contentResolver.notifyChange(TABLES.RAW_QUERY.uri, null)
    return affectedRows
}
