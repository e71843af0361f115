/*
 * Exercises the sync library's clients against the shared StubServer, each signed in through the
 * password grant. One device's queue sends a preset that a second client downloads. A send to a
 * port with no listener throws and leaves the queue untouched. With maxSend set to one, a send
 * delivers only the head change. Translation and billing calls are checked through their APIs.
 */
package mobi.lanvilin.sync

import android.app.Application
import com.maximchuk.rest.api.client.http.HttpException
import java.net.ServerSocket
import java.util.LinkedList
import mobi.lanvilin.client.oauth.OAuthCredentials
import mobi.lanvilin.sync.billingsdk.BillingAPI
import mobi.lanvilin.sync.client.DocumentSyncClient
import mobi.lanvilin.sync.client.DocumentSyncDao
import mobi.lanvilin.sync.data.NtripPresetsSync
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.SyncSystemException
import mobi.lanvilin.sync.queue.DocumentChangesQueue
import mobi.lanvilin.sync.translation.TranslationAPI
import mobi.lanvilin.sync.translation.data.DictionaryTranslationsSync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.StubServer

/**
 * The sync library's clients against the server stand-in, each signed in with the password grant:
 * documents go up from one device's queue and come down to another device; a failed send keeps the
 * queued changes in their order, and a send takes at most the queue's limit; dictionary
 * translations download; billing finds nothing paid and refuses an activation code.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncClientsServerTest {

    /**
     * JUnit builds a new instance for each test, so the user is added to the shared server before
     * every test.
     */
    private val server = StubServer.shared().apply { addUser(EMAIL, PASSWORD) }

    /**
     * Each call builds new credentials and authorizes them at once, so every client below holds
     * its own token.
     */
    private fun credentials() = OAuthCredentials.builder().url(server.url()).clientId("tablet")
        .clientSecret("secret").username(EMAIL).password(PASSWORD).build().apply { authorize() }

    @Test
    fun documentGoesUpFromTheQueueAndDownToAnotherDevice() {
        val saved = LinkedList<DocumentChange>()
        // Backing the storage with the saved list lets the test see what the queue persisted and
        // what it removed after a send.
        val queue = DocumentChangesQueue(object : DocumentChangesQueue.Storage {
            override fun saveChange(change: DocumentChange) = saved.add(change)
            override fun restore() = LinkedList<DocumentChange>()
            override fun removeChanges(changes: List<DocumentChange>) = saved.removeAll(changes.toSet())
        })
        val preset = NtripPresetsSync(syncUri = "ntrip_preset/base-1", name = "Field base", mountPoint = "FIELD1",
            serverUrl = "caster.example", port = "2101", username = "rover", password = "secret")
        assertTrue(queue.offer(DocumentChange.creation(preset)))

        val url = server.url() + "/RESTService"
        DocumentSyncClient("tablet-1", url, credentials()).saveChanges(queue)
        // A successful send empties both the in-memory queue and its storage.
        assertTrue(queue.isEmpty() && saved.isEmpty())

        // This DAO knows only the NTRIP_PRESET type and returns null for any other type.
        val dao = object : DocumentSyncDao() {
            override fun buildVersion() = "1"
            override fun createDocument(documentType: String) =
                if (documentType == "NTRIP_PRESET") NtripPresetsSync() else null
        }
        val other = DocumentSyncClient("tablet-2", url, credentials())
        other.init(dao)
        // After init, the DAO's next URI part names the preset uploaded by the first device.
        assertEquals("ntrip_preset/base-1", dao.nextUriPart().getString(0))
        other.getDocuments(dao)

        assertTrue(dao.isCompleted)
        val entry = dao.documentSyncEntries.single()
        assertEquals(DocumentChange.Status.NEW, entry.status)
        // the password stays on the device
        assertEquals(preset.copy(password = ""), entry.document)
    }

    @Test
    fun failedSendKeepsTheQueueAndASendTakesAtMostItsLimit() {
        val saved = LinkedList<DocumentChange>()
        val queue = DocumentChangesQueue(object : DocumentChangesQueue.Storage {
            override fun saveChange(change: DocumentChange) = saved.add(change)
            override fun restore() = LinkedList<DocumentChange>()
            override fun removeChanges(changes: List<DocumentChange>) = saved.removeAll(changes.toSet())
        })
        val (a, b) = listOf("a", "b").map { DocumentChange.creation(NtripPresetsSync(syncUri = "ntrip_preset/$it", name = "Base $it")) }
        assertTrue(queue.offer(a) && queue.offer(b))
        // ServerSocket(0) takes a free port and closes it at once, so the URL below points at a
        // port nothing listens on.
        val closedPort = ServerSocket(0).use { it.localPort }

        assertThrows(SyncSystemException::class.java) {
            DocumentSyncClient("tablet-1", "http://127.0.0.1:$closedPort/RESTService", credentials()).saveChanges(queue)
        }
        // After the failure, both changes are still queued in their original order.
        assertEquals(listOf(a, b), queue.toList())
        // With a limit of one, the send takes only a. Change b stays both in the queue and in
        // storage, while the server receives a.
        queue.maxSend = 1
        DocumentSyncClient("tablet-1", server.url() + "/RESTService", credentials()).saveChanges(queue)

        assertEquals(listOf(b), queue.toList())
        assertEquals(listOf(b), saved)
        assertTrue(server.documents(EMAIL, "NTRIP_PRESET").any { it.contains("Base a") })
    }

    @Test
    fun dictionaryTranslationsDownload() {
        server.putTranslation("uk", "TEST1", "field", "Поле")

        // The result is a JSON array; its first object is parsed into a DictionaryTranslationsSync
        // and compared field by field.
        val translations = TranslationAPI(server.url(), credentials()).getDictTranslation("uk", 0L)

        val sync = DictionaryTranslationsSync().apply { updateFromJson(translations.getJSONObject(0)) }
        assertEquals(DictionaryTranslationsSync("TEST1", "field", "Поле"), sync)
    }

    @Test
    fun billingFindsNothingPaidAndRefusesACode() {
        val billing = BillingAPI(server.url(), credentials())

        assertEquals(0, billing.availablePackages.length())
        assertEquals(0, billing.activeFeatures.length())
        // Activation of any code is refused, and the client reports the HTTP status as errorCode.
        assertEquals(406, assertThrows(HttpException::class.java) { billing.activateCode("ABCD-1234") }.errorCode)
    }

    companion object {
        private const val EMAIL = "farmer@example.org"
        private const val PASSWORD = "pw-1"
    }
}
