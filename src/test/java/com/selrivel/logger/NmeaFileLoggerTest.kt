package com.selrivel.logger

import android.app.Application
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.file_provider.FolderProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A device's NMEA log, with the context the application hands the SDK and its folders: lines go, timestamped,
 * into the day's file under files/logs/<device>/nmea; lines older than the kept period are
 * trimmed when the log is enabled; the device's logs copy out to the external folder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NmeaFileLoggerTest {

    @Test
    fun logsTrimsOldLinesAndSavesToExternalStorage() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // as the application's onCreate hands its context on
        SelrivelDataFactory.initContext(app)
        FolderProvider.initialize(app)
        val day = SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(Date())
        val file = File(app.filesDir, "logs/ps0001/nmea/PS0001_$day.nmea")
        file.parentFile!!.mkdirs()
        file.writeText("2020.01.01_10:00:00:000 \$GPGGA,old\nno stamp\n")

        val logger = SelriVelLogger.getInstance("ps0001").nmeaLogger
        logger.setLogRimePeriod(3_600_000L)
        logger.enable()
        assertEquals(file.absolutePath, logger.absoluteFilePath)
        logger.logEvent("\$GPGGA,new")
        Thread.sleep(300)
        logger.disable()

        val lines = file.readLines().filter { it.isNotEmpty() }
        assertEquals(1, lines.size)
        assertTrue(lines[0], lines[0].matches(Regex("\\d{4}\\.\\d\\d\\.\\d\\d_\\d\\d:\\d\\d:\\d\\d:\\d{3} \\\$GPGGA,new")))

        val saved = SelriVelLogger.getInstance("ps0001").saveDeviceLogsToExternalStorage().getOrThrow()
        assertEquals(file.readText(), File(saved, "nmea/${file.name}").readText())
    }
}
