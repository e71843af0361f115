/*
 * The test signs a device in with StubServer, inserts a field and pushes it to the server with
 * DocumentSender. It then deletes every local field and resets the sync client's state. A receiver
 * on LocalBroadcastManager collects each intent whose action is the worker class's full name.
 * After a FIELD load is started, the main looper is pumped until a broadcast carries
 * LOAD_COMPLETED_KEY_ID. The first broadcast must name the FIELD case, and the field must be found
 * again under the uri it had before deletion.
 */
package com.alvorix.lanvilin.synchronize

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSender
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncWorkerX
import com.alvorix.lanvilin.synchronize.document_sync.SyncCase
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.setDeviceId
import com.lanvilin.testing.signInAndSync
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer

/**
 * The field sync run by WorkManager (DocumentSyncWorkerX): a field the server holds and this device lost comes back,
 * and the worker reports its start and its end to the app's screens.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentSyncWorkerXTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aFieldSyncLoadsTheServersFieldAndReportsItsEnd() {
        val app = RuntimeEnvironment.getApplication()
        val cr = app.contentResolver
        StubServer.shared().addUser("worker-sync@example.com", "sync1")
        setDeviceId("tablet-x")
        signInAndSync("worker-sync@example.com", "sync1")
        lanviLinSettings.setFirstSyncSuccessful(true)
        // The four corners form a rectangle 0.01° of latitude by 0.01° of longitude.
        val fieldId = FieldDBHelper.insert(cr, "East field", "", -1, FieldEntity.GeometrySource.MANUAL,
            listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1)
        // The uri is taken now because the row is deleted below, and the restored field is looked
        // up by this uri rather than by the local id.
        val uri = DBHelper.FIELD_DB_HELPER.getEntity(cr, fieldId).uri
        // The sender runs on its own thread and join waits for it to end, so the server holds the
        // field before the local rows are deleted.
        thread { DocumentSender().sendDocuments(app) }.join()
        cr.delete(TABLES.FIELDS.uri, null, null)
        DocumentSyncClientHelper.getClient(app).resetSyncState()

        val messages = mutableListOf<Intent>()
        // The receiver is registered before loadDocuments, so no broadcast the worker sends is
        // missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                messages.add(intent)
            }
        }, IntentFilter(DocumentSyncWorkerX::class.java.name))
        DocumentSyncWorkerX.loadDocuments(SyncCase.FIELD)

        // runUntil pumps the main looper until some collected intent holds the completion key; it
        // returns false if the limit passes first.
        assertTrue(MainLooper.runUntil(30) { messages.any { it.hasExtra(DocumentSyncWorkerX.LOAD_COMPLETED_KEY_ID) } })
        assertEquals(SyncCase.FIELD,
            messages.first().getParcelableExtra<DocumentSyncWorkerX.LoadStatus>(DocumentSyncWorkerX.LOAD_STATUS_KEY_ID)!!.syncCase)
        // A lookup by the saved uri shows that the restored row is the same document.
        assertEquals("East field", DBHelper.FIELD_DB_HELPER.getEntity(cr, uri)?.name)
    }
}
