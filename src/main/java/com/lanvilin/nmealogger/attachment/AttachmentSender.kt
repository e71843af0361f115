/*
 * Contract for uploading a file under a target directory path and reporting back a URL.
 */
package com.lanvilin.nmealogger.attachment

import com.lanvilin.nmealogger.UrlResultListener
import java.io.File

interface AttachmentSender {
    fun sendAttachment(file: File, targetDir: String, urlResultListener: UrlResultListener)
}
