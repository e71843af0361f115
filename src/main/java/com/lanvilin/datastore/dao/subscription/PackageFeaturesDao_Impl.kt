/*
 * Keeps PackageFeatures rows in the package_features table through Room. Each row holds a
 * package_id and a package feature, which SelriVelConverter turns into text on write and back on
 * read. Three adapters built in init run the insert-or-replace, update and delete statements, each
 * in its own transaction. hasFeature looks up one package and feature pair, getAllFeatures reads
 * the whole table and deleteByPackageId clears one package. The runQuery helpers read only the
 * first row of caller-built SQL.
 */
package com.lanvilin.datastore.dao.subscription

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
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.datastore.model.subscription.PackageFeatures

/**
 * Implements PackageFeaturesDao against the package_features table.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class PackageFeaturesDao_Impl(
  private val __db: RoomDatabase,
) : PackageFeaturesDao() {
  private val __insertionAdapterOfPackageFeatures: EntityInsertionAdapter<PackageFeatures>

  private val __deletionAdapterOfPackageFeatures: EntityDeletionOrUpdateAdapter<PackageFeatures>

  private val __updateAdapterOfPackageFeatures: EntityDeletionOrUpdateAdapter<PackageFeatures>

  /**
   * The bind methods and the cursor reader share this one instance.
   */
  private val __selriVelConverter: SelriVelConverter = SelriVelConverter()

  init {
    this.__insertionAdapterOfPackageFeatures = object : EntityInsertionAdapter<PackageFeatures>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `package_features` (`id`,`uri`,`package_id`,`package_feature`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: PackageFeatures) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.packageId.toLong())
        // The feature is stored as the converter's text with no NULL branch. That stored text is
        // what hasFeature compares against.
        statement.bindString(4, __selriVelConverter.fromPackageFeature(entity.packageFeature))
      }
    }
    this.__deletionAdapterOfPackageFeatures = object : EntityDeletionOrUpdateAdapter<PackageFeatures>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `package_features` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: PackageFeatures) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfPackageFeatures = object : EntityDeletionOrUpdateAdapter<PackageFeatures>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `package_features` SET `id` = ?,`uri` = ?,`package_id` = ?,`package_feature` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: PackageFeatures) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.packageId.toLong())
        statement.bindString(4, __selriVelConverter.fromPackageFeature(entity.packageFeature))
        // Parameter 5 is the WHERE id, taken from the same field as parameter 1, so the row keeps
        // its id and only its other columns change.
        statement.bindLong(5, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the reported row id. An exception skips setTransactionSuccessful, so endTransaction
   * rolls back.
   */
  public override fun insert(item: PackageFeatures): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfPackageFeatures.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * All items share one transaction, so a failure partway through undoes the earlier inserts of
   * this call.
   */
  public override fun insertAll(items: List<PackageFeatures>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfPackageFeatures.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed, which is 0 when no row has this id.
   */
  public override fun update(item: PackageFeatures): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfPackageFeatures.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows removed, which is 0 when the id is absent.
   */
  public override fun delete(item: PackageFeatures): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfPackageFeatures.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Compares package_feature to the raw string, so the caller must pass the same text the
   * converter writes. A null argument binds NULL, and because = never matches NULL in SQL, the
   * result is then null. Only the first matching row is mapped.
   */
  public override fun hasFeature(packageId: Int, packageFeature: String?): PackageFeatures? {
    val _sql: String = "SELECT * FROM package_features WHERE package_id = ? AND package_feature = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    _statement.bindLong(1, packageId.toLong())
    if (packageFeature == null) _statement.bindNull(2) else _statement.bindString(2, packageFeature)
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
   * On an empty table this returns an empty list; this code never returns null.
   */
  public override fun getAllFeatures(): List<PackageFeatures>? {
    val _sql: String = "SELECT * FROM package_features"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: MutableList<PackageFeatures> = ArrayList<PackageFeatures>(_cursor.count)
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
   * Returns how many rows were removed, which is 0 when the package has none. The statement is
   * closed in finally after the transaction ends.
   */
  public override fun deleteByPackageId(packageId: Int): Int {
    val _sql: String = "DELETE FROM package_features WHERE package_id = ?"
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    _stmt.bindLong(1, packageId.toLong())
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
   * Maps only the first row of the caller's query and returns null for no rows. The query is not
   * pooled, so only the cursor is closed.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): PackageFeatures? {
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
  private fun __entityCursorConverter(cursor: Cursor): PackageFeatures {
      val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
      val _tmpId: Int = if (_cursorIndexOfId == -1) 0 else cursor.getInt(_cursorIndexOfId)
      val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
      val _tmpUri: String = if (_cursorIndexOfUri == -1) error("Missing value for a NON-NULL column 'uri', found NULL value instead.") else cursor.getString(_cursorIndexOfUri)
      val _cursorIndexOfPackageId: Int = getColumnIndex(cursor, "package_id")
      val _tmpPackageId: Int = if (_cursorIndexOfPackageId == -1) 0 else cursor.getInt(_cursorIndexOfPackageId)
      val _cursorIndexOfPackageFeature: Int = getColumnIndex(cursor, "package_feature")
      // The stored text is turned back into a PackageFeature by the same converter that wrote it.
      val _tmpPackageFeature: PackageFeature = if (_cursorIndexOfPackageFeature == -1) error("Missing value for a NON-NULL column 'package_feature', found NULL value instead.") else __selriVelConverter.toPackageFeature(cursor.getString(_cursorIndexOfPackageFeature))
    return PackageFeatures(id = _tmpId, uri = _tmpUri, packageId = _tmpPackageId, packageFeature = _tmpPackageFeature)
  }

  /**
   * No converters are listed here, even though this class uses SelriVelConverter, which it creates
   * itself in a field.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
