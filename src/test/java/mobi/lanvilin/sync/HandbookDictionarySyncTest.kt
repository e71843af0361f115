/*
 * Drives the app's first sync and then a full document load against the shared StubServer. The
 * test acts as this device, and a separately authorized OAuth client acts as a second one. Setup,
 * sync and network calls run through background, which runs them on a new thread and rethrows any
 * failure on the test thread. After the first sync, the second device uploads a
 * steer-ready-tractor refbook and an implement type. A DocumentLoader pass over SyncCase.ALL must
 * then write both into the app's database, with the tractor linked to its refbook.
 */
package mobi.lanvilin.sync

import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.document_sync.DocumentLoader
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper
import com.alvorix.lanvilin.synchronize.document_sync.FirstSyncService
import com.alvorix.lanvilin.synchronize.document_sync.SyncCase
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.testing.setDeviceId
import java.util.LinkedList
import kotlin.concurrent.thread
import mobi.lanvilin.client.oauth.OAuthCredentials
import mobi.lanvilin.sync.client.DocumentSyncClient
import mobi.lanvilin.sync.data.ImplementsDictionarySync
import mobi.lanvilin.sync.data.RefbookSync
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.queue.DocumentChangesQueue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer

/**
 * From the app's start, against the server stand-in: after the first sync, a handbook (the
 * steer-ready tractor reference book with its vehicles) and an implement type of the dictionary,
 * sent from another device, come down with the app's document sync into its database.
 */
@RunWith(RobolectricTestRunner::class)
class HandbookDictionarySyncTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun handbookAndImplementTypeComeDownWithTheSync() {
        val app = RuntimeEnvironment.getApplication()
        val server = StubServer.shared().apply { addUser(EMAIL, PASSWORD) }
        // The uploads further down go under the id "tablet-2", which differs from this one.
        setDeviceId("tablet-1")
        background {
            // Clears the first-sync flag, the stored organizations and the client's sync state
            // before the first sync runs, after signing in.
            lanviLinSettings.setFirstSyncSuccessful(false)
            OAuthHelper.getInstance(app).authorize(EMAIL, PASSWORD)
            OrganizationDBHelper.deleteAllOrganization(app.contentResolver)
            DocumentSyncClientHelper.getClient(app).resetSyncState()
        }
        // Building the service through Robolectric runs its create step. loadDocuments is then
        // called directly rather than through a start command.
        val firstSync = Robolectric.buildService(FirstSyncService::class.java).create().get()
        // Only a non-negative result is required here; the download that matters comes later.
        assertTrue(background { firstSync.loadDocuments(app) } >= 0)

        // A storage that accepts every save and removal and restores nothing, so the queue lives
        // only in memory.
        val queue = DocumentChangesQueue(object : DocumentChangesQueue.Storage {
            override fun saveChange(change: DocumentChange) = true
            override fun restore() = LinkedList<DocumentChange>()
            override fun removeChanges(changes: List<DocumentChange>) = true
        })
        // The payload is a JSON array holding one vehicle, whose id 7 and model are checked after
        // the download.
        queue.offer(DocumentChange.creation(RefbookSync("refbook/srt", "STEER_READY_TRACTOR",
            "[{\"id\":7,\"brand\":\"Tractor Works\",\"model\":\"TW 200\",\"verified\":true,\"handshake\":1}]")))
        queue.offer(DocumentChange.creation(ImplementsDictionarySync(syncUri = "implements_dictionary/seeder",
            name = "Seeder", operationType = "operation/seeding", sectionAble = 1)))
        val other = OAuthCredentials.builder().url(server.url()).clientId("tablet").clientSecret("secret")
            .username(EMAIL).password(PASSWORD).build()
        // authorize must run before saveChanges on the same thread, so the upload goes out under
        // the second device's token.
        background { other.authorize(); DocumentSyncClient("tablet-2", server.url() + "/RESTService", other).saveChanges(queue) }

        // A count above zero is required from the full load.
        assertTrue(background { DocumentLoader().loadDocuments(app, SyncCase.ALL) } > 0)

        val database = SelriVelSpatiaDatabase.getInstance(app)
        val handbook = database.refbookDao().getRefbookByType("STEER_READY_TRACTOR")!!
        val tractor = database.vehicleRefbookDao().getModelsByBrand("Tractor Works").single()
        // The tractor keeps the id from the payload, and its refbookId matches the stored
        // handbook's id.
        assertEquals(listOf(7, handbook.id), listOf(tractor.id, tractor.refbookId))
        assertEquals("TW 200", tractor.model)
        assertEquals("Seeder", database.implementsDictionaryDao().getImplementTypeByUri("implements_dictionary/seeder").name)
    }

    /**
     * join waits until the thread has assigned result, so the non-null assertion holds.
     * runCatching carries an exception or assertion error back to be rethrown here.
     */
    private fun <T> background(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    companion object {
        private const val EMAIL = "farmer@example.com"
        private const val PASSWORD = "farmer"
    }
}
