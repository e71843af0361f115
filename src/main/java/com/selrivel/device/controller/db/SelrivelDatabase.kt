/*
 * Defines the app's Room database: six entity tables at schema version 8, reached through one
 * cached instance with a DAO accessor for each data area. The first getInstance call builds the
 * database and registers the 3→4 through 7→8 migrations; later calls return the same object. When
 * an older database file is opened, Room runs these one-step migrations in order until it reaches
 * version 8.
 */
package com.selrivel.device.controller.db

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.selrivel.device.controller.db.dao.DeviceDao
import com.selrivel.device.controller.db.dao.FirmwareDao
import com.selrivel.device.controller.db.dao.NtripProviderDao
import com.selrivel.device.controller.db.dao.QualityTestResultDao
import com.selrivel.device.controller.db.dao.StaticPositionDao

/**
 * Raising version needs a matching Migration added to addMigrations. Otherwise Room cannot open an
 * existing older file, and files older than version 3 already have no path.
 */
@Database(
    entities = [DeviceDto::class, NtripProviderDto::class, StaticPositionDto::class, FirmwarePackDto::class, NtripPresetDto::class, QualityTestResultDto::class],
    version = 8,
    exportSchema = true
)
@Deprecated("")
abstract class SelrivelDatabase : RoomDatabase() {
    /**
     * Room's generated subclass implements each abstract DAO accessor.
     */
    abstract fun deviceDao(): DeviceDao
    abstract fun ntripProviderDao(): NtripProviderDao
    abstract fun staticPositionDao(): StaticPositionDao
    abstract fun firmwareDao(): FirmwareDao
    abstract fun qualityTestResultDao(): QualityTestResultDao

    companion object {
        private const val DATABASE_NAME = "database-toolbox-l2"
        /**
         * Null until the first getInstance call, then kept for the process lifetime so every
         * caller shares one database.
         */
        private var db: SelrivelDatabase? = null

        fun getInstance(context: Context): SelrivelDatabase {
            if (db == null) {
                // The context is passed to Room as given. allowMainThreadQueries disables Room's
                // check that throws when a query runs on the main thread.
                db = Room.databaseBuilder(context, SelrivelDatabase::class.java, DATABASE_NAME)
                    .addMigrations(MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8)
                    .allowMainThreadQueries()
                    .build()
            }
            // The cast cannot fail, because db was assigned just above whenever it was null.
            return db as SelrivelDatabase
        }

        /**
         * Uses CREATE TABLE IF NOT EXISTS, so the step does nothing if the table is already there.
         * The column types must match the entity, or Room's post-migration schema check rejects
         * the database.
         */
        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Log.d("MIGRATION", "MIGRATION_3_4")
                database.execSQL("CREATE TABLE IF NOT EXISTS `FirmwarePackDto` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`fwVersion` TEXT, " +
                        "`url` TEXT, " +
                        "`partitionName` TEXT, " +
                        "`isActive` INTEGER, " +
                        "`releaseNotes` TEXT, " +
                        "`fileName` TEXT, " +
                        "`rolloutStatus` TEXT, " +
                        "`rolloutPartList` TEXT" +
                        ")")
            }
        }

        /**
         * Adds the static-position table. Every column except id is NOT NULL, so inserts must
         * supply all of them.
         */
        private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `StaticPosition` (`deviceId` TEXT NOT NULL, " +
                            "`latitude` REAL NOT NULL, " +
                            "`longitude` REAL NOT NULL, " +
                            "`altitude` REAL NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "create_date INTEGER NOT NULL" +
                            ")"
                )
            }
        }

        /**
         * Adds the preset table. Every field is required.
         */
        private val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `NtripPreset` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`createTime` BIGINT NOT NULL, " +
                            "`country` TEXT NOT NULL, " +
                            "email TEXT NOT NULL, " +
                            "mountPoint TEXT NOT NULL, " +
                            "`region` TEXT NOT NULL, " +
                            "`registrationLink` TEXT NOT NULL, " +
                            "`rolloutPartList` TEXT NOT NULL, " +
                            "`serverIp` TEXT NOT NULL, " +
                            "serverUrl TEXT NOT NULL, " +
                            "port TEXT NOT NULL, " +
                            "username TEXT NOT NULL, " +
                            "password TEXT NOT NULL" +
                            ")"
                )
            }
        }

        /**
         * SQLite rejects adding a NOT NULL column without a default. DEFAULT 0 lets existing
         * NtripPreset rows get addressType 0.
         */
        private val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE NtripPreset ADD COLUMN addressType INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * The empty body still lets Room step from 7 to 8 without dropping data. Room then checks
         * that the schema matches the version-8 entities.
         */
        private val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // No schema changes — migration needed to move forward from v7.
            }
        }
    }
}
