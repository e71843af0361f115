/*
 * Stores the implement type dictionary and reads it either as stored or with each name replaced by
 * its translation in a locale. Plain reads select implements_dictionary columns directly.
 * Translated reads join dictionary_translations on name = default_value, restrict the type to
 * IMPLEMENT_TYPE and alias translate AS name, so the shared __entityCursorConverter puts the
 * translation in the name field. Writes go through three adapters built in init, each call in its
 * own transaction that rolls back if a step throws. Counting queries read the single COUNT row.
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
import com.lanvilin.datastore.model.dictionary.DictionaryType
import com.lanvilin.datastore.model.dictionary.ImplementsDictionary

/**
 * Implements ImplementsDictionaryDao against the implements_dictionary table. Names are
 * translated through dictionary_translations rows of type IMPLEMENT_TYPE whose default value
 * is the implement type name.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class ImplementsDictionaryDao_Impl(
  private val __db: RoomDatabase,
) : ImplementsDictionaryDao() {
  /**
   * Writes all seven columns with INSERT OR REPLACE; an id of 0 becomes NULL through nullif so
   * SQLite picks the key, and an existing id replaces that row.
   */
  private val __insertionAdapterOfImplementsDictionary: EntityInsertionAdapter<ImplementsDictionary>

  private val __deletionAdapterOfImplementsDictionary: EntityDeletionOrUpdateAdapter<ImplementsDictionary>

  private val __updateAdapterOfImplementsDictionary: EntityDeletionOrUpdateAdapter<ImplementsDictionary>

  init {
    this.__insertionAdapterOfImplementsDictionary = object : EntityInsertionAdapter<ImplementsDictionary>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `implements_dictionary` (`id`,`uri`,`org_id`,`operation_type`,`name`,`image_url`,`section_able`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      // Parameter positions follow the column list in createQuery; image_url is the only nullable
      // column and is bound as NULL when absent.
      protected override fun bind(statement: SupportSQLiteStatement, entity: ImplementsDictionary) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4, entity.operationType)
        statement.bindString(5, entity.name)
        val _tmp6 = entity.imageUrl
        if (_tmp6 == null) statement.bindNull(6) else statement.bindString(6, _tmp6)
        statement.bindLong(7, entity.sectionAble.toLong())
      }
    }
    // Deletes by id alone; every other field of the entity is ignored.
    this.__deletionAdapterOfImplementsDictionary = object : EntityDeletionOrUpdateAdapter<ImplementsDictionary>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `implements_dictionary` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ImplementsDictionary) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    // UPDATE OR ABORT rewrites every column of the row whose id equals the entity's id, which is
    // bound again at position 8.
    this.__updateAdapterOfImplementsDictionary = object : EntityDeletionOrUpdateAdapter<ImplementsDictionary>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `implements_dictionary` SET `id` = ?,`uri` = ?,`org_id` = ?,`operation_type` = ?,`name` = ?,`image_url` = ?,`section_able` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ImplementsDictionary) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4, entity.operationType)
        statement.bindString(5, entity.name)
        val _tmp6 = entity.imageUrl
        if (_tmp6 == null) statement.bindNull(6) else statement.bindString(6, _tmp6)
        statement.bindLong(7, entity.sectionAble.toLong())
        statement.bindLong(8, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id of the new or replacing row; for id 0 that is the key SQLite assigned.
   */
  public override fun insert(item: ImplementsDictionary): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfImplementsDictionary.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Single transaction, so any failing item rolls back the whole list; an empty list writes
   * nothing.
   */
  public override fun insertAll(items: List<ImplementsDictionary>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfImplementsDictionary.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed; 0 when no row has the entity's id.
   */
  public override fun update(item: ImplementsDictionary): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfImplementsDictionary.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows deleted; 0 when no row has the entity's id.
   */
  public override fun delete(item: ImplementsDictionary): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfImplementsDictionary.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns only rows whose section_able is exactly 1, so 0 or any other value is excluded. The
   * parameter is compared with operation_type as a plain string.
   */
  public override fun getImplementTypesByOperationType(operationTypeUri: String): List<ImplementsDictionary> {
    val _sql: String = "SELECT * FROM implements_dictionary WHERE section_able = 1 AND operation_type = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindString(1, operationTypeUri)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: MutableList<ImplementsDictionary> = ArrayList<ImplementsDictionary>(_cursor.count)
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
   * Throws IllegalStateException when no row has the uri; with several matches, the first row
   * returned wins.
   */
  public override fun getImplementTypeByUri(uri: String): ImplementsDictionary {
    val _sql: String = "SELECT * FROM implements_dictionary WHERE uri = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindString(1, uri)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter(_cursor)
      }
      error("The query result was empty, but expected a single row to return a NON-NULL object of type <ImplementsDictionary>.")
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Same filter as getImplementTypesByOperationType, with each name replaced by its translation.
   */
  public override fun getTranslatedDict(locale: String, operationTypeUri: String): List<ImplementsDictionary> {
    // The INNER JOIN drops any implement with no translation in the locale, and an implement whose
    // name matches several translation rows there appears once per row. Example: name Plough with
    // one de row translating it to Pflug returns that implement with name Pflug and all other
    // columns unchanged.
    val _sql: String = "SELECT implements_dictionary.id, implements_dictionary.uri, implements_dictionary.org_id, implements_dictionary.operation_type, dictionary_translations.translate AS name, implements_dictionary.image_url, implements_dictionary.section_able FROM implements_dictionary INNER JOIN dictionary_translations ON implements_dictionary.name = dictionary_translations.default_value AND dictionary_translations.dictionary_type = ? WHERE dictionary_translations.locale = ? AND implements_dictionary.section_able = 1 AND implements_dictionary.operation_type = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 3)
    // The type is bound as the enum's name, not through SelriVelConverter, so rows match only
    // where dictionary_type was stored as that exact name.
    _statement.bindString(1, DictionaryType.IMPLEMENT_TYPE.name)
    _statement.bindString(2, locale)
    _statement.bindString(3, operationTypeUri)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: MutableList<ImplementsDictionary> = ArrayList<ImplementsDictionary>(_cursor.count)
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
   * Throws IllegalStateException when the id is unknown or when the implement has no
   * IMPLEMENT_TYPE translation in the locale; the stored name is never returned in its place.
   */
  public override fun getTranslatedImplementTypeById(locale: String, id: Int): ImplementsDictionary {
    val _sql: String = "SELECT implements_dictionary.id, implements_dictionary.uri, implements_dictionary.org_id, implements_dictionary.operation_type, dictionary_translations.translate AS name, implements_dictionary.image_url, implements_dictionary.section_able FROM implements_dictionary INNER JOIN dictionary_translations ON implements_dictionary.name = dictionary_translations.default_value AND dictionary_translations.dictionary_type = ? WHERE dictionary_translations.locale = ? AND implements_dictionary.id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 3)
    _statement.bindString(1, DictionaryType.IMPLEMENT_TYPE.name)
    _statement.bindString(2, locale)
    _statement.bindLong(3, id.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter(_cursor)
      }
      error("The query result was empty, but expected a single row to return a NON-NULL object of type <ImplementsDictionary>.")
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Untranslated lookup, so name is the stored value; throws when no row has the id.
   */
  public override fun getImplementTypeById(id: Int): ImplementsDictionary {
    val _sql: String = "SELECT * FROM implements_dictionary WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindLong(1, id.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter(_cursor)
      }
      error("The query result was empty, but expected a single row to return a NON-NULL object of type <ImplementsDictionary>.")
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public override fun getDictionariesCountByLocale(locale: String): Int {
    // Counts implements that have a translation in the locale, including those with section_able
    // other than 1, and duplicate translations of one name each add to the count. Example: of
    // three implements, two translated once in fr gives 2 for fr.
    val _sql: String = "SELECT COUNT(implements_dictionary.id) FROM implements_dictionary INNER JOIN dictionary_translations ON implements_dictionary.name = dictionary_translations.default_value AND dictionary_translations.dictionary_type = ? WHERE dictionary_translations.locale = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    _statement.bindString(1, DictionaryType.IMPLEMENT_TYPE.name)
    _statement.bindString(2, locale)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // COUNT without GROUP BY always yields one row, so the 0 branch applies only if the cursor
      // returns no row at all.
      return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Counts untranslated implements with section_able = 1, the same filter
   * getImplementTypesByOperationType uses but without the operation type.
   */
  public override fun getDictionariesSectionAbleCount(): Int {
    val _sql: String = "SELECT COUNT(id) FROM implements_dictionary WHERE section_able = 1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The caller's query is mapped by column name and must select uri, operation_type and name, or
   * mapping throws; a translated name can be supplied by aliasing it as name, as getTranslatedDict
   * does.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): ImplementsDictionary? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst()) __entityCursorConverter(_cursor) else null
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the first column of the first row as an Int, or 0 when there are no rows.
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
  private fun __entityCursorConverter(cursor: Cursor): ImplementsDictionary {
      val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
      val _tmpId: Int = if (_cursorIndexOfId == -1) 0 else cursor.getInt(_cursorIndexOfId)
      val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
      val _tmpUri: String = if (_cursorIndexOfUri == -1) error("Missing value for a NON-NULL column 'uri', found NULL value instead.") else cursor.getString(_cursorIndexOfUri)
      val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
      val _tmpOrgId: Int = if (_cursorIndexOfOrgId == -1) 0 else cursor.getInt(_cursorIndexOfOrgId)
      val _cursorIndexOfOperationType: Int = getColumnIndex(cursor, "operation_type")
      val _tmpOperationType: String = if (_cursorIndexOfOperationType == -1) error("Missing value for a NON-NULL column 'operation_type', found NULL value instead.") else cursor.getString(_cursorIndexOfOperationType)
      val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
      // In the translated queries this column holds dictionary_translations.translate through the
      // AS name alias.
      val _tmpName: String = if (_cursorIndexOfName == -1) error("Missing value for a NON-NULL column 'name', found NULL value instead.") else cursor.getString(_cursorIndexOfName)
      val _cursorIndexOfImageUrl: Int = getColumnIndex(cursor, "image_url")
      // imageUrl reads as null both when the column is missing and when the stored value is NULL.
      val _tmpImageUrl: String? = if (_cursorIndexOfImageUrl == -1 || cursor.isNull(_cursorIndexOfImageUrl)) null else cursor.getString(_cursorIndexOfImageUrl)
      val _cursorIndexOfSectionAble: Int = getColumnIndex(cursor, "section_able")
      // sectionAble is kept as the stored Int; the queries here treat only 1 as set.
      val _tmpSectionAble: Int = if (_cursorIndexOfSectionAble == -1) 0 else cursor.getInt(_cursorIndexOfSectionAble)
    return ImplementsDictionary(id = _tmpId, uri = _tmpUri, orgId = _tmpOrgId, operationType = _tmpOperationType, name = _tmpName, imageUrl = _tmpImageUrl, sectionAble = _tmpSectionAble)
  }

  /**
   * Lists no converter classes; DictionaryType appears only as a bound enum name, never as a
   * column of this entity.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
