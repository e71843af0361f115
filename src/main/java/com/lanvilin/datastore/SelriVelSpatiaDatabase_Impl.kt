/*
 * Backs a Room database at schema version 13 with eighteen SQLite tables, and gives the rest of
 * the program one lazily built data-access object per table group. When a connection opens, Room's
 * open helper calls the delegate built in createOpenHelper. The delegate creates or drops the
 * tables, and checks the live schema against the expected column, foreign-key and index sets. On
 * every open it turns on foreign-key enforcement before the invalidation tracker and user
 * callbacks run. clearAllTables empties every table in one transaction, in an order the RESTRICT
 * foreign keys require, then checkpoints and vacuums the file.
 */
package com.lanvilin.datastore

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.lanvilin.datastore.dao.ASBAdjustmentDao
import com.lanvilin.datastore.dao.ASBAdjustmentDao_Impl
import com.lanvilin.datastore.dao.ASBInstallationDao
import com.lanvilin.datastore.dao.ASBInstallationDao_Impl
import com.lanvilin.datastore.dao.EquipmentSettingsDao
import com.lanvilin.datastore.dao.EquipmentSettingsDao_Impl
import com.lanvilin.datastore.dao.EquipmentStockDao
import com.lanvilin.datastore.dao.EquipmentStockDao_Impl
import com.lanvilin.datastore.dao.ImplementVehicleCoefficientDao
import com.lanvilin.datastore.dao.ImplementVehicleCoefficientDao_Impl
import com.lanvilin.datastore.dao.NtripProvidersDao
import com.lanvilin.datastore.dao.NtripProvidersDao_Impl
import com.lanvilin.datastore.dao.SectionDao
import com.lanvilin.datastore.dao.SectionDao_Impl
import com.lanvilin.datastore.dao.TrackUTurnParametersDao
import com.lanvilin.datastore.dao.TrackUTurnParametersDao_Impl
import com.lanvilin.datastore.dao.TramLineDao
import com.lanvilin.datastore.dao.TramLineDao_Impl
import com.lanvilin.datastore.dao.dictionary.DictionaryTranslationsDao
import com.lanvilin.datastore.dao.dictionary.DictionaryTranslationsDao_Impl
import com.lanvilin.datastore.dao.dictionary.ImplementsDictionaryDao
import com.lanvilin.datastore.dao.dictionary.ImplementsDictionaryDao_Impl
import com.lanvilin.datastore.dao.dictionary.RefbookDao
import com.lanvilin.datastore.dao.dictionary.RefbookDao_Impl
import com.lanvilin.datastore.dao.dictionary.TranslationUpdateHistoryDao
import com.lanvilin.datastore.dao.dictionary.TranslationUpdateHistoryDao_Impl
import com.lanvilin.datastore.dao.dictionary.VehicleRefbookDao
import com.lanvilin.datastore.dao.dictionary.VehicleRefbookDao_Impl
import com.lanvilin.datastore.dao.field_layer.FieldMapLayersDao
import com.lanvilin.datastore.dao.field_layer.FieldMapLayersDao_Impl
import com.lanvilin.datastore.dao.field_layer.LayerLegendDao
import com.lanvilin.datastore.dao.field_layer.LayerLegendDao_Impl
import com.lanvilin.datastore.dao.field_layer.TaskFieldLayersDao
import com.lanvilin.datastore.dao.field_layer.TaskFieldLayersDao_Impl
import com.lanvilin.datastore.dao.subscription.PackageFeaturesDao
import com.lanvilin.datastore.dao.subscription.PackageFeaturesDao_Impl

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import kotlin.Lazy

/**
 * Implements the abstract accessors of SelriVelSpatiaDatabase by caching one DAO per type. It
 * supplies Room with the open-helper delegate, the invalidation tracker's table list, the per-DAO
 * converter requirements and the (empty) auto-migration lists. Every DAO below receives this
 * instance, so all of them share one connection pool, one transaction state and one invalidation
 * tracker.
 */
