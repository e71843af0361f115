/*
 * Defines the app's Room database at schema version 13, the data access objects that read and
 * write its tables, and the manual migrations that carry any older file from version 1 up to 13. A
 * process-wide singleton is built lazily by getInstance, which registers every migration; Room
 * then runs the needed ones in order when the file is first opened. Most steps either add columns
 * through the private addColumn extension, which turns a column type into an ALTER TABLE
 * statement, or create tables and indexes with raw SQL. The 5 to 6 step changes no schema and only
 * sets the companion flag IS_MIGRATE_INSTALLATION_CM_TO_M, which other code reads afterwards.
 */
package com.lanvilin.datastore

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanvilin.datastore.ColumnTypes.ColumnInteger
import com.lanvilin.datastore.ColumnTypes.ColumnReal
import com.lanvilin.datastore.ColumnTypes.ColumnText
import com.lanvilin.datastore.dao.ASBAdjustmentDao
import com.lanvilin.datastore.dao.ASBInstallationDao
import com.lanvilin.datastore.dao.EquipmentSettingsDao
import com.lanvilin.datastore.dao.EquipmentStockDao
import com.lanvilin.datastore.dao.ImplementVehicleCoefficientDao
import com.lanvilin.datastore.dao.NtripProvidersDao
import com.lanvilin.datastore.dao.SectionDao
import com.lanvilin.datastore.dao.TrackUTurnParametersDao
import com.lanvilin.datastore.dao.TramLineDao
import com.lanvilin.datastore.dao.dictionary.DictionaryTranslationsDao
import com.lanvilin.datastore.dao.dictionary.ImplementsDictionaryDao
import com.lanvilin.datastore.dao.dictionary.RefbookDao
import com.lanvilin.datastore.dao.dictionary.TranslationUpdateHistoryDao
import com.lanvilin.datastore.dao.dictionary.VehicleRefbookDao
import com.lanvilin.datastore.dao.field_layer.FieldMapLayersDao
import com.lanvilin.datastore.dao.field_layer.LayerLegendDao
import com.lanvilin.datastore.dao.field_layer.TaskFieldLayersDao
import com.lanvilin.datastore.dao.subscription.PackageFeaturesDao
import com.lanvilin.datastore.converter.SelriVelConverter
import com.lanvilin.datastore.model.ASBAdjustment
import com.lanvilin.datastore.model.ASBInstallation
import com.lanvilin.datastore.model.EquipmentSettings
import com.lanvilin.datastore.model.EquipmentStock
import com.lanvilin.datastore.model.NTRIPPresets
import com.lanvilin.datastore.model.TrackUTurnParameters
import com.lanvilin.datastore.model.dictionary.DictionaryTranslations
import com.lanvilin.datastore.model.dictionary.ImplementsDictionary
import com.lanvilin.datastore.model.dictionary.Refbook
import com.lanvilin.datastore.model.dictionary.TranslationUpdateHistory
import com.lanvilin.datastore.model.dictionary.VehicleRefbook
import com.lanvilin.datastore.model.field_layer.FieldMapLayers
import com.lanvilin.datastore.model.field_layer.LayerLegend
import com.lanvilin.datastore.model.field_layer.TaskFieldLayers
import com.lanvilin.datastore.model.section.Section
import com.lanvilin.datastore.model.subscription.PackageFeatures
import com.lanvilin.datastore.model.track.ImplementVehicleCoefficient
import com.lanvilin.datastore.model.track.TramLine

/**
 * The version must equal the end version of the last registered migration. autoMigrations is
 * empty, so every upgrade depends on the Migration objects below. After migrating, Room checks the
 * resulting tables against these entities, so any column, nullability, primary key or index
 * created in a migration must match the entity exactly, or opening the database fails.
 */
@Database(
	version = 13, entities = [
		ASBInstallation::class, ASBAdjustment::class, EquipmentSettings::class,
		TrackUTurnParameters::class, TramLine::class,

		FieldMapLayers::class, TaskFieldLayers::class, LayerLegend::class,
		PackageFeatures::class,

		NTRIPPresets::class, DictionaryTranslations::class,
		TranslationUpdateHistory::class, ImplementsDictionary::class,

		Section::class, EquipmentStock::class, VehicleRefbook::class,
		Refbook::class,

		ImplementVehicleCoefficient::class],
	exportSchema = true, autoMigrations = [])
