/*
 * Uploads a file to Firebase Storage under a given child path, then fetches that object's download
 * URL and hands it to the listener. The upload and the URL lookup are chained as tasks, so the URL
 * is requested only after the upload has succeeded. A single shared instance comes from a
 * double-checked, lazily initialised getter.
 */
package com.lanvilin.nmealogger.attachment

import android.content.Context
import android.net.Uri
import com.lanvilin.nmealogger.UrlResultListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.io.File

class DocumentAttachmentSender private constructor(context: Context) : AttachmentSender {
    private val reference: StorageReference = FirebaseStorage.getInstance().reference
    override fun sendAttachment(file: File,
                                targetDir: String,
                                urlResultListener: UrlResultListener) {
        val attachmentRef = reference.child(targetDir)
        // Each stage has its own failure listener, and the completion listener reports only
        // success, so a failed stage produces one onError and no onSuccess.
        attachmentRef.putFile(Uri.fromFile(file))
                .addOnFailureListener { exception -> urlResultListener.onError(exception) }
                .continueWithTask { uploadTask ->
                    uploadTask.exception?.also { throw it }
                    // Reached only after a successful upload, because a failed upload's exception
                    // is rethrown just above and fails the chained task.
                    attachmentRef.downloadUrl
                            .addOnFailureListener { exception -> urlResultListener.onError(exception) }
                }
                .addOnCompleteListener { uploadTask ->
                    if (uploadTask.isSuccessful) {
                        val downloadUri = uploadTask.result
                        val url = downloadUri?.toString()
                        urlResultListener.onSuccess(url!!)
                    }
                }
    }

    companion object {
        /**
         * Volatile, so a thread that skips the lock sees the fully published instance.
         */
        @Volatile
        private var INSTANCE: AttachmentSender? = null
        fun getInstance(context: Context): AttachmentSender {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: DocumentAttachmentSender(context).also { INSTANCE = it }
            }
        }
    }
}
