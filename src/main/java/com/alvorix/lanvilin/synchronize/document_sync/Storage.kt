package com.alvorix.lanvilin.synchronize.document_sync

import java.util.LinkedList

import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.ChangesSaveException

import org.spatialite.database.SQLiteDatabase

/**
 * Storage interface representation.
 */
interface Storage {

    /**
     * Called to restore changes from storage.
     *
     * @return changes kept in storage
     */
    fun restore(): LinkedList<DocumentChange>

    /**
     * Called to save changes to storage.
     *
     * @param documentChange sync.document change to save
     * @return true if changes was saved
     */
    @Throws(ChangesSaveException::class)
    fun saveChange(documentChange: DocumentChange): Boolean

    /**
     * Removes the given changes from storage; returns true if they were removed.
     */
    @Throws(ChangesSaveException::class)
    fun removeChanges(documentChanges: List<DocumentChange>): Boolean

    /**
     * Saves a change through a database the caller already holds, so it can join the caller's
     * transaction.
     */
    @Throws(ChangesSaveException::class)
    fun saveChangeTransaction(documentChange: DocumentChange, sqLiteDatabase: SQLiteDatabase): Long

}
