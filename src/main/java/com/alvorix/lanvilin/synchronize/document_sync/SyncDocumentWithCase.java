/*
 * Extends the library's sync document type with a string case accessor.
 */
package com.alvorix.lanvilin.synchronize.document_sync;

import mobi.lanvilin.sync.document.SyncDocument;

public interface SyncDocumentWithCase extends SyncDocument {

    String getSyncCase();
}
