/*
 * Callbacks a document load uses to report its progress maximum, progress count and completion.
 */
package com.alvorix.lanvilin.synchronize.document_sync

interface LoadDocumentsProgressListener {
        fun setMaxProgress(maxProgress: Int)
        fun onCurrentProgressChanged(loadedCount: Int)
        fun onCompleteLoad()
    }
