/*
 * Keeps TaskFieldLayers rows in the task_field_layers table through Room. Each row carries a
 * task_id, a field_map_layer_id and a z_index. Adapters built in init run the insert-or-replace,
 * update and delete statements, and each public write wraps its adapter call in its own
 * transaction. Rows can be listed by layer, by task or by both. deleteTaskFieldLayersById clears
 * every row of one field_map_layer_id in a transaction, and the runQuery methods read only the
 * first row of caller-built SQL.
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
import com.lanvilin.datastore.model.field_layer.TaskFieldLayers

/**
 * Implements TaskFieldLayersDao against the task_field_layers table.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class TaskFieldLayersDao_Impl(
  private val __db: RoomDatabase,
) : TaskFieldLayersDao() {
  /**
   * insert and insertAll both run their rows through this adapter.
   */
  private val __insertionAdapterOfTaskFieldLayers: EntityInsertionAdapter<TaskFieldLayers>

  /**
   * Its statement matches on id only.
   */
  private val __deletionAdapterOfTaskFieldLayers: EntityDeletionOrUpdateAdapter<TaskFieldLayers>

  /**
   * Its statement rewrites all six columns of the row with the entity's id.
   */
  private val __updateAdapterOfTaskFieldLayers: EntityDeletionOrUpdateAdapter<TaskFieldLayers>

  init {
    this.__insertionAdapterOfTaskFieldLayers = object : EntityInsertionAdapter<TaskFieldLayers>(__db) {
      // nullif maps an id of 0 to NULL, which leaves the key to SQLite when id is an integer
      // primary key. OR REPLACE overwrites a row that would conflict on a uniqueness constraint
      // instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `task_field_layers` (`id`,`uri`,`org_id`,`task_id`,`field_map_layer_id`,`z_index`) VALUES (nullif(?, 0),?,?,?,?,?)"

      // Every value binds directly with no NULL branch, and the parameter order follows the column
      // list above.
      protected override fun bind(statement: SupportSQLiteStatement, entity: TaskFieldLayers) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.taskId.toLong())
        statement.bindLong(5, entity.fieldMapLayerId.toLong())
        statement.bindLong(6, entity.zIndex.toLong())
      }
    }
    this.__deletionAdapterOfTaskFieldLayers = object : EntityDeletionOrUpdateAdapter<TaskFieldLayers>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `task_field_layers` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TaskFieldLayers) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfTaskFieldLayers = object : EntityDeletionOrUpdateAdapter<TaskFieldLayers>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `task_field_layers` SET `id` = ?,`uri` = ?,`org_id` = ?,`task_id` = ?,`field_map_layer_id` = ?,`z_index` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TaskFieldLayers) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.taskId.toLong())
        statement.bindLong(5, entity.fieldMapLayerId.toLong())
        statement.bindLong(6, entity.zIndex.toLong())
        // Parameter 7 is the WHERE id, taken from the same field as parameter 1. So id 4 gives SET
        // id = 4 … WHERE id = 4, and an id with no row changes nothing.
        statement.bindLong(7, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the reported row id. If the adapter throws, setTransactionSuccessful is skipped and
   * endTransaction rolls back.
   */
  public override fun insert(item: TaskFieldLayers): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfTaskFieldLayers.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * All items share one transaction, so one failure undoes the whole call.
   */
  public override fun insertAll(items: List<TaskFieldLayers>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfTaskFieldLayers.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed, which is 0 when the id is absent.
   */
  public override fun update(item: TaskFieldLayers): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfTaskFieldLayers.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows removed, which is 0 when the id is absent.
   */
  public override fun delete(item: TaskFieldLayers): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfTaskFieldLayers.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns every row that carries this field_map_layer_id, or an empty list. The cursor closes
   * before the pooled statement is released, and the finally does both.
   */
  public override fun getTaskFieldLayersByFieldMapLayerId(fieldLayerId: Int): List<TaskFieldLayers> {
    val _sql: String = "SELECT * FROM task_field_layers WHERE field_map_layer_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindLong(1, fieldLayerId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: MutableList<TaskFieldLayers> = ArrayList<TaskFieldLayers>(_cursor.count)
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
   * Returns every row for the task in cursor order, or an empty list when it has none.
   */
  public override fun getTaskFieldLayersByTask(taskId: Int): List<TaskFieldLayers> {
    val _sql: String = "SELECT * FROM task_field_layers WHERE task_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    _statement.bindLong(1, taskId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: MutableList<TaskFieldLayers> = ArrayList<TaskFieldLayers>(_cursor.count)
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
   * Both filters must match. A pair that is stored more than once returns every copy, and an
   * absent pair returns an empty list.
   */
  public override fun getSavedTaskFieldLayersByIdAndTaskId(fieldMapLayerId: Int, taskId: Int): List<TaskFieldLayers> {
    val _sql: String = "SELECT * FROM task_field_layers WHERE field_map_layer_id = ? AND task_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    _statement.bindLong(1, fieldMapLayerId.toLong())
    _statement.bindLong(2, taskId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: MutableList<TaskFieldLayers> = ArrayList<TaskFieldLayers>(_cursor.count)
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
   * Matches field_map_layer_id, not id, so every row of that layer is removed whatever its task;
   * the count of removed rows is discarded.
   */
  public override fun deleteTaskFieldLayersById(id: Int) {
    val _sql: String = "DELETE FROM task_field_layers WHERE field_map_layer_id = ?"
    __db.assertNotSuspendingTransaction()
    // The statement is compiled before beginTransaction, so a bad statement fails before any
    // transaction opens. It is closed in finally after endTransaction.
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
   * Maps only the first row of the caller's query and returns null for no rows. The query is not
   * pooled, so only the cursor is closed.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): TaskFieldLayers? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      return if (_cursor.moveToFirst()) __entityCursorConverter(_cursor) else null
    } finally {
      _cursor.close()
    }
  }

  /**
   * Returns 0 both for an empty result and for a first column that holds 0.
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
   * Returns null both when no row comes back and when column 0 is NULL.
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
  private fun __entityCursorConverter(cursor: Cursor): TaskFieldLayers {
      val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
      val _tmpId: Int = if (_cursorIndexOfId == -1) 0 else cursor.getInt(_cursorIndexOfId)
      val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
      val _tmpUri: String = if (_cursorIndexOfUri == -1) error("Missing value for a NON-NULL column 'uri', found NULL value instead.") else cursor.getString(_cursorIndexOfUri)
      val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
      val _tmpOrgId: Int = if (_cursorIndexOfOrgId == -1) 0 else cursor.getInt(_cursorIndexOfOrgId)
      val _cursorIndexOfTaskId: Int = getColumnIndex(cursor, "task_id")
      val _tmpTaskId: Int = if (_cursorIndexOfTaskId == -1) 0 else cursor.getInt(_cursorIndexOfTaskId)
      val _cursorIndexOfFieldMapLayerId: Int = getColumnIndex(cursor, "field_map_layer_id")
      val _tmpFieldMapLayerId: Int = if (_cursorIndexOfFieldMapLayerId == -1) 0 else cursor.getInt(_cursorIndexOfFieldMapLayerId)
      val _cursorIndexOfZIndex: Int = getColumnIndex(cursor, "z_index")
      val _tmpZIndex: Int = if (_cursorIndexOfZIndex == -1) 0 else cursor.getInt(_cursorIndexOfZIndex)
    return TaskFieldLayers(id = _tmpId, uri = _tmpUri, orgId = _tmpOrgId, taskId = _tmpTaskId, fieldMapLayerId = _tmpFieldMapLayerId, zIndex = _tmpZIndex)
  }

  /**
   * Returns an empty list because this class uses no converter.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
