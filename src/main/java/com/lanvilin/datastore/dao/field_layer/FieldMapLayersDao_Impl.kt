/*
 * Stores and reads FieldMapLayers entities in the field_map_layers table through Room. Writes go
 * through three statement adapters built once in init: an insert-or-replace, an update keyed by id
 * and a delete keyed by id. Each public write runs in its own transaction, which commits only when
 * the adapter call returns. Reads bind their arguments into a pooled RoomSQLiteQuery, step through
 * the cursor and rebuild each row in __entityCursorConverter. One SelriVelConverter turns layer
 * types and subtypes into text on write and back on read, and the runQuery methods run
 * caller-built SQL and look only at the first row.
 */
package com.lanvilin.datastore.dao.field_layer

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
import com.lanvilin.datastore.model.field_layer.FieldMapLayers
import com.lanvilin.datastore.model.field_layer.LayerSubType
import com.lanvilin.datastore.model.field_layer.LayerType

/**
 * Implements FieldMapLayersDao against the field_map_layers table.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class FieldMapLayersDao_Impl(
  private val __db: RoomDatabase,
) : FieldMapLayersDao() {
  /**
   * insert uses this adapter for one entity and insertAll uses it for a list.
   */
  private val __insertionAdapterOfFieldMapLayers: EntityInsertionAdapter<FieldMapLayers>

  /**
   * Its statement matches on id alone, so the other fields of the passed entity play no part in a
   * delete.
   */
  private val __deletionAdapterOfFieldMapLayers: EntityDeletionOrUpdateAdapter<FieldMapLayers>

  /**
   * Its statement rewrites all thirteen columns of the row whose id equals the entity's id.
   */
  private val __updateAdapterOfFieldMapLayers: EntityDeletionOrUpdateAdapter<FieldMapLayers>

  /**
   * The bind methods and the cursor reader share this one instance, so writes and reads of layer
   * types go through the same converter.
   */
  private val __selriVelConverter: SelriVelConverter = SelriVelConverter()

  init {
    this.__insertionAdapterOfFieldMapLayers = object : EntityInsertionAdapter<FieldMapLayers>(__db) {
      // nullif(?, 0) turns a bound id of 0 into NULL, which leaves the key to SQLite when id is an
      // integer primary key; any other id is stored as given. OR REPLACE deletes a row that would
      // break a uniqueness constraint and then writes the new one. So inserting id 7 when row 7
      // exists overwrites that row instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `field_map_layers` (`id`,`uri`,`org_id`,`name`,`field_id`,`is_show_on_map`,`imported_date`,`layer_type`,`layer_sub_type`,`status`,`bbox`,`measurment`,`value_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter n binds the n-th column named in the SQL above, so adding or moving a column
      // means changing the SQL and these indices together.
      protected override fun bind(statement: SupportSQLiteStatement, entity: FieldMapLayers) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4, entity.name)
        statement.bindLong(5, entity.fieldId.toLong())
        statement.bindLong(6, entity.isShowOnMap.toLong())
        val _tmp7 = entity.importedDate
        if (_tmp7 == null) statement.bindNull(7) else statement.bindLong(7, _tmp7)
        // A null type skips the converter and binds NULL; otherwise the converter's text is
        // stored. The subtype below follows the same rule.
        val _tmp8: String? = entity.layerType?.let { __selriVelConverter.fromLayerType(it) }
        if (_tmp8 == null) statement.bindNull(8) else statement.bindString(8, _tmp8)
        val _tmp9: String? = entity.layerSubType?.let { __selriVelConverter.fromLayerSubType(it) }
        if (_tmp9 == null) statement.bindNull(9) else statement.bindString(9, _tmp9)
        statement.bindLong(10, entity.status.toLong())
        val _tmp11 = entity.bbox
        if (_tmp11 == null) statement.bindNull(11) else statement.bindString(11, _tmp11)
        val _tmp12 = entity.measurment
        if (_tmp12 == null) statement.bindNull(12) else statement.bindString(12, _tmp12)
        statement.bindString(13, entity.valueName)
      }
    }
    this.__deletionAdapterOfFieldMapLayers = object : EntityDeletionOrUpdateAdapter<FieldMapLayers>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `field_map_layers` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: FieldMapLayers) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfFieldMapLayers = object : EntityDeletionOrUpdateAdapter<FieldMapLayers>(__db) {
      // OR ABORT makes a constraint conflict throw, so update never reaches
      // setTransactionSuccessful and its transaction rolls back.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `field_map_layers` SET `id` = ?,`uri` = ?,`org_id` = ?,`name` = ?,`field_id` = ?,`is_show_on_map` = ?,`imported_date` = ?,`layer_type` = ?,`layer_sub_type` = ?,`status` = ?,`bbox` = ?,`measurment` = ?,`value_name` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: FieldMapLayers) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindString(4, entity.name)
        statement.bindLong(5, entity.fieldId.toLong())
        statement.bindLong(6, entity.isShowOnMap.toLong())
        val _tmp7 = entity.importedDate
        if (_tmp7 == null) statement.bindNull(7) else statement.bindLong(7, _tmp7)
        val _tmp8: String? = entity.layerType?.let { __selriVelConverter.fromLayerType(it) }
        if (_tmp8 == null) statement.bindNull(8) else statement.bindString(8, _tmp8)
        val _tmp9: String? = entity.layerSubType?.let { __selriVelConverter.fromLayerSubType(it) }
        if (_tmp9 == null) statement.bindNull(9) else statement.bindString(9, _tmp9)
        statement.bindLong(10, entity.status.toLong())
        val _tmp11 = entity.bbox
        if (_tmp11 == null) statement.bindNull(11) else statement.bindString(11, _tmp11)
        val _tmp12 = entity.measurment
        if (_tmp12 == null) statement.bindNull(12) else statement.bindString(12, _tmp12)
        statement.bindString(13, entity.valueName)
        // Parameter 14 feeds the WHERE clause from the same entity.id as parameter 1, so the key
        // is rewritten with its own value. For example, id 5 gives SET id = 5 … WHERE id = 5, and
        // an id with no row changes nothing.
        statement.bindLong(14, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id that the insert reports. If the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction in finally rolls back; otherwise the transaction commits.
   */
  public override fun insert(item: FieldMapLayers): Long {
    // Room rejects this blocking call when the calling thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfFieldMapLayers.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Every item is inserted inside one transaction, so an exception on any item undoes the items
   * already written by this call.
   */
  public override fun insertAll(items: List<FieldMapLayers>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfFieldMapLayers.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows the update changed, which is 0 when no row has the entity's id.
   */
  public override fun update(item: FieldMapLayers): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfFieldMapLayers.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows removed, which is 0 when that id is absent.
   */
  public override fun delete(item: FieldMapLayers): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfFieldMapLayers.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns every row whose field_id matches, in cursor order, or an empty list when none do.
   */
  public override fun getFieldMapLayersByField(fieldId: Int): List<FieldMapLayers> {
    val _sql: String = "SELECT * FROM field_map_layers WHERE field_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindLong(1, fieldId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // The list is sized to the cursor's row count, so it never grows while rows are added.
      val _result: MutableList<FieldMapLayers> = ArrayList<FieldMapLayers>(_cursor.count)
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor))
      }
      return _result
    } finally {
      // The cursor is closed before the pooled statement from acquire is released, and the finally
      // does both even when mapping a row throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the row with that id, or null when none exists; if the cursor holds more than one row,
   * only the first is mapped.
   */
  public override fun getFieldMapLayersById(layerId: Int): FieldMapLayers? {
    val _sql: String = "SELECT * FROM field_map_layers WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindLong(1, layerId.toLong())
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
   * Maps only the first row of the caller's query and returns null for an empty result. The query
   * is not taken from the pool, so only the cursor is closed.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): FieldMapLayers? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst()) __entityCursorConverter(_cursor) else null
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns column 0 of the first row as an Int. An empty result gives 0, the same value as a
   * first row that holds 0.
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
   * Returns null both when no row comes back and when column 0 is NULL; the && keeps isNull from
   * running on an empty cursor.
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
  private fun __entityCursorConverter(cursor: Cursor): FieldMapLayers {
      val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
      val _tmpId: Int = if (_cursorIndexOfId == -1) 0 else cursor.getInt(_cursorIndexOfId)
      val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
      val _tmpUri: String = if (_cursorIndexOfUri == -1) error("Missing value for a NON-NULL column 'uri', found NULL value instead.") else cursor.getString(_cursorIndexOfUri)
      val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
      val _tmpOrgId: Int = if (_cursorIndexOfOrgId == -1) 0 else cursor.getInt(_cursorIndexOfOrgId)
      val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
      val _tmpName: String = if (_cursorIndexOfName == -1) error("Missing value for a NON-NULL column 'name', found NULL value instead.") else cursor.getString(_cursorIndexOfName)
      val _cursorIndexOfFieldId: Int = getColumnIndex(cursor, "field_id")
      val _tmpFieldId: Int = if (_cursorIndexOfFieldId == -1) 0 else cursor.getInt(_cursorIndexOfFieldId)
      val _cursorIndexOfIsShowOnMap: Int = getColumnIndex(cursor, "is_show_on_map")
      val _tmpIsShowOnMap: Int = if (_cursorIndexOfIsShowOnMap == -1) 0 else cursor.getInt(_cursorIndexOfIsShowOnMap)
      val _cursorIndexOfImportedDate: Int = getColumnIndex(cursor, "imported_date")
      // isNull is tested before getLong, so a stored NULL stays null instead of being read as a
      // number.
      val _tmpImportedDate: Long? = if (_cursorIndexOfImportedDate == -1 || cursor.isNull(_cursorIndexOfImportedDate)) null else cursor.getLong(_cursorIndexOfImportedDate)
      val _cursorIndexOfLayerType: Int = getColumnIndex(cursor, "layer_type")
      // Non-null layer_type text goes back through the same converter instance that the bind
      // methods use.
      val _tmpLayerType: LayerType? = if (_cursorIndexOfLayerType == -1 || cursor.isNull(_cursorIndexOfLayerType)) null else __selriVelConverter.toLayerType(cursor.getString(_cursorIndexOfLayerType))
      val _cursorIndexOfLayerSubType: Int = getColumnIndex(cursor, "layer_sub_type")
      val _tmpLayerSubType: LayerSubType? = if (_cursorIndexOfLayerSubType == -1 || cursor.isNull(_cursorIndexOfLayerSubType)) null else __selriVelConverter.toLayerSubType(cursor.getString(_cursorIndexOfLayerSubType))
      val _cursorIndexOfStatus: Int = getColumnIndex(cursor, "status")
      val _tmpStatus: Int = if (_cursorIndexOfStatus == -1) 0 else cursor.getInt(_cursorIndexOfStatus)
      val _cursorIndexOfBbox: Int = getColumnIndex(cursor, "bbox")
      val _tmpBbox: String? = if (_cursorIndexOfBbox == -1 || cursor.isNull(_cursorIndexOfBbox)) null else cursor.getString(_cursorIndexOfBbox)
      val _cursorIndexOfMeasurment: Int = getColumnIndex(cursor, "measurment")
      val _tmpMeasurment: String? = if (_cursorIndexOfMeasurment == -1 || cursor.isNull(_cursorIndexOfMeasurment)) null else cursor.getString(_cursorIndexOfMeasurment)
      val _cursorIndexOfValueName: Int = getColumnIndex(cursor, "value_name")
      val _tmpValueName: String = if (_cursorIndexOfValueName == -1) error("Missing value for a NON-NULL column 'value_name', found NULL value instead.") else cursor.getString(_cursorIndexOfValueName)
    return FieldMapLayers(id = _tmpId, uri = _tmpUri, orgId = _tmpOrgId, name = _tmpName, fieldId = _tmpFieldId, isShowOnMap = _tmpIsShowOnMap, importedDate = _tmpImportedDate, layerType = _tmpLayerType, layerSubType = _tmpLayerSubType, status = _tmpStatus, bbox = _tmpBbox, measurment = _tmpMeasurment, valueName = _tmpValueName)
  }

  /**
   * No converters are listed here, even though this class uses SelriVelConverter, which it builds
   * itself in a field.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
