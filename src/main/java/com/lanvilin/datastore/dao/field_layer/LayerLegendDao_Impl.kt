/*
 * Keeps LayerLegend rows in the layer_legend table through Room. Three adapters built in init hold
 * the insert-or-replace, update and delete statements. Each public write wraps its adapter call in
 * a transaction that commits only if the call returns. Queries bind their arguments, walk the
 * cursor and pass each row to __entityCursorConverter. Legends are looked up by
 * field_map_layer_id, and the runQuery methods accept caller-built SQL but read only the first
 * row.
 */
package com.lanvilin.datastore.dao.field_layer

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.util.getColumnIndex
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.model.field_layer.LayerLegend

/**
 * Implements LayerLegendDao against the layer_legend table.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class LayerLegendDao_Impl(
  private val __db: RoomDatabase,
) : LayerLegendDao() {
  /**
   * Holds the OR REPLACE insert statement, which insert and insertAll share.
   */
  private val __insertionAdapterOfLayerLegend: EntityInsertionAdapter<LayerLegend>

  /**
   * Deletes by id only; the other fields of the passed legend play no part.
   */
  private val __deletionAdapterOfLayerLegend: EntityDeletionOrUpdateAdapter<LayerLegend>

  private val __updateAdapterOfLayerLegend: EntityDeletionOrUpdateAdapter<LayerLegend>

  init {
    this.__insertionAdapterOfLayerLegend = object : EntityInsertionAdapter<LayerLegend>(__db) {
      // nullif turns an id of 0 into NULL, which leaves the key to SQLite when id is an integer
      // primary key. A legend whose id already exists replaces that row.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `layer_legend` (`id`,`field_map_layer_id`,`color`,`description`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: LayerLegend) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.fieldMapLayerId.toLong())
        statement.bindString(3, entity.color)
        // description is optional and binds NULL when absent, while color always binds text.
        val _tmp4 = entity.description
        if (_tmp4 == null) statement.bindNull(4) else statement.bindString(4, _tmp4)
      }
    }
    this.__deletionAdapterOfLayerLegend = object : EntityDeletionOrUpdateAdapter<LayerLegend>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `layer_legend` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: LayerLegend) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfLayerLegend = object : EntityDeletionOrUpdateAdapter<LayerLegend>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `layer_legend` SET `id` = ?,`field_map_layer_id` = ?,`color` = ?,`description` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: LayerLegend) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.fieldMapLayerId.toLong())
        statement.bindString(3, entity.color)
        val _tmp4 = entity.description
        if (_tmp4 == null) statement.bindNull(4) else statement.bindString(4, _tmp4)
        // The fifth parameter is the WHERE id, taken from the same field as the first. So a legend
        // with id 3 updates only row 3 and keeps 3 as its id.
        statement.bindLong(5, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id of the written legend. An exception skips setTransactionSuccessful, so
   * endTransaction rolls the transaction back.
   */
  public override fun insert(item: LayerLegend): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfLayerLegend.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * All items share one transaction, so a failure partway through undoes the earlier inserts of
   * this call.
   */
  public override fun insertAll(items: List<LayerLegend>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfLayerLegend.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed, which is 0 when no legend has this id.
   */
  public override fun update(item: LayerLegend): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfLayerLegend.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows removed, which is 0 when the id is absent.
   */
  public override fun delete(item: LayerLegend): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfLayerLegend.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns all legends whose field_map_layer_id matches, or an empty list. The pooled statement
   * is released only after the cursor closes, and the finally still does this if a row fails to
   * map.
   */
  public override fun getLayerLegendByLayerId(layerId: Int): List<LayerLegend> {
    val _sql: String = "SELECT * FROM layer_legend WHERE field_map_layer_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindLong(1, layerId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: MutableList<LayerLegend> = ArrayList<LayerLegend>(_cursor.count)
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor))
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Maps only the first row of the caller's query, or returns null for no rows. The query is not
   * pooled, so nothing is released.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): LayerLegend? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst()) __entityCursorConverter(_cursor) else null
    } finally {
      _cursor.close()
    }
  }

  /**
   * An empty result gives 0, the same as a first column that holds 0.
   */
  public override fun runQueryId(query: SimpleSQLiteQuery): Int {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
    } finally {
      _cursor.close()
    }
  }

  /**
   * A null result means either that no row came back or that column 0 is NULL.
   */
  public override fun runQueryUri(query: SimpleSQLiteQuery): String? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst() && !_cursor.isNull(0)) _cursor.getString(0) else null
    } finally {
      _cursor.close()
    }
  }

  /**
   * Maps the cursor's current row. Absent numeric columns read as 0, absent nullable ones as
   * null; an absent non-null text column fails.
   */
  private fun __entityCursorConverter(cursor: Cursor): LayerLegend {
      val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
      val _tmpId: Int = if (_cursorIndexOfId == -1) 0 else cursor.getInt(_cursorIndexOfId)
      val _cursorIndexOfFieldMapLayerId: Int = getColumnIndex(cursor, "field_map_layer_id")
      val _tmpFieldMapLayerId: Int = if (_cursorIndexOfFieldMapLayerId == -1) 0 else cursor.getInt(_cursorIndexOfFieldMapLayerId)
      val _cursorIndexOfColor: Int = getColumnIndex(cursor, "color")
      val _tmpColor: String = if (_cursorIndexOfColor == -1) error("Missing value for a NON-NULL column 'color', found NULL value instead.") else cursor.getString(_cursorIndexOfColor)
      val _cursorIndexOfDescription: Int = getColumnIndex(cursor, "description")
      // isNull is checked first, so a stored NULL description stays null.
      val _tmpDescription: String? = if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) null else cursor.getString(_cursorIndexOfDescription)
    return LayerLegend(id = _tmpId, fieldMapLayerId = _tmpFieldMapLayerId, color = _tmpColor, description = _tmpDescription)
  }

  /**
   * Returns an empty list because this class uses no converter.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