/**
 * Registers SelriVelConverter for all entities and DAOs of this database, so fields whose types
 * SQLite cannot hold directly are converted through it.
 */
@TypeConverters(SelriVelConverter::class)
abstract class SelriVelSpatiaDatabase : RoomDatabase() {

	/**
	 * Each abstract accessor is implemented by Room's generated subclass and returns a DAO bound
	 * to this database instance.
	 */
	abstract fun asbInstallationDao(): ASBInstallationDao

	abstract fun asbAdjustmentDao(): ASBAdjustmentDao

	abstract fun equipmentSettingsDao(): EquipmentSettingsDao

	abstract fun trackUTurnParametersDao(): TrackUTurnParametersDao

	abstract fun tramLineDao(): TramLineDao

	abstract fun fieldMapLayersDao(): FieldMapLayersDao

	abstract fun taskFieldLayersDao(): TaskFieldLayersDao

	abstract fun layerLegendDao(): LayerLegendDao

	abstract fun packageFeaturesDao(): PackageFeaturesDao

	abstract fun ntripProvidersDao(): NtripProvidersDao

	abstract fun dictionaryTranslationsDao(): DictionaryTranslationsDao

	abstract fun translationUpdateHistoryDao(): TranslationUpdateHistoryDao

	abstract fun implementsDictionaryDao(): ImplementsDictionaryDao

	abstract fun sectionDao(): SectionDao

	abstract fun equipmentStockDao(): EquipmentStockDao

	abstract fun vehicleRefbookDao(): VehicleRefbookDao

	abstract fun refbookDao(): RefbookDao

	abstract fun implementVehicleCoefficientDao(): ImplementVehicleCoefficientDao

