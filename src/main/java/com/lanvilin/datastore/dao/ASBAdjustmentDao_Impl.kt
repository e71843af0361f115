/*
 * Persists ASBAdjustment entities in the asb_adjustment table, using Room adapter classes for
 * writes and hand-mapped cursors for reads. The init block builds three adapters that hold the
 * write SQL: insert-or-replace, delete by id and update by id. Each matching public method runs
 * its adapter inside its own transaction. Reads either bind a pooled RoomSQLiteQuery or take a
 * caller-built SimpleSQLiteQuery, then turn rows into entities with __entityCursorConverter, which
 * looks up columns by name. The algorithm column passes through the one SelriVelConverter instance
 * in both directions, so the stored text and the enum stay in step.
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
import com.lanvilin.datastore.converter.SelriVelConverter
import com.lanvilin.datastore.model.ASBAdjustment
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType

/**
 * Implements ASBAdjustmentDao against the asb_adjustment table. Every method runs
 * synchronously on the calling thread.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class ASBAdjustmentDao_Impl(
  private val __db: RoomDatabase,
) : ASBAdjustmentDao() {
  /**
   * Shared by insert and insertAll; Room reuses its compiled statement for every row it writes.
   */
  private val __insertionAdapterOfASBAdjustment: EntityInsertionAdapter<ASBAdjustment>

  /**
   * Used only by delete. It matches on id alone, so the other fields of the passed entity are
   * ignored.
   */
  private val __deletionAdapterOfASBAdjustment: EntityDeletionOrUpdateAdapter<ASBAdjustment>

  /**
   * Used only by update. It rewrites every column of the row whose id equals the entity's id.
   */
  private val __updateAdapterOfASBAdjustment: EntityDeletionOrUpdateAdapter<ASBAdjustment>

  /**
   * One converter instance serves both the bind code and the cursor mapping, so algorithmType is
   * written and read by the same rules.
   */
  private val __selriVelConverter: SelriVelConverter = SelriVelConverter()

  init {
    this.__insertionAdapterOfASBAdjustment = object : EntityInsertionAdapter<ASBAdjustment>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL so the table assigns a new key. Any other id is
      // written as given, and OR REPLACE then overwrites an existing row with that id. Example: id
      // 0 inserts a fresh row, while id 12 replaces row 12 if it exists.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `asb_adjustment` (`id`,`uri`,`org_id`,`asb_installation_id`,`name`,`output_low`,`output_high`,`distance_zero`,`distance_near`,`distance_far`,`course_zero`,`course_near`,`course_far`,`is_active`,`algorithm`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind indexes 1 to 15 follow the column list above, so adding or reordering a column means
      // changing both together.
      protected override fun bind(statement: SupportSQLiteStatement, entity: ASBAdjustment) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.asbInstallationId.toLong())
        statement.bindString(5, entity.name)
        statement.bindDouble(6, entity.outputLow)
        statement.bindDouble(7, entity.outputHigh)
        statement.bindDouble(8, entity.distanceZero)
        statement.bindDouble(9, entity.distanceNear)
        statement.bindDouble(10, entity.distanceFar)
        statement.bindDouble(11, entity.courseZero)
        statement.bindDouble(12, entity.courseNear)
        statement.bindDouble(13, entity.courseFar)
        // The entity's isSelected value is stored in the is_active column.
        statement.bindLong(14, entity.isSelected.toLong())
        // The converter produces the enum's text form, and toAlgorithmType in
        // __entityCursorConverter must accept whatever this produces.
        statement.bindString(15, __selriVelConverter.fromAlgorithmType(entity.algorithmType))
      }
    }
    this.__deletionAdapterOfASBAdjustment = object : EntityDeletionOrUpdateAdapter<ASBAdjustment>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `asb_adjustment` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ASBAdjustment) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfASBAdjustment = object : EntityDeletionOrUpdateAdapter<ASBAdjustment>(__db) {
      // OR ABORT: a constraint violation stops this statement and throws, and the surrounding
      // transaction in update is then rolled back.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `asb_adjustment` SET `id` = ?,`uri` = ?,`org_id` = ?,`asb_installation_id` = ?,`name` = ?,`output_low` = ?,`output_high` = ?,`distance_zero` = ?,`distance_near` = ?,`distance_far` = ?,`course_zero` = ?,`course_near` = ?,`course_far` = ?,`is_active` = ?,`algorithm` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ASBAdjustment) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.asbInstallationId.toLong())
        statement.bindString(5, entity.name)
        statement.bindDouble(6, entity.outputLow)
        statement.bindDouble(7, entity.outputHigh)
        statement.bindDouble(8, entity.distanceZero)
        statement.bindDouble(9, entity.distanceNear)
        statement.bindDouble(10, entity.distanceFar)
        statement.bindDouble(11, entity.courseZero)
        statement.bindDouble(12, entity.courseNear)
        statement.bindDouble(13, entity.courseFar)
        statement.bindLong(14, entity.isSelected.toLong())
        statement.bindString(15, __selriVelConverter.fromAlgorithmType(entity.algorithmType))
        // Index 16 feeds the WHERE clause with the same id as index 1, so an update never changes
        // the key itself. Example: entity id 5 gives SET id = 5 … WHERE id = 5.
        statement.bindLong(16, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id from insertAndReturnId; for a 0 id, this is the key the table just
   * assigned.
   */
  public override fun insert(item: ASBAdjustment): Long {
    // Throws if called from inside a suspending Room transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfASBAdjustment.insertAndReturnId(item)
      // Reached only when the insert did not throw; without it, endTransaction rolls the write
      // back.
      __db.setTransactionSuccessful()
      return _result
    } finally {
      // Commits or rolls back depending on whether setTransactionSuccessful ran.
      __db.endTransaction()
    }
  }

  /**
   * All items are written in one transaction, so an exception on any item rolls back the whole
   * batch. An empty list writes nothing.
   */
  public override fun insertAll(items: List<ASBAdjustment>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfASBAdjustment.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows rewritten, which is 0 when no row has the entity's id; no row is
   * created in that case.
   */
  public override fun update(item: ASBAdjustment): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfASBAdjustment.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows were deleted, which is 0 if the id was not present.
   */
  public override fun delete(item: ASBAdjustment): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfASBAdjustment.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Every stored adjustment is a preset saved by the user.
   */
  public override fun getASBAdjustmentPresets(): List<ASBAdjustment> {
    // Reads the whole table with no filter and no ORDER BY, so row order is whatever SQLite
    // returns. An empty table yields an empty list.
    val _sql: String = "SELECT * FROM asb_adjustment"
    // acquire takes a pooled query object sized for 0 arguments; it is released in finally and
    // must not be used after that.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    // false means the cursor is not copied first; null means no cancellation signal is attached.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Presized to the cursor's row count.
      val _result: MutableList<ASBAdjustment> = ArrayList<ASBAdjustment>(_cursor.count)
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor))
      }
      return _result
    } finally {
      // The cursor is closed before the query object goes back to the pool.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * When no row has the id, this throws IllegalStateException through error() rather than
   * returning null, so callers must be sure the id exists or handle the exception.
   */
  public override fun getById(adjustmentId: Int): ASBAdjustment {
    val _sql: String = "SELECT * FROM asb_adjustment WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindLong(1, adjustmentId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter(_cursor)
      }
      error("The query result was empty, but expected a single row to return a NON-NULL object of type <ASBAdjustment>.")
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Runs a caller-built query and maps only its first row, returning null when there are no rows.
   * The projection may omit numeric columns, which then read as 0, but it must include uri, name
   * and algorithm.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): ASBAdjustment? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst()) __entityCursorConverter(_cursor) else null
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the first column of the first row as an Int, or 0 when there are no rows, so a result
   * of 0 cannot be told apart from an empty result.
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
   * when the value is NULL.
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
  private fun __entityCursorConverter(cursor: Cursor): ASBAdjustment {
      // getColumnIndex yields -1 for a column the cursor lacks, which selects the default branch
      // on each line below.
      val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
      val _tmpId: Int = if (_cursorIndexOfId == -1) 0 else cursor.getInt(_cursorIndexOfId)
      val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
      val _tmpUri: String = if (_cursorIndexOfUri == -1) error("Missing value for a NON-NULL column 'uri', found NULL value instead.") else cursor.getString(_cursorIndexOfUri)
      val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
      val _tmpOrgId: Int = if (_cursorIndexOfOrgId == -1) 0 else cursor.getInt(_cursorIndexOfOrgId)
      val _cursorIndexOfAsbInstallationId: Int = getColumnIndex(cursor, "asb_installation_id")
      val _tmpAsbInstallationId: Int = if (_cursorIndexOfAsbInstallationId == -1) 0 else cursor.getInt(_cursorIndexOfAsbInstallationId)
      val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
      val _tmpName: String = if (_cursorIndexOfName == -1) error("Missing value for a NON-NULL column 'name', found NULL value instead.") else cursor.getString(_cursorIndexOfName)
      val _cursorIndexOfOutputLow: Int = getColumnIndex(cursor, "output_low")
      val _tmpOutputLow: Double = if (_cursorIndexOfOutputLow == -1) 0.0 else cursor.getDouble(_cursorIndexOfOutputLow)
      val _cursorIndexOfOutputHigh: Int = getColumnIndex(cursor, "output_high")
      val _tmpOutputHigh: Double = if (_cursorIndexOfOutputHigh == -1) 0.0 else cursor.getDouble(_cursorIndexOfOutputHigh)
      val _cursorIndexOfDistanceZero: Int = getColumnIndex(cursor, "distance_zero")
      val _tmpDistanceZero: Double = if (_cursorIndexOfDistanceZero == -1) 0.0 else cursor.getDouble(_cursorIndexOfDistanceZero)
      val _cursorIndexOfDistanceNear: Int = getColumnIndex(cursor, "distance_near")
      val _tmpDistanceNear: Double = if (_cursorIndexOfDistanceNear == -1) 0.0 else cursor.getDouble(_cursorIndexOfDistanceNear)
      val _cursorIndexOfDistanceFar: Int = getColumnIndex(cursor, "distance_far")
      val _tmpDistanceFar: Double = if (_cursorIndexOfDistanceFar == -1) 0.0 else cursor.getDouble(_cursorIndexOfDistanceFar)
      val _cursorIndexOfCourseZero: Int = getColumnIndex(cursor, "course_zero")
      val _tmpCourseZero: Double = if (_cursorIndexOfCourseZero == -1) 0.0 else cursor.getDouble(_cursorIndexOfCourseZero)
      val _cursorIndexOfCourseNear: Int = getColumnIndex(cursor, "course_near")
      val _tmpCourseNear: Double = if (_cursorIndexOfCourseNear == -1) 0.0 else cursor.getDouble(_cursorIndexOfCourseNear)
      val _cursorIndexOfCourseFar: Int = getColumnIndex(cursor, "course_far")
      val _tmpCourseFar: Double = if (_cursorIndexOfCourseFar == -1) 0.0 else cursor.getDouble(_cursorIndexOfCourseFar)
      val _cursorIndexOfIsSelected: Int = getColumnIndex(cursor, "is_active")
      // is_active is read back into isSelected, mirroring the bind at index 14.
      val _tmpIsSelected: Int = if (_cursorIndexOfIsSelected == -1) 0 else cursor.getInt(_cursorIndexOfIsSelected)
      val _cursorIndexOfAlgorithmType: Int = getColumnIndex(cursor, "algorithm")
      // The stored text is turned back into an AlgorithmType by the same converter that wrote it
      // in bind.
      val _tmpAlgorithmType: AlgorithmType = if (_cursorIndexOfAlgorithmType == -1) error("Missing value for a NON-NULL column 'algorithm', found NULL value instead.") else __selriVelConverter.toAlgorithmType(cursor.getString(_cursorIndexOfAlgorithmType))
    return ASBAdjustment(id = _tmpId, uri = _tmpUri, orgId = _tmpOrgId, asbInstallationId = _tmpAsbInstallationId, name = _tmpName, outputLow = _tmpOutputLow, outputHigh = _tmpOutputHigh, distanceZero = _tmpDistanceZero, distanceNear = _tmpDistanceNear, distanceFar = _tmpDistanceFar, courseZero = _tmpCourseZero, courseNear = _tmpCourseNear, courseFar = _tmpCourseFar, isSelected = _tmpIsSelected, algorithmType = _tmpAlgorithmType)
  }

  public companion object {
    /**
     * No provided type converters are reported; SelriVelConverter is constructed directly in the
     * field above.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
