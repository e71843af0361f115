/*
 * Signals that a document sync hit a captive portal; the no-argument form uses a fixed message.
 */
package com.alvorix.lanvilin.synchronize.document_sync.exception

class CaptivePortalException : DocumentSyncException {

    constructor() : super(message = "Network protected with captive portal")

    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
