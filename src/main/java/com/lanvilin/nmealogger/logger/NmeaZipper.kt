/*
 * Compresses one log file into a zip placed beside it, named after the file without its extension,
 * with a single entry carrying the original file name. For example, track.nmea becomes track.zip
 * containing track.nmea. It runs on the caller's thread, and IOException propagates to the caller.
 */
package com.lanvilin.nmealogger.logger

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object NmeaZipper {

    private const val ZIP_BUFFER_SIZE_BYTES = 8 * 1024

    @JvmStatic
    @Throws(IOException::class)
    fun zipFileSync(nmeaLogFile: File): File {
        val zipFileName = nmeaLogFile.nameWithoutExtension + ".zip"
        val zipFile = File(nmeaLogFile.parent, zipFileName)
        // Overwrites any existing zip with the same name.
        FileOutputStream(zipFile).use { fos ->
            ZipOutputStream(fos).use { zos ->
                FileInputStream(nmeaLogFile).use { fis ->
                    zos.putNextEntry(ZipEntry(nmeaLogFile.name))
                    val buffer = ByteArray(ZIP_BUFFER_SIZE_BYTES)
                    var len: Int
                    // Copies in 8 KB chunks until read returns -1. Only len bytes are written, so
                    // a short final chunk adds no stale data.
                    while (fis.read(buffer).also { len = it } != -1) {
                        zos.write(buffer, 0, len)
                    }
                    zos.closeEntry()
                }
            }
        }
        return zipFile
    }

}