	companion object {
		/**
		 * Room resolves this name inside the app's databases directory; changing it would make the
		 * app open a new, empty file instead of migrating the existing one.
		 */
		const val DB_NAME = "selrivel_spatia_database.db"

		/**
		 * Becomes true only when MIGRATION_5_6 actually runs, which happens when Room opens a
		 * version-5 file, not in build(). It stays false on fresh installs and on files already at
		 * version 6 or later, and nothing here resets it, so once set it stays true for the rest
		 * of the process.
		 */
		var IS_MIGRATE_INSTALLATION_CM_TO_M = false

		/**
		 * All three columns are nullable, so addColumn omits NOT NULL and DEFAULT and existing
		 * rows get NULL, e.g. ALTER TABLE asb_installation ADD COLUMN controller_tilt REAL.
		 */
		private val MIGRATION_1_2 = object : Migration(1, 2) {
			override fun migrate(database: SupportSQLiteDatabase) {
				database.addColumn(
					tableName = "asb_installation",
					columnName = "controller_tilt",
					columnType = ColumnReal(),
					isNullable = true
				)
				database.addColumn(
					tableName = "asb_installation",
					columnName = "controller_pitch",
					columnType = ColumnReal(),
					isNullable = true
				)
				database.addColumn(
					tableName = "asb_installation",
					columnName = "controller_yawn",
					columnType = ColumnReal(),
					isNullable = true
				)
			}
		}

		/**
		 * The column is NOT NULL, which SQLite only accepts on ALTER TABLE with a default;
		 * addColumn takes that default from the column type's defValue and quotes it because the
		 * type is TEXT.
		 */
		private val MIGRATION_2_3 = object : Migration(2, 3) {
			override fun migrate(database: SupportSQLiteDatabase) {
				database.addColumn(
					tableName = "asb_adjustment",
					columnName = "algorithm",
					columnType = ColumnText("AB_SDU_FUZZY_1")
				)
			}
		}

		/**
		 * kit_serial_number and ssid stay nullable, while installation_type is NOT NULL and gets
		 * its default from the ColumnText argument so existing installations receive a value.
		 */
		private val MIGRATION_3_4 = object : Migration(3, 4) {
			override fun migrate(database: SupportSQLiteDatabase) {
				database.addColumn(
					tableName = "equipment_settings",
					columnName = "kit_serial_number",
					columnType = ColumnText(),
					isNullable = true
				)
				database.addColumn(
					tableName = "asb_installation",
					columnName = "installation_type",
					columnType = ColumnText("ONE_DEVICE"),
				)
				database.addColumn(
					tableName = "equipment_settings",
					columnName = "ssid",
					columnType = ColumnText(),
					isNullable = true
				)
			}
		}

		/**
		 * Creates three tables for the dictionary entities. The index name follows Room's
		 * index_table_columns convention so the schema check after migrating finds it. IF NOT
		 * EXISTS lets the statements run without error if a table is already there.
		 */
		private val MIGRATION_4_5 = object : Migration(4, 5) {
			override fun migrate(db: SupportSQLiteDatabase) {
				db.execSQL(
					"CREATE TABLE IF NOT EXISTS `dictionary_translations` (" +
							"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
							"`locale` TEXT NOT NULL, " +
							"`dictionary_type` TEXT NOT NULL, " +
							"`default_value` TEXT NOT NULL, " +
							"`translate` TEXT NOT NULL)"
				)
				db.execSQL(
					"CREATE INDEX IF NOT EXISTS `index_dictionary_translations_locale_dictionary_type` " +
							"ON `dictionary_translations` (`locale`, `dictionary_type`)"
				)
				db.execSQL(
					"CREATE TABLE IF NOT EXISTS `implements_dictionary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `operation_type` TEXT NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT)"
				)
				db.execSQL(
					"CREATE TABLE IF NOT EXISTS `translations_update_history` (" +
							"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
							"`locale` TEXT NOT NULL, " +
							"`last_update_date` INTEGER NOT NULL)"
				)
			}
		}

		/**
		 * Although no SQL runs, the object still gives Room a path from 5 to 6; without it,
		 * opening a version-5 file would fail because no destructive fallback is configured.
		 */
		private val MIGRATION_5_6 = object : Migration(5, 6) {
			override fun migrate(database: SupportSQLiteDatabase) {
				// Only flags the centimetre to metre conversion of installation values
				IS_MIGRATE_INSTALLATION_CM_TO_M = true
			}
		}

		/**
		 * Both firmware version columns are nullable, so rows that existed before keep NULL until
		 * new values are written.
		 */
		private val MIGRATION_6_7 = object : Migration(6, 7) {
			override fun migrate(database: SupportSQLiteDatabase) {
				database.addColumn(
					tableName = "equipment_settings",
					columnName = "esp_firmware_version",
					columnType = ColumnText(),
					isNullable = true
				)
				database.addColumn(
					tableName = "equipment_settings",
					columnName = "imu_firmware_version",
					columnType = ColumnText(),
					isNullable = true
				)
			}
		}

		/**
		 * Boolean fields such as is_radio_mode are stored as INTEGER columns, which is how Room
		 * maps Boolean, and port is stored as TEXT, so the entity must declare matching types.
		 */
		private val MIGRATION_7_8 = object : Migration(7, 8) {
			override fun migrate(database: SupportSQLiteDatabase) {
				database.execSQL(
					"CREATE TABLE IF NOT EXISTS `ntrip_presets` (" +
							"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
							"`uri` TEXT NOT NULL, " +
							"`org_id` INTEGER NOT NULL, " +
							"`name` TEXT NOT NULL, " +
							"`mount_point` TEXT NOT NULL, " +
							"`server_ip` TEXT NOT NULL, " +
							"`server_url` TEXT NOT NULL, " +
							"`address_type` INTEGER NOT NULL, " +
							"`port` TEXT NOT NULL, " +
							"`username` TEXT NOT NULL, " +
							"`password` TEXT NOT NULL, " +
							"`is_radio_mode` INTEGER NOT NULL)"
				)
			}
		}

		/**
		 * initial_turn_side is the only nullable column; every other column is NOT NULL, so
		 * inserts must supply all of them.
		 */
		private val MIGRATION_8_9 = object : Migration(8, 9) {
			override fun migrate(database: SupportSQLiteDatabase) {
				database.execSQL(
					"CREATE TABLE IF NOT EXISTS `track_u_turn_parameters` (" +
							"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
							"`uri` TEXT NOT NULL, " +
							"`org_id` INTEGER NOT NULL, " +
							"`track_id` INTEGER NOT NULL, " +
							"`status` INTEGER NOT NULL, " +
							"`is_enabled` INTEGER NOT NULL, " +
							"`vehicle_turn_radius` REAL NOT NULL, " +
							"`min_wheel_turn_time` REAL NOT NULL, " +
							"`max_turn_speed` REAL NOT NULL, " +
							"`initial_pass_index` INTEGER NOT NULL, " +
							"`initial_turn_side` TEXT, " +
							"`skip_passes` INTEGER NOT NULL, " +
							"`is_u_turn_on_field` INTEGER NOT NULL" +
							")"
				)
			}
		}

		/**
		 * Builds the statement in a local value and then runs it; this table gets no index.
		 */
		private val MIGRATION_9_10 = object : Migration(9, 10) {
			override fun migrate(db: SupportSQLiteDatabase) {
				val createSql = "CREATE TABLE IF NOT EXISTS `tram_line` (" +
						"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
						"`uri` TEXT NOT NULL, " +
						"`org_id` INTEGER NOT NULL, " +
						"`route_id` INTEGER NOT NULL, " +
						"`implement_id` INTEGER NOT NULL, " +
						"`name` TEXT NOT NULL, " +
						"`start_line_number` INTEGER NOT NULL, " +
						"`skip_line` INTEGER NOT NULL, " +
						"`offset_from_line` REAL NOT NULL, " +
						"`width_between_lines` REAL NOT NULL, " +
						"`tram_line_color` TEXT NOT NULL, " +
						"`is_favorite` INTEGER NOT NULL" +
						")"
				db.execSQL(createSql)
			}
		}

		/**
		 * Creates field_map_layers first, then the two tables whose foreign keys point at it.
		 * layer_legend uses ON DELETE CASCADE, so legends are removed with their layer, while
		 * task_field_layers uses NO ACTION, so deleting a layer still used by a task is rejected
		 * while foreign keys are enforced. Column names such as measurment must match the entity
		 * as written.
		 */
		private val MIGRATION_10_11 = object : Migration(10, 11) {
			override fun migrate(db: SupportSQLiteDatabase) {
				//----------create field_map_layers table----------//
				db.execSQL(
					"CREATE TABLE IF NOT EXISTS `field_map_layers` (" +
							"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
							"`uri` TEXT NOT NULL, " +
							"`org_id` INTEGER NOT NULL, " +
							"`name` TEXT NOT NULL, " +
							"`field_id` INTEGER NOT NULL, " +
							"`is_show_on_map` INTEGER NOT NULL, " +
							"`imported_date` INTEGER, " +
							"`layer_type` TEXT, " +
							"`layer_sub_type` TEXT, " +
							"`status` INTEGER NOT NULL, " +
							"`bbox` TEXT, " +
							"`measurment` TEXT, " +
							"`value_name` TEXT NOT NULL" +
							")"
				)
				// Index on field_id, named by Room's convention so the post-migration check
				// matches the entity's declared index.
				db.execSQL(
					"CREATE INDEX IF NOT EXISTS `index_field_map_layers_field_id` " +
							"ON `field_map_layers` (`field_id`)"
				)
				//----------create layer_legend table----------//
				db.execSQL(
					"CREATE TABLE IF NOT EXISTS `layer_legend` (" +
							"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
							"`field_map_layer_id` INTEGER NOT NULL, " +
							"`color` TEXT NOT NULL, " +
							"`description` TEXT, " +
							"FOREIGN KEY(`field_map_layer_id`) REFERENCES `field_map_layers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
							")"
				)
				// Index on the foreign key column, which lets lookups and cascaded deletes by
				// field_map_layer_id avoid scanning the whole table.
				db.execSQL(
					"CREATE INDEX IF NOT EXISTS `index_layer_legend_field_map_layer_id` " +
							"ON `layer_legend` (`field_map_layer_id`)"
				)
				//----------create task_field_layers table----------//
				db.execSQL(
					"CREATE TABLE IF NOT EXISTS `task_field_layers` (" +
							"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
							"`uri` TEXT NOT NULL, " +
							"`org_id` INTEGER NOT NULL, " +
							"`task_id` INTEGER NOT NULL, " +
							"`field_map_layer_id` INTEGER NOT NULL, " +
							"`z_index` INTEGER NOT NULL, " +
							"FOREIGN KEY(`field_map_layer_id`) REFERENCES `field_map_layers`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION " +
							")"
				)
				// Composite index over task_id and field_map_layer_id, in that column order, as
				// the entity declares it.
				db.execSQL(
					"CREATE INDEX IF NOT EXISTS `index_task_field_layers_task_id_field_map_layer_id` " +
							"ON `task_field_layers` (`task_id`, `field_map_layer_id`)"
				)
			}
		}

		/**
		 * package_features has no org_id column, unlike most tables created in earlier steps.
		 */
		private val MIGRATION_11_12 = object : Migration(11, 12) {
			override fun migrate(db: SupportSQLiteDatabase) {
				db.execSQL(
					"CREATE TABLE IF NOT EXISTS `package_features` (" +
							"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
							"`uri` TEXT NOT NULL, " +
							"`package_id` INTEGER NOT NULL, " +
							"`package_feature` TEXT NOT NULL" +
							")"
				)
			}
		}

		/**
		 * Applies every change for version 13 in one step; if any statement throws, Room does not
		 * mark the file as version 13, and the next open runs this migration again.
		 */
		private val MIGRATION_12_13 = object : Migration(12, 13) {
			override fun migrate(db: SupportSQLiteDatabase) {
				// section_able is NOT NULL, so existing implements get the ColumnInteger default
				// written unquoted, because the type is not TEXT.
				db.addColumn(tableName = "implements_dictionary",
					columnName = "section_able",
					columnType = ColumnInteger())

				db.execSQL("CREATE TABLE IF NOT EXISTS `section` ("
						+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
						+ "`uri` TEXT NOT NULL, "
						+ "`org_id` INTEGER NOT NULL, "
						+ "`vehicle_id` INTEGER NOT NULL, "
						+ "`section_number` INTEGER NOT NULL, "
						+ "`section_width` REAL NOT NULL, "
						+ "`value_rate` REAL NOT NULL, "
						+ "`disable_percentage` INTEGER NOT NULL, "
						+ "`disable_distance` REAL NOT NULL, "
						+ "`status` INTEGER NOT NULL)")
				// Index on vehicle_id, matching the Section entity's declared index.
				db.execSQL("CREATE INDEX IF NOT EXISTS `index_section_vehicle_id` "
					+ "ON `section` (`vehicle_id`)")

				// The column is named lastUpdateDate in camel case, unlike the snake_case names
				// elsewhere, and must match the Refbook entity as written.
				db.execSQL("CREATE TABLE IF NOT EXISTS `refbook` ("
						+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
						+ "`uri` TEXT NOT NULL, "
						+ "`type` TEXT NOT NULL, "
						+ "`lastUpdateDate` INTEGER NOT NULL)")

				// The primary key here is a plain INTEGER without AUTOINCREMENT, so ids are
				// whatever the inserted data supplies rather than generated values.
				db.execSQL("CREATE TABLE IF NOT EXISTS `vehicle_refbook` ("
						+ "`id` INTEGER NOT NULL, "
						+ "`refbook_id` INTEGER NOT NULL, "
						+ "`brand` TEXT NOT NULL, "
						+ "`model` TEXT NOT NULL, "
						+ "`verified` INTEGER NOT NULL, "
						+ "`handshake` INTEGER, "
						+ "PRIMARY KEY(`id`))")
				// Composite index over refbook_id and brand, matching the entity's declared index.
				db.execSQL("CREATE INDEX IF NOT EXISTS `index_vehicle_refbook_refbook_id_brand` "
						+ "ON `vehicle_refbook` (`refbook_id`, `brand`)")

				// The explicit stringDefValue overrides the type's own default, giving ALTER TABLE
				// equipment_settings ADD COLUMN actuator_type TEXT NOT NULL DEFAULT 'SDU', so
				// existing rows read 'SDU'.
				db.addColumn(tableName = "equipment_settings",
					columnName = "actuator_type",
					columnType = ColumnText(),
					isNullable = false,
					stringDefValue = "SDU")

				// Added as INTEGER NOT NULL with the ColumnInteger default, so existing
				// installations get that value.
				db.addColumn(tableName = "asb_installation",
					columnName = "is_can_installation",
					columnType = ColumnInteger())

				db.execSQL("CREATE TABLE IF NOT EXISTS `implement_vehicle_coefficient` ("
						+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
						+ "`uri` TEXT NOT NULL, "
						+ "`implement_id` INTEGER NOT NULL, "
						+ "`vehicle_id` INTEGER NOT NULL, "
						+ "`coefficient` INTEGER NOT NULL)")
				// The split literals join into
				// index_implement_vehicle_coefficient_implement_id_vehicle_id, the name Room
				// derives for an index on these two columns.
				db.execSQL("CREATE INDEX IF NOT EXISTS `index_implement_vehicle_coefficient"
						+ "_implement_id_vehicle_id` "
						+ "ON `implement_vehicle_coefficient` "
						+ "(`implement_id`, "
						+ "`vehicle_id`)")
			}
		}

		/**
		 * Volatile so that a reference written inside the synchronized block is seen fully built
		 * by threads that read it on the fast path without taking the lock.
		 */
		@Volatile
		private var INSTANCE: SelriVelSpatiaDatabase? = null

		/**
		 * Double-checked locking: the first read skips the lock once an instance exists, and the
		 * second check under the lock stops two racing threads from building two databases. The
		 * application context keeps a short-lived context from being held for the life of the
		 * process. TRUNCATE journal mode is chosen over write-ahead logging, and
		 * allowMainThreadQueries stops Room from throwing when DAOs are called on the main thread.
		 * Room chains the listed migrations; for example, a version-3 file runs 3_4 through 12_13
		 * in order.
		 */
		@JvmStatic
		fun getInstance(context: Context): SelriVelSpatiaDatabase = INSTANCE
			?: synchronized(this) {
				// Rechecked under the lock because another thread may have finished building while
				// this one waited.
				INSTANCE ?: try {
					val instance = Room.databaseBuilder(
						context.applicationContext,
						SelriVelSpatiaDatabase::class.java,
						DB_NAME
					)
						.setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
						.allowMainThreadQueries()
						.addMigrations(
							MIGRATION_1_2, MIGRATION_2_3,

							MIGRATION_3_4, MIGRATION_4_5,
							MIGRATION_5_6, MIGRATION_6_7,
							MIGRATION_7_8, MIGRATION_8_9,
							MIGRATION_9_10, MIGRATION_10_11,
							MIGRATION_11_12, MIGRATION_12_13,

							)
						.build()
					// Published only after build() returns, so readers never see a half-configured
					// instance.
					INSTANCE = instance
					instance
				} catch (e: Exception) {
					// build() does not open the file, so migration errors surface later, on first
					// use of the database, not in this catch. Because INSTANCE stays null here,
					// the next call tries to build again.
					Log.d("MIGRATION_3_4", e.toString())
					// No instance was stored, so the original exception is passed on to the caller.
					throw e
				}
			}

		// TEXT defaults are quoted, defaults of other types are written as they are
		private fun SupportSQLiteDatabase.addColumn(
			tableName: String,
			columnName: String,
			columnType: ColumnTypes,
			isNullable: Boolean = false,
			stringDefValue: String? = columnType.defValue,
		) = this.execSQL(
			if (columnType.name == "TEXT") {
				"ALTER TABLE $tableName ADD COLUMN $columnName ${columnType.name} ${
					if (!isNullable) {
						"NOT NULL DEFAULT '${stringDefValue}'"
					} else ""
				}"
			} else {
				"ALTER TABLE $tableName ADD COLUMN $columnName ${columnType.name} ${
					if (!isNullable) {
						"NOT NULL DEFAULT ${stringDefValue}"
					} else ""
				}"
			}
		)
	}
}
