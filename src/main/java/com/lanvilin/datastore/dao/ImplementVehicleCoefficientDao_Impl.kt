/*
 * Stores ImplementVehicleCoefficient records in the implement_vehicle_coefficient table; each
 * record ties an implement id and a vehicle id to an integer coefficient. Generic writes go
 * through three adapters created in init, each run in its own transaction, while a targeted SQL
 * update changes only the coefficient. Lookups by id or by the implement and vehicle pair throw
 * when nothing matches. The runQuery family takes a caller-built query and returns null or 0
 * instead. All row mapping goes through __entityCursorConverter, which matches columns by name.
 */
package com.lanvilin.datastore.dao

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
import com.lanvilin.datastore.model.track.ImplementVehicleCoefficient

/**
 * Implements ImplementVehicleCoefficientDao against the implement_vehicle_coefficient table.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class ImplementVehicleCoefficientDao_Impl(
  private val __db: RoomDatabase,
) : ImplementVehicleCoefficientDao() {
  /**
   * Shared by insert and insertAll; each insert replaces any row that has the same non-zero id.
   */
  private val __insertionAdapterOfImplementVehicleCoefficient: EntityInsertionAdapter<ImplementVehicleCoefficient>

  /**
   * Deletes by id alone.
   */
  private val __deletionAdapterOfImplementVehicleCoefficient: EntityDeletionOrUpdateAdapter<ImplementVehicleCoefficient>

  /**
   * Writes all five columns of the row whose id equals the entity's id.
   */
  private val __updateAdapterOfImplementVehicleCoefficient: EntityDeletionOrUpdateAdapter<ImplementVehicleCoefficient>

  init {
    this.__insertionAdapterOfImplementVehicleCoefficient = object : EntityInsertionAdapter<ImplementVehicleCoefficient>(__db) {
      // An id of 0 becomes NULL through nullif, so the table assigns the key. Other ids are kept,
      // and OR REPLACE overwrites the existing row with that id.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `implement_vehicle_coefficient` (`id`,`uri`,`implement_id`,`vehicle_id`,`coefficient`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ImplementVehicleCoefficient) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.implementId.toLong())
        statement.bindLong(4, entity.vehicleId.toLong())
        // The coefficient is held as an Int and stored as an integer column.
        statement.bindLong(5, entity.coefficient.toLong())
      }
    }
    this.__deletionAdapterOfImplementVehicleCoefficient = object : EntityDeletionOrUpdateAdapter<ImplementVehicleCoefficient>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `implement_vehicle_coefficient` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ImplementVehicleCoefficient) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfImplementVehicleCoefficient = object : EntityDeletionOrUpdateAdapter<ImplementVehicleCoefficient>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `implement_vehicle_coefficient` SET `id` = ?,`uri` = ?,`implement_id` = ?,`vehicle_id` = ?,`coefficient` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ImplementVehicleCoefficient) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.implementId.toLong())
        statement.bindLong(4, entity.vehicleId.toLong())
        statement.bindLong(5, entity.coefficient.toLong())
        // The same id as index 1 feeds the WHERE clause, so the key stays unchanged.
        statement.bindLong(6, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id of the inserted or replacing row, as reported by insertAndReturnId.
   */
  public override fun insert(item: ImplementVehicleCoefficient): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfImplementVehicleCoefficient.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The whole list is written in one transaction, so any failing item rolls back all of them.
   */
  public override fun insertAll(items: List<ImplementVehicleCoefficient>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfImplementVehicleCoefficient.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows rewritten, which is 0 if no row has the entity's id; no row is
   * created.
   */
  public override fun update(item: ImplementVehicleCoefficient): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfImplementVehicleCoefficient.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows removed, which is 0 if the id is absent.
   */
  public override fun delete(item: ImplementVehicleCoefficient): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfImplementVehicleCoefficient.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Looks up a record by the implement and vehicle pair. The query has no ORDER BY, so if several
   * rows share the pair, which one is returned is not fixed. If none matches, error() throws
   * IllegalStateException.
   */
  public override fun getImplementVehicleCoefficient(implementId: Int, vehicleId: Int): ImplementVehicleCoefficient {
    val _sql: String = "SELECT * FROM implement_vehicle_coefficient WHERE implement_id = ? AND vehicle_id = ?"
    // Pooled query with two placeholders, released in finally once the cursor is closed.
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    _statement.bindLong(1, implementId.toLong())
    _statement.bindLong(2, vehicleId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter(_cursor)
      }
      error("The query result was empty, but expected a single row to return a NON-NULL object of type <ImplementVehicleCoefficient>.")
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Same mapping as the pair lookup, keyed by id instead; it also throws when the id is absent.
   */
  public override fun getImplementVehicleCoefficient(id: Int): ImplementVehicleCoefficient {
    val _sql: String = "SELECT * FROM implement_vehicle_coefficient WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindLong(1, id.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter(_cursor)
      }
      error("The query result was empty, but expected a single row to return a NON-NULL object of type <ImplementVehicleCoefficient>.")
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Changes only the coefficient column and leaves uri, implement_id and vehicle_id as stored.
   * Returns the number of changed rows, which is 0 when no row has the id.
   */
  public override fun updateImplementVehicleCoefficient(id: Int, newCoefficient: Int): Int {
    val _sql: String = "UPDATE implement_vehicle_coefficient SET coefficient = ? WHERE id = ?"
    __db.assertNotSuspendingTransaction()
    // Compiled for this call rather than reused like the adapters, and closed in finally after the
    // transaction ends.
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    _stmt.bindLong(1, newCoefficient.toLong())
    _stmt.bindLong(2, id.toLong())
    __db.beginTransaction()
    try {
      // Runs inside the transaction, so a failure leaves the table unchanged.
      val _result: Int = _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
      _stmt.close()
    }
  }

  /**
   * Maps only the first row of a caller-built query, or returns null when there are no rows.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): ImplementVehicleCoefficient? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst()) __entityCursorConverter(_cursor) else null
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the first column of the first row as an Int; 0 stands both for no rows and for a
   * stored 0.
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
   * Returns the first column of the first row as text; null stands for no rows or a NULL value.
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
  private fun __entityCursorConverter(cursor: Cursor): ImplementVehicleCoefficient {
      // getColumnIndex returns -1 for a column missing from the projection, which selects the
      // default on each line.
      val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
      val _tmpId: Int = if (_cursorIndexOfId == -1) 0 else cursor.getInt(_cursorIndexOfId)
      val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
      val _tmpUri: String = if (_cursorIndexOfUri == -1) error("Missing value for a NON-NULL column 'uri', found NULL value instead.") else cursor.getString(_cursorIndexOfUri)
      val _cursorIndexOfImplementId: Int = getColumnIndex(cursor, "implement_id")
      val _tmpImplementId: Int = if (_cursorIndexOfImplementId == -1) 0 else cursor.getInt(_cursorIndexOfImplementId)
      val _cursorIndexOfVehicleId: Int = getColumnIndex(cursor, "vehicle_id")
      val _tmpVehicleId: Int = if (_cursorIndexOfVehicleId == -1) 0 else cursor.getInt(_cursorIndexOfVehicleId)
      val _cursorIndexOfCoefficient: Int = getColumnIndex(cursor, "coefficient")
      val _tmpCoefficient: Int = if (_cursorIndexOfCoefficient == -1) 0 else cursor.getInt(_cursorIndexOfCoefficient)
    return ImplementVehicleCoefficient(id = _tmpId, uri = _tmpUri, implementId = _tmpImplementId, vehicleId = _tmpVehicleId, coefficient = _tmpCoefficient)
  }

  public companion object {
    /**
     * This DAO uses no type converters, so the list is empty.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
