/*
 * Defines the Room database implementation that creates, checks and opens a five-table SQLite
 * schema at version 8 and hands out one DAO of each kind per database instance. createOpenHelper
 * builds a RoomOpenHelper whose delegate holds every schema step: createAllTables for a fresh
 * file, dropAllTables for destructive rebuilds, onValidateSchema to compare the live tables with
 * the expected layout, and onOpen to attach the connection and start invalidation tracking. The
 * table names are repeated in the create, drop and validate steps, in createInvalidationTracker
 * and in clearAllTables, and must stay the same across all of them. The DAO accessors at the end
 * build their DAOs lazily on top of this same instance.
 */
package com.selrivel.device.controller.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.selrivel.device.controller.db.dao.DeviceDao
import com.selrivel.device.controller.db.dao.DeviceDao_Impl
import com.selrivel.device.controller.db.dao.FirmwareDao
import com.selrivel.device.controller.db.dao.FirmwareDao_Impl
import com.selrivel.device.controller.db.dao.NtripProviderDao
import com.selrivel.device.controller.db.dao.NtripProviderDao_Impl
import com.selrivel.device.controller.db.dao.QualityTestResultDao
import com.selrivel.device.controller.db.dao.QualityTestResultDao_Impl
import com.selrivel.device.controller.db.dao.StaticPositionDao
import com.selrivel.device.controller.db.dao.StaticPositionDao_Impl

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
class SelrivelDatabase_Impl : SelrivelDatabase() {
  /**
   * Each of the five DAO fields is built on first access and then reused. The lambda passes this
   * database, so every DAO runs its queries through the helper and invalidation tracker set up
   * below. Kotlin's default lazy is synchronized, so two threads racing on first access still get
   * a single instance.
   */
  private val deviceDaoLazy: Lazy<DeviceDao> = lazy {
    DeviceDao_Impl(this)
  }

  private val qualityTestResultDaoLazy: Lazy<QualityTestResultDao> = lazy {
    QualityTestResultDao_Impl(this)
  }

  private val firmwareDaoLazy: Lazy<FirmwareDao> = lazy {
    FirmwareDao_Impl(this)
  }

  private val staticPositionDaoLazy: Lazy<StaticPositionDao> = lazy {
    StaticPositionDao_Impl(this)
  }

  private val ntripProviderDaoLazy: Lazy<NtripProviderDao> = lazy {
    NtripProviderDao_Impl(this)
  }

