/*
 * Writes and reads Refbook rows in the refbook table through Room. The init block builds insert,
 * delete and update adapters, and each write method runs one adapter call inside a transaction
 * that commits only if the call returns. Reads turn the cursor's first row into a Refbook through
 * __entityCursorConverter. One SelriVelConverter turns RefBookType into text when binding and back
 * when reading, so both directions must agree for a row to read back with the same type.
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
import com.lanvilin.datastore.converter.SelriVelConverter
import com.lanvilin.datastore.model.dictionary.RefBookType
import com.lanvilin.datastore.model.dictionary.Refbook

/**
 * Implements RefbookDao against the refbook table.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class RefbookDao_Impl(
  private val __db: RoomDatabase,
) : RefbookDao() {
  /**
   * Binds every column into an INSERT OR REPLACE, so a row that clashes on its key or a unique
   * value replaces the stored row instead of failing.
   */
  private val __insertionAdapterOfRefbook: EntityInsertionAdapter<Refbook>

  private val __deletionAdapterOfRefbook: EntityDeletionOrUpdateAdapter<Refbook>

  /**
   * Rewrites all four columns of the row whose id equals the entity's id.
   */
  private val __updateAdapterOfRefbook: EntityDeletionOrUpdateAdapter<Refbook>

  private val __selriVelConverter: SelriVelConverter = SelriVelConverter()

  init {
    this.__insertionAdapterOfRefbook = object : EntityInsertionAdapter<Refbook>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `refbook` (`id`,`uri`,`type`,`lastUpdateDate`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Refbook) {
        // nullif sends an id of 0 as NULL, so for an integer primary key the database picks the
        // value; id 5 is written as 5 and replaces row 5.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindString(3, __selriVelConverter.fromRefBookType(entity.type))
        statement.bindLong(4, entity.lastUpdateDate)
      }
    }
    this.__deletionAdapterOfRefbook = object : EntityDeletionOrUpdateAdapter<Refbook>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `refbook` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Refbook) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfRefbook = object : EntityDeletionOrUpdateAdapter<Refbook>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `refbook` SET `id` = ?,`uri` = ?,`type` = ?,`lastUpdateDate` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Refbook) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindString(3, __selriVelConverter.fromRefBookType(entity.type))
        statement.bindLong(4, entity.lastUpdateDate)
        // Parameter 5 feeds the WHERE clause with the same id as parameter 1, so the row is found
        // by id and its key keeps its value.
        statement.bindLong(5, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id reported for the written row; a throw leaves the transaction unmarked, so
   * endTransaction commits nothing.
   */
  public override fun insert(item: Refbook): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfRefbook.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The whole list shares one transaction, so a failing item leaves none of the items stored.
   */
  public override fun insertAll(items: List<Refbook>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfRefbook.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun update(item: Refbook): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      // handle gives the changed-row count: 1 when a row with that id exists, 0 when none does,
      // and no row is created then.
      _total += __updateAdapterOfRefbook.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  public override fun delete(item: Refbook): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfRefbook.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The argument is compared with stored text, so it must be in the form fromRefBookType writes.
   * Several matches give only the first row the cursor yields, with no ordering set; no match
   * gives null.
   */
  public override fun getRefbookByType(type: String): Refbook? {
    val _sql: String = "SELECT * FROM refbook WHERE type = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindString(1, type)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      return if (_cursor.moveToFirst()) __entityCursorConverter(_cursor) else null
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Maps only the first row of the caller's SQL; a projection that leaves out id yields a Refbook
   * with id 0.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): Refbook? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst()) __entityCursorConverter(_cursor) else null
    } finally {
      _cursor.close()
    }
  }

  /**
   * Column 0 of the first row as Int, or 0 for no rows, which a caller cannot tell from a stored
   * 0.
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
  private fun __entityCursorConverter(cursor: Cursor): Refbook {
      val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
      // getColumnIndex gives -1 when the result lacks the column, as with a narrow projection
      // passed to runQuery.
      val _tmpId: Int = if (_cursorIndexOfId == -1) 0 else cursor.getInt(_cursorIndexOfId)
      val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
      val _tmpUri: String = if (_cursorIndexOfUri == -1) error("Missing value for a NON-NULL column 'uri', found NULL value instead.") else cursor.getString(_cursorIndexOfUri)
      val _cursorIndexOfType: Int = getColumnIndex(cursor, "type")
      val _tmpType: RefBookType = if (_cursorIndexOfType == -1) error("Missing value for a NON-NULL column 'type', found NULL value instead.") else __selriVelConverter.toRefBookType(cursor.getString(_cursorIndexOfType))
      val _cursorIndexOfLastUpdateDate: Int = getColumnIndex(cursor, "lastUpdateDate")
      val _tmpLastUpdateDate: Long = if (_cursorIndexOfLastUpdateDate == -1) 0L else cursor.getLong(_cursorIndexOfLastUpdateDate)
    return Refbook(id = _tmpId, uri = _tmpUri, type = _tmpType, lastUpdateDate = _tmpLastUpdateDate)
  }

  /**
   * No converter class is requested from the database; the one used here is created in the field
   * above.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
