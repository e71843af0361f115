/*
 * Declares how log files are sent: either given files to a required target directory, or whole
 * categories (all or the latest NMEA, autosteer, HTTP and quality-test files) to an optional tag
 * directory. Results for one file go to a ResultListener and results for several go to a
 * MultipleUploadResultListener. Notifications stay off unless the caller passes true.
 */
package com.lanvilin.nmealogger.sender

import com.lanvilin.nmealogger.MultipleUploadResultListener
import com.lanvilin.nmealogger.ResultListener
import java.io.File

interface FileSender {
	
	fun sendMultipleFiles(
		files: Array<File>?,
		multipleUploadResultListener: MultipleUploadResultListener,
		targetDir: String,
		isShowNotification: Boolean = false
	)
	
	fun sendSingleFile(
		file: File, resultListener: ResultListener,
                   targetDir: String,
		isShowNotification: Boolean = false
	)
	
	fun sendAllAutosteerFiles(
                   multipleUploadResultListener: MultipleUploadResultListener,
                   tagDir: String? = null, isShowNotification: Boolean = false
	)
	
	fun sendAllNmeaFiles(
                   multipleUploadResultListener: MultipleUploadResultListener,
                   tagDir: String? = null, isShowNotification: Boolean = false
	)
	
	fun sendLastNmeaFile(
                   resultListener: ResultListener,
                   tagDir: String? = null, isShowNotification: Boolean = false
	)
	
	fun sendLastAutosteerFile(
                   resultListener: ResultListener,
                   tagDir: String? = null, isShowNotification: Boolean = false
	)
	
	fun sendLastHttpFile(
                   resultListener: ResultListener,
                   tagDir: String? = null, isShowNotification: Boolean = false
	)
	
	fun removeAllFiles()
	
	/**
	 * Returns FolderDetails entries, each carrying a name, a file count and a byte total.
	 */
	fun getLogFolderDetails(): List<FolderDetails>

	fun sendLastQualityTestFile(
		resultListener: ResultListener,
		tagDir: String? = null, isShowNotification: Boolean = false
	)
}
