package com.selrivel.logger

import com.selrivel.Logger
import com.selrivel.logger.can.CanLogger
import com.selrivel.logger.http.HttpLogger
import com.selrivel.logger.nmea.NmeaLogger
import com.selrivel.logger.test_lab.TestLabLogger
import java.io.File
import java.util.LinkedHashMap

class SelriVelLogger private constructor(private val deviceId: String) {

    /**
     * Each read constructs a new logger; state such as isRunning belongs to the returned instance
     * only.
     */
    val canLogger: Logger
        get() = CanLogger(deviceId)

    val nmeaLogger: Logger
        get() = NmeaLogger(deviceId)

    val httpLogger: Logger
        get() = HttpLogger(deviceId)

    val testLabLogger: Logger
        get() = TestLabLogger(deviceId)

    suspend fun saveDeviceLogsToExternalStorage(): Result<File> = LogSaver.saveLogsToExternalStorage(deviceId)

    companion object {

        private val LOCK = Object()
        private val INSTANCES = LinkedHashMap<String, SelriVelLogger>()

        // One shared instance per deviceId; LOCK makes check-and-insert atomic across threads.
        // Entries are never removed.
        fun getInstance(deviceId: String): SelriVelLogger {
            synchronized(LOCK) {
                var instance = INSTANCES[deviceId]
                if (instance == null) {
                    instance = SelriVelLogger(deviceId)
                    INSTANCES[deviceId] = instance
                }
                return instance
            }
        }

        suspend fun saveAllLogsToExternalStorage() = LogSaver.saveAllLogsToExternalStorage()
    }
}
