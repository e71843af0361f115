/*
 * Implements the Room database declared by SelrivelDatabase: it supplies the SQLite open helper
 * whose delegate creates, drops and validates the two tables, the invalidation tracker watching
 * them, and lazily built DAOs. On open, the delegate stores the database and starts invalidation
 * tracking before user callbacks run. The CREATE statements and the expected column lists in
 * onValidateSchema must describe the same schema, or validation fails with a message showing the
 * expected and found layouts.
 */
package com.selrivel.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.selrivel.data.db.dao.NtripProviderDao
import com.selrivel.data.db.dao.NtripProviderDao_Impl
import com.selrivel.data.db.dao.StaticPositionDao
import com.selrivel.data.db.dao.StaticPositionDao_Impl

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class SelrivelDatabase_Impl : SelrivelDatabase() {
  /**
   * Built on first access and then cached. Kotlin's default lazy mode is synchronized, so
   * concurrent callers get the same DAO.
   */
  private val _staticPositionDao: Lazy<StaticPositionDao> = lazy {
    StaticPositionDao_Impl(this)
  }

  private val _ntripProviderDao: Lazy<NtripProviderDao> = lazy {
    NtripProviderDao_Impl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate(1) carries the schema version, which must equal the @Database version. Room
    // compares the first hash string with the one stored in room_master_table to detect a schema
    // change.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config,
        object : RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS leaves existing tables alone. In SQLite, AUTOINCREMENT stops ids of
        // deleted rows from being reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS `static_position` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `create_date` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `ntrip_provider` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `create_date` INTEGER NOT NULL, `url_address` TEXT NOT NULL, `ip_address` TEXT NOT NULL, `address_type` INTEGER NOT NULL, `port` INTEGER NOT NULL, `mountpoint` TEXT NOT NULL, `login` TEXT NOT NULL, `password` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the schema identity in a single fixed row. INSERT OR REPLACE overwrites any
        // earlier row, so only one hash is ever kept.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cb887f009e579bf88e4fc880b6eec32f')")
      }

      // Used for destructive migration. It drops both tables and then notifies each registered
      // callback; mCallbacks is null when none were added.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `static_position`")
        db.execSQL("DROP TABLE IF EXISTS `ntrip_provider`")
        val _callbacks: MutableList<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: MutableList<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // Order matters here. mDatabase and the invalidation tracker must be set up before user
      // onOpen callbacks, so queries made there find a working database and change tracking.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: MutableList<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        DBUtil.dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Builds the expected TableInfo for each table and compares it with TableInfo.read on the
      // live database. The first mismatch returns at once, so ntrip_provider is checked only when
      // static_position passes.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsStaticPosition: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        // The arguments are the column name, SQL type, not-null flag, primary-key position (1 for
        // id, 0 for the rest) and default value (none).
        _columnsStaticPosition.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("create_date", TableInfo.Column("create_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("altitude", TableInfo.Column("altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Neither table expects foreign keys or indices, so both sets are empty.
        val _foreignKeysStaticPosition: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesStaticPosition: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoStaticPosition: TableInfo = TableInfo("static_position", _columnsStaticPosition, _foreignKeysStaticPosition, _indicesStaticPosition)
        val _existingStaticPosition: TableInfo = TableInfo.read(db, "static_position")
        if (!_infoStaticPosition.equals(_existingStaticPosition)) {
          // For example, a live static_position without the altitude column yields a failure whose
          // text lists the six expected columns, then the five found.
          return RoomOpenHelper.ValidationResult(false, "static_position(com.selrivel.data.db.entity.StaticPositionEntity).\n"
                  + " Expected:\n" + _infoStaticPosition + "\n"
                  + " Found:\n" + _existingStaticPosition)
        }
        val _columnsNtripProvider: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        _columnsNtripProvider.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("create_date", TableInfo.Column("create_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("url_address", TableInfo.Column("url_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("ip_address", TableInfo.Column("ip_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("address_type", TableInfo.Column("address_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("port", TableInfo.Column("port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("mountpoint", TableInfo.Column("mountpoint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("login", TableInfo.Column("login", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripProvider.put("password", TableInfo.Column("password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNtripProvider: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesNtripProvider: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoNtripProvider: TableInfo = TableInfo("ntrip_provider", _columnsNtripProvider, _foreignKeysNtripProvider, _indicesNtripProvider)
        val _existingNtripProvider: TableInfo = TableInfo.read(db, "ntrip_provider")
        if (!_infoNtripProvider.equals(_existingNtripProvider)) {
          return RoomOpenHelper.ValidationResult(false, "ntrip_provider(com.selrivel.data.db.entity.NtripProviderEntity).\n"
                  + " Expected:\n" + _infoNtripProvider + "\n"
                  + " Found:\n" + _existingNtripProvider)
        }
        // Both tables match, so opening continues.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "cb887f009e579bf88e4fc880b6eec32f", "cb31ae6d0cf9cf2f7fdae7f51f9b4625")
    // The file name comes from config. A null name would give an in-memory database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // Watches both tables by name. There are no shadow tables or views, so both maps are empty.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "static_position","ntrip_provider")
  }

  public override fun clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.getOpenHelper().getWritableDatabase()
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `static_position`")
      _db.execSQL("DELETE FROM `ntrip_provider`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation reports it needs.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: HashMap<Class<out Any>, List<Class<out Any>>> = HashMap<Class<out Any>, List<Class<out Any>>>()
    _typeConvertersMap.put(StaticPositionDao::class.java, StaticPositionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NtripProviderDao::class.java, NtripProviderDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so the set is empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto-migrations are declared, so the list is empty.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Both accessors read the lazy fields, so each returns the same DAO instance on every call.
   */
  public override fun staticPositionDao(): StaticPositionDao = _staticPositionDao.value

  public override fun ntripProviderDao(): NtripProviderDao = _ntripProviderDao.value
}
