/*
 * Maps TrackUTurnParameters objects to and from rows of the track_u_turn_parameters table through
 * Room's RoomDatabase. Writes go through three statement adapters built once in init. Each write
 * runs in its own transaction, which commits only when the adapter call returns without throwing.
 * Reads build their SQL (one ? per vararg id for the IN lookups), bind the arguments, open a
 * cursor and copy each row's thirteen columns into a new TrackUTurnParameters. They close the
 * cursor and release the pooled statement in finally, while the three runQuery methods take
 * caller-built SQL and map results with a lenient reader that tolerates missing columns.
 */
package com.lanvilin.datastore.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.model.TrackUTurnParameters

/**
 * Concrete DAO bound to one RoomDatabase, and every query and write method here runs synchronously
 * on the calling thread. The column order 1..13 used by both binders and by every constructor call
 * is id, uri, org_id, track_id, status, is_enabled, vehicle_turn_radius, min_wheel_turn_time,
 * max_turn_speed, initial_pass_index, initial_turn_side, skip_passes, is_u_turn_on_field, and it
 * must stay in step with the TrackUTurnParameters constructor.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION", "ARRAY_EQUALITY_OPERATOR_CAN_BE_REPLACED_WITH_EQUALS")
class TrackUTurnParametersDao_Impl(
  private val __db: RoomDatabase,
) : TrackUTurnParametersDao() {
  /**
   * Binds all thirteen columns of one entity into the INSERT OR REPLACE statement, and both insert
   * and insertAll share it.
   */
  private val insertionAdapter: EntityInsertionAdapter<TrackUTurnParameters>

  /**
   * Deletes by primary key only, so the other entity fields play no part in matching.
   */
  private val deletionAdapter: EntityDeletionOrUpdateAdapter<TrackUTurnParameters>

  /**
   * Rewrites every column of the row whose id equals the entity's id.
   */
  private val updateAdapter: EntityDeletionOrUpdateAdapter<TrackUTurnParameters>

  /**
   * The adapters are built once per DAO instance and reused by every write call, so each write's
   * SQL text and binding order are defined in exactly one place.
   */
  init {
    this.insertionAdapter = object : EntityInsertionAdapter<TrackUTurnParameters>(__db) {
      // OR REPLACE means a row that collides with a unique constraint, such as an existing id, is
      // removed and the new values written instead, so inserting an entity whose id is already
      // stored acts as an overwrite. Placeholder positions 1..13 follow the column list order.
      protected override fun createQuery() = "INSERT OR REPLACE INTO `track_u_turn_parameters` (`id`,`uri`,`org_id`,`track_id`,`status`,`is_enabled`,`vehicle_turn_radius`,`min_wheel_turn_time`,`max_turn_speed`,`initial_pass_index`,`initial_turn_side`,`skip_passes`,`is_u_turn_on_field`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // The binding order must match the column list in createQuery exactly. Int fields are
      // widened to Long because bindLong is the integer binder SupportSQLiteStatement offers.
      protected override fun bind(statement: SupportSQLiteStatement, entity: TrackUTurnParameters) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.trackId.toLong())
        statement.bindLong(5, entity.status.toLong())
        // is_enabled is stored as an integer like the other Int fields; the reads below fetch it
        // with getInt and pass it to the constructor as an Int, not a Boolean.
        statement.bindLong(6, entity.isEnabled.toLong())
        statement.bindDouble(7, entity.vehicleTurnRadius)
        statement.bindDouble(8, entity.minWheelTurnTime)
        statement.bindDouble(9, entity.maxTurnSpeed)
        statement.bindLong(10, entity.initialPassIndex.toLong())
        // initial_turn_side is the only nullable column, so a null side is written as SQL NULL
        // rather than passed to bindString. Example: an entity with initialTurnSide = null leaves
        // slot 11 NULL while slots 12 and 13 still receive skipPasses and isUTurnOnField.
        if (entity.initialTurnSide == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, entity.initialTurnSide)
        }
        statement.bindLong(12, entity.skipPasses.toLong())
        statement.bindLong(13, entity.isUTurnOnField.toLong())
      }
    }
    this.deletionAdapter = object : EntityDeletionOrUpdateAdapter<TrackUTurnParameters>(__db) {
      // Matching on id alone means a stale copy of an entity still deletes the current row with
      // that id.
      protected override fun createQuery() = "DELETE FROM `track_u_turn_parameters` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TrackUTurnParameters) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.updateAdapter = object : EntityDeletionOrUpdateAdapter<TrackUTurnParameters>(__db) {
      // UPDATE OR REPLACE resolves a unique-constraint clash by removing the other, conflicting
      // row. The SET list rewrites id too, but the same id is bound to the WHERE clause, so the
      // key stays where it was.
      protected override fun createQuery() = "UPDATE OR REPLACE `track_u_turn_parameters` SET `id` = ?,`uri` = ?,`org_id` = ?,`track_id` = ?,`status` = ?,`is_enabled` = ?,`vehicle_turn_radius` = ?,`min_wheel_turn_time` = ?,`max_turn_speed` = ?,`initial_pass_index` = ?,`initial_turn_side` = ?,`skip_passes` = ?,`is_u_turn_on_field` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TrackUTurnParameters) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.trackId.toLong())
        statement.bindLong(5, entity.status.toLong())
        statement.bindLong(6, entity.isEnabled.toLong())
        statement.bindDouble(7, entity.vehicleTurnRadius)
        statement.bindDouble(8, entity.minWheelTurnTime)
        statement.bindDouble(9, entity.maxTurnSpeed)
        statement.bindLong(10, entity.initialPassIndex.toLong())
        if (entity.initialTurnSide == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, entity.initialTurnSide)
        }
        statement.bindLong(12, entity.skipPasses.toLong())
        statement.bindLong(13, entity.isUTurnOnField.toLong())
        // Slot 14 is the WHERE id = ? argument and repeats entity.id, so an entity whose id has no
        // stored row changes nothing and handle returns 0.
        statement.bindLong(14, entity.id.toLong())
      }
    }
  }

  /**
   * Inserts the whole list in one transaction. If any row throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back every row already written; an empty list commits an
   * empty transaction.
   */
  public override fun insertAll(items: List<TrackUTurnParameters>) {
    // Throws if the thread is inside a suspending transaction started from a coroutine, because
    // this blocking call must not run inside one.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      insertionAdapter.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      // Always runs, so the transaction is closed even when the adapter throws, and without the
      // success mark it rolls back.
      __db.endTransaction()
    }
  }

  /**
   * Writes one entity and returns the rowid SQLite reports for it. _result is declared outside try
   * so it can be returned after finally has ended the transaction.
   */
  public override fun insert(item: TrackUTurnParameters): Long {
    __db.assertNotSuspendingTransaction()
    var _result: Long
    __db.beginTransaction()
    try {
      _result = insertionAdapter.insertAndReturnId(item)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
    return _result
  }

  /**
   * Returns the number of rows removed: 0 when no row has the entity's id, 1 when one does.
   */
  public override fun delete(item: TrackUTurnParameters): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      // handle executes the bound DELETE and returns the changed-row count, which is added to the
      // zero-initialised total.
      _total += deletionAdapter.handle(item)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
    return _total
  }

  /**
   * Returns the count of rewritten rows, or 0 when the id is not stored. This method never inserts
   * a missing row.
   */
  public override fun update(item: TrackUTurnParameters): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += updateAdapter.handle(item)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
    return _total
  }

  /**
   * Looks up rows whose id is any of the given values and returns the first one, throwing
   * IllegalStateException via error() when none match. With several ids there is no ORDER BY, so
   * SQLite decides which match comes back.
   */
  public override fun getById(vararg trackUTurnParameterId: Int): TrackUTurnParameters {
    var _argIndex: Int = 1
    val _stringBuilder: StringBuilder = newStringBuilder()
    // The IN list is built at call time because its length depends on the vararg count. Example:
    // getById(4, 9) produces SELECT * FROM track_u_turn_parameters WHERE id in (?,?) LIMIT 1.
    _stringBuilder.append("SELECT * FROM track_u_turn_parameters WHERE id in (")
    val _inputSize: Int = trackUTurnParameterId.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // LIMIT 1 keeps the cursor to one row, since only the first row is mapped.
    _stringBuilder.append(") LIMIT 1")
    val _sql: String = _stringBuilder.toString()
    // acquire hands out a statement from Room's shared pool sized for _inputSize arguments. It
    // must be released in finally so it can be reused, and it must not be touched after that.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
    // Bind slots are 1-based, so _argIndex starts at 1; for getById(4, 9), 4 goes to slot 1 and 9
    // to slot 2.
    for (_item: Int in trackUTurnParameterId) {
      _statement.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    __db.assertNotSuspendingTransaction()
    // Runs the query with no cancellation signal, and the returned cursor is closed in finally.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column positions are resolved by name once, before any row is read. A missing column
      // throws here rather than letting a read use a wrong index.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrganizationId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "track_id")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
      val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndexOrThrow(_cursor, "vehicle_turn_radius")
      val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndexOrThrow(_cursor, "min_wheel_turn_time")
      val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndexOrThrow(_cursor, "max_turn_speed")
      val _cursorIndexOfInitialPassIndex: Int = getColumnIndexOrThrow(_cursor, "initial_pass_index")
      val _cursorIndexOfInitialTurnSide: Int = getColumnIndexOrThrow(_cursor, "initial_turn_side")
      val _cursorIndexOfSkipPasses: Int = getColumnIndexOrThrow(_cursor, "skip_passes")
      val _cursorIndexOfIsUTurnOnField: Int = getColumnIndexOrThrow(_cursor, "is_u_turn_on_field")
      val _result: TrackUTurnParameters
      // moveToFirst returns false on an empty result, which is the not-found case handled below.
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrganizationId: Int
        _tmpOrganizationId = _cursor.getInt(_cursorIndexOfOrganizationId)
        val _tmpTrackId: Int
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpIsEnabled: Int
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled)
        val _tmpVehicleTurnRadius: Double
        _tmpVehicleTurnRadius = _cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
        val _tmpMinWheelTurnTime: Double
        _tmpMinWheelTurnTime = _cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
        val _tmpMaxTurnSpeed: Double
        _tmpMaxTurnSpeed = _cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
        val _tmpInitialPassIndex: Int
        _tmpInitialPassIndex = _cursor.getInt(_cursorIndexOfInitialPassIndex)
        // The nullable column is checked with isNull first, so a stored NULL becomes Kotlin null
        // and never reaches getString.
        val _tmpInitialTurnSide: String?
        if (_cursor.isNull(_cursorIndexOfInitialTurnSide)) {
          _tmpInitialTurnSide = null
        } else {
          _tmpInitialTurnSide = _cursor.getString(_cursorIndexOfInitialTurnSide)
        }
        val _tmpSkipPasses: Int
        _tmpSkipPasses = _cursor.getInt(_cursorIndexOfSkipPasses)
        val _tmpIsUTurnOnField: Int
        _tmpIsUTurnOnField = _cursor.getInt(_cursorIndexOfIsUTurnOnField)
        // Constructor arguments are positional, so their order must match both the
        // TrackUTurnParameters constructor and the order the binders write in.
        _result = TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrganizationId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.TrackUTurnParameters>.")
      }
      return _result
    } finally {
      // The cursor is closed and the statement released even when mapping or error() throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns every row whose id is among the arguments, in no guaranteed order. Ids with no row are
   * simply absent, and repeating an id does not repeat a row, because IN matches each row at most
   * once.
   */
  public override fun getAllById(vararg trackUTurnParameterId: Int): MutableList<TrackUTurnParameters> {
    var _argIndex: Int = 1
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM track_u_turn_parameters WHERE id in (")
    val _inputSize: Int = trackUTurnParameterId.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // No LIMIT here, so every match is read.
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
    for (_item: Int in trackUTurnParameterId) {
      _statement.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrganizationId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "track_id")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
      val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndexOrThrow(_cursor, "vehicle_turn_radius")
      val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndexOrThrow(_cursor, "min_wheel_turn_time")
      val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndexOrThrow(_cursor, "max_turn_speed")
      val _cursorIndexOfInitialPassIndex: Int = getColumnIndexOrThrow(_cursor, "initial_pass_index")
      val _cursorIndexOfInitialTurnSide: Int = getColumnIndexOrThrow(_cursor, "initial_turn_side")
      val _cursorIndexOfSkipPasses: Int = getColumnIndexOrThrow(_cursor, "skip_passes")
      val _cursorIndexOfIsUTurnOnField: Int = getColumnIndexOrThrow(_cursor, "is_u_turn_on_field")
      // The list is pre-sized from the cursor's row count; an empty result yields an empty list,
      // never null.
      val _result: MutableList<TrackUTurnParameters> = ArrayList<TrackUTurnParameters>(_cursor.count)
      // The cursor starts before the first row, so the first moveToNext lands on row one, and the
      // loop ends after the last row.
      while (_cursor.moveToNext()) {
        val _item_1: TrackUTurnParameters
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrganizationId: Int
        _tmpOrganizationId = _cursor.getInt(_cursorIndexOfOrganizationId)
        val _tmpTrackId: Int
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpIsEnabled: Int
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled)
        val _tmpVehicleTurnRadius: Double
        _tmpVehicleTurnRadius = _cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
        val _tmpMinWheelTurnTime: Double
        _tmpMinWheelTurnTime = _cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
        val _tmpMaxTurnSpeed: Double
        _tmpMaxTurnSpeed = _cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
        val _tmpInitialPassIndex: Int
        _tmpInitialPassIndex = _cursor.getInt(_cursorIndexOfInitialPassIndex)
        val _tmpInitialTurnSide: String?
        if (_cursor.isNull(_cursorIndexOfInitialTurnSide)) {
          _tmpInitialTurnSide = null
        } else {
          _tmpInitialTurnSide = _cursor.getString(_cursorIndexOfInitialTurnSide)
        }
        val _tmpSkipPasses: Int
        _tmpSkipPasses = _cursor.getInt(_cursorIndexOfSkipPasses)
        val _tmpIsUTurnOnField: Int
        _tmpIsUTurnOnField = _cursor.getInt(_cursorIndexOfIsUTurnOnField)
        _item_1 = TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrganizationId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
        _result.add(_item_1)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Works like getById but is keyed on track_id, and returns null instead of throwing when nothing
   * matches. If several rows share a track_id, only the first one returned is used.
   */
  public override fun getByTrackId(vararg trackId: Int): TrackUTurnParameters? {
    var _argIndex: Int = 1
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM track_u_turn_parameters WHERE track_id in (")
    val _inputSize: Int = trackId.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") LIMIT 1")
    val _sql: String = _stringBuilder.toString()
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
    for (_item: Int in trackId) {
      _statement.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrganizationId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "track_id")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
      val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndexOrThrow(_cursor, "vehicle_turn_radius")
      val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndexOrThrow(_cursor, "min_wheel_turn_time")
      val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndexOrThrow(_cursor, "max_turn_speed")
      val _cursorIndexOfInitialPassIndex: Int = getColumnIndexOrThrow(_cursor, "initial_pass_index")
      val _cursorIndexOfInitialTurnSide: Int = getColumnIndexOrThrow(_cursor, "initial_turn_side")
      val _cursorIndexOfSkipPasses: Int = getColumnIndexOrThrow(_cursor, "skip_passes")
      val _cursorIndexOfIsUTurnOnField: Int = getColumnIndexOrThrow(_cursor, "is_u_turn_on_field")
      val _result: TrackUTurnParameters?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrganizationId: Int
        _tmpOrganizationId = _cursor.getInt(_cursorIndexOfOrganizationId)
        val _tmpTrackId: Int
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpIsEnabled: Int
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled)
        val _tmpVehicleTurnRadius: Double
        _tmpVehicleTurnRadius = _cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
        val _tmpMinWheelTurnTime: Double
        _tmpMinWheelTurnTime = _cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
        val _tmpMaxTurnSpeed: Double
        _tmpMaxTurnSpeed = _cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
        val _tmpInitialPassIndex: Int
        _tmpInitialPassIndex = _cursor.getInt(_cursorIndexOfInitialPassIndex)
        val _tmpInitialTurnSide: String?
        if (_cursor.isNull(_cursorIndexOfInitialTurnSide)) {
          _tmpInitialTurnSide = null
        } else {
          _tmpInitialTurnSide = _cursor.getString(_cursorIndexOfInitialTurnSide)
        }
        val _tmpSkipPasses: Int
        _tmpSkipPasses = _cursor.getInt(_cursorIndexOfSkipPasses)
        val _tmpIsUTurnOnField: Int
        _tmpIsUTurnOnField = _cursor.getInt(_cursorIndexOfIsUTurnOnField)
        _result = TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrganizationId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
      } else {
        // The empty result maps to null here, which is what separates this method from getById.
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns all rows for any of the given track ids. For getAllByTrackId(2, 5) the SQL ends WHERE
   * track_id in (?,?), and rows for both tracks come back together, unordered.
   */
  public override fun getAllByTrackId(vararg trackId: Int): MutableList<TrackUTurnParameters> {
    var _argIndex: Int = 1
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM track_u_turn_parameters WHERE track_id in (")
    val _inputSize: Int = trackId.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
    for (_item: Int in trackId) {
      _statement.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrganizationId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "track_id")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
      val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndexOrThrow(_cursor, "vehicle_turn_radius")
      val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndexOrThrow(_cursor, "min_wheel_turn_time")
      val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndexOrThrow(_cursor, "max_turn_speed")
      val _cursorIndexOfInitialPassIndex: Int = getColumnIndexOrThrow(_cursor, "initial_pass_index")
      val _cursorIndexOfInitialTurnSide: Int = getColumnIndexOrThrow(_cursor, "initial_turn_side")
      val _cursorIndexOfSkipPasses: Int = getColumnIndexOrThrow(_cursor, "skip_passes")
      val _cursorIndexOfIsUTurnOnField: Int = getColumnIndexOrThrow(_cursor, "is_u_turn_on_field")
      val _result: MutableList<TrackUTurnParameters> = ArrayList<TrackUTurnParameters>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item_1: TrackUTurnParameters
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrganizationId: Int
        _tmpOrganizationId = _cursor.getInt(_cursorIndexOfOrganizationId)
        val _tmpTrackId: Int
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpIsEnabled: Int
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled)
        val _tmpVehicleTurnRadius: Double
        _tmpVehicleTurnRadius = _cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
        val _tmpMinWheelTurnTime: Double
        _tmpMinWheelTurnTime = _cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
        val _tmpMaxTurnSpeed: Double
        _tmpMaxTurnSpeed = _cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
        val _tmpInitialPassIndex: Int
        _tmpInitialPassIndex = _cursor.getInt(_cursorIndexOfInitialPassIndex)
        val _tmpInitialTurnSide: String?
        if (_cursor.isNull(_cursorIndexOfInitialTurnSide)) {
          _tmpInitialTurnSide = null
        } else {
          _tmpInitialTurnSide = _cursor.getString(_cursorIndexOfInitialTurnSide)
        }
        val _tmpSkipPasses: Int
        _tmpSkipPasses = _cursor.getInt(_cursorIndexOfSkipPasses)
        val _tmpIsUTurnOnField: Int
        _tmpIsUTurnOnField = _cursor.getInt(_cursorIndexOfIsUTurnOnField)
        _item_1 = TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrganizationId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
        _result.add(_item_1)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Loads the whole table into memory at once, highest id first.
   */
  public override fun getAll(): MutableList<TrackUTurnParameters> {
    // The SQL is fixed and takes no arguments, so the pooled statement is acquired with 0 bind
    // slots. Example: rows with ids 3, 7 and 5 come back as 7, 5, 3.
    val _sql: String = "SELECT * FROM track_u_turn_parameters ORDER BY id DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrganizationId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "track_id")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
      val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndexOrThrow(_cursor, "vehicle_turn_radius")
      val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndexOrThrow(_cursor, "min_wheel_turn_time")
      val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndexOrThrow(_cursor, "max_turn_speed")
      val _cursorIndexOfInitialPassIndex: Int = getColumnIndexOrThrow(_cursor, "initial_pass_index")
      val _cursorIndexOfInitialTurnSide: Int = getColumnIndexOrThrow(_cursor, "initial_turn_side")
      val _cursorIndexOfSkipPasses: Int = getColumnIndexOrThrow(_cursor, "skip_passes")
      val _cursorIndexOfIsUTurnOnField: Int = getColumnIndexOrThrow(_cursor, "is_u_turn_on_field")
      val _result: MutableList<TrackUTurnParameters> = ArrayList<TrackUTurnParameters>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: TrackUTurnParameters
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrganizationId: Int
        _tmpOrganizationId = _cursor.getInt(_cursorIndexOfOrganizationId)
        val _tmpTrackId: Int
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpIsEnabled: Int
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled)
        val _tmpVehicleTurnRadius: Double
        _tmpVehicleTurnRadius = _cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
        val _tmpMinWheelTurnTime: Double
        _tmpMinWheelTurnTime = _cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
        val _tmpMaxTurnSpeed: Double
        _tmpMaxTurnSpeed = _cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
        val _tmpInitialPassIndex: Int
        _tmpInitialPassIndex = _cursor.getInt(_cursorIndexOfInitialPassIndex)
        val _tmpInitialTurnSide: String?
        if (_cursor.isNull(_cursorIndexOfInitialTurnSide)) {
          _tmpInitialTurnSide = null
        } else {
          _tmpInitialTurnSide = _cursor.getString(_cursorIndexOfInitialTurnSide)
        }
        val _tmpSkipPasses: Int
        _tmpSkipPasses = _cursor.getInt(_cursorIndexOfSkipPasses)
        val _tmpIsUTurnOnField: Int
        _tmpIsUTurnOnField = _cursor.getInt(_cursorIndexOfIsUTurnOnField)
        _item = TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrganizationId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Looks up a row by exact uri equality and returns the first match or null.
   */
  public override fun getByUri(trackUTurnParameterUri: String): TrackUTurnParameters? {
    val _sql: String = "SELECT * FROM track_u_turn_parameters WHERE uri = ?"
    // One bind slot is needed, for the uri, so _argIndex stays at 1.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, trackUTurnParameterUri)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrganizationId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "track_id")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
      val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndexOrThrow(_cursor, "vehicle_turn_radius")
      val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndexOrThrow(_cursor, "min_wheel_turn_time")
      val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndexOrThrow(_cursor, "max_turn_speed")
      val _cursorIndexOfInitialPassIndex: Int = getColumnIndexOrThrow(_cursor, "initial_pass_index")
      val _cursorIndexOfInitialTurnSide: Int = getColumnIndexOrThrow(_cursor, "initial_turn_side")
      val _cursorIndexOfSkipPasses: Int = getColumnIndexOrThrow(_cursor, "skip_passes")
      val _cursorIndexOfIsUTurnOnField: Int = getColumnIndexOrThrow(_cursor, "is_u_turn_on_field")
      // The SQL has no LIMIT, but only the first row is read, and any further rows with the same
      // uri are ignored.
      val _result: TrackUTurnParameters?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrganizationId: Int
        _tmpOrganizationId = _cursor.getInt(_cursorIndexOfOrganizationId)
        val _tmpTrackId: Int
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpIsEnabled: Int
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled)
        val _tmpVehicleTurnRadius: Double
        _tmpVehicleTurnRadius = _cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
        val _tmpMinWheelTurnTime: Double
        _tmpMinWheelTurnTime = _cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
        val _tmpMaxTurnSpeed: Double
        _tmpMaxTurnSpeed = _cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
        val _tmpInitialPassIndex: Int
        _tmpInitialPassIndex = _cursor.getInt(_cursorIndexOfInitialPassIndex)
        val _tmpInitialTurnSide: String?
        if (_cursor.isNull(_cursorIndexOfInitialTurnSide)) {
          _tmpInitialTurnSide = null
        } else {
          _tmpInitialTurnSide = _cursor.getString(_cursorIndexOfInitialTurnSide)
        }
        val _tmpSkipPasses: Int
        _tmpSkipPasses = _cursor.getInt(_cursorIndexOfSkipPasses)
        val _tmpIsUTurnOnField: Int
        _tmpIsUTurnOnField = _cursor.getInt(_cursorIndexOfIsUTurnOnField)
        _result = TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrganizationId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Runs caller-supplied SQL and maps the first row with cursorToEntity, which accepts result sets
   * that lack columns. It throws IllegalStateException when the query returns no rows. The
   * SimpleSQLiteQuery is not taken from the pool, so only the cursor is closed.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): TrackUTurnParameters = __db.run {
    assertNotSuspendingTransaction()
    // Inside run, this is the RoomDatabase. The call query(...) resolves to the imported Room
    // helper, while the argument named query is the method's parameter.
    val _cursor : Cursor = query(this, query, false, null)
    try {
      // Only the first row is mapped, and any further rows are ignored.
      if (_cursor.moveToFirst()) cursorToEntity(_cursor) else error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.TrackUTurnParameters>.")
    } finally {
      _cursor.close()

    }
  }

  /**
   * Returns column 0 of the first row as a string, or null when there is no row or when that value
   * is NULL, so those two cases look the same to the caller. Whatever the query selects first is
   * what gets read.
   */
  public override fun runQueryUri(query: SimpleSQLiteQuery): String? = __db.run {
    assertNotSuspendingTransaction()
    val _cursor : Cursor = query(this, query, false, null)
    try {
      // Example: SELECT uri FROM track_u_turn_parameters WHERE id = 8 returns that uri if row 8
      // exists, otherwise null.
      if (_cursor.moveToFirst()) if (_cursor.isNull(0)) null else _cursor.getString(0) else null
    } finally {
      _cursor.close()

    }
  }

  /**
   * Returns column 0 of the first row as an Int, or 0 when the query yields no rows. A stored 0
   * therefore looks the same as no result.
   */
  public override fun runQueryId(query: SimpleSQLiteQuery): Int = __db.run {
    assertNotSuspendingTransaction()
    val _cursor : Cursor = query(this, query, false, null)
    try {
      // Example: SELECT COUNT(*) FROM track_u_turn_parameters always yields one row, so its count
      // is returned directly, while SELECT id ... WHERE uri = ? with no match returns 0.
      if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
    } finally {
      _cursor.close()

    }
  }

  /**
   * Lenient row reader for raw queries. Columns are looked up with getColumnIndex, which yields -1
   * when the column is absent, and each absent column falls back to a default of 0, 0.0 or null
   * instead of failing. The one exception is uri, which has no default, so its absence throws.
   * Example: SELECT id, uri FROM track_u_turn_parameters gives an entity with those two values and
   * every other field at 0, 0.0 or null.
   */
  private fun cursorToEntity(cursor: Cursor): TrackUTurnParameters {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfOrganizationId: Int = getColumnIndex(cursor, "org_id")
    val _cursorIndexOfTrackId: Int = getColumnIndex(cursor, "track_id")
    val _cursorIndexOfStatus: Int = getColumnIndex(cursor, "status")
    val _cursorIndexOfIsEnabled: Int = getColumnIndex(cursor, "is_enabled")
    val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndex(cursor, "vehicle_turn_radius")
    val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndex(cursor, "min_wheel_turn_time")
    val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndex(cursor, "max_turn_speed")
    val _cursorIndexOfInitialPassIndex: Int = getColumnIndex(cursor, "initial_pass_index")
    val _cursorIndexOfInitialTurnSide: Int = getColumnIndex(cursor, "initial_turn_side")
    val _cursorIndexOfSkipPasses: Int = getColumnIndex(cursor, "skip_passes")
    val _cursorIndexOfIsUTurnOnField: Int = getColumnIndex(cursor, "is_u_turn_on_field")
    val _tmpId: Int
    // -1 marks a column that the query did not select.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpUri: String
    // Reached when the result set has no uri column at all. The entity's uri is non-null, so no
    // default can stand in for it.
    if (_cursorIndexOfUri == -1) {
      error("Missing value for a NON-NULL column 'uri', found NULL value instead.")
    } else {
      _tmpUri = cursor.getString(_cursorIndexOfUri)
    }
    val _tmpOrganizationId: Int
    if (_cursorIndexOfOrganizationId == -1) {
      _tmpOrganizationId = 0
    } else {
      _tmpOrganizationId = cursor.getInt(_cursorIndexOfOrganizationId)
    }
    val _tmpTrackId: Int
    if (_cursorIndexOfTrackId == -1) {
      _tmpTrackId = 0
    } else {
      _tmpTrackId = cursor.getInt(_cursorIndexOfTrackId)
    }
    val _tmpStatus: Int
    if (_cursorIndexOfStatus == -1) {
      _tmpStatus = 0
    } else {
      _tmpStatus = cursor.getInt(_cursorIndexOfStatus)
    }
    val _tmpIsEnabled: Int
    if (_cursorIndexOfIsEnabled == -1) {
      _tmpIsEnabled = 0
    } else {
      _tmpIsEnabled = cursor.getInt(_cursorIndexOfIsEnabled)
    }
    val _tmpVehicleTurnRadius: Double
    if (_cursorIndexOfVehicleTurnRadius == -1) {
      _tmpVehicleTurnRadius = 0.0
    } else {
      _tmpVehicleTurnRadius = cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
    }
    val _tmpMinWheelTurnTime: Double
    if (_cursorIndexOfMinWheelTurnTime == -1) {
      _tmpMinWheelTurnTime = 0.0
    } else {
      _tmpMinWheelTurnTime = cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
    }
    val _tmpMaxTurnSpeed: Double
    if (_cursorIndexOfMaxTurnSpeed == -1) {
      _tmpMaxTurnSpeed = 0.0
    } else {
      _tmpMaxTurnSpeed = cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
    }
    val _tmpInitialPassIndex: Int
    if (_cursorIndexOfInitialPassIndex == -1) {
      _tmpInitialPassIndex = 0
    } else {
      _tmpInitialPassIndex = cursor.getInt(_cursorIndexOfInitialPassIndex)
    }
    // Both an absent column and a present NULL value yield null for the turn side.
    val _tmpInitialTurnSide: String?
    if (_cursorIndexOfInitialTurnSide == -1) {
      _tmpInitialTurnSide = null
    } else {
      if (cursor.isNull(_cursorIndexOfInitialTurnSide)) {
        _tmpInitialTurnSide = null
      } else {
        _tmpInitialTurnSide = cursor.getString(_cursorIndexOfInitialTurnSide)
      }
    }
    val _tmpSkipPasses: Int
    if (_cursorIndexOfSkipPasses == -1) {
      _tmpSkipPasses = 0
    } else {
      _tmpSkipPasses = cursor.getInt(_cursorIndexOfSkipPasses)
    }
    val _tmpIsUTurnOnField: Int
    if (_cursorIndexOfIsUTurnOnField == -1) {
      _tmpIsUTurnOnField = 0
    } else {
      _tmpIsUTurnOnField = cursor.getInt(_cursorIndexOfIsUTurnOnField)
    }
    return TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrganizationId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
  }

  /**
   * Reports no type converters, because every column here maps directly to an Int, a Double or a
   * String.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
