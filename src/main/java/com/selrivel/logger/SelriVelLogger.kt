/*
 * Keeps one instance per device id; each instance exposes four loggers built on first use for that
 * id and hands saving logs to external storage to LogSaver.
 */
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
     * Each logger is constructed on first read and returned by later reads; state such as
     * isRunning is kept across calls.
     */
    val canLogger: Logger by lazy { CanLogger(deviceId) }

    val nmeaLogger: Logger by lazy { NmeaLogger(deviceId) }

    val httpLogger: Logger by lazy { HttpLogger(deviceId) }

    val testLabLogger: Logger by lazy { TestLabLogger(deviceId) }

    suspend fun saveDeviceLogsToExternalStorage(): Result<File> = LogSaver.saveLogsToExternalStorage(deviceId)

    companion object {

        // Every lookup and insert happens under LOCK, so concurrent calls with one id get the same
        // instance; entries are never removed.
        private val LOCK = Object()
        private val INSTANCES = LinkedHashMap<String, SelriVelLogger>()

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

        // Unlike saveDeviceLogsToExternalStorage, this call takes no device id.
        suspend fun saveAllLogsToExternalStorage() = LogSaver.saveAllLogsToExternalStorage()
    }
}
