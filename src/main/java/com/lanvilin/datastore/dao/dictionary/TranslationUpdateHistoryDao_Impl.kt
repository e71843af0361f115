/*
 * Writes and reads TranslationUpdateHistory rows in the translations_update_history table through
 * Room. The init block builds insert, delete and update adapters for whole entities, and each
 * write method runs its adapter call, or a compiled statement in updateLastUpdateDate, inside a
 * transaction that commits only when the call returns. Reads map rows with
 * __entityCursorConverter, which reads the last_update_date column into lastUpdateDate, the same
 * pairing the binders use when writing. updateLastUpdateDate changes only the timestamp of rows
 * found by locale, without loading the entity.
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
import com.lanvilin.datastore.model.dictionary.TranslationUpdateHistory

/**
 * Implements TranslationUpdateHistoryDao against the translations_update_history table.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class TranslationUpdateHistoryDao_Impl(
  private val __db: RoomDatabase,
) : TranslationUpdateHistoryDao() {
  /**
   * INSERT OR REPLACE: a row that clashes with an existing key or unique value replaces the stored
   * one rather than failing the call.
   */
  private val __insertionAdapterOfTranslationUpdateHistory: EntityInsertionAdapter<TranslationUpdateHistory>

  private val __deletionAdapterOfTranslationUpdateHistory: EntityDeletionOrUpdateAdapter<TranslationUpdateHistory>

  private val __updateAdapterOfTranslationUpdateHistory: EntityDeletionOrUpdateAdapter<TranslationUpdateHistory>

  init {
    this.__insertionAdapterOfTranslationUpdateHistory = object : EntityInsertionAdapter<TranslationUpdateHistory>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `translations_update_history` (`id`,`locale`,`last_update_date`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TranslationUpdateHistory) {
        // An id of 0 is sent as NULL through nullif, so for an integer primary key the database
        // picks the id; id 3 is written as 3 and replaces row 3.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.locale)
        statement.bindLong(3, entity.lastUpdateDate)
      }
    }
    this.__deletionAdapterOfTranslationUpdateHistory = object : EntityDeletionOrUpdateAdapter<TranslationUpdateHistory>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `translations_update_history` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TranslationUpdateHistory) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfTranslationUpdateHistory = object : EntityDeletionOrUpdateAdapter<TranslationUpdateHistory>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `translations_update_history` SET `id` = ?,`locale` = ?,`last_update_date` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TranslationUpdateHistory) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.locale)
        statement.bindLong(3, entity.lastUpdateDate)
        // Parameter 4 feeds the WHERE clause with the same id as parameter 1, so the update finds
        // the row by id and leaves the key as it was.
        statement.bindLong(4, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id reported for the inserted row; a throw inside leaves the transaction
   * unmarked, so endTransaction rolls it back.
   */
  public override fun insert(item: TranslationUpdateHistory): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfTranslationUpdateHistory.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * One transaction for the whole list: if any item fails, none of the items stay stored.
   */
  public override fun insertAll(items: List<TranslationUpdateHistory>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfTranslationUpdateHistory.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun update(item: TranslationUpdateHistory): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      // handle yields the number of rows changed, 0 when no row carries the item's id; no row is
      // created then.
      _total += __updateAdapterOfTranslationUpdateHistory.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  public override fun delete(item: TranslationUpdateHistory): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfTranslationUpdateHistory.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Exact text match on locale; several matching rows give only the first the cursor returns, with
   * no ordering set, and no match gives null.
   */
  public override fun getTranslationUpdateHistoryByLocale(locale: String): TranslationUpdateHistory? {
    val _sql: String = "SELECT * FROM translations_update_history WHERE locale = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindString(1, locale)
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
   * Sets last_update_date on every row whose locale matches and returns how many changed; with no
   * such row it returns 0 and inserts nothing, so a new locale needs an insert first.
   */
  public override fun updateLastUpdateDate(locale: String, updateDate: Long): Int {
    val _sql: String = "UPDATE translations_update_history SET last_update_date = ? WHERE locale = ?"
    __db.assertNotSuspendingTransaction()
    // The statement is compiled before the transaction and closed in finally after endTransaction,
    // so it is closed on both success and failure.
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    _stmt.bindLong(1, updateDate)
    _stmt.bindString(2, locale)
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
   * Only the first row of the caller's query is mapped; columns the query leaves out fall back as
   * the mapper below allows.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): TranslationUpdateHistory? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst()) __entityCursorConverter(_cursor) else null
    } finally {
      _cursor.close()
    }
  }

  /**
   * Column 0 of the first row as Int, or 0 for an empty result, which callers cannot tell apart
   * from a stored 0.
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
   * Returns null for an empty result as well as for a NULL first column.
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
  private fun __entityCursorConverter(cursor: Cursor): TranslationUpdateHistory {
      val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
      val _tmpId: Int = if (_cursorIndexOfId == -1) 0 else cursor.getInt(_cursorIndexOfId)
      val _cursorIndexOfLocale: Int = getColumnIndex(cursor, "locale")
      val _tmpLocale: String = if (_cursorIndexOfLocale == -1) error("Missing value for a NON-NULL column 'locale', found NULL value instead.") else cursor.getString(_cursorIndexOfLocale)
      // The column is last_update_date while the property is lastUpdateDate; this name must match
      // the one in the insert and update statements.
      val _cursorIndexOfLastUpdateDate: Int = getColumnIndex(cursor, "last_update_date")
      val _tmpLastUpdateDate: Long = if (_cursorIndexOfLastUpdateDate == -1) 0L else cursor.getLong(_cursorIndexOfLastUpdateDate)
    return TranslationUpdateHistory(id = _tmpId, locale = _tmpLocale, lastUpdateDate = _tmpLastUpdateDate)
  }

  /**
   * No converter class is requested from the database, since every field here binds as plain text
   * or integer.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
