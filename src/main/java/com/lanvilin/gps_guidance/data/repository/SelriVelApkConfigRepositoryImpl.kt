/*
 * Fetches app update packages: one method picks a remote configuration offering a newer active
 * version, the other downloads that configuration's package from Firebase Storage into the cache
 * directory. Both return a Result, turning ordinary exceptions into failures while letting
 * coroutine cancellation propagate to the caller.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.data.source.RemoteConfigDataSource
import com.lanvilin.domain.config.SelriVelApkConfigRepository
import com.lanvilin.domain.entity.config.ApkConfig
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.onesignal.R
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

class SelriVelApkConfigRepositoryImpl(
    private val context: Context,
    private val remoteConfigDataSource: RemoteConfigDataSource,
) : SelriVelApkConfigRepository {

    companion object {
        const val TEMP_FILE_SUFFIX = "apk"
    }

    /**
     * Runs on the IO dispatcher because it deletes a file and waits on the storage download.
     */
    override suspend fun downloadIfHaveApk(apkConfig: ApkConfig): Result<File> =
        withContext(Dispatchers.IO) {
            try {
                val appName = context.resources.getString(R.string.app_name)
                // No dot is inserted, so an app name of "Guide" gives the file "Guideapk", the
                // same name on every call.
                val tempFile = File(context.cacheDir, "$appName$TEMP_FILE_SUFFIX")
                if (tempFile.exists()) {
                    tempFile.delete()
                }

                val storage: FirebaseStorage = FirebaseStorage.getInstance()
                val storageRef: StorageReference = storage.getReferenceFromUrl(apkConfig.url)

                storageRef.getFile(tempFile).await()
                Result.success(tempFile)

            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    override suspend fun isLatestApkAvailable(versionCode: Int): Result<ApkConfig> {
        try {
            // Takes the first match in list order, not the highest version: with versionCode 5 and
            // configs 4 active, 7 inactive, 8 active, the result is 8. With no match, first throws
            // NoSuchElementException, returned as a failure.
            val apkConfig: ApkConfig = remoteConfigDataSource.getApkConfigs()
                .first {
                    val isNewVersion = versionCode < it.versionCode
                    isNewVersion && it.isActive
                }
            return Result.success(apkConfig)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }
}
