/*
 * Keeps pending document changes as JSON rows through SyncStoreEntity, keyed by each change's
 * UUID, and rebuilds them on restore. saveChange inserts through the content resolver.
 * saveChangeTransaction inserts through a database the caller passes in, so the write can share
 * the caller's open transaction. removeChanges deletes rows by UUID.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.Context
import android.util.Log

import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.helper.entities.sync.SyncStoreEntity
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import java.util.LinkedList

import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.ChangesSaveException

import org.json.JSONObject
import org.spatialite.database.SQLiteDatabase

class StorageImpl(private val context: Context) : Storage {


    companion object {

        private val LOGTAG = StorageImpl::class.java.simpleName
    }

    override
    /**
     * Returns an empty list when no entities exist. One try wraps the whole loop, so a row that
     * fails to parse ends the loop, and only changes read before it are returned. Entries for
     * which DocumentChange.restore gives null are skipped.
     */
    fun restore(): LinkedList<DocumentChange> {
        val entityList = SyncStoreEntity.getSyncStoreEntity(context.contentResolver)
        val linkedList = LinkedList<DocumentChange>()
        if (entityList != null) {
            try {
                for (sync in entityList) {
                    val jsonObject = JSONObject(sync.syncJson)
                    val documentChange = DocumentChange.restore(jsonObject, sync.syncUUID)
                    if (documentChange != null) {
                        linkedList.add(documentChange)

                    }
                }

            } catch (e: Exception) {
                LOG.e(LOGTAG, e.toString())
                CrashlyticsUtils.logThrowable(e)
            }

        }
        return linkedList
    }

    @Throws(ChangesSaveException::class)
    override
    /**
     * Returns true whenever insertSyncStore does not throw; its result is not checked.
     */
    fun saveChange(documentChange: DocumentChange): Boolean {
        Log.d(javaClass.simpleName, "call to save changes: " + documentChange.json().toString())

        val syncStore =
                SyncStoreEntity(documentChange.json().toString(), documentChange.uuid())
        SyncStoreEntity.insertSyncStore(context.contentResolver, syncStore)
        return true
    }

    @Throws(ChangesSaveException::class)
    override
    fun removeChanges(list: List<DocumentChange>): Boolean {
        for (documentChange in list) {
            // The UUID is wrapped in single quotes before being passed as the selection, so abc
            // becomes 'abc'.
            val selectionUUID = "'" + documentChange.uuid() + "'"
            SyncStoreEntity.deleteSyncStore(context.contentResolver, selectionUUID)
        }
        return true
    }

    @Throws(ChangesSaveException::class)
    override
    fun saveChangeTransaction(documentChange: DocumentChange, sqLiteDatabase: SQLiteDatabase): Long {
        Log.d(javaClass.simpleName, "call to save changes: " + documentChange.json().toString())

        val syncStore =
                SyncStoreEntity(documentChange.json().toString(), documentChange.uuid())

        // Returns whatever SyncStoreEntity.insert returns for this row.
        return syncStore.insert(context, sqLiteDatabase)

    }
}