@Suppress("unchecked_cast", "LocalVariableName")
public class SelriVelSpatiaDatabase_Impl : SelriVelSpatiaDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to equipmentStockDao still
   * build exactly one EquipmentStockDao_Impl. Later calls reuse it for the life of this database
   * object. The same pattern holds for every DAO field below.
   */
  private val _equipmentStockDao: Lazy<EquipmentStockDao> = lazy {
    EquipmentStockDao_Impl(this)
  }

  /**
   * Queries through this DAO touch equipment_settings, whose rows must point at an existing
   * equipment_stock id while foreign keys are on.
   */
  private val _equipmentSettingsDao: Lazy<EquipmentSettingsDao> = lazy {
    EquipmentSettingsDao_Impl(this)
  }

  /**
   * Its table also holds a RESTRICT foreign key to equipment_stock, so stock rows it references
   * cannot be deleted first.
   */
  private val _aSBInstallationDao: Lazy<ASBInstallationDao> = lazy {
    ASBInstallationDao_Impl(this)
  }

  private val _aSBAdjustmentDao: Lazy<ASBAdjustmentDao> = lazy {
    ASBAdjustmentDao_Impl(this)
  }

  /**
   * Serves dictionary_translations, whose only index is on (locale, dictionary_type).
   */
  private val _dictionaryTranslationsDao: Lazy<DictionaryTranslationsDao> = lazy {
    DictionaryTranslationsDao_Impl(this)
  }

  private val _implementsDictionaryDao: Lazy<ImplementsDictionaryDao> = lazy {
    ImplementsDictionaryDao_Impl(this)
  }

  private val _translationUpdateHistoryDao: Lazy<TranslationUpdateHistoryDao> = lazy {
    TranslationUpdateHistoryDao_Impl(this)
  }

  private val _ntripProvidersDao: Lazy<NtripProvidersDao> = lazy {
    NtripProvidersDao_Impl(this)
  }

  private val _trackUTurnParametersDao: Lazy<TrackUTurnParametersDao> = lazy {
    TrackUTurnParametersDao_Impl(this)
  }

  private val _tramLineDao: Lazy<TramLineDao> = lazy {
    TramLineDao_Impl(this)
  }

  /**
   * Serves field_map_layers, the parent table that both layer_legend and task_field_layers
   * reference through field_map_layer_id.
   */
  private val _fieldMapLayersDao: Lazy<FieldMapLayersDao> = lazy {
    FieldMapLayersDao_Impl(this)
  }

  private val _layerLegendDao: Lazy<LayerLegendDao> = lazy {
    LayerLegendDao_Impl(this)
  }

  /**
   * Its rows reference field_map_layers with NO ACTION, so a layer that a task row still points at
   * cannot be deleted while enforcement is on.
   */
  private val _taskFieldLayersDao: Lazy<TaskFieldLayersDao> = lazy {
    TaskFieldLayersDao_Impl(this)
  }

  private val _packageFeaturesDao: Lazy<PackageFeaturesDao> = lazy {
    PackageFeaturesDao_Impl(this)
  }

  private val _sectionDao: Lazy<SectionDao> = lazy {
    SectionDao_Impl(this)
  }

  private val _refbookDao: Lazy<RefbookDao> = lazy {
    RefbookDao_Impl(this)
  }

  private val _vehicleRefbookDao: Lazy<VehicleRefbookDao> = lazy {
    VehicleRefbookDao_Impl(this)
  }

  /**
   * Last of the eighteen cached DAOs; each has exactly one matching accessor override at the end
   * of the class.
   */
  private val _implementVehicleCoefficientDao: Lazy<ImplementVehicleCoefficientDao> = lazy {
    ImplementVehicleCoefficientDao_Impl(this)
  }

  /**
   * Room calls this once while building the database, and the returned helper opens the file
   * lazily on first use. The RoomOpenHelper wraps the delegate below, so creation, upgrade, open
   * and validation of the SQLite file all route through the delegate's methods.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 13 is the schema version stored in the SQLite user_version. When the stored version
    // differs, RoomOpenHelper looks for migrations from the configuration. If it finds none and
    // destructive fallback is allowed, it calls dropAllTables and then createAllTables.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(13) {
      // Runs on a fresh file before onCreate. Every statement uses IF NOT EXISTS, so running it
      // again over existing tables leaves them and their data untouched. Parents come before
      // children: equipment_stock precedes the two tables that reference it, and field_map_layers
      // precedes layer_legend and task_field_layers.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // AUTOINCREMENT makes SQLite track the highest id in sqlite_sequence and never hand out a
        // freed id again. For example, after rows 1 to 3 exist and row 3 is deleted, the next
        // insert gets 4, not 3. Eight columns here are nullable; the rest are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `equipment_stock` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `equipment_type` TEXT NOT NULL, `name` TEXT NOT NULL, `batch_number` TEXT, `serial_number` TEXT NOT NULL, `firmware_number` TEXT, `hardware_number` TEXT, `lifecycle_stage` TEXT, `owner_id` INTEGER, `dealer_id` INTEGER, `order_number` INTEGER, `order_external_number` INTEGER, `activation_method` TEXT NOT NULL, `status` INTEGER NOT NULL)")
        // ON DELETE RESTRICT means that, with foreign keys on, deleting an equipment_stock row
        // fails at once while any settings row still carries its id. ON UPDATE NO ACTION lets an
        // id change fail only if a reference dangles when the check runs.
        db.execSQL("CREATE TABLE IF NOT EXISTS `equipment_settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `equipment_stock_id` INTEGER NOT NULL, `connection_type` TEXT NOT NULL, `connection_ip` TEXT, `connection_port` INTEGER, `provider_type` TEXT NOT NULL, `kit_serial_number` TEXT, `ssid` TEXT, `esp_firmware_version` TEXT, `imu_firmware_version` TEXT, `actuator_type` TEXT NOT NULL, FOREIGN KEY(`equipment_stock_id`) REFERENCES `equipment_stock`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // Same RESTRICT link to equipment_stock as equipment_settings. The three controller_*
        // angle columns are the only nullable ones; every other measurement here is REAL NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `asb_installation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `equipment_stock_id` INTEGER NOT NULL, `wheel_base` REAL NOT NULL, `wheel_width` REAL NOT NULL, `height` REAL NOT NULL, `offset_left_right` REAL NOT NULL, `offset_back_forward` REAL NOT NULL, `offset_over_ground` REAL NOT NULL, `orientation_x` REAL NOT NULL, `orientation_y` REAL NOT NULL, `orientation_z` REAL NOT NULL, `vehicle_id` INTEGER NOT NULL, `controller_placement` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `controller_tilt` REAL, `controller_pitch` REAL, `controller_yawn` REAL, `installation_type` TEXT NOT NULL, `is_can_installation` INTEGER NOT NULL, FOREIGN KEY(`equipment_stock_id`) REFERENCES `equipment_stock`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // asb_installation_id is a plain INTEGER with no REFERENCES clause. SQLite therefore
        // accepts any value here and never cascades or blocks deletes of asb_installation rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `asb_adjustment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `asb_installation_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `output_low` REAL NOT NULL, `output_high` REAL NOT NULL, `distance_zero` REAL NOT NULL, `distance_near` REAL NOT NULL, `distance_far` REAL NOT NULL, `course_zero` REAL NOT NULL, `course_near` REAL NOT NULL, `course_far` REAL NOT NULL, `is_active` INTEGER NOT NULL, `algorithm` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `dictionary_translations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `locale` TEXT NOT NULL, `dictionary_type` TEXT NOT NULL, `default_value` TEXT NOT NULL, `translate` TEXT NOT NULL)")
        // A non-unique composite index. SQLite can use it for filters on locale alone or on locale
        // plus dictionary_type, but not for dictionary_type alone, because only a leftmost prefix
        // of its columns can be searched.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dictionary_translations_locale_dictionary_type` ON `dictionary_translations` (`locale`, `dictionary_type`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `implements_dictionary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `operation_type` TEXT NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT, `section_able` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `translations_update_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `locale` TEXT NOT NULL, `last_update_date` INTEGER NOT NULL)")
        // port is declared TEXT, so the schema check below also expects TEXT affinity for it, even
        // though address_type beside it is INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ntrip_presets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `mount_point` TEXT NOT NULL, `server_ip` TEXT NOT NULL, `server_url` TEXT NOT NULL, `address_type` INTEGER NOT NULL, `port` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `is_radio_mode` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `track_u_turn_parameters` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `track_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `is_enabled` INTEGER NOT NULL, `vehicle_turn_radius` REAL NOT NULL, `min_wheel_turn_time` REAL NOT NULL, `max_turn_speed` REAL NOT NULL, `initial_pass_index` INTEGER NOT NULL, `initial_turn_side` TEXT, `skip_passes` INTEGER NOT NULL, `is_u_turn_on_field` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `tram_line` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `route_id` INTEGER NOT NULL, `implement_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `start_line_number` INTEGER NOT NULL, `skip_line` INTEGER NOT NULL, `offset_from_line` REAL NOT NULL, `width_between_lines` REAL NOT NULL, `tram_line_color` TEXT NOT NULL, `is_favorite` INTEGER NOT NULL)")
        // No foreign key here, but two other tables point at this one, so it must exist before
        // layer_legend and task_field_layers are created.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_map_layers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `field_id` INTEGER NOT NULL, `is_show_on_map` INTEGER NOT NULL, `imported_date` INTEGER, `layer_type` TEXT, `layer_sub_type` TEXT, `status` INTEGER NOT NULL, `bbox` TEXT, `measurment` TEXT, `value_name` TEXT NOT NULL)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_field_map_layers_field_id` ON `field_map_layers` (`field_id`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `layer_legend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `field_map_layer_id` INTEGER NOT NULL, `color` TEXT NOT NULL, `description` TEXT, FOREIGN KEY(`field_map_layer_id`) REFERENCES `field_map_layers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_layer_legend_field_map_layer_id` ON `layer_legend` (`field_map_layer_id`)")
        // ON DELETE NO ACTION differs from RESTRICT: the violation is checked at the end of the
        // statement, or at commit when checks are deferred. clearAllTables relies on that
        // difference.
        db.execSQL("CREATE TABLE IF NOT EXISTS `task_field_layers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `task_id` INTEGER NOT NULL, `field_map_layer_id` INTEGER NOT NULL, `z_index` INTEGER NOT NULL, FOREIGN KEY(`field_map_layer_id`) REFERENCES `field_map_layers`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // One composite index over (task_id, field_map_layer_id). It covers lookups by task_id
        // alone or by both columns.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_task_field_layers_task_id_field_map_layer_id` ON `task_field_layers` (`task_id`, `field_map_layer_id`)")
        // Unlike most tables here it has no org_id column, so the schema check expects exactly
        // four columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `package_features` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `package_id` INTEGER NOT NULL, `package_feature` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `section` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `vehicle_id` INTEGER NOT NULL, `section_number` INTEGER NOT NULL, `section_width` REAL NOT NULL, `value_rate` REAL NOT NULL, `disable_percentage` INTEGER NOT NULL, `disable_distance` REAL NOT NULL, `status` INTEGER NOT NULL)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_section_vehicle_id` ON `section` (`vehicle_id`)")
        // lastUpdateDate is camel-cased while every other column in this schema is snake-cased.
        // Any migration SQL must use this exact spelling, or validation reports a mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS `refbook` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `type` TEXT NOT NULL, `lastUpdateDate` INTEGER NOT NULL)")
        // The key is declared as a table constraint on an INTEGER column, so it is still SQLite's
        // rowid alias, but without AUTOINCREMENT. An insert that leaves id null gets one more than
        // the current maximum, so a deleted top id can be reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vehicle_refbook` (`id` INTEGER NOT NULL, `refbook_id` INTEGER NOT NULL, `brand` TEXT NOT NULL, `model` TEXT NOT NULL, `verified` INTEGER NOT NULL, `handshake` INTEGER, PRIMARY KEY(`id`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_vehicle_refbook_refbook_id_brand` ON `vehicle_refbook` (`refbook_id`, `brand`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `implement_vehicle_coefficient` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `implement_id` INTEGER NOT NULL, `vehicle_id` INTEGER NOT NULL, `coefficient` INTEGER NOT NULL)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_implement_vehicle_coefficient_implement_id_vehicle_id` ON `implement_vehicle_coefficient` (`implement_id`, `vehicle_id`)")
        // Room's bookkeeping table holds a single row carrying the schema identity hash. It is not
        // one of the eighteen entity tables and is never dropped or cleared below.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id keeps exactly one row however often this runs. The
        // literal must equal the first hash passed to RoomOpenHelper after the delegate. On later
        // opens Room compares the stored value against that argument and throws on a mismatch that
        // the version number did not account for.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5b6e4a5d09ab490652514046772a2bd')")
      }

      // Reached only through destructive fallback, right before createAllTables runs again. All
      // data in the eighteen tables is lost. room_master_table is left in place and is rewritten
      // by the following create.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        // Dropping a parent before its children is accepted. SQLite checks foreign keys only on
        // data changes, and a DROP runs an implicit delete that can fail only if referencing rows
        // would dangle, which is not the case when the whole set is dropped in one pass.
        db.execSQL("DROP TABLE IF EXISTS `equipment_stock`")
        db.execSQL("DROP TABLE IF EXISTS `equipment_settings`")
        db.execSQL("DROP TABLE IF EXISTS `asb_installation`")
        db.execSQL("DROP TABLE IF EXISTS `asb_adjustment`")
        db.execSQL("DROP TABLE IF EXISTS `dictionary_translations`")
        db.execSQL("DROP TABLE IF EXISTS `implements_dictionary`")
        db.execSQL("DROP TABLE IF EXISTS `translations_update_history`")
        db.execSQL("DROP TABLE IF EXISTS `ntrip_presets`")
        db.execSQL("DROP TABLE IF EXISTS `track_u_turn_parameters`")
        db.execSQL("DROP TABLE IF EXISTS `tram_line`")
        db.execSQL("DROP TABLE IF EXISTS `field_map_layers`")
        db.execSQL("DROP TABLE IF EXISTS `layer_legend`")
        db.execSQL("DROP TABLE IF EXISTS `task_field_layers`")
        db.execSQL("DROP TABLE IF EXISTS `package_features`")
        db.execSQL("DROP TABLE IF EXISTS `section`")
        db.execSQL("DROP TABLE IF EXISTS `refbook`")
        db.execSQL("DROP TABLE IF EXISTS `vehicle_refbook`")
        db.execSQL("DROP TABLE IF EXISTS `implement_vehicle_coefficient`")
        // mCallbacks holds the callbacks given to Room's builder and is null when none were added.
        // Each one is told the data was wiped so it can reseed or log.
        val _callbacks: List<Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Room calls this after createAllTables has built the tables on a new file. Registered
      // callbacks run after the schema exists, so seeding inserts made in them can rely on every
      // table below.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // The order matters. The connection is stored first so code reached from the tracker and
      // callbacks can use it. Foreign keys are turned on next, so any insert a callback makes is
      // already checked against the REFERENCES clauses.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        // SQLite leaves foreign-key enforcement off on each new connection unless told otherwise.
        // Without this line, the RESTRICT and CASCADE rules declared in createAllTables would be
        // silently ignored.
        db.execSQL("PRAGMA foreign_keys = ON")
        // Sets up the invalidation tracker's bookkeeping on this connection, so changes to the
        // tables listed in createInvalidationTracker reach observers.
        internalInitInvalidationTracker(db)
        val _callbacks: List<Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Runs before any migration. It removes the triggers Room keeps for FTS content syncing, so
      // a migration can alter tables without those triggers firing against half-changed schemas.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Room calls this after migrations, and in other cases where it cannot rely on the stored
      // identity hash. The first mismatch in table order returns an invalid result, and Room
      // throws with that message. Each block builds the expected TableInfo, reads the live one
      // with read, and compares the two with equals.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // The capacity matches the column count. For example, 16 covers id, uri, org_id and the
        // thirteen other equipment_stock columns, so the map never resizes while being filled.
        val _columnsEquipmentStock: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(16)
        // The arguments are name, declared type, NOT NULL flag, position in the primary key,
        // default value and origin. A position of 1 marks id as the first (and only) key column.
        // Every other column passes 0, meaning it is outside the key.
        _columnsEquipmentStock.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("equipment_type",
            TableInfo.Column("equipment_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // false here means NULL is allowed. If a migration left batch_number declared NOT NULL,
        // the column comparison would differ and validation would fail for equipment_stock.
        _columnsEquipmentStock.put("batch_number",
            TableInfo.Column("batch_number", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("serial_number",
            TableInfo.Column("serial_number", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("firmware_number",
            TableInfo.Column("firmware_number", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("hardware_number",
            TableInfo.Column("hardware_number", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("lifecycle_stage",
            TableInfo.Column("lifecycle_stage", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("owner_id", TableInfo.Column("owner_id", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("dealer_id", TableInfo.Column("dealer_id", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("order_number", TableInfo.Column("order_number", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("order_external_number",
            TableInfo.Column("order_external_number", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("activation_method",
            TableInfo.Column("activation_method", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // An empty set means the live table must have no foreign keys at all. Adding a REFERENCES
        // clause to equipment_stock in a migration would make this check fail.
        val _foreignKeysEquipmentStock: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesEquipmentStock: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoEquipmentStock: TableInfo = TableInfo("equipment_stock", _columnsEquipmentStock,
            _foreignKeysEquipmentStock, _indicesEquipmentStock)
        val _existingEquipmentStock: TableInfo = read(db, "equipment_stock")
        // TableInfo equality covers the table name, columns, foreign keys and, where both sides
        // have them, indices. Differences in column order within the CREATE statement do not
        // matter because columns are keyed by name.
        if (!_infoEquipmentStock.equals(_existingEquipmentStock)) {
          // The message names the table and its entity class, followed by the expected and found
          // descriptions. The trimmed margins put each part on its own line, so the two can be
          // compared in the thrown exception's text.
          return RoomOpenHelper.ValidationResult(false, """
              |equipment_stock(com.lanvilin.datastore.model.EquipmentStock).
              | Expected:
              |""".trimMargin() + _infoEquipmentStock + """
              |
              | Found:
              |""".trimMargin() + _existingEquipmentStock)
        }
        // 15 columns, one foreign key and no indices are expected. Capacity 15 equals the column
        // count.
        val _columnsEquipmentSettings: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(15)
        _columnsEquipmentSettings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("description",
            TableInfo.Column("description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("equipment_stock_id",
            TableInfo.Column("equipment_stock_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("connection_type",
            TableInfo.Column("connection_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("connection_ip",
            TableInfo.Column("connection_ip", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("connection_port",
            TableInfo.Column("connection_port", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("provider_type",
            TableInfo.Column("provider_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("kit_serial_number",
            TableInfo.Column("kit_serial_number", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("ssid", TableInfo.Column("ssid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("esp_firmware_version",
            TableInfo.Column("esp_firmware_version", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("imu_firmware_version",
            TableInfo.Column("imu_firmware_version", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("actuator_type",
            TableInfo.Column("actuator_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // A capacity of 1 holds the single expected foreign key. The live table must have exactly
        // this one, with no extras.
        val _foreignKeysEquipmentSettings: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        // The argument order is referenced table, ON DELETE action, ON UPDATE action, local
        // columns, referenced columns. Swapping the two action strings would make the check expect
        // ON DELETE NO ACTION and reject a table created by createAllTables.
        _foreignKeysEquipmentSettings.add(TableInfo.ForeignKey("equipment_stock", "RESTRICT",
            "NO ACTION", listOf("equipment_stock_id"), listOf("id")))
        val _indicesEquipmentSettings: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoEquipmentSettings: TableInfo = TableInfo("equipment_settings",
            _columnsEquipmentSettings, _foreignKeysEquipmentSettings, _indicesEquipmentSettings)
        val _existingEquipmentSettings: TableInfo = read(db, "equipment_settings")
        if (!_infoEquipmentSettings.equals(_existingEquipmentSettings)) {
          return RoomOpenHelper.ValidationResult(false, """
              |equipment_settings(com.lanvilin.datastore.model.EquipmentSettings).
              | Expected:
              |""".trimMargin() + _infoEquipmentSettings + """
              |
              | Found:
              |""".trimMargin() + _existingEquipmentSettings)
        }
        // 22 columns are expected here, the most of any table. Capacity 22 again equals the count.
        val _columnsAsbInstallation: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(22)
        _columnsAsbInstallation.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("equipment_stock_id",
            TableInfo.Column("equipment_stock_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("wheel_base", TableInfo.Column("wheel_base", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("wheel_width", TableInfo.Column("wheel_width", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("height", TableInfo.Column("height", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("offset_left_right",
            TableInfo.Column("offset_left_right", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("offset_back_forward",
            TableInfo.Column("offset_back_forward", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("offset_over_ground",
            TableInfo.Column("offset_over_ground", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("orientation_x", TableInfo.Column("orientation_x", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("orientation_y", TableInfo.Column("orientation_y", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("orientation_z", TableInfo.Column("orientation_z", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("vehicle_id", TableInfo.Column("vehicle_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("controller_placement",
            TableInfo.Column("controller_placement", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("is_active", TableInfo.Column("is_active", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The three controller angles are the only nullable REAL columns of asb_installation,
        // matching their lack of NOT NULL in createAllTables.
        _columnsAsbInstallation.put("controller_tilt", TableInfo.Column("controller_tilt", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("controller_pitch", TableInfo.Column("controller_pitch", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("controller_yawn", TableInfo.Column("controller_yawn", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("installation_type",
            TableInfo.Column("installation_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("is_can_installation",
            TableInfo.Column("is_can_installation", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The same RESTRICT link to equipment_stock as for equipment_settings. It is compared as
        // its own ForeignKey value, so each table must carry its own clause.
        val _foreignKeysAsbInstallation: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysAsbInstallation.add(TableInfo.ForeignKey("equipment_stock", "RESTRICT",
            "NO ACTION", listOf("equipment_stock_id"), listOf("id")))
        val _indicesAsbInstallation: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAsbInstallation: TableInfo = TableInfo("asb_installation", _columnsAsbInstallation,
            _foreignKeysAsbInstallation, _indicesAsbInstallation)
        val _existingAsbInstallation: TableInfo = read(db, "asb_installation")
        if (!_infoAsbInstallation.equals(_existingAsbInstallation)) {
          return RoomOpenHelper.ValidationResult(false, """
              |asb_installation(com.lanvilin.datastore.model.ASBInstallation).
              | Expected:
              |""".trimMargin() + _infoAsbInstallation + """
              |
              | Found:
              |""".trimMargin() + _existingAsbInstallation)
        }
        // 15 columns with an empty foreign-key set. The asb_installation_id column is checked only
        // for type and nullability, never as a reference.
        val _columnsAsbAdjustment: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(15)
        _columnsAsbAdjustment.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("asb_installation_id",
            TableInfo.Column("asb_installation_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("output_low", TableInfo.Column("output_low", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("output_high", TableInfo.Column("output_high", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("distance_zero", TableInfo.Column("distance_zero", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("distance_near", TableInfo.Column("distance_near", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("distance_far", TableInfo.Column("distance_far", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("course_zero", TableInfo.Column("course_zero", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("course_near", TableInfo.Column("course_near", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("course_far", TableInfo.Column("course_far", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("is_active", TableInfo.Column("is_active", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("algorithm", TableInfo.Column("algorithm", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAsbAdjustment: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAsbAdjustment: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAsbAdjustment: TableInfo = TableInfo("asb_adjustment", _columnsAsbAdjustment,
            _foreignKeysAsbAdjustment, _indicesAsbAdjustment)
        val _existingAsbAdjustment: TableInfo = read(db, "asb_adjustment")
        if (!_infoAsbAdjustment.equals(_existingAsbAdjustment)) {
          return RoomOpenHelper.ValidationResult(false, """
              |asb_adjustment(com.lanvilin.datastore.model.ASBAdjustment).
              | Expected:
              |""".trimMargin() + _infoAsbAdjustment + """
              |
              | Found:
              |""".trimMargin() + _existingAsbAdjustment)
        }
        // Five columns and one index. This is the first table whose index set is non-empty, so
        // index differences can fail it.
        val _columnsDictionaryTranslations: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsDictionaryTranslations.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryTranslations.put("locale", TableInfo.Column("locale", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryTranslations.put("dictionary_type",
            TableInfo.Column("dictionary_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryTranslations.put("default_value",
            TableInfo.Column("default_value", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryTranslations.put("translate", TableInfo.Column("translate", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDictionaryTranslations: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDictionaryTranslations: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // The index arguments are name, unique flag, columns and sort orders, paired by position.
        // Here two ASC entries match the two columns. An index created as UNIQUE or under another
        // name would fail the comparison.
        _indicesDictionaryTranslations.add(TableInfo.Index("index_dictionary_translations_locale_dictionary_type",
            false, listOf("locale", "dictionary_type"), listOf("ASC", "ASC")))
        val _infoDictionaryTranslations: TableInfo = TableInfo("dictionary_translations",
            _columnsDictionaryTranslations, _foreignKeysDictionaryTranslations,
            _indicesDictionaryTranslations)
        val _existingDictionaryTranslations: TableInfo = read(db, "dictionary_translations")
        if (!_infoDictionaryTranslations.equals(_existingDictionaryTranslations)) {
          return RoomOpenHelper.ValidationResult(false, """
              |dictionary_translations(com.lanvilin.datastore.model.dictionary.DictionaryTranslations).
              | Expected:
              |""".trimMargin() + _infoDictionaryTranslations + """
              |
              | Found:
              |""".trimMargin() + _existingDictionaryTranslations)
        }
        val _columnsImplementsDictionary: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsImplementsDictionary.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementsDictionary.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementsDictionary.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementsDictionary.put("operation_type",
            TableInfo.Column("operation_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementsDictionary.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementsDictionary.put("image_url", TableInfo.Column("image_url", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementsDictionary.put("section_able",
            TableInfo.Column("section_able", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysImplementsDictionary: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesImplementsDictionary: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoImplementsDictionary: TableInfo = TableInfo("implements_dictionary",
            _columnsImplementsDictionary, _foreignKeysImplementsDictionary,
            _indicesImplementsDictionary)
        val _existingImplementsDictionary: TableInfo = read(db, "implements_dictionary")
        if (!_infoImplementsDictionary.equals(_existingImplementsDictionary)) {
          return RoomOpenHelper.ValidationResult(false, """
              |implements_dictionary(com.lanvilin.datastore.model.dictionary.ImplementsDictionary).
              | Expected:
              |""".trimMargin() + _infoImplementsDictionary + """
              |
              | Found:
              |""".trimMargin() + _existingImplementsDictionary)
        }
        // Three columns and no keys or indices. last_update_date is an INTEGER NOT NULL.
        val _columnsTranslationsUpdateHistory: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsTranslationsUpdateHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationsUpdateHistory.put("locale", TableInfo.Column("locale", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationsUpdateHistory.put("last_update_date",
            TableInfo.Column("last_update_date", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTranslationsUpdateHistory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTranslationsUpdateHistory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTranslationsUpdateHistory: TableInfo = TableInfo("translations_update_history",
            _columnsTranslationsUpdateHistory, _foreignKeysTranslationsUpdateHistory,
            _indicesTranslationsUpdateHistory)
        val _existingTranslationsUpdateHistory: TableInfo = read(db, "translations_update_history")
        if (!_infoTranslationsUpdateHistory.equals(_existingTranslationsUpdateHistory)) {
          return RoomOpenHelper.ValidationResult(false, """
              |translations_update_history(com.lanvilin.datastore.model.dictionary.TranslationUpdateHistory).
              | Expected:
              |""".trimMargin() + _infoTranslationsUpdateHistory + """
              |
              | Found:
              |""".trimMargin() + _existingTranslationsUpdateHistory)
        }
        // Twelve columns, all NOT NULL, including username and password. Inserting a row without
        // any of them fails with a constraint error.
        val _columnsNtripPresets: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(12)
        _columnsNtripPresets.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("mount_point", TableInfo.Column("mount_point", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("server_ip", TableInfo.Column("server_ip", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("server_url", TableInfo.Column("server_url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("address_type",
            TableInfo.Column("address_type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // TEXT here must match the TEXT declared for port in createAllTables; a migration that
        // made it INTEGER would fail validation.
        _columnsNtripPresets.put("port", TableInfo.Column("port", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("username", TableInfo.Column("username", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("password", TableInfo.Column("password", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("is_radio_mode",
            TableInfo.Column("is_radio_mode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNtripPresets: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesNtripPresets: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoNtripPresets: TableInfo = TableInfo("ntrip_presets", _columnsNtripPresets,
            _foreignKeysNtripPresets, _indicesNtripPresets)
        val _existingNtripPresets: TableInfo = read(db, "ntrip_presets")
        if (!_infoNtripPresets.equals(_existingNtripPresets)) {
          return RoomOpenHelper.ValidationResult(false, """
              |ntrip_presets(com.lanvilin.datastore.model.NTRIPPresets).
              | Expected:
              |""".trimMargin() + _infoNtripPresets + """
              |
              | Found:
              |""".trimMargin() + _existingNtripPresets)
        }
        // 13 columns and no keys or indices. track_id is a plain INTEGER with no REFERENCES
        // clause.
        val _columnsTrackUTurnParameters: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(13)
        _columnsTrackUTurnParameters.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("track_id", TableInfo.Column("track_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("status", TableInfo.Column("status", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("is_enabled",
            TableInfo.Column("is_enabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("vehicle_turn_radius",
            TableInfo.Column("vehicle_turn_radius", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("min_wheel_turn_time",
            TableInfo.Column("min_wheel_turn_time", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("max_turn_speed", TableInfo.Column("max_turn_speed", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("initial_pass_index",
            TableInfo.Column("initial_pass_index", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // initial_turn_side is the only nullable column in this table; every flag and number
        // beside it is NOT NULL.
        _columnsTrackUTurnParameters.put("initial_turn_side",
            TableInfo.Column("initial_turn_side", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("skip_passes", TableInfo.Column("skip_passes", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("is_u_turn_on_field",
            TableInfo.Column("is_u_turn_on_field", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrackUTurnParameters: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTrackUTurnParameters: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTrackUTurnParameters: TableInfo = TableInfo("track_u_turn_parameters",
            _columnsTrackUTurnParameters, _foreignKeysTrackUTurnParameters,
            _indicesTrackUTurnParameters)
        val _existingTrackUTurnParameters: TableInfo = read(db, "track_u_turn_parameters")
        if (!_infoTrackUTurnParameters.equals(_existingTrackUTurnParameters)) {
          return RoomOpenHelper.ValidationResult(false, """
              |track_u_turn_parameters(com.lanvilin.datastore.model.TrackUTurnParameters).
              | Expected:
              |""".trimMargin() + _infoTrackUTurnParameters + """
              |
              | Found:
              |""".trimMargin() + _existingTrackUTurnParameters)
        }
        // Twelve columns. route_id and implement_id are plain INTEGERs with no foreign keys, so no
        // referencing rows restrict deletes elsewhere.
        val _columnsTramLine: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(12)
        _columnsTramLine.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("route_id", TableInfo.Column("route_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("implement_id", TableInfo.Column("implement_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("start_line_number",
            TableInfo.Column("start_line_number", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("skip_line", TableInfo.Column("skip_line", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("offset_from_line", TableInfo.Column("offset_from_line", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("width_between_lines",
            TableInfo.Column("width_between_lines", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("tram_line_color", TableInfo.Column("tram_line_color", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("is_favorite", TableInfo.Column("is_favorite", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTramLine: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTramLine: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTramLine: TableInfo = TableInfo("tram_line", _columnsTramLine, _foreignKeysTramLine,
            _indicesTramLine)
        val _existingTramLine: TableInfo = read(db, "tram_line")
        if (!_infoTramLine.equals(_existingTramLine)) {
          return RoomOpenHelper.ValidationResult(false, """
              |tram_line(com.lanvilin.datastore.model.track.TramLine).
              | Expected:
              |""".trimMargin() + _infoTramLine + """
              |
              | Found:
              |""".trimMargin() + _existingTramLine)
        }
        // 13 columns, no outgoing foreign keys, and one index on field_id.
        val _columnsFieldMapLayers: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(13)
        _columnsFieldMapLayers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("field_id", TableInfo.Column("field_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("is_show_on_map",
            TableInfo.Column("is_show_on_map", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("imported_date",
            TableInfo.Column("imported_date", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("layer_type", TableInfo.Column("layer_type", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("layer_sub_type",
            TableInfo.Column("layer_sub_type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("bbox", TableInfo.Column("bbox", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("measurment", TableInfo.Column("measurment", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("value_name", TableInfo.Column("value_name", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFieldMapLayers: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        // The single expected index is non-unique on field_id, so many layers can share one
        // field_id.
        val _indicesFieldMapLayers: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesFieldMapLayers.add(TableInfo.Index("index_field_map_layers_field_id", false,
            listOf("field_id"), listOf("ASC")))
        val _infoFieldMapLayers: TableInfo = TableInfo("field_map_layers", _columnsFieldMapLayers,
            _foreignKeysFieldMapLayers, _indicesFieldMapLayers)
        val _existingFieldMapLayers: TableInfo = read(db, "field_map_layers")
        if (!_infoFieldMapLayers.equals(_existingFieldMapLayers)) {
          return RoomOpenHelper.ValidationResult(false, """
              |field_map_layers(com.lanvilin.datastore.model.field_layer.FieldMapLayers).
              | Expected:
              |""".trimMargin() + _infoFieldMapLayers + """
              |
              | Found:
              |""".trimMargin() + _existingFieldMapLayers)
        }
        // Four columns, one foreign key and one index. Only description may be null.
        val _columnsLayerLegend: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsLayerLegend.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLayerLegend.put("field_map_layer_id",
            TableInfo.Column("field_map_layer_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLayerLegend.put("color", TableInfo.Column("color", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLayerLegend.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLayerLegend: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        // ON DELETE is CASCADE and ON UPDATE is NO ACTION, matching the clause in createAllTables.
        // This is what lets field_map_layers deletions remove legend rows.
        _foreignKeysLayerLegend.add(TableInfo.ForeignKey("field_map_layers", "CASCADE", "NO ACTION",
            listOf("field_map_layer_id"), listOf("id")))
        val _indicesLayerLegend: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // The index on field_map_layer_id serves the cascade lookups as well as queries by layer.
        _indicesLayerLegend.add(TableInfo.Index("index_layer_legend_field_map_layer_id", false,
            listOf("field_map_layer_id"), listOf("ASC")))
        val _infoLayerLegend: TableInfo = TableInfo("layer_legend", _columnsLayerLegend,
            _foreignKeysLayerLegend, _indicesLayerLegend)
        val _existingLayerLegend: TableInfo = read(db, "layer_legend")
        if (!_infoLayerLegend.equals(_existingLayerLegend)) {
          return RoomOpenHelper.ValidationResult(false, """
              |layer_legend(com.lanvilin.datastore.model.field_layer.LayerLegend).
              | Expected:
              |""".trimMargin() + _infoLayerLegend + """
              |
              | Found:
              |""".trimMargin() + _existingLayerLegend)
        }
        // Six columns, one foreign key and one composite index.
        val _columnsTaskFieldLayers: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnsTaskFieldLayers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskFieldLayers.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskFieldLayers.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskFieldLayers.put("task_id", TableInfo.Column("task_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskFieldLayers.put("field_map_layer_id",
            TableInfo.Column("field_map_layer_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskFieldLayers.put("z_index", TableInfo.Column("z_index", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTaskFieldLayers: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        // Both actions are NO ACTION. Deleting a referenced layer is blocked at the end of the
        // statement unless checks are deferred.
        _foreignKeysTaskFieldLayers.add(TableInfo.ForeignKey("field_map_layers", "NO ACTION",
            "NO ACTION", listOf("field_map_layer_id"), listOf("id")))
        val _indicesTaskFieldLayers: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesTaskFieldLayers.add(TableInfo.Index("index_task_field_layers_task_id_field_map_layer_id",
            false, listOf("task_id", "field_map_layer_id"), listOf("ASC", "ASC")))
        val _infoTaskFieldLayers: TableInfo = TableInfo("task_field_layers", _columnsTaskFieldLayers,
            _foreignKeysTaskFieldLayers, _indicesTaskFieldLayers)
        val _existingTaskFieldLayers: TableInfo = read(db, "task_field_layers")
        if (!_infoTaskFieldLayers.equals(_existingTaskFieldLayers)) {
          return RoomOpenHelper.ValidationResult(false, """
              |task_field_layers(com.lanvilin.datastore.model.field_layer.TaskFieldLayers).
              | Expected:
              |""".trimMargin() + _infoTaskFieldLayers + """
              |
              | Found:
              |""".trimMargin() + _existingTaskFieldLayers)
        }
        // Four columns, no org_id, no keys and no indices.
        val _columnsPackageFeatures: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsPackageFeatures.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPackageFeatures.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPackageFeatures.put("package_id", TableInfo.Column("package_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPackageFeatures.put("package_feature",
            TableInfo.Column("package_feature", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPackageFeatures: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPackageFeatures: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPackageFeatures: TableInfo = TableInfo("package_features", _columnsPackageFeatures,
            _foreignKeysPackageFeatures, _indicesPackageFeatures)
        val _existingPackageFeatures: TableInfo = read(db, "package_features")
        if (!_infoPackageFeatures.equals(_existingPackageFeatures)) {
          return RoomOpenHelper.ValidationResult(false, """
              |package_features(com.lanvilin.datastore.model.subscription.PackageFeatures).
              | Expected:
              |""".trimMargin() + _infoPackageFeatures + """
              |
              | Found:
              |""".trimMargin() + _existingPackageFeatures)
        }
        // Ten columns with one index on vehicle_id. vehicle_id has no REFERENCES clause.
        val _columnsSection: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        _columnsSection.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("vehicle_id", TableInfo.Column("vehicle_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("section_number",
            TableInfo.Column("section_number", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("section_width", TableInfo.Column("section_width", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("value_rate", TableInfo.Column("value_rate", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("disable_percentage",
            TableInfo.Column("disable_percentage", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("disable_distance",
            TableInfo.Column("disable_distance", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSection: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSection: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // Non-unique, so several section rows per vehicle_id are allowed, for example
        // section_number 1, 2 and 3 for one vehicle.
        _indicesSection.add(TableInfo.Index("index_section_vehicle_id", false,
            listOf("vehicle_id"), listOf("ASC")))
        val _infoSection: TableInfo = TableInfo("section", _columnsSection, _foreignKeysSection,
            _indicesSection)
        val _existingSection: TableInfo = read(db, "section")
        if (!_infoSection.equals(_existingSection)) {
          return RoomOpenHelper.ValidationResult(false, """
              |section(com.lanvilin.datastore.model.section.Section).
              | Expected:
              |""".trimMargin() + _infoSection + """
              |
              | Found:
              |""".trimMargin() + _existingSection)
        }
        // Four columns with no keys or indices. The camel-cased column name must match exactly.
        val _columnsRefbook: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsRefbook.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRefbook.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRefbook.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRefbook.put("lastUpdateDate", TableInfo.Column("lastUpdateDate", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRefbook: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesRefbook: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoRefbook: TableInfo = TableInfo("refbook", _columnsRefbook, _foreignKeysRefbook,
            _indicesRefbook)
        val _existingRefbook: TableInfo = read(db, "refbook")
        if (!_infoRefbook.equals(_existingRefbook)) {
          return RoomOpenHelper.ValidationResult(false, """
              |refbook(com.lanvilin.datastore.model.dictionary.Refbook).
              | Expected:
              |""".trimMargin() + _infoRefbook + """
              |
              | Found:
              |""".trimMargin() + _existingRefbook)
        }
        val _columnsVehicleRefbook: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        // Position 1 applies even though the key comes from a PRIMARY KEY table clause rather than
        // an inline one. SQLite reports both forms the same way, so they compare equal.
        _columnsVehicleRefbook.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicleRefbook.put("refbook_id", TableInfo.Column("refbook_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicleRefbook.put("brand", TableInfo.Column("brand", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicleRefbook.put("model", TableInfo.Column("model", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicleRefbook.put("verified", TableInfo.Column("verified", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicleRefbook.put("handshake", TableInfo.Column("handshake", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVehicleRefbook: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesVehicleRefbook: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // Composite and non-unique on (refbook_id, brand), so one brand may appear many times
        // within one refbook_id.
        _indicesVehicleRefbook.add(TableInfo.Index("index_vehicle_refbook_refbook_id_brand", false,
            listOf("refbook_id", "brand"), listOf("ASC", "ASC")))
        val _infoVehicleRefbook: TableInfo = TableInfo("vehicle_refbook", _columnsVehicleRefbook,
            _foreignKeysVehicleRefbook, _indicesVehicleRefbook)
        val _existingVehicleRefbook: TableInfo = read(db, "vehicle_refbook")
        if (!_infoVehicleRefbook.equals(_existingVehicleRefbook)) {
          return RoomOpenHelper.ValidationResult(false, """
              |vehicle_refbook(com.lanvilin.datastore.model.dictionary.VehicleRefbook).
              | Expected:
              |""".trimMargin() + _infoVehicleRefbook + """
              |
              | Found:
              |""".trimMargin() + _existingVehicleRefbook)
        }
        // Five columns and one composite index. coefficient is INTEGER, so SQLite keeps whole
        // numbers there and stores an integer-valued REAL such as 2.0 as 2.
        val _columnsImplementVehicleCoefficient: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsImplementVehicleCoefficient.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementVehicleCoefficient.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementVehicleCoefficient.put("implement_id",
            TableInfo.Column("implement_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementVehicleCoefficient.put("vehicle_id",
            TableInfo.Column("vehicle_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementVehicleCoefficient.put("coefficient",
            TableInfo.Column("coefficient", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysImplementVehicleCoefficient: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesImplementVehicleCoefficient: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesImplementVehicleCoefficient.add(TableInfo.Index("index_implement_vehicle_coefficient_implement_id_vehicle_id",
            false, listOf("implement_id", "vehicle_id"), listOf("ASC", "ASC")))
        val _infoImplementVehicleCoefficient: TableInfo = TableInfo("implement_vehicle_coefficient",
            _columnsImplementVehicleCoefficient, _foreignKeysImplementVehicleCoefficient,
            _indicesImplementVehicleCoefficient)
        val _existingImplementVehicleCoefficient: TableInfo = read(db, "implement_vehicle_coefficient")
        if (!_infoImplementVehicleCoefficient.equals(_existingImplementVehicleCoefficient)) {
          return RoomOpenHelper.ValidationResult(false, """
              |implement_vehicle_coefficient(com.lanvilin.datastore.model.track.ImplementVehicleCoefficient).
              | Expected:
              |""".trimMargin() + _infoImplementVehicleCoefficient + """
              |
              | Found:
              |""".trimMargin() + _existingImplementVehicleCoefficient)
        }
        // Reached only when all eighteen tables matched. A valid result lets Room continue
        // opening.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "a5b6e4a5d09ab490652514046772a2bd", "8a65e4e0b66be5ca1f67e5e1aba6d1e9")
    // The open helper gets the app context, the file name from the configuration and the callback
    // built above. A null name gives an in-memory database in the SupportSQLite API.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory comes from the Room builder, which selects the SQLite implementation. This
    // method does not open the database; the first readable or writable access does.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Lists the tables whose changes are reported to observers registered with the tracker. A table
   * missing from this list would never trigger an update of observing queries.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No FTS shadow tables exist in this schema, so the map is empty.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    // No database views are declared, so no view-to-table mapping is needed.
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "equipment_stock",
        "equipment_settings", "asb_installation", "asb_adjustment", "dictionary_translations",
        "implements_dictionary", "translations_update_history", "ntrip_presets",
        "track_u_turn_parameters", "tram_line", "field_map_layers", "layer_legend",
        "task_field_layers", "package_features", "section", "refbook", "vehicle_refbook",
        "implement_vehicle_coefficient")
  }

  /**
   * Deletes every row of the eighteen tables while keeping the schema and room_master_table.
   * Observers of these tables are then notified through the tracker.
   */
  public override fun clearAllTables() {
    // Room throws here when called on the main thread, unless main-thread queries were allowed in
    // the builder.
    super.assertNotMainThread()
    // Opening the writable database may trigger creation or migration through the delegate above
    // before any delete runs.
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // RoomDatabase's own beginTransaction is used rather than the raw connection's, so the
      // invalidation tracker syncs before the deletes and refreshes when the transaction ends.
      super.beginTransaction()
      // Deferral lasts until this transaction commits. It turns NO ACTION checks into commit-time
      // checks, but SQLite applies RESTRICT immediately even when deferred.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      // Children of equipment_stock go first because of RESTRICT. For example, if settings row 7
      // points at stock id 5, deleting equipment_stock first would fail at once despite the
      // deferral. Deleting settings and installations first leaves nothing for RESTRICT to stop.
      _db.execSQL("DELETE FROM `equipment_settings`")
      _db.execSQL("DELETE FROM `asb_installation`")
      _db.execSQL("DELETE FROM `equipment_stock`")
      _db.execSQL("DELETE FROM `asb_adjustment`")
      _db.execSQL("DELETE FROM `dictionary_translations`")
      _db.execSQL("DELETE FROM `implements_dictionary`")
      _db.execSQL("DELETE FROM `translations_update_history`")
      _db.execSQL("DELETE FROM `ntrip_presets`")
      _db.execSQL("DELETE FROM `track_u_turn_parameters`")
      _db.execSQL("DELETE FROM `tram_line`")
      // Deleting the layers cascades to layer_legend at once. task_field_layers rows still
      // pointing here would normally fail this NO ACTION delete, but the deferral postpones that
      // check to commit, and those rows are gone by then.
      _db.execSQL("DELETE FROM `field_map_layers`")
      _db.execSQL("DELETE FROM `layer_legend`")
      // Once this runs, no task row references a deleted layer, so the deferred foreign-key check
      // passes at commit.
      _db.execSQL("DELETE FROM `task_field_layers`")
      _db.execSQL("DELETE FROM `package_features`")
      _db.execSQL("DELETE FROM `section`")
      _db.execSQL("DELETE FROM `refbook`")
      _db.execSQL("DELETE FROM `vehicle_refbook`")
      _db.execSQL("DELETE FROM `implement_vehicle_coefficient`")
      // If any delete above throws, this is skipped. The finally block then ends the transaction
      // without commit, so either all tables are emptied or none are.
      super.setTransactionSuccessful()
    } finally {
      // Ending the transaction commits or rolls back the deletes. It must come before VACUUM,
      // which SQLite refuses to run inside a transaction.
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // If the caller had an outer transaction open, this nested end leaves it active, and VACUUM
      // is skipped rather than failing. Freed pages then stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs. Room checks these
   * against the converters handed to its builder and fails when a required one was not supplied.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: HashMap<Class<out Any>, List<Class<out Any>>> = HashMap<Class<out Any>, List<Class<out Any>>>()
    _typeConvertersMap.put(EquipmentStockDao::class.java, EquipmentStockDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EquipmentSettingsDao::class.java, EquipmentSettingsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ASBInstallationDao::class.java, ASBInstallationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ASBAdjustmentDao::class.java, ASBAdjustmentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DictionaryTranslationsDao::class.java, DictionaryTranslationsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ImplementsDictionaryDao::class.java, ImplementsDictionaryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TranslationUpdateHistoryDao::class.java, TranslationUpdateHistoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NtripProvidersDao::class.java, NtripProvidersDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TrackUTurnParametersDao::class.java, TrackUTurnParametersDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TramLineDao::class.java, TramLineDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FieldMapLayersDao::class.java, FieldMapLayersDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LayerLegendDao::class.java, LayerLegendDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TaskFieldLayersDao::class.java, TaskFieldLayersDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PackageFeaturesDao::class.java, PackageFeaturesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SectionDao::class.java, SectionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RefbookDao::class.java, RefbookDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(VehicleRefbookDao::class.java, VehicleRefbookDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ImplementVehicleCoefficientDao::class.java,
        ImplementVehicleCoefficientDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are needed, so Room gets an empty set.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * No automatic migrations exist. Moving an older file to version 13 therefore depends on
   * migrations in the configuration or on destructive fallback through dropAllTables.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: ArrayList<Migration> = ArrayList<Migration>()
    return _autoMigrations
  }

  /**
   * Each accessor returns the cached lazy instance. Repeated calls hand out the same DAO object,
   * which is tied to this database.
   */
  public override fun equipmentStockDao(): EquipmentStockDao = _equipmentStockDao.value

  public override fun equipmentSettingsDao(): EquipmentSettingsDao = _equipmentSettingsDao.value

  public override fun asbInstallationDao(): ASBInstallationDao = _aSBInstallationDao.value

  public override fun asbAdjustmentDao(): ASBAdjustmentDao = _aSBAdjustmentDao.value

  /**
   * Returns the DAO for dictionary_translations, built on the first call and reused afterwards.
   */
  public override fun dictionaryTranslationsDao(): DictionaryTranslationsDao =
      _dictionaryTranslationsDao.value

  public override fun implementsDictionaryDao(): ImplementsDictionaryDao =
      _implementsDictionaryDao.value

  public override fun translationUpdateHistoryDao(): TranslationUpdateHistoryDao =
      _translationUpdateHistoryDao.value

  /**
   * Returns the DAO whose table is ntrip_presets, not one named after its accessor.
   */
  public override fun ntripProvidersDao(): NtripProvidersDao = _ntripProvidersDao.value

  public override fun trackUTurnParametersDao(): TrackUTurnParametersDao =
      _trackUTurnParametersDao.value

  public override fun tramLineDao(): TramLineDao = _tramLineDao.value

  /**
   * Returns the DAO for field_map_layers. Through the cascade, its deletes also remove
   * layer_legend rows.
   */
  public override fun fieldMapLayersDao(): FieldMapLayersDao = _fieldMapLayersDao.value

  public override fun layerLegendDao(): LayerLegendDao = _layerLegendDao.value

  public override fun taskFieldLayersDao(): TaskFieldLayersDao = _taskFieldLayersDao.value

  public override fun packageFeaturesDao(): PackageFeaturesDao = _packageFeaturesDao.value

  /**
   * Returns the DAO for section, whose only index is on vehicle_id.
   */
  public override fun sectionDao(): SectionDao = _sectionDao.value

  public override fun refbookDao(): RefbookDao = _refbookDao.value

  public override fun vehicleRefbookDao(): VehicleRefbookDao = _vehicleRefbookDao.value

  /**
   * The eighteenth accessor, matching the last table in the tracker's list.
   */
  public override fun implementVehicleCoefficientDao(): ImplementVehicleCoefficientDao =
      _implementVehicleCoefficientDao.value
}
