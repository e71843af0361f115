/*
 * Stores vehicle Section rows in the section table and supports both hard and soft deletion. Hard
 * deletes remove rows through delete or deleteById. updateForDelete instead sets every section of
 * a vehicle to the DELETED status code, and getSectionsByVehicle filters those rows out. Lookups
 * by id or uri and the runQuery family do not filter on status, so they still return soft-deleted
 * sections. Writes run in their own transactions, and all reads map rows through
 * __entityCursorConverter.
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
import com.lanvilin.datastore.converter.EntityStatuses
import com.lanvilin.datastore.model.section.Section

/**
 * Implements SectionDao against the section table. A section marked deleted keeps its row
 * with the DELETED status code until sync removes it.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class SectionDao_Impl(
  private val __db: RoomDatabase,
) : SectionDao() {
  /**
   * Shared by insert and insertAll.
   */
  private val __insertionAdapterOfSection: EntityInsertionAdapter<Section>

  /**
   * Removes the row by id, whatever its status.
   */
  private val __deletionAdapterOfSection: EntityDeletionOrUpdateAdapter<Section>

  /**
   * Rewrites all ten columns, status included, of the row with the entity's id.
   */
  private val __updateAdapterOfSection: EntityDeletionOrUpdateAdapter<Section>

  init {
    this.__insertionAdapterOfSection = object : EntityInsertionAdapter<Section>(__db) {
      // A 0 id becomes NULL through nullif so the table assigns a key; a non-zero id replaces the
      // existing row with that id under OR REPLACE.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `section` (`id`,`uri`,`org_id`,`vehicle_id`,`section_number`,`section_width`,`value_rate`,`disable_percentage`,`disable_distance`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Section) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.vehicleId.toLong())
        statement.bindLong(5, entity.sectionNumber.toLong())
        statement.bindDouble(6, entity.sectionWidth)
        statement.bindDouble(7, entity.valueRate)
        statement.bindLong(8, entity.disablePercentage.toLong())
        statement.bindDouble(9, entity.disableDistance)
        // Status is written as given, so inserting or updating an entity whose status is the
        // DELETED code hides it from getSectionsByVehicle.
        statement.bindLong(10, entity.status.toLong())
      }
    }
    this.__deletionAdapterOfSection = object : EntityDeletionOrUpdateAdapter<Section>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `section` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Section) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfSection = object : EntityDeletionOrUpdateAdapter<Section>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `section` SET `id` = ?,`uri` = ?,`org_id` = ?,`vehicle_id` = ?,`section_number` = ?,`section_width` = ?,`value_rate` = ?,`disable_percentage` = ?,`disable_distance` = ?,`status` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Section) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.vehicleId.toLong())
        statement.bindLong(5, entity.sectionNumber.toLong())
        statement.bindDouble(6, entity.sectionWidth)
        statement.bindDouble(7, entity.valueRate)
        statement.bindLong(8, entity.disablePercentage.toLong())
        statement.bindDouble(9, entity.disableDistance)
        statement.bindLong(10, entity.status.toLong())
        // WHERE id uses the same id as index 1, so the update keeps the row's key.
        statement.bindLong(11, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id reported by insertAndReturnId for the inserted or replacing row.
   */
  public override fun insert(item: Section): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfSection.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The list is written in one transaction, so one failing item rolls back every item.
   */
  public override fun insertAll(items: List<Section>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfSection.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows rewritten, which is 0 when no row has the entity's id.
   */
  public override fun update(item: Section): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfSection.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Physically removes the row, unlike updateForDelete, which only changes status.
   */
  public override fun delete(item: Section): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfSection.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Hard delete by id regardless of status. Returns the number of rows removed, which is 0 if the
   * id is absent.
   */
  public override fun deleteById(id: Int): Int {
    val _sql: String = "DELETE FROM section WHERE id = ?"
    __db.assertNotSuspendingTransaction()
    // Compiled for this call and closed in finally, after endTransaction.
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    _stmt.bindLong(1, id.toLong())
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
   * There is no status filter, so a soft-deleted section is still returned; a missing id throws
   * IllegalStateException through error().
   */
  public override fun getById(sectionId: Int): Section {
    val _sql: String = "SELECT * FROM section WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindLong(1, sectionId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter(_cursor)
      }
      error("The query result was empty, but expected a single row to return a NON-NULL object of type <Section>.")
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the first row with the uri, or null when none has it; status is not checked.
   */
  public override fun getSectionByUri(uri: String): Section? {
    val _sql: String = "SELECT * FROM section WHERE uri = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindString(1, uri)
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
   * Keeps only the vehicle's sections whose status is not DELETED. Example: for vehicle 7 with
   * rows (vehicle 7, another status), (vehicle 7, DELETED) and (vehicle 8, another status), only
   * the first is returned. There is no ORDER BY, so the list is not sorted by section_number.
   */
  public override fun getSectionsByVehicle(vehicleId: Int): List<Section> {
    val _sql: String = "SELECT * FROM section WHERE vehicle_id = ? AND status != ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    _statement.bindLong(1, vehicleId.toLong())
    // The DELETED code comes from EntityStatuses, the same source updateForDelete writes, so
    // filtering and marking agree.
    _statement.bindLong(2, EntityStatuses.DELETED.statusCode.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: MutableList<Section> = ArrayList<Section>(_cursor.count)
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
   * Soft delete: sets every row of the vehicle to the DELETED code, including rows already marked,
   * and returns that count. The rows stay in the table and remain visible to getById and
   * getSectionByUri.
   */
  public override fun updateForDelete(vehicleId: Int): Int {
    val _sql: String = "UPDATE section SET status = ? WHERE vehicle_id = ?"
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    _stmt.bindLong(1, EntityStatuses.DELETED.statusCode.toLong())
    _stmt.bindLong(2, vehicleId.toLong())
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
   * Maps the first row of a caller-built query with no status filter of its own, or returns null
   * when there are no rows.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): Section? {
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
  private fun __entityCursorConverter(cursor: Cursor): Section {
      // Columns are found by name, so a projection that lacks one yields -1 and the default below.
      val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
      val _tmpId: Int = if (_cursorIndexOfId == -1) 0 else cursor.getInt(_cursorIndexOfId)
      val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
      val _tmpUri: String = if (_cursorIndexOfUri == -1) error("Missing value for a NON-NULL column 'uri', found NULL value instead.") else cursor.getString(_cursorIndexOfUri)
      val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
      val _tmpOrgId: Int = if (_cursorIndexOfOrgId == -1) 0 else cursor.getInt(_cursorIndexOfOrgId)
      val _cursorIndexOfVehicleId: Int = getColumnIndex(cursor, "vehicle_id")
      val _tmpVehicleId: Int = if (_cursorIndexOfVehicleId == -1) 0 else cursor.getInt(_cursorIndexOfVehicleId)
      val _cursorIndexOfSectionNumber: Int = getColumnIndex(cursor, "section_number")
      val _tmpSectionNumber: Int = if (_cursorIndexOfSectionNumber == -1) 0 else cursor.getInt(_cursorIndexOfSectionNumber)
      val _cursorIndexOfSectionWidth: Int = getColumnIndex(cursor, "section_width")
      val _tmpSectionWidth: Double = if (_cursorIndexOfSectionWidth == -1) 0.0 else cursor.getDouble(_cursorIndexOfSectionWidth)
      val _cursorIndexOfValueRate: Int = getColumnIndex(cursor, "value_rate")
      val _tmpValueRate: Double = if (_cursorIndexOfValueRate == -1) 0.0 else cursor.getDouble(_cursorIndexOfValueRate)
      val _cursorIndexOfDisablePercentage: Int = getColumnIndex(cursor, "disable_percentage")
      val _tmpDisablePercentage: Int = if (_cursorIndexOfDisablePercentage == -1) 0 else cursor.getInt(_cursorIndexOfDisablePercentage)
      val _cursorIndexOfDisableDistance: Int = getColumnIndex(cursor, "disable_distance")
      val _tmpDisableDistance: Double = if (_cursorIndexOfDisableDistance == -1) 0.0 else cursor.getDouble(_cursorIndexOfDisableDistance)
      val _cursorIndexOfStatus: Int = getColumnIndex(cursor, "status")
      val _tmpStatus: Int = if (_cursorIndexOfStatus == -1) 0 else cursor.getInt(_cursorIndexOfStatus)
    return Section(id = _tmpId, uri = _tmpUri, orgId = _tmpOrgId, vehicleId = _tmpVehicleId, sectionNumber = _tmpSectionNumber, sectionWidth = _tmpSectionWidth, valueRate = _tmpValueRate, disablePercentage = _tmpDisablePercentage, disableDistance = _tmpDisableDistance, status = _tmpStatus)
  }

  public companion object {
    /**
     * Section uses no type converters, so the list is empty.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
