/*
 * Downloads a file from Firebase Storage into a local file, either as one suspending call that
 * returns a Result or as a Flow of loading states. Both resolve the URL to a storage reference and
 * run on the injected dispatcher, which is IO by default. The flow form turns the task's listeners
 * into emissions and closes once the task completes.
 */
package com.selrivel.data.firebase.source

import com.selrivel.io.LoadingState
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import com.google.firebase.storage.FileDownloadTask

class FirmwareFileFirebaseDataSource(
    private val firebaseStorage: FirebaseStorage,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun downloadFile(
        fileUrl: String,
        localFile: File
    ): Result<File> = withContext(ioDispatcher) {
        try {
            val downloadTask = firebaseStorage.getReferenceFromUrl(fileUrl).getFile(localFile)
            downloadTask.await()
            Result.success(localFile)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Emits loading progress, then success or failure; the flow is cold, so each collection starts
     * a new download.
     */
    fun downloadFileWithProgress(
        fileUrl: String,
        localFile: File
    ): Flow<LoadingState<File>> = callbackFlow {
        val downloadTask = firebaseStorage.getReferenceFromUrl(fileUrl).getFile(localFile)
        downloadTask.addOnSuccessListener {
            trySend(LoadingState.success(localFile))
        }.addOnProgressListener {
            trySend(LoadingState.loading(it.asProgress()))
        }.addOnFailureListener {
            trySend(LoadingState.failed(it))
        }.addOnCompleteListener {
            // Ends the flow once the download finishes either way
            close()
        }

        // If the collector stops early, the running download task is cancelled.
        awaitClose { downloadTask.cancel() }
    }.flowOn(ioDispatcher)
}

/**
 * The part of the file transferred so far, from 0 to 1; 0 while the size is not known.
 */
private fun FileDownloadTask.TaskSnapshot.asProgress(): Float =
    if (totalByteCount > 0) bytesTransferred.toFloat() / totalByteCount else 0f
