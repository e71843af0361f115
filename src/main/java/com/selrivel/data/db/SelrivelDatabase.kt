/*
 * Declares the Room database holding the static_position and ntrip_provider entities at schema
 * version 1. It hands out one shared instance per process through its DAO accessors.
 */
package com.selrivel.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.selrivel.data.db.dao.NtripProviderDao
import com.selrivel.data.db.dao.StaticPositionDao
import com.selrivel.data.db.entity.NtripProviderEntity
import com.selrivel.data.db.entity.StaticPositionEntity

@Database(
  entities = [
    StaticPositionEntity::class,
    NtripProviderEntity::class
  ],
  version = 1,
  exportSchema = false
)
abstract class SelrivelDatabase : RoomDatabase() {

  companion object {
    private const val DATABASE_NAME = "selrivel.db"
    @Volatile
    private var db : SelrivelDatabase? = null
    fun getInstance(context: Context) : SelrivelDatabase {
      // Double-checked locking. The volatile read skips the lock once the database exists, and the
      // second check inside synchronized stops two threads from each building one.
      return db ?: synchronized(this) { db ?: Room
        .databaseBuilder(context, SelrivelDatabase::class.java, DATABASE_NAME)
        .build()
        .also { db = it } }
    }
  }

  abstract fun staticPositionDao(): StaticPositionDao
  abstract fun ntripProviderDao(): NtripProviderDao
}
