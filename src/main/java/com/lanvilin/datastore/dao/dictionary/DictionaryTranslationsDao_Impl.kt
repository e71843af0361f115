/*
 * Stores dictionary translation rows, keyed by locale and dictionary type, through a RoomDatabase.
 * The DictionaryType enum never reaches SQLite directly: the shared __selriVelConverter turns it
 * into a string for inserts, updates and query bindings, and back into the enum when rows are
 * mapped, so stored and queried values use one form. Each write runs in its own transaction, which
 * rolls back if a step throws before setTransactionSuccessful. Reads use pooled queries that are
 * released after the cursor is closed.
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
import com.lanvilin.datastore.model.dictionary.DictionaryTranslations
import com.lanvilin.datastore.model.dictionary.DictionaryType

/**
 * Implements DictionaryTranslationsDao against the dictionary_translations table.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class DictionaryTranslationsDao_Impl(
  private val __db: RoomDatabase,
) : DictionaryTranslationsDao() {
  /**
   * INSERT OR REPLACE with nullif(?, 0) on id: an id of 0 lets SQLite assign the key, and any
   * other id replaces the row with that id.
   */
  private val __insertionAdapterOfDictionaryTranslations: EntityInsertionAdapter<DictionaryTranslations>

  private val __deletionAdapterOfDictionaryTranslations: EntityDeletionOrUpdateAdapter<DictionaryTranslations>

  private val __updateAdapterOfDictionaryTranslations: EntityDeletionOrUpdateAdapter<DictionaryTranslations>

  /**
   * One instance serves every adapter, query and row mapping in this DAO, and it is created here.
   */
  private val __selriVelConverter: SelriVelConverter = SelriVelConverter()

  init {
    this.__insertionAdapterOfDictionaryTranslations = object : EntityInsertionAdapter<DictionaryTranslations>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `dictionary_translations` (`id`,`locale`,`dictionary_type`,`default_value`,`translate`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DictionaryTranslations) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.locale)
        // dictionary_type is stored as the converter's string form of the enum, the same form used
        // when binding query parameters.
        statement.bindString(3, __selriVelConverter.fromDictionaryType(entity.dictionaryType))
        statement.bindString(4, entity.defaultValue)
        statement.bindString(5, entity.translate)
      }
    }
    this.__deletionAdapterOfDictionaryTranslations = object : EntityDeletionOrUpdateAdapter<DictionaryTranslations>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `dictionary_translations` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DictionaryTranslations) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    // Rewrites all five columns of the row matching the entity's id, which is bound again as
    // parameter 6; UPDATE OR ABORT stops the statement on a constraint violation.
    this.__updateAdapterOfDictionaryTranslations = object : EntityDeletionOrUpdateAdapter<DictionaryTranslations>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `dictionary_translations` SET `id` = ?,`locale` = ?,`dictionary_type` = ?,`default_value` = ?,`translate` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DictionaryTranslations) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.locale)
        statement.bindString(3, __selriVelConverter.fromDictionaryType(entity.dictionaryType))
        statement.bindString(4, entity.defaultValue)
        statement.bindString(5, entity.translate)
        statement.bindLong(6, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id of the inserted or replacing row; for id 0 this is the key SQLite assigned.
   */
  public override fun insert(item: DictionaryTranslations): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfDictionaryTranslations.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * One transaction for the whole list, so a failure on any item keeps none of them.
   */
  public override fun insertAll(items: List<DictionaryTranslations>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfDictionaryTranslations.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed; 0 when no row has the entity's id.
   */
  public override fun update(item: DictionaryTranslations): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfDictionaryTranslations.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows deleted; 0 when no row has the entity's id.
   */
  public override fun delete(item: DictionaryTranslations): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfDictionaryTranslations.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the translations of one dictionary type in the given locale.
   */
  public override fun getASBAdjustmentPresets(locale: String, dictionaryType: DictionaryType): List<DictionaryTranslations> {
    // The type is bound through the converter so it compares against the stored string; no match
    // on either value gives an empty list, not an error.
    val _sql: String = "SELECT * FROM dictionary_translations WHERE locale = ? AND dictionary_type = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    _statement.bindString(1, locale)
    _statement.bindString(2, __selriVelConverter.fromDictionaryType(dictionaryType))
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: MutableList<DictionaryTranslations> = ArrayList<DictionaryTranslations>(_cursor.count)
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
   * Removes every translation in the locale, across all dictionary types, and returns how many
   * rows went; 0 when the locale had none.
   */
  public override fun deleteDictionaryTranslation(locale: String): Int {
    val _sql: String = "DELETE FROM dictionary_translations WHERE locale = ?"
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    _stmt.bindString(1, locale)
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
   * The caller's query must select locale, dictionary_type, default_value and translate by name,
   * or mapping throws; a missing id reads as 0.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): DictionaryTranslations? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst()) __entityCursorConverter(_cursor) else null
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the first column of the first row as an Int; no rows gives 0.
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
   * Returns null both for no rows and for an SQL NULL first value.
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
  private fun __entityCursorConverter(cursor: Cursor): DictionaryTranslations {
      val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
      val _tmpId: Int = if (_cursorIndexOfId == -1) 0 else cursor.getInt(_cursorIndexOfId)
      val _cursorIndexOfLocale: Int = getColumnIndex(cursor, "locale")
      val _tmpLocale: String = if (_cursorIndexOfLocale == -1) error("Missing value for a NON-NULL column 'locale', found NULL value instead.") else cursor.getString(_cursorIndexOfLocale)
      val _cursorIndexOfDictionaryType: Int = getColumnIndex(cursor, "dictionary_type")
      // The stored string is turned back into the enum by toDictionaryType, the counterpart of the
      // fromDictionaryType call used when writing.
      val _tmpDictionaryType: DictionaryType = if (_cursorIndexOfDictionaryType == -1) error("Missing value for a NON-NULL column 'dictionary_type', found NULL value instead.") else __selriVelConverter.toDictionaryType(cursor.getString(_cursorIndexOfDictionaryType))
      val _cursorIndexOfDefaultValue: Int = getColumnIndex(cursor, "default_value")
      val _tmpDefaultValue: String = if (_cursorIndexOfDefaultValue == -1) error("Missing value for a NON-NULL column 'default_value', found NULL value instead.") else cursor.getString(_cursorIndexOfDefaultValue)
      val _cursorIndexOfTranslate: Int = getColumnIndex(cursor, "translate")
      val _tmpTranslate: String = if (_cursorIndexOfTranslate == -1) error("Missing value for a NON-NULL column 'translate', found NULL value instead.") else cursor.getString(_cursorIndexOfTranslate)
    return DictionaryTranslations(id = _tmpId, locale = _tmpLocale, dictionaryType = _tmpDictionaryType, defaultValue = _tmpDefaultValue, translate = _tmpTranslate)
  }

  /**
   * Lists no converter classes for the database to provide; the SelriVelConverter used here is
   * constructed in this class.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
