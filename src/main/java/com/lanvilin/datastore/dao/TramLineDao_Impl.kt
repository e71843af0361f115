/*
 * Stores and reads tram line rows through a RoomDatabase, using three statement adapters built
 * once in init for insert-or-replace, delete by id and full-row update. Every write method opens
 * its own transaction, runs an adapter or compiled statement, marks success and ends the
 * transaction in finally, so a throw before setTransactionSuccessful rolls the change back. Reads
 * acquire a pooled query, run it, and pass each cursor row to __entityCursorConverter, which finds
 * columns by name. The cursor is closed and the query released in finally. The runQuery methods
 * take a caller-built query and read a whole entity, the first column as an Int, or the first
 * column as a String.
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
import com.lanvilin.datastore.model.track.TramLine

/**
 * Implements TramLineDao against the tram_line table. The uri column holds the uri of the
 * tram line's sync document.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class TramLineDao_Impl(
  private val __db: RoomDatabase,
) : TramLineDao() {
  /**
   * Writes all twelve columns with INSERT OR REPLACE, so inserting an entity whose id already
   * exists replaces that row instead of failing.
   */
  private val __insertionAdapterOfTramLine: EntityInsertionAdapter<TramLine>

  private val __deletionAdapterOfTramLine: EntityDeletionOrUpdateAdapter<TramLine>

  private val __updateAdapterOfTramLine: EntityDeletionOrUpdateAdapter<TramLine>

  init {
    // Parameter positions in bind must match the column list in createQuery: position 1 is id and
    // position 12 is is_favorite.
    this.__insertionAdapterOfTramLine = object : EntityInsertionAdapter<TramLine>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL, so a new TramLine with id 0 gets a key chosen by
      // SQLite rather than a literal 0, while any other id is written as given.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tram_line` (`id`,`uri`,`org_id`,`route_id`,`implement_id`,`name`,`start_line_number`,`skip_line`,`offset_from_line`,`width_between_lines`,`tram_line_color`,`is_favorite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TramLine) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.routeId.toLong())
        statement.bindLong(5, entity.implementId.toLong())
        statement.bindString(6, entity.name)
        statement.bindLong(7, entity.startLineNumber.toLong())
        statement.bindLong(8, entity.skipLine.toLong())
        statement.bindDouble(9, entity.offsetFromLine)
        statement.bindDouble(10, entity.widthBetweenLines)
        statement.bindString(11, entity.tramLineColor)
        // isFavorite is an Int on the entity and is stored as an integer, with no Boolean
        // conversion here.
        statement.bindLong(12, entity.isFavorite.toLong())
      }
    }
    // Matches rows by id alone; every other field of the passed entity is ignored.
    this.__deletionAdapterOfTramLine = object : EntityDeletionOrUpdateAdapter<TramLine>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `tram_line` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TramLine) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    // UPDATE OR ABORT rewrites every column of the row whose id matches; a constraint violation
    // aborts the statement and the exception reaches the caller, after endTransaction rolls back.
    this.__updateAdapterOfTramLine = object : EntityDeletionOrUpdateAdapter<TramLine>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `tram_line` SET `id` = ?,`uri` = ?,`org_id` = ?,`route_id` = ?,`implement_id` = ?,`name` = ?,`start_line_number` = ?,`skip_line` = ?,`offset_from_line` = ?,`width_between_lines` = ?,`tram_line_color` = ?,`is_favorite` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TramLine) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.routeId.toLong())
        statement.bindLong(5, entity.implementId.toLong())
        statement.bindString(6, entity.name)
        statement.bindLong(7, entity.startLineNumber.toLong())
        statement.bindLong(8, entity.skipLine.toLong())
        statement.bindDouble(9, entity.offsetFromLine)
        statement.bindDouble(10, entity.widthBetweenLines)
        statement.bindString(11, entity.tramLineColor)
        statement.bindLong(12, entity.isFavorite.toLong())
        // Position 13 is the WHERE id, so the row is located by the entity's own id, and SET id =
        // ? writes the same value back. Example: an entity with id 7 changes row 7 only.
        statement.bindLong(13, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id SQLite reports for the insert: for id 0 the newly assigned key, for an
   * existing id that id after replacement.
   */
  public override fun insert(item: TramLine): Long {
    // Checks that this blocking call is not made from a coroutine context that inherited a
    // suspending transaction, and throws if it is.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfTramLine.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * All items go in one transaction, so if any insert throws, none of the list is kept; an empty
   * list writes nothing.
   */
  public override fun insertAll(items: List<TramLine>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfTramLine.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows the update changed; 0 means no row has the entity's id.
   */
  public override fun update(item: TramLine): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfTramLine.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows deleted; 0 means no row had the entity's id.
   */
  public override fun delete(item: TramLine): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfTramLine.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns every row in whatever order SQLite yields, since there is no ORDER BY; an empty table
   * gives an empty list.
   */
  public override fun getAll(): List<TramLine> {
    val _sql: String = "SELECT * FROM tram_line"
    // Pooled query with zero arguments; it must be released after use, which the finally block
    // does after closing the cursor.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Sized to the cursor's row count so the list does not grow while filling.
      val _result: MutableList<TramLine> = ArrayList<TramLine>(_cursor.count)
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
   * Sets only the uri column of one row. The changed-row count is discarded, so an id with no row
   * changes nothing and raises no error.
   */
  public override fun updateTramLineSyncUri(id: Int, syncUri: String) {
    val _sql: String = "UPDATE tram_line SET uri = ? WHERE id = ?"
    __db.assertNotSuspendingTransaction()
    // A fresh statement is compiled on each call and closed in finally after the transaction ends.
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    _stmt.bindString(1, syncUri)
    _stmt.bindLong(2, id.toLong())
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      _stmt.close()
    }
  }

  /**
   * Returns the first row with this id and throws IllegalStateException when there is none, so
   * callers must know the id exists.
   */
  public override fun getByTramLineId(tramlineId: Int): TramLine {
    val _sql: String = "SELECT * FROM tram_line WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindLong(1, tramlineId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter(_cursor)
      }
      error("The query result was empty, but expected a single row to return a NON-NULL object of type <TramLine>.")
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns null when no line uses the route. If several lines share it, only the first row is
   * returned, and which one is unspecified because the query has no ORDER BY.
   */
  public override fun getTramLineByRouteId(routeId: Int): TramLine? {
    val _sql: String = "SELECT * FROM tram_line WHERE route_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindLong(1, routeId.toLong())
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
   * Deletes by id without loading the row; unlike delete, it reports no count.
   */
  public override fun deleteById(id: Int) {
    val _sql: String = "DELETE FROM tram_line WHERE id = ?"
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    _stmt.bindLong(1, id.toLong())
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      _stmt.close()
    }
  }

  /**
   * The query comes from the caller and is not pooled, so only the cursor is closed. Mapping finds
   * columns by name, so the query must select uri, name and tram_line_color or it throws.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): TramLine? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst()) __entityCursorConverter(_cursor) else null
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the first column of the first row as an Int, or 0 when there are no rows, so an empty
   * result and a stored 0 look the same.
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
   * Returns the first column of the first row as text, or null both when there are no rows and
   * when that value is SQL NULL.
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
  private fun __entityCursorConverter(cursor: Cursor): TramLine {
      // getColumnIndex returns -1 for a column the cursor lacks, which selects the default or
      // error branch in each read below.
      val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
      val _tmpId: Int = if (_cursorIndexOfId == -1) 0 else cursor.getInt(_cursorIndexOfId)
      val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
      val _tmpUri: String = if (_cursorIndexOfUri == -1) error("Missing value for a NON-NULL column 'uri', found NULL value instead.") else cursor.getString(_cursorIndexOfUri)
      val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
      val _tmpOrgId: Int = if (_cursorIndexOfOrgId == -1) 0 else cursor.getInt(_cursorIndexOfOrgId)
      val _cursorIndexOfRouteId: Int = getColumnIndex(cursor, "route_id")
      val _tmpRouteId: Int = if (_cursorIndexOfRouteId == -1) 0 else cursor.getInt(_cursorIndexOfRouteId)
      val _cursorIndexOfImplementId: Int = getColumnIndex(cursor, "implement_id")
      val _tmpImplementId: Int = if (_cursorIndexOfImplementId == -1) 0 else cursor.getInt(_cursorIndexOfImplementId)
      val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
      val _tmpName: String = if (_cursorIndexOfName == -1) error("Missing value for a NON-NULL column 'name', found NULL value instead.") else cursor.getString(_cursorIndexOfName)
      val _cursorIndexOfStartLineNumber: Int = getColumnIndex(cursor, "start_line_number")
      val _tmpStartLineNumber: Int = if (_cursorIndexOfStartLineNumber == -1) 0 else cursor.getInt(_cursorIndexOfStartLineNumber)
      val _cursorIndexOfSkipLine: Int = getColumnIndex(cursor, "skip_line")
      val _tmpSkipLine: Int = if (_cursorIndexOfSkipLine == -1) 0 else cursor.getInt(_cursorIndexOfSkipLine)
      val _cursorIndexOfOffsetFromLine: Int = getColumnIndex(cursor, "offset_from_line")
      val _tmpOffsetFromLine: Double = if (_cursorIndexOfOffsetFromLine == -1) 0.0 else cursor.getDouble(_cursorIndexOfOffsetFromLine)
      val _cursorIndexOfWidthBetweenLines: Int = getColumnIndex(cursor, "width_between_lines")
      val _tmpWidthBetweenLines: Double = if (_cursorIndexOfWidthBetweenLines == -1) 0.0 else cursor.getDouble(_cursorIndexOfWidthBetweenLines)
      val _cursorIndexOfTramLineColor: Int = getColumnIndex(cursor, "tram_line_color")
      val _tmpTramLineColor: String = if (_cursorIndexOfTramLineColor == -1) error("Missing value for a NON-NULL column 'tram_line_color', found NULL value instead.") else cursor.getString(_cursorIndexOfTramLineColor)
      val _cursorIndexOfIsFavorite: Int = getColumnIndex(cursor, "is_favorite")
      val _tmpIsFavorite: Int = if (_cursorIndexOfIsFavorite == -1) 0 else cursor.getInt(_cursorIndexOfIsFavorite)
    // The cursor position is not moved here; callers advance it with moveToFirst or moveToNext
    // before each call.
    return TramLine(id = _tmpId, uri = _tmpUri, orgId = _tmpOrgId, routeId = _tmpRouteId, implementId = _tmpImplementId, name = _tmpName, startLineNumber = _tmpStartLineNumber, skipLine = _tmpSkipLine, offsetFromLine = _tmpOffsetFromLine, widthBetweenLines = _tmpWidthBetweenLines, tramLineColor = _tmpTramLineColor, isFavorite = _tmpIsFavorite)
  }

  /**
   * Lists no type converter classes for this DAO; every TramLine column is a plain number or
   * string.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
