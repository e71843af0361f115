/*
 * Gives each DAO insert, update, delete and raw-query helpers for its entity type. The two uri
 * lookups build SQL text from a table name and then run it through the raw-query methods.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * Basic CRUD operations:
 * - insert
 * - insertAll
 * - update
 * - delete
 */
@Dao
abstract class BaseDao<T> {

    /**
     * With REPLACE, a row that clashes on a key is deleted and the new one is inserted. The result
     * is the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(item: T): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(items: List<T>)

    /**
     * Matches the row by primary key and returns the number of rows changed, which is 0 if the key
     * is absent.
     */
    @Update
    abstract fun update(item: T): Int

    @Delete
    abstract fun delete(item: T): Int

    /**
     * Returns null when the query matches no row.
     */
    @RawQuery
    abstract fun runQuery(query: SimpleSQLiteQuery): T?

    @RawQuery
    abstract fun runQueryId(query: SimpleSQLiteQuery): Int

    @RawQuery
    abstract fun runQueryUri(query: SimpleSQLiteQuery): String?

    fun getIdByUri(table: String, uri: String): Int {
        // The uri is bound as an argument; the table name is supplied by the caller's code
        return runQueryId(SimpleSQLiteQuery("select id from $table where uri = ?", arrayOf<Any>(uri)))
    }

    /**
     * Returns null when no row has that id.
     */
    fun getUriById(table: String, id: Int): String? {
        // The table name and id are written into the SQL text, so the table must have id and uri
        // columns.
        return runQueryUri(SimpleSQLiteQuery("select uri from $table where id = $id"))
    }
}
