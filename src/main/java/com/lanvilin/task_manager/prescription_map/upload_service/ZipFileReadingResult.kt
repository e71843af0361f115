/*
 * The outcome of reading a zip: its bytes, an unreadable file, or a file too large to send.
 */
package com.lanvilin.task_manager.prescription_map.upload_service

sealed class ZipFileReadingResult {
    class SuccessRead(val body: ByteArray) : ZipFileReadingResult()
    data object CouldNotReadFile : ZipFileReadingResult()
    data object FileIsTooBigForSending : ZipFileReadingResult()
}
