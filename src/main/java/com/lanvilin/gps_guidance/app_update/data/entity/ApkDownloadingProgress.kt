/*
 * Models the states of an apk download; only the success state carries the downloaded file.
 */
package com.lanvilin.gps_guidance.app_update.data.entity

import java.io.File

sealed class ApkDownloadingProgress{
    data object Error : ApkDownloadingProgress()
    data object InitialState : ApkDownloadingProgress()
    data object InProgress : ApkDownloadingProgress()
    data class Success(val file: File) : ApkDownloadingProgress()
}
