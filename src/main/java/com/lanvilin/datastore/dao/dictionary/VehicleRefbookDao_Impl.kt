/*
 * Writes and reads VehicleRefbook rows in the vehicle_refbook table through Room. Whole-entity
 * writes go through three adapters built in init, each call wrapped in a transaction that commits
 * only when it returns. deleteVehicleRefbookByRefbook instead compiles its own statement that
 * removes rows by refbook_id. Reads run SELECTs whose rows __entityCursorConverter turns into
 * entities: getBrands returns one row per distinct brand, getModelsByBrand the rows of one brand,
 * and getVehicleRefbookById throws when its row is missing.
 */
package com.lanvilin.datastore.dao.dictionary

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
import com.lanvilin.datastore.model.dictionary.VehicleRefbook

/**
 * Implements VehicleRefbookDao against the vehicle_refbook table.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class VehicleRefbookDao_Impl(
  private val __db: RoomDatabase,
) : VehicleRefbookDao() {
  /**
   * INSERT OR REPLACE, so a clash on key or unique value replaces the old row.
   */
  private val __insertionAdapterOfVehicleRefbook: EntityInsertionAdapter<VehicleRefbook>

  private val __deletionAdapterOfVehicleRefbook: EntityDeletionOrUpdateAdapter<VehicleRefbook>

  private val __updateAdapterOfVehicleRefbook: EntityDeletionOrUpdateAdapter<VehicleRefbook>

  init {
    this.__insertionAdapterOfVehicleRefbook = object : EntityInsertionAdapter<VehicleRefbook>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `vehicle_refbook` (`id`,`refbook_id`,`brand`,`model`,`verified`,`handshake`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: VehicleRefbook) {
        // An id of 0 is sent as NULL via nullif, letting an integer primary key take a
        // database-chosen value; any other id is written as given.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.refbookId.toLong())
        statement.bindString(3, entity.brand)
        statement.bindString(4, entity.model)
        // verified is stored as a plain integer with no conversion; the mapper reads it back with
        // getInt.
        statement.bindLong(5, entity.verified.toLong())
        val _tmp6 = entity.handshake
        // A null handshake is bound as SQL NULL rather than 0, so the mapper can return it as null
        // again.
        if (_tmp6 == null) statement.bindNull(6) else statement.bindLong(6, _tmp6.toLong())
      }
    }
    this.__deletionAdapterOfVehicleRefbook = object : EntityDeletionOrUpdateAdapter<VehicleRefbook>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `vehicle_refbook` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: VehicleRefbook) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfVehicleRefbook = object : EntityDeletionOrUpdateAdapter<VehicleRefbook>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `vehicle_refbook` SET `id` = ?,`refbook_id` = ?,`brand` = ?,`model` = ?,`verified` = ?,`handshake` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: VehicleRefbook) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.refbookId.toLong())
        statement.bindString(3, entity.brand)
        statement.bindString(4, entity.model)
        statement.bindLong(5, entity.verified.toLong())
        val _tmp6 = entity.handshake
        if (_tmp6 == null) statement.bindNull(6) else statement.bindLong(6, _tmp6.toLong())
        // Parameter 7 is the WHERE id, equal to parameter 1, so the row is matched by id and its
        // key is left unchanged.
        statement.bindLong(7, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the id reported for the written row; a throw leaves the transaction unmarked and
   * nothing is committed.
   */
  public override fun insert(item: VehicleRefbook): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfVehicleRefbook.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The list is written in one transaction: a failing item rolls back every item before it.
   */
  public override fun insertAll(items: List<VehicleRefbook>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfVehicleRefbook.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun update(item: VehicleRefbook): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      // handle gives the changed-row count, 0 when no row has this id; nothing is inserted in that
      // case.
      _total += __updateAdapterOfVehicleRefbook.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  public override fun delete(item: VehicleRefbook): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      // Count of deleted rows, 0 when no row has this id; only the item's id is bound.
      _total += __deletionAdapterOfVehicleRefbook.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Unlike the nullable lookups, an unknown id ends in error(), an IllegalStateException, so
   * callers must pass an id known to exist.
   */
  public override fun getVehicleRefbookById(vehicleRefbookId: Int): VehicleRefbook {
    val _sql: String = "SELECT * FROM vehicle_refbook WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindLong(1, vehicleRefbookId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter(_cursor)
      }
      error("The query result was empty, but expected a single row to return a NON-NULL object of type <VehicleRefbook>.")
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * One row per brand; each row of the refbook is one model of its brand.
   */
  public override fun getBrands(): List<VehicleRefbook> {
    // SELECT * with GROUP BY brand takes the other columns from one row of each group that SQLite
    // picks, so id, model and handshake of each result belong to some row of that brand, not a
    // chosen one.
    val _sql: String = "SELECT * FROM vehicle_refbook GROUP BY brand ORDER BY brand"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: MutableList<VehicleRefbook> = ArrayList<VehicleRefbook>(_cursor.count)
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
   * Exact match on brand, sorted by model; an unknown brand gives an empty list, not null.
   */
  public override fun getModelsByBrand(brand: String): List<VehicleRefbook> {
    val _sql: String = "SELECT * FROM vehicle_refbook WHERE brand = ? ORDER BY model"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindString(1, brand)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: MutableList<VehicleRefbook> = ArrayList<VehicleRefbook>(_cursor.count)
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
   * Removes every row whose refbook_id equals the argument and returns how many were removed, 0 if
   * none.
   */
  public override fun deleteVehicleRefbookByRefbook(refbookId: Int): Int {
    val _sql: String = "DELETE FROM vehicle_refbook WHERE refbook_id = ?"
    __db.assertNotSuspendingTransaction()
    // Compiled before the transaction and closed in finally after it ends, on both success and
    // failure.
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    _stmt.bindLong(1, refbookId.toLong())
    __db.beginTransaction()
    try {
      val _result: Int = _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
      _stmt.close()
    }
  }

  /**
   * Maps only the first row of the caller's SQL; a projection without id or refbook_id yields 0
   * there, while one without brand or model fails.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): VehicleRefbook? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst()) __entityCursorConverter(_cursor) else null
    } finally {
      _cursor.close()
    }
  }

  /**
   * First column of the first row as Int; 0 for no rows, indistinguishable from a stored 0.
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
   * null for no rows and for a NULL first column alike.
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
  private fun __entityCursorConverter(cursor: Cursor): VehicleRefbook {
      val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
      val _tmpId: Int = if (_cursorIndexOfId == -1) 0 else cursor.getInt(_cursorIndexOfId)
      val _cursorIndexOfRefbookId: Int = getColumnIndex(cursor, "refbook_id")
      val _tmpRefbookId: Int = if (_cursorIndexOfRefbookId == -1) 0 else cursor.getInt(_cursorIndexOfRefbookId)
      val _cursorIndexOfBrand: Int = getColumnIndex(cursor, "brand")
      val _tmpBrand: String = if (_cursorIndexOfBrand == -1) error("Missing value for a NON-NULL column 'brand', found NULL value instead.") else cursor.getString(_cursorIndexOfBrand)
      val _cursorIndexOfModel: Int = getColumnIndex(cursor, "model")
      val _tmpModel: String = if (_cursorIndexOfModel == -1) error("Missing value for a NON-NULL column 'model', found NULL value instead.") else cursor.getString(_cursorIndexOfModel)
      val _cursorIndexOfVerified: Int = getColumnIndex(cursor, "verified")
      val _tmpVerified: Int = if (_cursorIndexOfVerified == -1) 0 else cursor.getInt(_cursorIndexOfVerified)
      val _cursorIndexOfHandshake: Int = getColumnIndex(cursor, "handshake")
      // handshake is the only nullable field: both a missing column and a SQL NULL give null,
      // whereas the Int columns above give 0 only when the column is missing.
      val _tmpHandshake: Int? = if (_cursorIndexOfHandshake == -1 || cursor.isNull(_cursorIndexOfHandshake)) null else cursor.getInt(_cursorIndexOfHandshake)
    return VehicleRefbook(id = _tmpId, refbookId = _tmpRefbookId, brand = _tmpBrand, model = _tmpModel, verified = _tmpVerified, handshake = _tmpHandshake)
  }

  /**
   * No converter class is requested, since every field maps to a plain integer or text column.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
