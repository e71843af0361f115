/*
 * Stores and loads ASBInstallation rows in the asb_installation table of a Room database, as the
 * implementation of ASBInstallationDao. Writes go through three entity adapters (insert or
 * replace, delete by id, update by id) and three shared prepared statements (delete by id, clear
 * is_active for a vehicle, set is_active on one id). Each write runs in its own transaction, which
 * commits only when the statement finishes without throwing. Reads bind their arguments into a
 * pooled RoomSQLiteQuery, walk the cursor and build each ASBInstallation from 22 columns. One
 * shared SelriVelConverter turns installation_type text into an InstallationType and back. Each
 * DAO override blocks the calling thread, and each cursor is closed and each pooled statement
 * released in a finally block.
 */
package com.lanvilin.datastore.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.converter.SelriVelConverter
import com.lanvilin.datastore.model.ASBInstallation
import com.lanvilin.domain.entity.vehicle.InstallationType

/**
 * Holds one RoomDatabase and builds every adapter and shared statement once, in init. Repeated
 * calls then reuse the same SQL objects instead of setting them up again. Inside init, the name
 * __db refers to the constructor parameter, which shadows the field of the same name; both hold
 * the same database after the first assignment.
 */
@Suppress("UNCHECKED_CAST")
public class ASBInstallationDao_Impl(
  __db: RoomDatabase,
) : ASBInstallationDao() {
  /**
   * The database that every adapter, shared statement and query in this class runs against. It is
   * assigned once, in init, before any adapter is built.
   */
  private val __db: RoomDatabase

  /**
   * Used by insert and insertAll. It binds all 22 columns of an ASBInstallation, and its SQL and
   * bind order must stay in step with the update adapter and the read paths.
   */
  private val __insertionAdapterOfASBInstallation: EntityInsertionAdapter<ASBInstallation>

  /**
   * Used only by delete(item). It matches on id alone, so every other field of the passed entity
   * is ignored.
   */
  private val __deletionAdapterOfASBInstallation: EntityDeletionOrUpdateAdapter<ASBInstallation>

  /**
   * Used only by update(item). It rewrites every column of the row whose id equals the entity's
   * id.
   */
  private val __updateAdapterOfASBInstallation: EntityDeletionOrUpdateAdapter<ASBInstallation>

  /**
   * Backs deleteById. Unlike the deletion adapter, it needs only an Int, not a whole entity.
   */
  private val __preparedStmtOfDeleteById: SharedSQLiteStatement

  /**
   * Backs deactivateVehicleInstallation. It clears is_active on every row of one vehicle, whatever
   * that row's installation_type is.
   */
  private val __preparedStmtOfDeactivateVehicleInstallation: SharedSQLiteStatement

  /**
   * Backs activateInstallation. It sets is_active on a single id and leaves the other rows of that
   * vehicle as they are.
   */
  private val __preparedStmtOfActivateInstallation: SharedSQLiteStatement

  /**
   * A single converter instance shared by all bind and read paths. Because of this,
   * installation_type is written, filtered on and read back through the same text form.
   */
  private val __selriVelConverter: SelriVelConverter = SelriVelConverter()

  /**
   * Each adapter and statement built here only stores its SQL. The compiled statement is created
   * when acquire is first called, and reused on later calls.
   */
  init {
    this.__db = __db
    this.__insertionAdapterOfASBInstallation = object : EntityInsertionAdapter<ASBInstallation>(__db) {
      // INSERT OR REPLACE: when the new row clashes with an existing row on a unique or primary
      // key, the old row is deleted and the new row takes its place. The id placeholder is wrapped
      // in nullif(?, 0), so an entity with id 0 reaches the table as NULL. For an integer primary
      // key, SQLite then assigns the next key. An entity with id 7 instead replaces row 7.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `asb_installation` (`id`,`uri`,`org_id`,`name`,`equipment_stock_id`,`wheel_base`,`wheel_width`,`height`,`offset_left_right`,`offset_back_forward`,`offset_over_ground`,`orientation_x`,`orientation_y`,`orientation_z`,`vehicle_id`,`controller_placement`,`is_active`,`controller_tilt`,`controller_pitch`,`controller_yawn`,`installation_type`,`is_can_installation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list in createQuery exactly. Adding,
      // removing or reordering a column means changing this SQL, this bind, the update adapter and
      // every read path together.
      public override fun bind(statement: SupportSQLiteStatement, entity: ASBInstallation) {
        // The id is bound exactly as it is; turning 0 into NULL happens in the SQL through nullif,
        // not here.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4, entity.name)
        statement.bindLong(5, entity.equipmentStockId.toLong())
        statement.bindDouble(6, entity.wheelBase)
        statement.bindDouble(7, entity.wheelWidth)
        statement.bindDouble(8, entity.height)
        statement.bindDouble(9, entity.offsetLeftRight)
        statement.bindDouble(10, entity.offsetBackForward)
        statement.bindDouble(11, entity.offsetOverGround)
        statement.bindDouble(12, entity.orientationX)
        statement.bindDouble(13, entity.orientationY)
        statement.bindDouble(14, entity.orientationZ)
        statement.bindLong(15, entity.vehicleId.toLong())
        statement.bindString(16, entity.controllerPlacement)
        // is_active is stored as the entity's Int widened to Long, so any Int value is written as
        // given. Only the two shared statements below write a fixed 0 or 1.
        statement.bindLong(17, entity.isActive.toLong())
        // The three controller angles are nullable. A null binds SQL NULL rather than 0.0, so a
        // reader can tell an unset angle from a zero angle.
        val _tmpControllerTilt: Double? = entity.controllerTilt
        if (_tmpControllerTilt == null) {
          statement.bindNull(18)
        } else {
          statement.bindDouble(18, _tmpControllerTilt)
        }
        val _tmpControllerPitch: Double? = entity.controllerPitch
        if (_tmpControllerPitch == null) {
          statement.bindNull(19)
        } else {
          statement.bindDouble(19, _tmpControllerPitch)
        }
        val _tmpControllerYawn: Double? = entity.controllerYawn
        if (_tmpControllerYawn == null) {
          statement.bindNull(20)
        } else {
          statement.bindDouble(20, _tmpControllerYawn)
        }
        // installation_type is stored as whatever text SelriVelConverter produces. The type
        // filters in getSettingsByVehicle, getActiveInstallation and getNotActiveInstallation
        // match rows only while that converter keeps producing the same text for the same type.
        val _tmp: String = __selriVelConverter.fromInstallationType(entity.installationType)
        statement.bindString(21, _tmp)
        // is_can_installation, like is_active, is an Int widened to Long with no range applied.
        statement.bindLong(22, entity.isCanInstallation.toLong())
      }
    }
    this.__deletionAdapterOfASBInstallation = object : EntityDeletionOrUpdateAdapter<ASBInstallation>(__db) {
      // The WHERE clause uses id only. handle returns the number of rows removed, which is 0 when
      // no row has that id.
      public override fun createQuery(): String =
          "DELETE FROM `asb_installation` WHERE `id` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: ASBInstallation) {
        // The only binding is the id, which fills the single placeholder.
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfASBInstallation = object : EntityDeletionOrUpdateAdapter<ASBInstallation>(__db) {
      // UPDATE OR ABORT: a constraint clash aborts this statement and throws, so the surrounding
      // transaction in update rolls back. The id appears twice, once in SET and again in WHERE,
      // which gives 23 placeholders for 22 columns.
      public override fun createQuery(): String =
          "UPDATE OR ABORT `asb_installation` SET `id` = ?,`uri` = ?,`org_id` = ?,`name` = ?,`equipment_stock_id` = ?,`wheel_base` = ?,`wheel_width` = ?,`height` = ?,`offset_left_right` = ?,`offset_back_forward` = ?,`offset_over_ground` = ?,`orientation_x` = ?,`orientation_y` = ?,`orientation_z` = ?,`vehicle_id` = ?,`controller_placement` = ?,`is_active` = ?,`controller_tilt` = ?,`controller_pitch` = ?,`controller_yawn` = ?,`installation_type` = ?,`is_can_installation` = ? WHERE `id` = ?"

      // Placeholders 1 to 22 mirror the insert adapter's bind one for one. Placeholder 23 feeds
      // the WHERE clause.
      public override fun bind(statement: SupportSQLiteStatement, entity: ASBInstallation) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4, entity.name)
        statement.bindLong(5, entity.equipmentStockId.toLong())
        statement.bindDouble(6, entity.wheelBase)
        statement.bindDouble(7, entity.wheelWidth)
        statement.bindDouble(8, entity.height)
        statement.bindDouble(9, entity.offsetLeftRight)
        statement.bindDouble(10, entity.offsetBackForward)
        statement.bindDouble(11, entity.offsetOverGround)
        statement.bindDouble(12, entity.orientationX)
        statement.bindDouble(13, entity.orientationY)
        statement.bindDouble(14, entity.orientationZ)
        statement.bindLong(15, entity.vehicleId.toLong())
        statement.bindString(16, entity.controllerPlacement)
        statement.bindLong(17, entity.isActive.toLong())
        val _tmpControllerTilt: Double? = entity.controllerTilt
        if (_tmpControllerTilt == null) {
          statement.bindNull(18)
        } else {
          statement.bindDouble(18, _tmpControllerTilt)
        }
        val _tmpControllerPitch: Double? = entity.controllerPitch
        if (_tmpControllerPitch == null) {
          statement.bindNull(19)
        } else {
          statement.bindDouble(19, _tmpControllerPitch)
        }
        val _tmpControllerYawn: Double? = entity.controllerYawn
        if (_tmpControllerYawn == null) {
          statement.bindNull(20)
        } else {
          statement.bindDouble(20, _tmpControllerYawn)
        }
        val _tmp: String = __selriVelConverter.fromInstallationType(entity.installationType)
        statement.bindString(21, _tmp)
        statement.bindLong(22, entity.isCanInstallation.toLong())
        // Both id placeholders are bound from entity.id, so an update never moves a row to a new
        // id. Example: an entity with id 12 rewrites the columns of row 12. If there is no row 12,
        // nothing changes and handle returns 0.
        statement.bindLong(23, entity.id.toLong())
      }
    }
    // A SharedSQLiteStatement hands out its compiled statement through acquire. A matching release
    // must follow so the next call can reuse it; while the statement is held, another caller gets
    // a freshly compiled one.
    this.__preparedStmtOfDeleteById = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM asb_installation WHERE id = ? "
        return _query
      }
    }
    this.__preparedStmtOfDeactivateVehicleInstallation = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        // Affects every installation type of the vehicle at once. For example, vehicle 5 with
        // three rows gets is_active 0 on all three.
        val _query: String = "UPDATE asb_installation SET is_active = 0 WHERE vehicle_id = ?"
        return _query
      }
    }
    this.__preparedStmtOfActivateInstallation = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        // Targets exactly one id and writes 1 to it; other rows of the same vehicle keep their
        // current is_active value.
        val _query: String = "UPDATE asb_installation SET is_active = 1 WHERE id = ?"
        return _query
      }
    }
  }

  /**
   * Inserts the whole list in one transaction. If any row throws, endTransaction runs without
   * setTransactionSuccessful and none of the list is kept. Rows are inserted in list order under
   * OR REPLACE, so a later item replaces an earlier one that clashes with it. An empty list opens
   * and commits an empty transaction.
   */
  public override fun insertAll(items: List<ASBInstallation>) {
    // Fails fast when called inside a suspending Room transaction, which these blocking methods
    // are not meant to join. Every DAO method below starts with the same check.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfASBInstallation.insert(items)
      // Reached only after every row has been inserted. The endTransaction call in finally then
      // commits; an exception thrown before this line makes that same call roll back instead.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the row id SQLite reports for the inserted row. For an entity with id 0, this is the
   * key the database chose. Nothing here writes that key back into item, so a caller needing it
   * must use the return value.
   */
  public override fun insert(item: ASBInstallation): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // Runs inside the transaction, so the insert and its commit form one unit, with the same
      // rollback rule as insertAll.
      val _result: Long = __insertionAdapterOfASBInstallation.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      // The value is returned from inside try, but the finally block still ends, and so commits,
      // the transaction before the caller receives it.
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Deletes the row that matches item.id and returns how many rows were removed, 0 if none
   * matched. All other fields of item are ignored.
   */
  public override fun delete(item: ASBInstallation): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // handle binds item.id into the DELETE and returns the changed-row count for that one
      // statement.
      val _total: Int = __deletionAdapterOfASBInstallation.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the count of rows with item.id that were rewritten. A result of 0 means no such row
   * exists, and no row is created in that case.
   */
  public override fun update(item: ASBInstallation): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // A constraint clash throws here, before setTransactionSuccessful, so the transaction ends
      // rolled back.
      val _total: Int = __updateAdapterOfASBInstallation.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Has the same effect as delete(item) but takes only the id, and returns the count of rows
   * removed. The shared statement is acquired and bound before the transaction opens. The outer
   * finally releases the statement whether the delete commits or throws.
   */
  public override fun deleteById(installationId: Int): Int {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
    var _argIndex: Int = 1
    // Binding on every call overwrites any value left on the shared statement by an earlier call.
    _stmt.bindLong(_argIndex, installationId.toLong())
    try {
      __db.beginTransaction()
      try {
        // executeUpdateDelete returns the number of rows changed by this statement alone, not a
        // running total for the connection.
        val _result: Int = _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Hands the statement back. Without this, it would stay marked in use, and every later call
      // would have to compile a fresh statement.
      __preparedStmtOfDeleteById.release(_stmt)
    }
  }

  /**
   * Clears is_active for every installation of vehicleId and discards the affected count. Together
   * with activateInstallation, this lets a caller switch which installation is active. The two run
   * in separate transactions, so the pair acts as one unit only if the caller wraps both in an
   * outer transaction.
   */
  public override fun deactivateVehicleInstallation(vehicleId: Int) {
    __db.assertNotSuspendingTransaction()
    // acquire returns the shared compiled statement, or a new one if another call holds the shared
    // one at that moment.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeactivateVehicleInstallation.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, vehicleId.toLong())
    try {
      __db.beginTransaction()
      try {
        // The row count is ignored. A vehicle with no rows is a no-op that still commits.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeactivateVehicleInstallation.release(_stmt)
    }
  }

  /**
   * Sets is_active to 1 on the row with installationId and returns how many rows changed, 0 for an
   * unknown id. Other rows of the vehicle are not touched. Without a prior
   * deactivateVehicleInstallation, two rows can end up active, and the getActiveInstallation reads
   * then return whichever one the cursor yields first.
   */
  public override fun activateInstallation(installationId: Int): Int {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfActivateInstallation.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, installationId.toLong())
    try {
      __db.beginTransaction()
      try {
        // A result of 1 means the id existed. A result of 0 still commits, because nothing was
        // changed.
        val _result: Int = _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfActivateInstallation.release(_stmt)
    }
  }

  /**
   * Lists every installation whose equipment_stock_id matches. The query has no ORDER BY, so rows
   * come back in whatever order SQLite returns them. An unknown stock id gives an empty list,
   * never null. The steps in this method are repeated, with only the SQL and bindings changed, in
   * every list-returning query below.
   */
  public override fun getSettingsByStockId(equipmentStockId: Int): List<ASBInstallation> {
    val _sql: String = "SELECT a.* FROM asb_installation a where a.equipment_stock_id = ?"
    // Takes a RoomSQLiteQuery from the pool, sized for one argument; the count must equal the
    // number of ? marks in the SQL. It goes back to the pool through release in the finally block
    // and must not be used after that.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, equipmentStockId.toLong())
    // Checked after binding but before the cursor opens, so a misuse fails without touching the
    // database.
    __db.assertNotSuspendingTransaction()
    // false means the cursor is not first copied into memory, and null passes no cancellation
    // signal. The cursor therefore reads from the database as it moves and must stay open until
    // the loop ends.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException when a name is missing from the result, for example when the
      // table lacks a column that the entity expects.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
      val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
      val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
      val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
      val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
      val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
      val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
      val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
      val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
      val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
      val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
      val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
      val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
      val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
      val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
      // getCount sizes the list up front. With zero rows, the loop never runs and the empty list
      // is returned.
      val _result: MutableList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
      // The cursor starts before the first row, so the first moveToNext lands on row one, and the
      // loop ends after the last row.
      while (_cursor.moveToNext()) {
        val _item: ASBInstallation
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmpWheelBase: Double
        _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
        val _tmpWheelWidth: Double
        _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
        val _tmpHeight: Double
        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
        val _tmpOffsetLeftRight: Double
        _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
        val _tmpOffsetBackForward: Double
        _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
        val _tmpOffsetOverGround: Double
        _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
        val _tmpOrientationX: Double
        _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
        val _tmpOrientationY: Double
        _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
        val _tmpOrientationZ: Double
        _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpControllerPlacement: String
        _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
        val _tmpIsActive: Int
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
        // getDouble gives no way to see NULL, so isNull is checked first. A NULL tilt becomes null
        // rather than 0.0, matching how the adapters bind it. Pitch and yawn below follow the same
        // rule.
        val _tmpControllerTilt: Double?
        if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
          _tmpControllerTilt = null
        } else {
          _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
        }
        val _tmpControllerPitch: Double?
        if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
          _tmpControllerPitch = null
        } else {
          _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
        }
        val _tmpControllerYawn: Double?
        if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
          _tmpControllerYawn = null
        } else {
          _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
        }
        val _tmpInstallationType: InstallationType
        val _tmp: String?
        _tmp = _cursor.getString(_cursorIndexOfInstallationType)
        _tmpInstallationType = __selriVelConverter.toInstallationType(_tmp)
        val _tmpIsCanInstallation: Int
        _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
        // Arguments are positional and must follow the order of the ASBInstallation constructor's
        // parameters. Swapping two Double columns would still compile but would put each value in
        // the wrong field.
        _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
        _result.add(_item)
      }
      // Returned before finally runs. Closing the cursor afterwards does not affect the list,
      // which holds fully built objects.
      return _result
    } finally {
      // Both calls run even if reading a row throws, so neither the cursor nor the pooled query is
      // left open or held.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Lists the installations of a single type for one vehicle. The type is turned into text by the
   * same converter the insert adapter uses, so the SQL equality test matches stored rows.
   */
  public override fun getSettingsByVehicle(vehicleId: Int, installationType: InstallationType):
      List<ASBInstallation> {
    val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ? and a.installation_type = ?"
    // A pool size of 2 matches the two ? marks in the SQL.
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, vehicleId.toLong())
    // Arguments are bound in the order the ? marks appear in the SQL: vehicle_id first, then
    // installation_type.
    _argIndex = 2
    val _tmp: String = __selriVelConverter.fromInstallationType(installationType)
    _statement.bindString(_argIndex, _tmp)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
      val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
      val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
      val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
      val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
      val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
      val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
      val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
      val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
      val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
      val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
      val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
      val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
      val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
      val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
      val _result: MutableList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ASBInstallation
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmpWheelBase: Double
        _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
        val _tmpWheelWidth: Double
        _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
        val _tmpHeight: Double
        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
        val _tmpOffsetLeftRight: Double
        _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
        val _tmpOffsetBackForward: Double
        _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
        val _tmpOffsetOverGround: Double
        _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
        val _tmpOrientationX: Double
        _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
        val _tmpOrientationY: Double
        _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
        val _tmpOrientationZ: Double
        _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpControllerPlacement: String
        _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
        val _tmpIsActive: Int
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
        val _tmpControllerTilt: Double?
        if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
          _tmpControllerTilt = null
        } else {
          _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
        }
        val _tmpControllerPitch: Double?
        if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
          _tmpControllerPitch = null
        } else {
          _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
        }
        val _tmpControllerYawn: Double?
        if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
          _tmpControllerYawn = null
        } else {
          _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
        }
        val _tmpInstallationType: InstallationType
        val _tmp_1: String?
        _tmp_1 = _cursor.getString(_cursorIndexOfInstallationType)
        _tmpInstallationType = __selriVelConverter.toInstallationType(_tmp_1)
        val _tmpIsCanInstallation: Int
        _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
        _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Lists all installations of a vehicle, across every installation type and both is_active
   * values. The list is empty when the vehicle has none. This runs the same SQL as
   * getInstallationForDelete.
   */
  public override fun getSettingsByVehicle(vehicleId: Int): List<ASBInstallation> {
    val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // vehicleId is the only argument, bound to the single ? in the WHERE clause.
    _statement.bindLong(_argIndex, vehicleId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
      val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
      val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
      val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
      val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
      val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
      val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
      val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
      val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
      val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
      val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
      val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
      val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
      val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
      val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
      val _result: MutableList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ASBInstallation
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmpWheelBase: Double
        _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
        val _tmpWheelWidth: Double
        _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
        val _tmpHeight: Double
        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
        val _tmpOffsetLeftRight: Double
        _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
        val _tmpOffsetBackForward: Double
        _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
        val _tmpOffsetOverGround: Double
        _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
        val _tmpOrientationX: Double
        _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
        val _tmpOrientationY: Double
        _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
        val _tmpOrientationZ: Double
        _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpControllerPlacement: String
        _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
        val _tmpIsActive: Int
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
        val _tmpControllerTilt: Double?
        if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
          _tmpControllerTilt = null
        } else {
          _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
        }
        val _tmpControllerPitch: Double?
        if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
          _tmpControllerPitch = null
        } else {
          _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
        }
        val _tmpControllerYawn: Double?
        if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
          _tmpControllerYawn = null
        } else {
          _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
        }
        val _tmpInstallationType: InstallationType
        val _tmp_1: String?
        _tmp_1 = _cursor.getString(_cursorIndexOfInstallationType)
        _tmpInstallationType = __selriVelConverter.toInstallationType(_tmp_1)
        val _tmpIsCanInstallation: Int
        _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
        _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the active installation of one type for a vehicle. Only the first row the cursor gives
   * is read; if several rows match, the rest are ignored, and with no ORDER BY it is up to SQLite
   * which one comes first. When nothing matches, this throws IllegalStateException instead of
   * returning null.
   */
  public override fun getActiveInstallation(vehicleId: Int, installationType: InstallationType):
      ASBInstallation {
    val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ? and a.is_active = 1 and a.installation_type = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, vehicleId.toLong())
    _argIndex = 2
    // The type is converted to text before binding, exactly as in getSettingsByVehicle with a
    // type.
    val _tmp: String = __selriVelConverter.fromInstallationType(installationType)
    _statement.bindString(_argIndex, _tmp)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
      val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
      val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
      val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
      val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
      val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
      val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
      val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
      val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
      val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
      val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
      val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
      val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
      val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
      val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
      // moveToFirst both checks whether there is a row and positions the cursor on it. It returns
      // false only when the result is empty.
      val _result: ASBInstallation
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmpWheelBase: Double
        _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
        val _tmpWheelWidth: Double
        _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
        val _tmpHeight: Double
        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
        val _tmpOffsetLeftRight: Double
        _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
        val _tmpOffsetBackForward: Double
        _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
        val _tmpOffsetOverGround: Double
        _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
        val _tmpOrientationX: Double
        _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
        val _tmpOrientationY: Double
        _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
        val _tmpOrientationZ: Double
        _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpControllerPlacement: String
        _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
        val _tmpIsActive: Int
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
        val _tmpControllerTilt: Double?
        if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
          _tmpControllerTilt = null
        } else {
          _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
        }
        val _tmpControllerPitch: Double?
        if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
          _tmpControllerPitch = null
        } else {
          _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
        }
        val _tmpControllerYawn: Double?
        if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
          _tmpControllerYawn = null
        } else {
          _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
        }
        val _tmpInstallationType: InstallationType
        val _tmp_1: String?
        _tmp_1 = _cursor.getString(_cursorIndexOfInstallationType)
        _tmpInstallationType = __selriVelConverter.toInstallationType(_tmp_1)
        val _tmpIsCanInstallation: Int
        _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
        _result = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
      } else {
        // error() throws IllegalStateException with this message. The finally block still closes
        // the cursor and releases the query.
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.ASBInstallation>.")
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Works like the typed overload but across all types. For example, if vehicle 5 has one active
   * row of each of two types, only the first row the cursor yields is returned. Throws
   * IllegalStateException when the vehicle has no active row.
   */
  public override fun getActiveInstallation(vehicleId: Int): ASBInstallation {
    val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ? and a.is_active = 1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, vehicleId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
      val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
      val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
      val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
      val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
      val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
      val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
      val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
      val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
      val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
      val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
      val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
      val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
      val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
      val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
      val _result: ASBInstallation
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmpWheelBase: Double
        _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
        val _tmpWheelWidth: Double
        _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
        val _tmpHeight: Double
        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
        val _tmpOffsetLeftRight: Double
        _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
        val _tmpOffsetBackForward: Double
        _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
        val _tmpOffsetOverGround: Double
        _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
        val _tmpOrientationX: Double
        _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
        val _tmpOrientationY: Double
        _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
        val _tmpOrientationZ: Double
        _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpControllerPlacement: String
        _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
        val _tmpIsActive: Int
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
        val _tmpControllerTilt: Double?
        if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
          _tmpControllerTilt = null
        } else {
          _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
        }
        val _tmpControllerPitch: Double?
        if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
          _tmpControllerPitch = null
        } else {
          _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
        }
        val _tmpControllerYawn: Double?
        if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
          _tmpControllerYawn = null
        } else {
          _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
        }
        val _tmpInstallationType: InstallationType
        val _tmp: String?
        _tmp = _cursor.getString(_cursorIndexOfInstallationType)
        _tmpInstallationType = __selriVelConverter.toInstallationType(_tmp)
        val _tmpIsCanInstallation: Int
        _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
        _result = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
      } else {
        // No active row for the vehicle ends here, with an exception rather than a null result.
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.ASBInstallation>.")
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Runs the same SQL as getActiveInstallation(vehicleId) and reads the first row in the same way,
   * but returns null when no row matches instead of throwing. Callers that may find no active
   * installation can use this method to avoid catching an exception.
   */
  public override fun getActiveInstallationCojail(vehicleId: Int): ASBInstallation? {
    val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ? and a.is_active = 1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, vehicleId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
      val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
      val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
      val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
      val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
      val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
      val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
      val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
      val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
      val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
      val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
      val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
      val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
      val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
      val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
      // Declared nullable, unlike the result in the other single-row reads.
      val _result: ASBInstallation?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmpWheelBase: Double
        _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
        val _tmpWheelWidth: Double
        _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
        val _tmpHeight: Double
        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
        val _tmpOffsetLeftRight: Double
        _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
        val _tmpOffsetBackForward: Double
        _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
        val _tmpOffsetOverGround: Double
        _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
        val _tmpOrientationX: Double
        _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
        val _tmpOrientationY: Double
        _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
        val _tmpOrientationZ: Double
        _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpControllerPlacement: String
        _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
        val _tmpIsActive: Int
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
        val _tmpControllerTilt: Double?
        if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
          _tmpControllerTilt = null
        } else {
          _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
        }
        val _tmpControllerPitch: Double?
        if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
          _tmpControllerPitch = null
        } else {
          _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
        }
        val _tmpControllerYawn: Double?
        if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
          _tmpControllerYawn = null
        } else {
          _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
        }
        val _tmpInstallationType: InstallationType
        val _tmp: String?
        _tmp = _cursor.getString(_cursorIndexOfInstallationType)
        _tmpInstallationType = __selriVelConverter.toInstallationType(_tmp)
        val _tmpIsCanInstallation: Int
        _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
        _result = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
      } else {
        // Among the single-row reads in this class, only this method and runQueryUri give null
        // instead of an exception when no row matches.
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Loads one installation by id and throws IllegalStateException when none exists. This class has
   * no nullable variant, so callers must know that the id is present.
   */
  public override fun getById(installationId: Int): ASBInstallation {
    val _sql: String = "SELECT a.* FROM asb_installation a where a.id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, installationId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
      val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
      val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
      val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
      val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
      val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
      val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
      val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
      val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
      val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
      val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
      val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
      val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
      val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
      val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
      val _result: ASBInstallation
      // If ids are unique, at most one row can match, so reading only the first row loses nothing.
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmpWheelBase: Double
        _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
        val _tmpWheelWidth: Double
        _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
        val _tmpHeight: Double
        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
        val _tmpOffsetLeftRight: Double
        _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
        val _tmpOffsetBackForward: Double
        _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
        val _tmpOffsetOverGround: Double
        _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
        val _tmpOrientationX: Double
        _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
        val _tmpOrientationY: Double
        _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
        val _tmpOrientationZ: Double
        _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpControllerPlacement: String
        _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
        val _tmpIsActive: Int
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
        val _tmpControllerTilt: Double?
        if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
          _tmpControllerTilt = null
        } else {
          _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
        }
        val _tmpControllerPitch: Double?
        if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
          _tmpControllerPitch = null
        } else {
          _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
        }
        val _tmpControllerYawn: Double?
        if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
          _tmpControllerYawn = null
        } else {
          _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
        }
        val _tmpInstallationType: InstallationType
        val _tmp: String?
        _tmp = _cursor.getString(_cursorIndexOfInstallationType)
        _tmpInstallationType = __selriVelConverter.toInstallationType(_tmp)
        val _tmpIsCanInstallation: Int
        _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
        _result = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.ASBInstallation>.")
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Reads the whole table with no filter. Every row is built in memory at once, so the list grows
   * with the table.
   */
  public override fun getAllAsbInstallation(): List<ASBInstallation> {
    val _sql: String = "SELECT a.* FROM asb_installation a "
    // An argument count of 0 matches the SQL, which has no ? marks, so nothing is bound.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
      val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
      val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
      val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
      val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
      val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
      val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
      val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
      val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
      val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
      val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
      val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
      val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
      val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
      val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
      val _result: MutableList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ASBInstallation
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmpWheelBase: Double
        _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
        val _tmpWheelWidth: Double
        _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
        val _tmpHeight: Double
        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
        val _tmpOffsetLeftRight: Double
        _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
        val _tmpOffsetBackForward: Double
        _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
        val _tmpOffsetOverGround: Double
        _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
        val _tmpOrientationX: Double
        _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
        val _tmpOrientationY: Double
        _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
        val _tmpOrientationZ: Double
        _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpControllerPlacement: String
        _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
        val _tmpIsActive: Int
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
        val _tmpControllerTilt: Double?
        if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
          _tmpControllerTilt = null
        } else {
          _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
        }
        val _tmpControllerPitch: Double?
        if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
          _tmpControllerPitch = null
        } else {
          _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
        }
        val _tmpControllerYawn: Double?
        if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
          _tmpControllerYawn = null
        } else {
          _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
        }
        val _tmpInstallationType: InstallationType
        val _tmp: String?
        _tmp = _cursor.getString(_cursorIndexOfInstallationType)
        _tmpInstallationType = __selriVelConverter.toInstallationType(_tmp)
        val _tmpIsCanInstallation: Int
        _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
        _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The SQL never looks at is_active. It returns every installation of the vehicle and type except
   * installationId, active or not. Example: vehicle 5 holds rows 1, 2 and 3 of one type; with
   * installationId 2, the result is rows 1 and 3.
   */
  public override fun getNotActiveInstallation(
    installationId: Int,
    vehicleId: Int,
    installationType: InstallationType,
  ): List<ASBInstallation> {
    val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ? and a.id <> ? and a.installation_type = ?"
    // A pool size of 3 matches the three ? marks.
    val _statement: RoomSQLiteQuery = acquire(_sql, 3)
    // Binding follows the SQL, not the parameter list: vehicleId goes to the first ?,
    // installationId to the second and the type text to the third. Reordering the Kotlin
    // parameters does not change this.
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, vehicleId.toLong())
    _argIndex = 2
    _statement.bindLong(_argIndex, installationId.toLong())
    _argIndex = 3
    val _tmp: String = __selriVelConverter.fromInstallationType(installationType)
    _statement.bindString(_argIndex, _tmp)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
      val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
      val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
      val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
      val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
      val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
      val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
      val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
      val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
      val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
      val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
      val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
      val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
      val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
      val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
      val _result: MutableList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ASBInstallation
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmpWheelBase: Double
        _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
        val _tmpWheelWidth: Double
        _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
        val _tmpHeight: Double
        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
        val _tmpOffsetLeftRight: Double
        _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
        val _tmpOffsetBackForward: Double
        _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
        val _tmpOffsetOverGround: Double
        _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
        val _tmpOrientationX: Double
        _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
        val _tmpOrientationY: Double
        _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
        val _tmpOrientationZ: Double
        _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpControllerPlacement: String
        _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
        val _tmpIsActive: Int
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
        val _tmpControllerTilt: Double?
        if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
          _tmpControllerTilt = null
        } else {
          _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
        }
        val _tmpControllerPitch: Double?
        if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
          _tmpControllerPitch = null
        } else {
          _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
        }
        val _tmpControllerYawn: Double?
        if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
          _tmpControllerYawn = null
        } else {
          _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
        }
        val _tmpInstallationType: InstallationType
        val _tmp_1: String?
        _tmp_1 = _cursor.getString(_cursorIndexOfInstallationType)
        _tmpInstallationType = __selriVelConverter.toInstallationType(_tmp_1)
        val _tmpIsCanInstallation: Int
        _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
        _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Applies the same exclusion without the type filter: all other installations of the vehicle, of
   * any type and with either is_active value. An id that does not belong to the vehicle excludes
   * nothing, so the whole vehicle list comes back.
   */
  public override fun getNotActiveInstallation(installationId: Int, vehicleId: Int):
      List<ASBInstallation> {
    val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ? and a.id <> ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    // As in the three-argument overload, vehicleId fills the first ? even though installationId is
    // the first parameter.
    _statement.bindLong(_argIndex, vehicleId.toLong())
    _argIndex = 2
    _statement.bindLong(_argIndex, installationId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
      val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
      val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
      val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
      val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
      val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
      val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
      val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
      val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
      val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
      val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
      val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
      val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
      val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
      val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
      val _result: MutableList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ASBInstallation
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmpWheelBase: Double
        _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
        val _tmpWheelWidth: Double
        _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
        val _tmpHeight: Double
        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
        val _tmpOffsetLeftRight: Double
        _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
        val _tmpOffsetBackForward: Double
        _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
        val _tmpOffsetOverGround: Double
        _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
        val _tmpOrientationX: Double
        _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
        val _tmpOrientationY: Double
        _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
        val _tmpOrientationZ: Double
        _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpControllerPlacement: String
        _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
        val _tmpIsActive: Int
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
        val _tmpControllerTilt: Double?
        if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
          _tmpControllerTilt = null
        } else {
          _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
        }
        val _tmpControllerPitch: Double?
        if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
          _tmpControllerPitch = null
        } else {
          _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
        }
        val _tmpControllerYawn: Double?
        if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
          _tmpControllerYawn = null
        } else {
          _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
        }
        val _tmpInstallationType: InstallationType
        val _tmp: String?
        _tmp = _cursor.getString(_cursorIndexOfInstallationType)
        _tmpInstallationType = __selriVelConverter.toInstallationType(_tmp)
        val _tmpIsCanInstallation: Int
        _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
        _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Lists every installation of the vehicle, using the same SQL as
   * getSettingsByVehicle(vehicleId). It deletes nothing itself; removing rows is left to delete or
   * deleteById.
   */
  public override fun getInstallationForDelete(vehicleId: Int): List<ASBInstallation> {
    val _sql: String = "SELECT a.* FROM asb_installation a where a.vehicle_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, vehicleId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor, "equipment_stock_id")
      val _cursorIndexOfWheelBase: Int = getColumnIndexOrThrow(_cursor, "wheel_base")
      val _cursorIndexOfWheelWidth: Int = getColumnIndexOrThrow(_cursor, "wheel_width")
      val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
      val _cursorIndexOfOffsetLeftRight: Int = getColumnIndexOrThrow(_cursor, "offset_left_right")
      val _cursorIndexOfOffsetBackForward: Int = getColumnIndexOrThrow(_cursor, "offset_back_forward")
      val _cursorIndexOfOffsetOverGround: Int = getColumnIndexOrThrow(_cursor, "offset_over_ground")
      val _cursorIndexOfOrientationX: Int = getColumnIndexOrThrow(_cursor, "orientation_x")
      val _cursorIndexOfOrientationY: Int = getColumnIndexOrThrow(_cursor, "orientation_y")
      val _cursorIndexOfOrientationZ: Int = getColumnIndexOrThrow(_cursor, "orientation_z")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfControllerPlacement: Int = getColumnIndexOrThrow(_cursor, "controller_placement")
      val _cursorIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "is_active")
      val _cursorIndexOfControllerTilt: Int = getColumnIndexOrThrow(_cursor, "controller_tilt")
      val _cursorIndexOfControllerPitch: Int = getColumnIndexOrThrow(_cursor, "controller_pitch")
      val _cursorIndexOfControllerYawn: Int = getColumnIndexOrThrow(_cursor, "controller_yawn")
      val _cursorIndexOfInstallationType: Int = getColumnIndexOrThrow(_cursor, "installation_type")
      val _cursorIndexOfIsCanInstallation: Int = getColumnIndexOrThrow(_cursor, "is_can_installation")
      val _result: MutableList<ASBInstallation> = ArrayList<ASBInstallation>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ASBInstallation
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpEquipmentStockId: Int
        _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
        val _tmpWheelBase: Double
        _tmpWheelBase = _cursor.getDouble(_cursorIndexOfWheelBase)
        val _tmpWheelWidth: Double
        _tmpWheelWidth = _cursor.getDouble(_cursorIndexOfWheelWidth)
        val _tmpHeight: Double
        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight)
        val _tmpOffsetLeftRight: Double
        _tmpOffsetLeftRight = _cursor.getDouble(_cursorIndexOfOffsetLeftRight)
        val _tmpOffsetBackForward: Double
        _tmpOffsetBackForward = _cursor.getDouble(_cursorIndexOfOffsetBackForward)
        val _tmpOffsetOverGround: Double
        _tmpOffsetOverGround = _cursor.getDouble(_cursorIndexOfOffsetOverGround)
        val _tmpOrientationX: Double
        _tmpOrientationX = _cursor.getDouble(_cursorIndexOfOrientationX)
        val _tmpOrientationY: Double
        _tmpOrientationY = _cursor.getDouble(_cursorIndexOfOrientationY)
        val _tmpOrientationZ: Double
        _tmpOrientationZ = _cursor.getDouble(_cursorIndexOfOrientationZ)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpControllerPlacement: String
        _tmpControllerPlacement = _cursor.getString(_cursorIndexOfControllerPlacement)
        val _tmpIsActive: Int
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive)
        val _tmpControllerTilt: Double?
        if (_cursor.isNull(_cursorIndexOfControllerTilt)) {
          _tmpControllerTilt = null
        } else {
          _tmpControllerTilt = _cursor.getDouble(_cursorIndexOfControllerTilt)
        }
        val _tmpControllerPitch: Double?
        if (_cursor.isNull(_cursorIndexOfControllerPitch)) {
          _tmpControllerPitch = null
        } else {
          _tmpControllerPitch = _cursor.getDouble(_cursorIndexOfControllerPitch)
        }
        val _tmpControllerYawn: Double?
        if (_cursor.isNull(_cursorIndexOfControllerYawn)) {
          _tmpControllerYawn = null
        } else {
          _tmpControllerYawn = _cursor.getDouble(_cursorIndexOfControllerYawn)
        }
        val _tmpInstallationType: InstallationType
        val _tmp: String?
        _tmp = _cursor.getString(_cursorIndexOfInstallationType)
        _tmpInstallationType = __selriVelConverter.toInstallationType(_tmp)
        val _tmpIsCanInstallation: Int
        _tmpIsCanInstallation = _cursor.getInt(_cursorIndexOfIsCanInstallation)
        _item = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Runs a SimpleSQLiteQuery built by the caller and maps its first row to an ASBInstallation.
   * Extra rows are ignored, and an empty result throws IllegalStateException. The SQL and its
   * arguments come entirely from the caller, so nothing here checks which table it reads.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): ASBInstallation {
    __db.assertNotSuspendingTransaction()
    // Here query( resolves to the imported helper function, with the parameter passed as its
    // second argument. The caller's SimpleSQLiteQuery is not taken from the pool, so only the
    // cursor needs closing.
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst()) {
        // Uses the lenient row converter because an ad hoc query may select only some of the
        // columns; columns it leaves out get that converter's defaults.
        __entityCursorConverter_comLanvilinDatastoreModelASBInstallation(_cursor)
      } else {
        // Thrown inside try, so the finally block still closes the cursor.
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.ASBInstallation>.")
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the first column of the first row as text, whatever that column holds. It returns null
   * both when there is no row and when the value is NULL, and a caller cannot tell these two cases
   * apart.
   */
  public override fun runQueryUri(query: SimpleSQLiteQuery): String? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: String?
      if (_cursor.moveToFirst()) {
        // isNull is checked first so that a NULL value maps to Kotlin null rather than relying on
        // getString for NULL handling.
        if (_cursor.isNull(0)) {
          _result = null
        } else {
          _result = _cursor.getString(0)
        }
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns the first column of the first row as an Int, or 0 when the result is empty. An empty
   * result and a stored 0 therefore look the same to the caller.
   */
  public override fun runQueryId(query: SimpleSQLiteQuery): Int {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        // Only column 0 is read, so a query that selects several columns still yields just the
        // first one.
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Builds an ASBInstallation from the cursor's current row without requiring every column; the
   * cursor must already be positioned on a row. getColumnIndex returns -1 for a column the query
   * did not select. In that case numeric fields default to 0 or 0.0 and the nullable angles to
   * null, while a missing uri, name, controller_placement or installation_type throws
   * IllegalStateException. Example: a row selecting id, uri, name, controller_placement and
   * installation_type yields wheelBase 0.0, isActive 0 and controllerTilt null.
   */
  private fun __entityCursorConverter_comLanvilinDatastoreModelASBInstallation(cursor: Cursor):
      ASBInstallation {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
    val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
    val _cursorIndexOfEquipmentStockId: Int = getColumnIndex(cursor, "equipment_stock_id")
    val _cursorIndexOfWheelBase: Int = getColumnIndex(cursor, "wheel_base")
    val _cursorIndexOfWheelWidth: Int = getColumnIndex(cursor, "wheel_width")
    val _cursorIndexOfHeight: Int = getColumnIndex(cursor, "height")
    val _cursorIndexOfOffsetLeftRight: Int = getColumnIndex(cursor, "offset_left_right")
    val _cursorIndexOfOffsetBackForward: Int = getColumnIndex(cursor, "offset_back_forward")
    val _cursorIndexOfOffsetOverGround: Int = getColumnIndex(cursor, "offset_over_ground")
    val _cursorIndexOfOrientationX: Int = getColumnIndex(cursor, "orientation_x")
    val _cursorIndexOfOrientationY: Int = getColumnIndex(cursor, "orientation_y")
    val _cursorIndexOfOrientationZ: Int = getColumnIndex(cursor, "orientation_z")
    val _cursorIndexOfVehicleId: Int = getColumnIndex(cursor, "vehicle_id")
    val _cursorIndexOfControllerPlacement: Int = getColumnIndex(cursor, "controller_placement")
    val _cursorIndexOfIsActive: Int = getColumnIndex(cursor, "is_active")
    val _cursorIndexOfControllerTilt: Int = getColumnIndex(cursor, "controller_tilt")
    val _cursorIndexOfControllerPitch: Int = getColumnIndex(cursor, "controller_pitch")
    val _cursorIndexOfControllerYawn: Int = getColumnIndex(cursor, "controller_yawn")
    val _cursorIndexOfInstallationType: Int = getColumnIndex(cursor, "installation_type")
    val _cursorIndexOfIsCanInstallation: Int = getColumnIndex(cursor, "is_can_installation")
    val _result: ASBInstallation
    val _tmpId: Int
    // A missing id column gives 0, the same value that the insert adapter turns into NULL so that
    // the database picks a key.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpUri: String
    if (_cursorIndexOfUri == -1) {
      // The message mentions NULL, but this branch is reached when the column is absent from the
      // result, not when its value is NULL.
      error("Missing value for a NON-NULL column 'uri', found NULL value instead.")
    } else {
      _tmpUri = cursor.getString(_cursorIndexOfUri)
    }
    val _tmpOrgId: Int
    if (_cursorIndexOfOrgId == -1) {
      _tmpOrgId = 0
    } else {
      _tmpOrgId = cursor.getInt(_cursorIndexOfOrgId)
    }
    val _tmpName: String
    if (_cursorIndexOfName == -1) {
      error("Missing value for a NON-NULL column 'name', found NULL value instead.")
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName)
    }
    val _tmpEquipmentStockId: Int
    if (_cursorIndexOfEquipmentStockId == -1) {
      _tmpEquipmentStockId = 0
    } else {
      _tmpEquipmentStockId = cursor.getInt(_cursorIndexOfEquipmentStockId)
    }
    val _tmpWheelBase: Double
    // Doubles default to 0.0, so an entity from a query that left out wheel_base cannot be told
    // apart from one that stored 0.0.
    if (_cursorIndexOfWheelBase == -1) {
      _tmpWheelBase = 0.0
    } else {
      _tmpWheelBase = cursor.getDouble(_cursorIndexOfWheelBase)
    }
    val _tmpWheelWidth: Double
    if (_cursorIndexOfWheelWidth == -1) {
      _tmpWheelWidth = 0.0
    } else {
      _tmpWheelWidth = cursor.getDouble(_cursorIndexOfWheelWidth)
    }
    val _tmpHeight: Double
    if (_cursorIndexOfHeight == -1) {
      _tmpHeight = 0.0
    } else {
      _tmpHeight = cursor.getDouble(_cursorIndexOfHeight)
    }
    val _tmpOffsetLeftRight: Double
    if (_cursorIndexOfOffsetLeftRight == -1) {
      _tmpOffsetLeftRight = 0.0
    } else {
      _tmpOffsetLeftRight = cursor.getDouble(_cursorIndexOfOffsetLeftRight)
    }
    val _tmpOffsetBackForward: Double
    if (_cursorIndexOfOffsetBackForward == -1) {
      _tmpOffsetBackForward = 0.0
    } else {
      _tmpOffsetBackForward = cursor.getDouble(_cursorIndexOfOffsetBackForward)
    }
    val _tmpOffsetOverGround: Double
    if (_cursorIndexOfOffsetOverGround == -1) {
      _tmpOffsetOverGround = 0.0
    } else {
      _tmpOffsetOverGround = cursor.getDouble(_cursorIndexOfOffsetOverGround)
    }
    val _tmpOrientationX: Double
    if (_cursorIndexOfOrientationX == -1) {
      _tmpOrientationX = 0.0
    } else {
      _tmpOrientationX = cursor.getDouble(_cursorIndexOfOrientationX)
    }
    val _tmpOrientationY: Double
    if (_cursorIndexOfOrientationY == -1) {
      _tmpOrientationY = 0.0
    } else {
      _tmpOrientationY = cursor.getDouble(_cursorIndexOfOrientationY)
    }
    val _tmpOrientationZ: Double
    if (_cursorIndexOfOrientationZ == -1) {
      _tmpOrientationZ = 0.0
    } else {
      _tmpOrientationZ = cursor.getDouble(_cursorIndexOfOrientationZ)
    }
    val _tmpVehicleId: Int
    if (_cursorIndexOfVehicleId == -1) {
      _tmpVehicleId = 0
    } else {
      _tmpVehicleId = cursor.getInt(_cursorIndexOfVehicleId)
    }
    val _tmpControllerPlacement: String
    // controller_placement is a required String, so leaving it out of the query throws rather than
    // falling back to a default.
    if (_cursorIndexOfControllerPlacement == -1) {
      error("Missing value for a NON-NULL column 'controller_placement', found NULL value instead.")
    } else {
      _tmpControllerPlacement = cursor.getString(_cursorIndexOfControllerPlacement)
    }
    val _tmpIsActive: Int
    // is_active defaults to 0, so an entity read from a partial query counts as inactive.
    if (_cursorIndexOfIsActive == -1) {
      _tmpIsActive = 0
    } else {
      _tmpIsActive = cursor.getInt(_cursorIndexOfIsActive)
    }
    val _tmpControllerTilt: Double?
    if (_cursorIndexOfControllerTilt == -1 || cursor.isNull(_cursorIndexOfControllerTilt)) {
      _tmpControllerTilt = null
    } else {
      _tmpControllerTilt = cursor.getDouble(_cursorIndexOfControllerTilt)
    }
    val _tmpControllerPitch: Double?
    if (_cursorIndexOfControllerPitch == -1 || cursor.isNull(_cursorIndexOfControllerPitch)) {
      _tmpControllerPitch = null
    } else {
      _tmpControllerPitch = cursor.getDouble(_cursorIndexOfControllerPitch)
    }
    val _tmpControllerYawn: Double?
    if (_cursorIndexOfControllerYawn == -1 || cursor.isNull(_cursorIndexOfControllerYawn)) {
      _tmpControllerYawn = null
    } else {
      _tmpControllerYawn = cursor.getDouble(_cursorIndexOfControllerYawn)
    }
    val _tmpInstallationType: InstallationType
    // An absent installation_type column throws. A present column holding NULL is passed on to the
    // converter instead.
    if (_cursorIndexOfInstallationType == -1) {
      error("Missing value for a NON-NULL column 'installation_type', found NULL value instead.")
    } else {
      val _tmp: String?
      _tmp = cursor.getString(_cursorIndexOfInstallationType)
      _tmpInstallationType = __selriVelConverter.toInstallationType(_tmp)
    }
    val _tmpIsCanInstallation: Int
    // is_can_installation defaults to 0, like the other Int fields.
    if (_cursorIndexOfIsCanInstallation == -1) {
      _tmpIsCanInstallation = 0
    } else {
      _tmpIsCanInstallation = cursor.getInt(_cursorIndexOfIsCanInstallation)
    }
    // The positional order is the same as in the constructor calls of the query methods above; all
    // of them must change together.
    _result = ASBInstallation(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpEquipmentStockId,_tmpWheelBase,_tmpWheelWidth,_tmpHeight,_tmpOffsetLeftRight,_tmpOffsetBackForward,_tmpOffsetOverGround,_tmpOrientationX,_tmpOrientationY,_tmpOrientationZ,_tmpVehicleId,_tmpControllerPlacement,_tmpIsActive,_tmpControllerTilt,_tmpControllerPitch,_tmpControllerYawn,_tmpInstallationType,_tmpIsCanInstallation)
    return _result
  }

  /**
   * Returns an empty list because SelriVelConverter is created directly in this class, so the
   * database does not need to be handed one.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
