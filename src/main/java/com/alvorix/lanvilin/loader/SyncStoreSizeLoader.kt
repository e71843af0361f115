package com.alvorix.lanvilin.loader

import android.content.AsyncTaskLoader
import android.content.Context
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

/**
 * Counts the local changes still waiting to be sent to the server.
 */
@Suppress("DEPRECATION")
class SyncStoreSizeLoader(context: Context) : AsyncTaskLoader<Long>(context) {

    override fun onStartLoading() {
        forceLoad()
    }

    override fun loadInBackground(): Long = DocumentSync.changesQueue.size.toLong()
}
