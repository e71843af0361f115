/*
 * Builds the Room database for two tables, StoredDevice and quality_test_result, at schema version
 * 3. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates both
 * tables and passes lifecycle events on to registered callbacks; the configured factory then
 * builds the actual open helper. The invalidation tracker watches the same two tables so observers
 * learn of writes. clearAllTables empties both tables in one transaction. Each DAO accessor
 * creates a single instance on first use and returns it afterwards.
 */
package com.lanvilin.udp_sniffer.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lanvilin.udp_sniffer.room.dao.DeviceDao;
import com.lanvilin.udp_sniffer.room.dao.DeviceDao_Impl;
import com.lanvilin.udp_sniffer.room.dao.QualityTestResultDao;
import com.lanvilin.udp_sniffer.room.dao.QualityTestResultDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class L2Database_Impl extends L2Database {
  /**
   * Volatile so the unlocked null check in deviceDao sees a fully constructed instance once
   * another thread has set it.
   */
  private volatile DeviceDao _deviceDao;

  private volatile QualityTestResultDao _qualityTestResultDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version that RoomOpenHelper compares with the stored one to pick create,
    // migrate or open; the two hash strings passed after the delegate are compared with the hash
    // stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ip and status_flags are NOT NULL here, and onValidateSchema must mark the same columns
        // as not null or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StoredDevice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `device_id` TEXT, `ip` TEXT NOT NULL, `device_mode` TEXT, `status_flags` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quality_test_result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `device_id` TEXT NOT NULL, `test_name` TEXT NOT NULL, `test_packet_count` INTEGER NOT NULL, `test_status` TEXT, `test_pass` INTEGER NOT NULL, `test_pass_time` INTEGER NOT NULL, `test_value_long` INTEGER NOT NULL, `test_value_string` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that RoomOpenHelper reads on later opens; it must equal
        // the first hash argument below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '64f3c70bf80f09652af6e51d258b34a7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used on destructive migration: both tables are dropped, then every registered callback
        // is told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `StoredDevice`");
        _db.execSQL("DROP TABLE IF EXISTS `quality_test_result`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the tracker is set up before user callbacks run, so
        // writes made in onOpen callbacks are tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, not-null flag, primary key position (1 for id, 0
        // otherwise), default value and a source flag; the expected table is then compared with
        // what TableInfo.read finds in the file.
        final HashMap<String, TableInfo.Column> _columnsStoredDevice = new HashMap<String, TableInfo.Column>(5);
        _columnsStoredDevice.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsStoredDevice.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, 1));
        _columnsStoredDevice.put("ip", new TableInfo.Column("ip", "TEXT", true, 0, null, 1));
        _columnsStoredDevice.put("device_mode", new TableInfo.Column("device_mode", "TEXT", false, 0, null, 1));
        _columnsStoredDevice.put("status_flags", new TableInfo.Column("status_flags", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoredDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoredDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoredDevice = new TableInfo("StoredDevice", _columnsStoredDevice, _foreignKeysStoredDevice, _indicesStoredDevice);
        final TableInfo _existingStoredDevice = TableInfo.read(_db, "StoredDevice");
        if (!_infoStoredDevice.equals(_existingStoredDevice)) {
          // A false result makes Room treat the migration as failed, and the message shows the
          // expected and found schemas side by side.
          return new RoomOpenHelper.ValidationResult(false, "StoredDevice(com.lanvilin.udp_sniffer.room.entity.StoredDevice).\n"
                  + " Expected:\n" + _infoStoredDevice + "\n"
                  + " Found:\n" + _existingStoredDevice);
        }
        // Checked only after StoredDevice passes, because a mismatch there returns early.
        final HashMap<String, TableInfo.Column> _columnsQualityTestResult = new HashMap<String, TableInfo.Column>(9);
        _columnsQualityTestResult.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsQualityTestResult.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, 1));
        _columnsQualityTestResult.put("test_name", new TableInfo.Column("test_name", "TEXT", true, 0, null, 1));
        _columnsQualityTestResult.put("test_packet_count", new TableInfo.Column("test_packet_count", "INTEGER", true, 0, null, 1));
        _columnsQualityTestResult.put("test_status", new TableInfo.Column("test_status", "TEXT", false, 0, null, 1));
        _columnsQualityTestResult.put("test_pass", new TableInfo.Column("test_pass", "INTEGER", true, 0, null, 1));
        _columnsQualityTestResult.put("test_pass_time", new TableInfo.Column("test_pass_time", "INTEGER", true, 0, null, 1));
        _columnsQualityTestResult.put("test_value_long", new TableInfo.Column("test_value_long", "INTEGER", true, 0, null, 1));
        _columnsQualityTestResult.put("test_value_string", new TableInfo.Column("test_value_string", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQualityTestResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQualityTestResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQualityTestResult = new TableInfo("quality_test_result", _columnsQualityTestResult, _foreignKeysQualityTestResult, _indicesQualityTestResult);
        final TableInfo _existingQualityTestResult = TableInfo.read(_db, "quality_test_result");
        if (!_infoQualityTestResult.equals(_existingQualityTestResult)) {
          return new RoomOpenHelper.ValidationResult(false, "quality_test_result(com.lanvilin.udp_sniffer.room.entity.QualityTestResult).\n"
                  + " Expected:\n" + _infoQualityTestResult + "\n"
                  + " Found:\n" + _existingQualityTestResult);
        }
        // Both tables match, so the schema is accepted.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "64f3c70bf80f09652af6e51d258b34a7", "2c4d2426e01bc31281a280a3cfc4697a");
    // The file name comes from the configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views to map.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two table names are observed, and they must match the names used in the CREATE
    // statements.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "StoredDevice","quality_test_result");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `StoredDevice`");
      _db.execSQL("DELETE FROM `quality_test_result`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves pending pages into the main file
      // before the space is reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DeviceDao deviceDao() {
    // Double-checked locking: the unlocked fast path returns the cached DAO, and the second check
    // under the lock stops two threads from both creating one.
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  @Override
  public QualityTestResultDao qualityTestResultDao() {
    // Same lazy single-instance pattern as deviceDao, locking on this database object.
    if (_qualityTestResultDao != null) {
      return _qualityTestResultDao;
    } else {
      synchronized(this) {
        if(_qualityTestResultDao == null) {
          _qualityTestResultDao = new QualityTestResultDao_Impl(this);
        }
        return _qualityTestResultDao;
      }
    }
  }
}
