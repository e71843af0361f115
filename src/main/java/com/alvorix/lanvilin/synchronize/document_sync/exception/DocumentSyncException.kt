package com.alvorix.lanvilin.synchronize.document_sync.exception

/**
 * A document sync (load or send) failed; the message says why.
 */
open class DocumentSyncException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
