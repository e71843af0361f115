/*
 * A sync failure type that carries a message and cause, and subclasses DocumentSyncException.
 */
package com.alvorix.lanvilin.synchronize.document_sync.exception

class InvalidRefreshToken(message: String?, cause: Throwable?) : DocumentSyncException(message, cause)
