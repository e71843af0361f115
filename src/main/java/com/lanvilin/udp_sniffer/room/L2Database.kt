/*
 * Room database holding the devices and quality_test_result tables, built lazily as one shared
 * instance per process.
 */
package com.lanvilin.udp_sniffer.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.lanvilin.udp_sniffer.room.dao.DeviceDao
import com.lanvilin.udp_sniffer.room.dao.QualityTestResultDao
import com.lanvilin.udp_sniffer.room.entity.QualityTestResult
import com.lanvilin.udp_sniffer.room.entity.StoredDevice

@Database(entities = [StoredDevice::class, QualityTestResult::class], version = 3)
abstract class L2Database : RoomDatabase() {

    abstract fun deviceDao(): DeviceDao
    abstract fun qualityTestResultDao(): QualityTestResultDao

    companion object {
        @Volatile
        private var db: L2Database? = null
        const val DATABSE_NAME = "database-toolbox-l2"
        fun getInstance(context: Context): L2Database {

            // Locking on the companion keeps two threads from each building a database, and
            // @Volatile makes the stored instance visible to every thread. Only the first caller's
            // context is used.
            synchronized(this) {
                if (db == null)
                    db = Room.databaseBuilder(context, L2Database::class.java, DATABSE_NAME).build()
                return db!!
            }

        }

    }

}