  /**
   * Room calls this once while building the database. The callback built here decides whether to
   * create, migrate or validate the schema whenever the file is opened. The helper returned at the
   * end wraps that callback.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 8 passed to the Delegate is the schema version. RoomOpenHelper compares it with the
    // version stored in the file to choose between onCreate and migration.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(8) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // These statements run only when no schema exists yet. Each column's type and NOT NULL
        // flag must match the TableInfo entries in onValidateSchema, or the next open fails
        // validation. For example, test_status is declared without NOT NULL here and with notNull
        // false below.
        db.execSQL("CREATE TABLE IF NOT EXISTS `StoredDevice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` TEXT NOT NULL, `ip` TEXT NOT NULL, `device_mode` TEXT NOT NULL, `status_flags` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `quality_test_result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` TEXT NOT NULL, `test_name` TEXT NOT NULL, `test_packet_count` INTEGER NOT NULL, `test_status` TEXT, `test_pass` INTEGER NOT NULL, `test_pass_time` INTEGER NOT NULL, `test_value_long` INTEGER NOT NULL, `test_value_string` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `FirmwarePackDto` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fwVersion` TEXT, `url` TEXT, `partitionName` TEXT, `isActive` INTEGER, `releaseNotes` TEXT, `fileName` TEXT, `rolloutStatus` TEXT, `rolloutPartList` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `StaticPosition` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `create_date` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `NtripPreset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `country` TEXT NOT NULL, `email` TEXT NOT NULL, `mountPoint` TEXT NOT NULL, `region` TEXT NOT NULL, `registrationLink` TEXT NOT NULL, `rolloutPartList` TEXT NOT NULL, `serverIp` TEXT NOT NULL, `serverUrl` TEXT NOT NULL, `addressType` INTEGER NOT NULL, `port` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `isRadioMode` INTEGER NOT NULL)")
        // Room reads the row with id 42 on each open and compares its hash with the identity hash
        // passed to RoomOpenHelper at the end of this call. INSERT OR REPLACE keeps a single row
        // even after a drop and recreate.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd41776da30967514420337ab0af80781')")
      }

      // Drops the five entity tables for a destructive rebuild and leaves room_master_table, whose
      // row createAllTables overwrites afterwards. Registered callbacks are told about the
      // destructive migration only after the drops succeed.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `StoredDevice`")
        db.execSQL("DROP TABLE IF EXISTS `quality_test_result`")
        db.execSQL("DROP TABLE IF EXISTS `FirmwarePackDto`")
        db.execSQL("DROP TABLE IF EXISTS `StaticPosition`")
        db.execSQL("DROP TABLE IF EXISTS `NtripPreset`")
        // mCallbacks is null when no callbacks were registered, so the loop is skipped entirely.
        // The size is read once before iterating.
        if (mCallbacks != null) {
          val _size: Int = mCallbacks!!.size
          for (_i in 0 until _size) {
            mCallbacks!![_i].onDestructiveMigration(db)
          }
        }
      }

      // The tables already exist by this point, so the only work left is forwarding the creation
      // event to each registered callback.
      override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          val _size: Int = mCallbacks!!.size
          for (_i in 0 until _size) {
            mCallbacks!![_i].onCreate(db)
          }
        }
      }

      // mDatabase is assigned before the invalidation tracker is initialised so that the tracker
      // and any later queries use this connection. User callbacks run last, so they see a fully
      // prepared database.
      override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          val _size: Int = mCallbacks!!.size
          for (_i in 0 until _size) {
            mCallbacks!![_i].onOpen(db)
          }
        }
      }

      // Runs before any migration step. It removes full-text-search sync triggers so that
      // migrations can alter tables freely.
      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        DBUtil.dropFtsSyncTriggers(db)
      }

      // Nothing is rebuilt after migration because none of the five tables is a full-text or
      // virtual table.
      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // For each table in turn, this builds the expected TableInfo and compares it with the layout
      // read from the live database. The first table that differs ends the check with a false
      // result and a message showing the expected and found layouts. Later tables are not examined
      // in that case.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsStoredDevice: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        // The Column arguments are name, SQLite type, notNull and primary-key position, then a
        // null default value. Only id has position 1; every other column has 0, meaning it is not
        // part of the key.
        _columnsStoredDevice.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoredDevice.put("device_id", TableInfo.Column("device_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoredDevice.put("ip", TableInfo.Column("ip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoredDevice.put("device_mode", TableInfo.Column("device_mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStoredDevice.put("status_flags", TableInfo.Column("status_flags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The empty sets require the live table to have no foreign keys and no indices. Adding
        // either to the CREATE statement without adding it here makes validation fail.
        val _foreignKeysStoredDevice: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesStoredDevice: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoStoredDevice: TableInfo = TableInfo("StoredDevice", _columnsStoredDevice, _foreignKeysStoredDevice, _indicesStoredDevice)
        val _existingStoredDevice: TableInfo = read(db, "StoredDevice")
        // TableInfo equality compares the table name, the columns, the foreign keys and the
        // indices.
        if (!_infoStoredDevice.equals(_existingStoredDevice)) {
          // trimMargin removes everything up to each leading pipe, so the message lines start
          // flush. The expected and found TableInfo values are appended as text.
          return RoomOpenHelper.ValidationResult(false, """
              |StoredDevice(com.selrivel.device.controller.db.entity.StoredDevice).
              | Expected:
              |""".trimMargin() + _infoStoredDevice + """
              |
              | Found:
              |""".trimMargin() + _existingStoredDevice)
        }
        // The capacity of 9 equals the column count. test_status is the only column in this table
        // with notNull false, matching its declaration without NOT NULL.
        val _columnsQualityTestResult: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsQualityTestResult.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQualityTestResult.put("device_id", TableInfo.Column("device_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQualityTestResult.put("test_name", TableInfo.Column("test_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQualityTestResult.put("test_packet_count", TableInfo.Column("test_packet_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQualityTestResult.put("test_status", TableInfo.Column("test_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQualityTestResult.put("test_pass", TableInfo.Column("test_pass", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQualityTestResult.put("test_pass_time", TableInfo.Column("test_pass_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQualityTestResult.put("test_value_long", TableInfo.Column("test_value_long", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQualityTestResult.put("test_value_string", TableInfo.Column("test_value_string", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysQualityTestResult: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesQualityTestResult: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoQualityTestResult: TableInfo = TableInfo("quality_test_result", _columnsQualityTestResult, _foreignKeysQualityTestResult, _indicesQualityTestResult)
        val _existingQualityTestResult: TableInfo = read(db, "quality_test_result")
        if (!_infoQualityTestResult.equals(_existingQualityTestResult)) {
          return RoomOpenHelper.ValidationResult(false, """
              |quality_test_result(com.selrivel.device.controller.db.entity.QualityTestResult).
              | Expected:
              |""".trimMargin() + _infoQualityTestResult + """
              |
              | Found:
              |""".trimMargin() + _existingQualityTestResult)
        }
        // Every column in this table except id is nullable, matching the CREATE statement, which
        // has no NOT NULL on those columns. isActive is stored as a nullable INTEGER.
        val _columnsFirmwarePackDto: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsFirmwarePackDto.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFirmwarePackDto.put("fwVersion", TableInfo.Column("fwVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFirmwarePackDto.put("url", TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFirmwarePackDto.put("partitionName", TableInfo.Column("partitionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFirmwarePackDto.put("isActive", TableInfo.Column("isActive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFirmwarePackDto.put("releaseNotes", TableInfo.Column("releaseNotes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFirmwarePackDto.put("fileName", TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFirmwarePackDto.put("rolloutStatus", TableInfo.Column("rolloutStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFirmwarePackDto.put("rolloutPartList", TableInfo.Column("rolloutPartList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFirmwarePackDto: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFirmwarePackDto: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFirmwarePackDto: TableInfo = TableInfo("FirmwarePackDto", _columnsFirmwarePackDto, _foreignKeysFirmwarePackDto, _indicesFirmwarePackDto)
        val _existingFirmwarePackDto: TableInfo = read(db, "FirmwarePackDto")
        if (!_infoFirmwarePackDto.equals(_existingFirmwarePackDto)) {
          return RoomOpenHelper.ValidationResult(false, """
              |FirmwarePackDto(com.selrivel.device.controller.db.entity.FirmwarePackDto).
              | Expected:
              |""".trimMargin() + _infoFirmwarePackDto + """
              |
              | Found:
              |""".trimMargin() + _existingFirmwarePackDto)
        }
        // latitude, longitude and altitude use REAL affinity and are non-null. A stored double
        // survives validation only if the live column type is still REAL.
        val _columnsStaticPosition: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsStaticPosition.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("create_date", TableInfo.Column("create_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("deviceId", TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaticPosition.put("altitude", TableInfo.Column("altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStaticPosition: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesStaticPosition: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoStaticPosition: TableInfo = TableInfo("StaticPosition", _columnsStaticPosition, _foreignKeysStaticPosition, _indicesStaticPosition)
        val _existingStaticPosition: TableInfo = read(db, "StaticPosition")
        if (!_infoStaticPosition.equals(_existingStaticPosition)) {
          return RoomOpenHelper.ValidationResult(false, """
              |StaticPosition(com.selrivel.device.controller.db.entity.StaticPosition).
              | Expected:
              |""".trimMargin() + _infoStaticPosition + """
              |
              | Found:
              |""".trimMargin() + _existingStaticPosition)
        }
        // This is the widest table, with 16 columns. All of them are non-null, so the CREATE
        // statement above carries NOT NULL on each one.
        val _columnsNtripPreset: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(16)
        _columnsNtripPreset.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("country", TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("mountPoint", TableInfo.Column("mountPoint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("region", TableInfo.Column("region", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("registrationLink", TableInfo.Column("registrationLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("rolloutPartList", TableInfo.Column("rolloutPartList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("serverIp", TableInfo.Column("serverIp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("serverUrl", TableInfo.Column("serverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("addressType", TableInfo.Column("addressType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("port", TableInfo.Column("port", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("password", TableInfo.Column("password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPreset.put("isRadioMode", TableInfo.Column("isRadioMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNtripPreset: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesNtripPreset: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoNtripPreset: TableInfo = TableInfo("NtripPreset", _columnsNtripPreset, _foreignKeysNtripPreset, _indicesNtripPreset)
        val _existingNtripPreset: TableInfo = read(db, "NtripPreset")
        if (!_infoNtripPreset.equals(_existingNtripPreset)) {
          return RoomOpenHelper.ValidationResult(false, """
              |NtripPreset(com.selrivel.device.controller.db.entity.NtripPreset).
              | Expected:
              |""".trimMargin() + _infoNtripPreset + """
              |
              | Found:
              |""".trimMargin() + _existingNtripPreset)
        }
        // Reached only after all five tables match. A true result with no message lets the open
        // continue.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "d41776da30967514420337ab0af80781", "4f56e1f56b31181c72f7700a175e3eda")
    // The database file name comes from the configuration. The SQLite open helper treats a null
    // name as an in-memory database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory taken from the configuration decides which SQLite open helper implementation is
    // actually used.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Registers the five tables whose writes notify observers. The names must match the CREATE
   * statements exactly. The empty maps mean there are no shadow tables for full-text search and no
   * views to track.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "StoredDevice", "quality_test_result", "FirmwarePackDto", "StaticPosition", "NtripPreset")
  }

  /**
   * Deletes every row from the five tables inside one transaction while keeping the schema. If any
   * DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back all five
   * deletions. The finally block still runs in that case.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `StoredDevice`")
      _db.execSQL("DELETE FROM `quality_test_result`")
      _db.execSQL("DELETE FROM `FirmwarePackDto`")
      _db.execSQL("DELETE FROM `StaticPosition`")
      _db.execSQL("DELETE FROM `NtripPreset`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The cursor is closed at once because only the side effect matters here. A full checkpoint
      // moves the deletions from the write-ahead log into the main database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction, so the file is compacted only when no outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares. Room can then
   * check that every required converter was supplied when the database was built.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: HashMap<Class<out Any>, List<Class<out Any>>> = HashMap<Class<out Any>, List<Class<out Any>>>()
    _typeConvertersMap.put(DeviceDao::class.java, DeviceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(QualityTestResultDao::class.java, QualityTestResultDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FirmwareDao::class.java, FirmwareDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StaticPositionDao::class.java, StaticPositionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NtripProviderDao::class.java, NtripProviderDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No automatic migration needs a spec class, so an empty set is returned.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so this database adds no automatic migration steps to the version
   * upgrade path.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
    return _autoMigrations
  }

  /**
   * All five accessors return the lazily built DAO for this database instance, so repeated calls
   * get the same object.
   */
  public override fun deviceDao(): DeviceDao = deviceDaoLazy.value

  public override fun qualityTestResultDao(): QualityTestResultDao = qualityTestResultDaoLazy.value

  public override fun firmwareDao(): FirmwareDao = firmwareDaoLazy.value

  public override fun staticPositionDao(): StaticPositionDao = staticPositionDaoLazy.value

  public override fun ntripProviderDao(): NtripProviderDao = ntripProviderDaoLazy.value
}
