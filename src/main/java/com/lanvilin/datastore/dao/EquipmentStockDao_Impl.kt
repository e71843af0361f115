/*
 * Moves EquipmentStock rows between Kotlin objects and the equipment_stock SQLite table through
 * Room. The constructor builds insert, delete and update adapters and three shared prepared
 * statements, and each public method wraps one of them, or a one-shot query, in Room's transaction
 * and cursor handling. Equipment type, lifecycle stage and activation method pass through one
 * SelriVelConverter in both directions, and nullable properties become SQL NULL on write and null
 * on read. Every public method calls assertNotSuspendingTransaction first, and acquired
 * statements, pooled queries and cursors are released or closed in finally blocks so later calls
 * can reuse them.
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

import com.lanvilin.datastore.converter.ActivationMethod
import com.lanvilin.datastore.converter.EntityStatuses
import com.lanvilin.datastore.converter.EquipmentLifecycleStage
import com.lanvilin.datastore.converter.EquipmentType
import com.lanvilin.datastore.converter.SelriVelConverter
import com.lanvilin.datastore.model.EquipmentStock

/**
 * Implements EquipmentStockDao against a single RoomDatabase: every adapter and prepared statement
 * below is created with the same database handle passed to the constructor.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class EquipmentStockDao_Impl(
  __db: RoomDatabase,
) : EquipmentStockDao() {
  /**
   * Database handle used by every method to open transactions, run queries and check that no
   * suspending transaction is active; assigned once in init.
   */
  private val __db: RoomDatabase

  /**
   * Backs insert and insertAll. The same compiled INSERT statement is rebound for each entity.
   */
  private val __insertionAdapterOfEquipmentStock: EntityInsertionAdapter<EquipmentStock>

  /**
   * Backs delete. Rows are matched by primary key only.
   */
  private val __deletionAdapterOfEquipmentStock: EntityDeletionOrUpdateAdapter<EquipmentStock>

  /**
   * Backs update. It rewrites every column of the row whose id equals the entity's id.
   */
  private val __updateAdapterOfEquipmentStock: EntityDeletionOrUpdateAdapter<EquipmentStock>

  /**
   * Shared holder for the customer-stock INSERT. acquire hands out the cached compiled statement
   * and release returns it, so each acquire must be matched by a release.
   */
  private val __preparedStmtOfInsertCustomerStock: SharedSQLiteStatement

  /**
   * Shared holder for the statement that sets lifecycle_stage by id.
   */
  private val __preparedStmtOfSetStockAsClientConfigured: SharedSQLiteStatement

  /**
   * Shared holder for the statement that overwrites status by id; updateForDelete uses it instead
   * of removing the row.
   */
  private val __preparedStmtOfUpdateForDelete: SharedSQLiteStatement

  /**
   * One converter instance serves every write and read here, so a change to its string mappings
   * changes both what is stored and what can be parsed back from rows already on disk.
   */
  private val __selriVelConverter: SelriVelConverter = SelriVelConverter()
  init {
    this.__db = __db
    this.__insertionAdapterOfEquipmentStock = object : EntityInsertionAdapter<EquipmentStock>(__db)
    {
      // OR ABORT makes a constraint conflict, such as an id that already exists, fail the
      // statement with an exception instead of replacing the row. nullif(?, 0) stores NULL when
      // the bound id is 0, which lets SQLite choose the rowid. For example, id 0 gets a new key,
      // while id 42 is stored as 42 or aborts if 42 is taken.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `equipment_stock` (`id`,`uri`,`org_id`,`equipment_type`,`name`,`batch_number`,`serial_number`,`firmware_number`,`hardware_number`,`lifecycle_stage`,`owner_id`,`dealer_id`,`order_number`,`order_external_number`,`activation_method`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 16 must follow the column list in createQuery exactly. Binding a value at
      // the wrong index would store it in a neighbouring column without any error.
      protected override fun bind(statement: SupportSQLiteStatement, entity: EquipmentStock) {
        // The id is always bound as a number, even 0. The nullif in the SQL, not this code, turns
        // 0 into NULL.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4,
            __selriVelConverter.fromEquipmentType(entity.equipmentType))
        statement.bindString(5, entity.name)
        // bindString takes a non-null String, so each nullable property is checked first and bound
        // with bindNull when absent.
        val _tmpBatchNumber: String? = entity.batchNumber
        if (_tmpBatchNumber == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpBatchNumber)
        }
        statement.bindString(7, entity.serialNumber)
        val _tmpFirmwareNumber: String? = entity.firmwareNumber
        if (_tmpFirmwareNumber == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpFirmwareNumber)
        }
        val _tmpHardwareNumber: String? = entity.hardwareNumber
        if (_tmpHardwareNumber == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpHardwareNumber)
        }
        // The stage is converted only when present, so a null stage is written as NULL without
        // reaching the converter.
        val _tmpLifecycleStage: String? = entity.lifecycleStage?.let { __selriVelConverter.fromEquipmentLifecycleStage(it) }
        if (_tmpLifecycleStage == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, _tmpLifecycleStage)
        }
        // Nullable Int properties are widened to Long because bindLong is the only integer binder.
        // A null becomes NULL, not 0.
        val _tmpOwnerId: Int? = entity.ownerId
        if (_tmpOwnerId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpOwnerId.toLong())
        }
        val _tmpDealerId: Int? = entity.dealerId
        if (_tmpDealerId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpDealerId.toLong())
        }
        val _tmpOrderNumber: Int? = entity.orderNumber
        if (_tmpOrderNumber == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpOrderNumber.toLong())
        }
        val _tmpOrderExternalNumber: Int? = entity.orderExternalNumber
        if (_tmpOrderExternalNumber == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpOrderExternalNumber.toLong())
        }
        // Activation method is non-nullable and always goes through the converter. Reads convert
        // it back with toActivationMethod.
        statement.bindString(15,
            __selriVelConverter.fromActivationMethod(entity.activationMethod))
        // Status is stored as a plain integer code. updateForDelete later overwrites it with
        // EntityStatuses.DELETED.statusCode.
        statement.bindLong(16, entity.status.toLong())
      }
    }
    this.__deletionAdapterOfEquipmentStock = object :
        EntityDeletionOrUpdateAdapter<EquipmentStock>(__db) {
      protected override fun createQuery(): String =
          "DELETE FROM `equipment_stock` WHERE `id` = ?"

      // Only the id is bound, so the other fields of the passed entity are ignored. Any object
      // carrying the right id deletes the row.
      protected override fun bind(statement: SupportSQLiteStatement, entity: EquipmentStock) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfEquipmentStock = object :
        EntityDeletionOrUpdateAdapter<EquipmentStock>(__db) {
      // OR ABORT makes a constraint violation raise an exception and leave the row unchanged. The
      // id is both set and used in the WHERE clause.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `equipment_stock` SET `id` = ?,`uri` = ?,`org_id` = ?,`equipment_type` = ?,`name` = ?,`batch_number` = ?,`serial_number` = ?,`firmware_number` = ?,`hardware_number` = ?,`lifecycle_stage` = ?,`owner_id` = ?,`dealer_id` = ?,`order_number` = ?,`order_external_number` = ?,`activation_method` = ?,`status` = ? WHERE `id` = ?"

      // Positions 1 to 16 use the same order as the insert binder, and position 17 feeds the WHERE
      // clause.
      protected override fun bind(statement: SupportSQLiteStatement, entity: EquipmentStock) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4,
            __selriVelConverter.fromEquipmentType(entity.equipmentType))
        statement.bindString(5, entity.name)
        val _tmpBatchNumber: String? = entity.batchNumber
        if (_tmpBatchNumber == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpBatchNumber)
        }
        statement.bindString(7, entity.serialNumber)
        val _tmpFirmwareNumber: String? = entity.firmwareNumber
        if (_tmpFirmwareNumber == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpFirmwareNumber)
        }
        val _tmpHardwareNumber: String? = entity.hardwareNumber
        if (_tmpHardwareNumber == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpHardwareNumber)
        }
        val _tmpLifecycleStage: String? = entity.lifecycleStage?.let { __selriVelConverter.fromEquipmentLifecycleStage(it) }
        if (_tmpLifecycleStage == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, _tmpLifecycleStage)
        }
        val _tmpOwnerId: Int? = entity.ownerId
        if (_tmpOwnerId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpOwnerId.toLong())
        }
        val _tmpDealerId: Int? = entity.dealerId
        if (_tmpDealerId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpDealerId.toLong())
        }
        val _tmpOrderNumber: Int? = entity.orderNumber
        if (_tmpOrderNumber == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpOrderNumber.toLong())
        }
        val _tmpOrderExternalNumber: Int? = entity.orderExternalNumber
        if (_tmpOrderExternalNumber == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpOrderExternalNumber.toLong())
        }
        statement.bindString(15,
            __selriVelConverter.fromActivationMethod(entity.activationMethod))
        statement.bindLong(16, entity.status.toLong())
        // The WHERE id is the same value written at position 1, so an update never moves a row to
        // a new id. If no row has that id, nothing changes and handle returns 0.
        statement.bindLong(17, entity.id.toLong())
      }
    }
    // lifecycle_stage is a literal in the SQL rather than a bound value, so every row inserted
    // here starts with that exact text. Reads run it through toEquipmentLifecycleStage, which
    // therefore has to accept it.
    this.__preparedStmtOfInsertCustomerStock = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "INSERT INTO equipment_stock(\n      org_id, equipment_type, name, serial_number, activation_method, owner_id, lifecycle_stage\n      ) VALUES (?,?,?,?,?,?,'ActivationRequested')"
        return _query
      }
    }
    // Updates only lifecycle_stage. All other columns of the matched row stay as they are.
    this.__preparedStmtOfSetStockAsClientConfigured = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE equipment_stock SET lifecycle_stage = ? WHERE id = ?"
        return _query
      }
    }
    // Soft delete: the row stays in the table, and only its status column changes.
    this.__preparedStmtOfUpdateForDelete = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE equipment_stock SET status = ? WHERE id = ?"
        return _query
      }
    }
  }

  /**
   * All items are inserted inside one transaction. If any insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back the items already written from the same list. An
   * empty list commits a transaction that changes nothing.
   */
  public override fun insertAll(items: List<EquipmentStock>) {
    // Fails fast if the caller is inside a coroutine-based Room transaction, because this method
    // blocks the calling thread.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfEquipmentStock.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the rowid that insertAndReturnId reports for the new row. For an entity with id 0 this
   * is the key SQLite assigned, and for id 42 it is 42.
   */
  public override fun insert(item: EquipmentStock): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfEquipmentStock.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      // Returning inside try still runs the finally, so the transaction is committed after being
      // marked successful.
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows were removed: 1 when the id exists and 0 otherwise. _total starts at 0
   * and adds the adapter's count.
   */
  public override fun delete(item: EquipmentStock): Int {
    var _total: Int = 0
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfEquipmentStock.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows rewritten, 0 when no row has the entity's id. A conflict raised by
   * OR ABORT propagates, and the transaction rolls back.
   */
  public override fun update(item: EquipmentStock): Int {
    var _total: Int = 0
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfEquipmentStock.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Inserts a customer row from individual values rather than an EquipmentStock. Positions 1 to 5
   * are bound before the transaction opens, and the result is the rowid from executeInsert. The
   * statement goes back to its holder in the outer finally even when the insert throws.
   */
  public override fun insertCustomerStock(
    orgId: Int,
    equipmentType: EquipmentType,
    name: String,
    serialNumber: String,
    activationMethod: ActivationMethod,
  ): Long {
    __db.assertNotSuspendingTransaction()
    // While this caller holds the shared statement, another caller's acquire compiles a separate
    // one instead of reusing it. That is why release sits in the outermost finally.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfInsertCustomerStock.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, orgId.toLong())
    _argIndex = 2
    // The enum is stored through the same converter as the adapters use, so rows from here and
    // from insert share one encoding.
    _stmt.bindString(_argIndex, __selriVelConverter.fromEquipmentType(equipmentType))
    _argIndex = 3
    _stmt.bindString(_argIndex, name)
    _argIndex = 4
    _stmt.bindString(_argIndex, serialNumber)
    _argIndex = 5
    _stmt.bindString(_argIndex, __selriVelConverter.fromActivationMethod(activationMethod))
    try {
      __db.beginTransaction()
      try {
        // executeInsert returns the new rowid. The transaction is committed only after it
        // succeeds.
        val _result: Long = _stmt.executeInsert()
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfInsertCustomerStock.release(_stmt)
    }
  }

  /**
   * Binds the converted stage to the SET clause and deviceId, as text, to the id comparison.
   * Returns the number of rows updated, 0 when none matched.
   */
  public override fun setStockAsClientConfigured(deviceId: String, stage: EquipmentLifecycleStage): Int {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfSetStockAsClientConfigured.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, __selriVelConverter.fromEquipmentLifecycleStage(stage))
    _argIndex = 2
    _stmt.bindString(_argIndex, deviceId)
    try {
      __db.beginTransaction()
      try {
        // executeUpdateDelete reports the affected-row count, which becomes the return value.
        val _result: Int = _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfSetStockAsClientConfigured.release(_stmt)
    }
  }

  /**
   * Marks the row deleted by writing a status code. It returns nothing, so the caller cannot tell
   * whether any row matched stockId.
   */
  public override fun updateForDelete(stockId: Int) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateForDelete.acquire()
    var _argIndex: Int = 1
    // The status value comes from EntityStatuses.DELETED rather than a parameter, so this method
    // can set only that one status.
    _stmt.bindLong(_argIndex, EntityStatuses.DELETED.statusCode.toLong())
    _argIndex = 2
    _stmt.bindLong(_argIndex, stockId.toLong())
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateForDelete.release(_stmt)
    }
  }

  /**
   * Looks up a row by serial number. It returns null when none matches, and when several rows
   * share the number it returns only the first one the cursor yields.
   */
  public override fun getEquipmentStockByNumber(serialNumber: String): EquipmentStock? {
    val _sql: String = "SELECT a.* FROM equipment_stock a where a.serial_number = ?"
    // Takes a pooled RoomSQLiteQuery sized for one argument. The finally block releases it back to
    // the pool after the cursor is closed.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, serialNumber)
    __db.assertNotSuspendingTransaction()
    // The false argument asks Room not to copy the cursor into memory, so rows are read from the
    // live cursor before it is closed.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column indexes are looked up once by name, before any row is read. OrThrow fails fast if
      // the table lacks a column, which a.* should always supply.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfEquipmentType: Int = getColumnIndexOrThrow(_cursor, "equipment_type")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfBatchNumber: Int = getColumnIndexOrThrow(_cursor, "batch_number")
      val _cursorIndexOfSerialNumber: Int = getColumnIndexOrThrow(_cursor, "serial_number")
      val _cursorIndexOfFirmwareNumber: Int = getColumnIndexOrThrow(_cursor, "firmware_number")
      val _cursorIndexOfHardwareNumber: Int = getColumnIndexOrThrow(_cursor, "hardware_number")
      val _cursorIndexOfLifecycleStage: Int = getColumnIndexOrThrow(_cursor, "lifecycle_stage")
      val _cursorIndexOfOwnerId: Int = getColumnIndexOrThrow(_cursor, "owner_id")
      val _cursorIndexOfDealerId: Int = getColumnIndexOrThrow(_cursor, "dealer_id")
      val _cursorIndexOfOrderNumber: Int = getColumnIndexOrThrow(_cursor, "order_number")
      val _cursorIndexOfOrderExternalNumber: Int = getColumnIndexOrThrow(_cursor, "order_external_number")
      val _cursorIndexOfActivationMethod: Int = getColumnIndexOrThrow(_cursor, "activation_method")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _result: EquipmentStock?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpEquipmentType: EquipmentType
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfEquipmentType)
        _tmpEquipmentType = __selriVelConverter.toEquipmentType(_tmp)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpBatchNumber: String?
        if (_cursor.isNull(_cursorIndexOfBatchNumber)) {
          _tmpBatchNumber = null
        } else {
          _tmpBatchNumber = _cursor.getString(_cursorIndexOfBatchNumber)
        }
        val _tmpSerialNumber: String
        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
        val _tmpFirmwareNumber: String?
        if (_cursor.isNull(_cursorIndexOfFirmwareNumber)) {
          _tmpFirmwareNumber = null
        } else {
          _tmpFirmwareNumber = _cursor.getString(_cursorIndexOfFirmwareNumber)
        }
        val _tmpHardwareNumber: String?
        if (_cursor.isNull(_cursorIndexOfHardwareNumber)) {
          _tmpHardwareNumber = null
        } else {
          _tmpHardwareNumber = _cursor.getString(_cursorIndexOfHardwareNumber)
        }
        val _tmpLifecycleStage: EquipmentLifecycleStage?
        val _tmp_1: String?
        if (_cursor.isNull(_cursorIndexOfLifecycleStage)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLifecycleStage)
        }
        // The converter runs only on a non-null string, which keeps a NULL stage as null.
        _tmpLifecycleStage = _tmp_1?.let { __selriVelConverter.toEquipmentLifecycleStage(it) }
        val _tmpOwnerId: Int?
        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
          _tmpOwnerId = null
        } else {
          _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId)
        }
        val _tmpDealerId: Int?
        if (_cursor.isNull(_cursorIndexOfDealerId)) {
          _tmpDealerId = null
        } else {
          _tmpDealerId = _cursor.getInt(_cursorIndexOfDealerId)
        }
        val _tmpOrderNumber: Int?
        if (_cursor.isNull(_cursorIndexOfOrderNumber)) {
          _tmpOrderNumber = null
        } else {
          _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber)
        }
        val _tmpOrderExternalNumber: Int?
        if (_cursor.isNull(_cursorIndexOfOrderExternalNumber)) {
          _tmpOrderExternalNumber = null
        } else {
          _tmpOrderExternalNumber = _cursor.getInt(_cursorIndexOfOrderExternalNumber)
        }
        val _tmpActivationMethod: ActivationMethod
        val _tmp_2: String
        _tmp_2 = _cursor.getString(_cursorIndexOfActivationMethod)
        _tmpActivationMethod = __selriVelConverter.toActivationMethod(_tmp_2)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        // Arguments are positional and follow the EquipmentStock constructor order. Reordering
        // that constructor requires reordering this call.
        _result = EquipmentStock(_tmpId,_tmpUri,_tmpOrgId,_tmpEquipmentType,_tmpName,_tmpBatchNumber,_tmpSerialNumber,_tmpFirmwareNumber,_tmpHardwareNumber,_tmpLifecycleStage,_tmpOwnerId,_tmpDealerId,_tmpOrderNumber,_tmpOrderExternalNumber,_tmpActivationMethod,_tmpStatus)
      } else {
        _result = null
      }
      // Returning from try still runs the finally, so the cursor is closed and the pooled query
      // released before the caller sees the result.
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Same row mapping as getEquipmentStockByNumber, keyed by id. It never returns null and throws
   * instead when the id is absent.
   */
  public override fun getEquipmentStockById(stockId: Int): EquipmentStock {
    val _sql: String = "SELECT a.* FROM equipment_stock a where a.id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, stockId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfEquipmentType: Int = getColumnIndexOrThrow(_cursor, "equipment_type")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfBatchNumber: Int = getColumnIndexOrThrow(_cursor, "batch_number")
      val _cursorIndexOfSerialNumber: Int = getColumnIndexOrThrow(_cursor, "serial_number")
      val _cursorIndexOfFirmwareNumber: Int = getColumnIndexOrThrow(_cursor, "firmware_number")
      val _cursorIndexOfHardwareNumber: Int = getColumnIndexOrThrow(_cursor, "hardware_number")
      val _cursorIndexOfLifecycleStage: Int = getColumnIndexOrThrow(_cursor, "lifecycle_stage")
      val _cursorIndexOfOwnerId: Int = getColumnIndexOrThrow(_cursor, "owner_id")
      val _cursorIndexOfDealerId: Int = getColumnIndexOrThrow(_cursor, "dealer_id")
      val _cursorIndexOfOrderNumber: Int = getColumnIndexOrThrow(_cursor, "order_number")
      val _cursorIndexOfOrderExternalNumber: Int = getColumnIndexOrThrow(_cursor, "order_external_number")
      val _cursorIndexOfActivationMethod: Int = getColumnIndexOrThrow(_cursor, "activation_method")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _result: EquipmentStock
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpEquipmentType: EquipmentType
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfEquipmentType)
        _tmpEquipmentType = __selriVelConverter.toEquipmentType(_tmp)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpBatchNumber: String?
        if (_cursor.isNull(_cursorIndexOfBatchNumber)) {
          _tmpBatchNumber = null
        } else {
          _tmpBatchNumber = _cursor.getString(_cursorIndexOfBatchNumber)
        }
        val _tmpSerialNumber: String
        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
        val _tmpFirmwareNumber: String?
        if (_cursor.isNull(_cursorIndexOfFirmwareNumber)) {
          _tmpFirmwareNumber = null
        } else {
          _tmpFirmwareNumber = _cursor.getString(_cursorIndexOfFirmwareNumber)
        }
        val _tmpHardwareNumber: String?
        if (_cursor.isNull(_cursorIndexOfHardwareNumber)) {
          _tmpHardwareNumber = null
        } else {
          _tmpHardwareNumber = _cursor.getString(_cursorIndexOfHardwareNumber)
        }
        val _tmpLifecycleStage: EquipmentLifecycleStage?
        val _tmp_1: String?
        if (_cursor.isNull(_cursorIndexOfLifecycleStage)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLifecycleStage)
        }
        _tmpLifecycleStage = _tmp_1?.let { __selriVelConverter.toEquipmentLifecycleStage(it) }
        val _tmpOwnerId: Int?
        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
          _tmpOwnerId = null
        } else {
          _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId)
        }
        val _tmpDealerId: Int?
        if (_cursor.isNull(_cursorIndexOfDealerId)) {
          _tmpDealerId = null
        } else {
          _tmpDealerId = _cursor.getInt(_cursorIndexOfDealerId)
        }
        val _tmpOrderNumber: Int?
        if (_cursor.isNull(_cursorIndexOfOrderNumber)) {
          _tmpOrderNumber = null
        } else {
          _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber)
        }
        val _tmpOrderExternalNumber: Int?
        if (_cursor.isNull(_cursorIndexOfOrderExternalNumber)) {
          _tmpOrderExternalNumber = null
        } else {
          _tmpOrderExternalNumber = _cursor.getInt(_cursorIndexOfOrderExternalNumber)
        }
        val _tmpActivationMethod: ActivationMethod
        val _tmp_2: String
        _tmp_2 = _cursor.getString(_cursorIndexOfActivationMethod)
        _tmpActivationMethod = __selriVelConverter.toActivationMethod(_tmp_2)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        _result = EquipmentStock(_tmpId,_tmpUri,_tmpOrgId,_tmpEquipmentType,_tmpName,_tmpBatchNumber,_tmpSerialNumber,_tmpFirmwareNumber,_tmpHardwareNumber,_tmpLifecycleStage,_tmpOwnerId,_tmpDealerId,_tmpOrderNumber,_tmpOrderExternalNumber,_tmpActivationMethod,_tmpStatus)
      } else {
        // error throws IllegalStateException. The finally block still closes the cursor and
        // releases the query.
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.EquipmentStock>.")
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Only uri is selected, so it is read from column 0 rather than by name. It throws
   * IllegalStateException when no row has stockId.
   */
  public override fun getEquipmentStockUri(stockId: Int): String {
    val _sql: String = "SELECT a.uri FROM equipment_stock a where a.id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, stockId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: String
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <kotlin.String>.")
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Runs caller-built SQL and maps the first row by column name. Nothing is released afterwards
   * because the SimpleSQLiteQuery comes from the caller, not from the pool. An empty result throws
   * IllegalStateException.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): EquipmentStock {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: EquipmentStock
      if (_cursor.moveToFirst()) {
        // The converter tolerates missing columns, so a query selecting only some columns can
        // still map, within the limits described on that method.
        _result = __entityCursorConverter_comLanvilinDatastoreModelEquipmentStock(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.EquipmentStock>.")
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Reads the first column of the first row, whatever its name. Both an empty result and a NULL
   * value give null, so the caller cannot tell them apart.
   */
  public override fun runQueryUri(query: SimpleSQLiteQuery): String? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: String?
      if (_cursor.moveToFirst()) {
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
   * Reads the first column of the first row as an Int and returns 0 when there are no rows. A
   * caller cannot tell "no row" from a stored value of 0.
   */
  public override fun runQueryId(query: SimpleSQLiteQuery): Int {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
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
   * Maps the current cursor row using getColumnIndex, which returns -1 for a missing column
   * instead of throwing. Missing Int columns become 0, missing nullable columns become null, and
   * missing non-null text or enum columns throw. For example, a query selecting only uri,
   * equipment_type, name, serial_number and activation_method yields id 0, orgId 0, status 0 and
   * all nullable fields null.
   */
  private fun __entityCursorConverter_comLanvilinDatastoreModelEquipmentStock(cursor: Cursor):
      EquipmentStock {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
    val _cursorIndexOfEquipmentType: Int = getColumnIndex(cursor, "equipment_type")
    val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
    val _cursorIndexOfBatchNumber: Int = getColumnIndex(cursor, "batch_number")
    val _cursorIndexOfSerialNumber: Int = getColumnIndex(cursor, "serial_number")
    val _cursorIndexOfFirmwareNumber: Int = getColumnIndex(cursor, "firmware_number")
    val _cursorIndexOfHardwareNumber: Int = getColumnIndex(cursor, "hardware_number")
    val _cursorIndexOfLifecycleStage: Int = getColumnIndex(cursor, "lifecycle_stage")
    val _cursorIndexOfOwnerId: Int = getColumnIndex(cursor, "owner_id")
    val _cursorIndexOfDealerId: Int = getColumnIndex(cursor, "dealer_id")
    val _cursorIndexOfOrderNumber: Int = getColumnIndex(cursor, "order_number")
    val _cursorIndexOfOrderExternalNumber: Int = getColumnIndex(cursor, "order_external_number")
    val _cursorIndexOfActivationMethod: Int = getColumnIndex(cursor, "activation_method")
    val _cursorIndexOfStatus: Int = getColumnIndex(cursor, "status")
    val _result: EquipmentStock
    val _tmpId: Int
    // An absent id column gives 0, which matches the value the insert adapter treats as "assign a
    // new key".
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpUri: String
    if (_cursorIndexOfUri == -1) {
      // This branch fires when the column is absent from the projection, although the message
      // speaks of a NULL value.
      error("Missing value for a NON-NULL column \'uri\', found NULL value instead.")
    } else {
      _tmpUri = cursor.getString(_cursorIndexOfUri)
    }
    val _tmpOrgId: Int
    if (_cursorIndexOfOrgId == -1) {
      _tmpOrgId = 0
    } else {
      _tmpOrgId = cursor.getInt(_cursorIndexOfOrgId)
    }
    val _tmpEquipmentType: EquipmentType
    if (_cursorIndexOfEquipmentType == -1) {
      error("Missing value for a NON-NULL column \'equipment_type\', found NULL value instead.")
    } else {
      val _tmp: String
      _tmp = cursor.getString(_cursorIndexOfEquipmentType)
      // The enum is built only when the column exists. A missing column stops the method before
      // the converter runs.
      _tmpEquipmentType = __selriVelConverter.toEquipmentType(_tmp)
    }
    val _tmpName: String
    if (_cursorIndexOfName == -1) {
      error("Missing value for a NON-NULL column \'name\', found NULL value instead.")
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName)
    }
    val _tmpBatchNumber: String?
    if (_cursorIndexOfBatchNumber == -1 || cursor.isNull(_cursorIndexOfBatchNumber)) {
      _tmpBatchNumber = null
    } else {
      _tmpBatchNumber = cursor.getString(_cursorIndexOfBatchNumber)
    }
    val _tmpSerialNumber: String
    if (_cursorIndexOfSerialNumber == -1) {
      error("Missing value for a NON-NULL column \'serial_number\', found NULL value instead.")
    } else {
      _tmpSerialNumber = cursor.getString(_cursorIndexOfSerialNumber)
    }
    val _tmpFirmwareNumber: String?
    if (_cursorIndexOfFirmwareNumber == -1 || cursor.isNull(_cursorIndexOfFirmwareNumber)) {
      _tmpFirmwareNumber = null
    } else {
      _tmpFirmwareNumber = cursor.getString(_cursorIndexOfFirmwareNumber)
    }
    val _tmpHardwareNumber: String?
    if (_cursorIndexOfHardwareNumber == -1 || cursor.isNull(_cursorIndexOfHardwareNumber)) {
      _tmpHardwareNumber = null
    } else {
      _tmpHardwareNumber = cursor.getString(_cursorIndexOfHardwareNumber)
    }
    val _tmpLifecycleStage: EquipmentLifecycleStage?
    if (_cursorIndexOfLifecycleStage == -1) {
      _tmpLifecycleStage = null
    } else {
      val _tmp_1: String?
      if (cursor.isNull(_cursorIndexOfLifecycleStage)) {
        _tmp_1 = null
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfLifecycleStage)
      }
      _tmpLifecycleStage = _tmp_1?.let { __selriVelConverter.toEquipmentLifecycleStage(it) }
    }
    val _tmpOwnerId: Int?
    if (_cursorIndexOfOwnerId == -1 || cursor.isNull(_cursorIndexOfOwnerId)) {
      _tmpOwnerId = null
    } else {
      _tmpOwnerId = cursor.getInt(_cursorIndexOfOwnerId)
    }
    val _tmpDealerId: Int?
    if (_cursorIndexOfDealerId == -1 || cursor.isNull(_cursorIndexOfDealerId)) {
      _tmpDealerId = null
    } else {
      _tmpDealerId = cursor.getInt(_cursorIndexOfDealerId)
    }
    val _tmpOrderNumber: Int?
    if (_cursorIndexOfOrderNumber == -1 || cursor.isNull(_cursorIndexOfOrderNumber)) {
      _tmpOrderNumber = null
    } else {
      _tmpOrderNumber = cursor.getInt(_cursorIndexOfOrderNumber)
    }
    val _tmpOrderExternalNumber: Int?
    if (_cursorIndexOfOrderExternalNumber == -1 ||
        cursor.isNull(_cursorIndexOfOrderExternalNumber)) {
      _tmpOrderExternalNumber = null
    } else {
      _tmpOrderExternalNumber = cursor.getInt(_cursorIndexOfOrderExternalNumber)
    }
    val _tmpActivationMethod: ActivationMethod
    if (_cursorIndexOfActivationMethod == -1) {
      // Activation method is non-nullable, so a projection without it cannot be mapped and the
      // method throws.
      error("Missing value for a NON-NULL column \'activation_method\', found NULL value instead.")
    } else {
      val _tmp_2: String
      _tmp_2 = cursor.getString(_cursorIndexOfActivationMethod)
      _tmpActivationMethod = __selriVelConverter.toActivationMethod(_tmp_2)
    }
    val _tmpStatus: Int
    if (_cursorIndexOfStatus == -1) {
      // A missing status column gives 0, which cannot be told apart from a stored status of 0.
      _tmpStatus = 0
    } else {
      _tmpStatus = cursor.getInt(_cursorIndexOfStatus)
    }
    // Same positional constructor order as the typed readers above. All three must change together
    // if EquipmentStock's parameters change.
    _result = EquipmentStock(_tmpId,_tmpUri,_tmpOrgId,_tmpEquipmentType,_tmpName,_tmpBatchNumber,_tmpSerialNumber,_tmpFirmwareNumber,_tmpHardwareNumber,_tmpLifecycleStage,_tmpOwnerId,_tmpDealerId,_tmpOrderNumber,_tmpOrderExternalNumber,_tmpActivationMethod,_tmpStatus)
    return _result
  }

  public companion object {
    /**
     * Reports no converters to be supplied from outside. The SelriVelConverter used here is
     * constructed directly by this class.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
