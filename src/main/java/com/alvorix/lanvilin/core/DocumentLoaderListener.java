package com.alvorix.lanvilin.core;

import com.alvorix.lanvilin.synchronize.document_sync.SyncCase;

/**
 * Receives the user's accept or decline for a document and each incoming update until loading
 * finishes.
 */
public interface DocumentLoaderListener {
    /**
     * Document accepted by user
     */
    public void onUserAccept(String signaturePath);

    /**
     * Document declined by user
     */
    public void onUserDecline();

    /**
     *
     * @param updatedDocument The incoming updated document
     * @param finish flag indicate loading finish
     */
    void onDocumentsUpdate(SyncCase updatedDocument, boolean finish);
}
