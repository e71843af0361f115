package com.alvorix.lanvilin.synchronize

import android.app.Application
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSender
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper
import com.alvorix.lanvilin.synchronize.document_sync.FirstSyncService
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.testing.setDeviceId
import com.maximchuk.rest.api.client.http.HttpException
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer

/**
 * From the app's start (the manifest's application), against the server stand-in: sign-in through
 * OAuthHelper, the first sync of FirstSyncService, a field saved through FieldDBHelper and sent by
 * DocumentSender (what DocumentSenderWorker runs), then local data cleared, a new sign-in and first
 * sync bring the field back from the server. Network steps run off the main thread, as in the app.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentSyncServerTest {

    companion object {
        private const val EMAIL = "farmer@example.com"
        private const val PASSWORD = "farmer"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun fieldSentByTheSyncComesBackIntoClearedData() {
        val app = RuntimeEnvironment.getApplication()
        val cr = app.contentResolver
        setDeviceId("tablet-1")

        val refused = assertThrows(HttpException::class.java) {
            background { OAuthHelper.getInstance(app).authorize(EMAIL, "wrong") }
        }
        assertEquals(401, refused.errorCode)
        signIn(app)
        assertTrue(lanviLinSettings.isAccessTokenExist())
        assertTrue(firstSync(app) > 0)
        assertNotNull(OrganizationDBHelper.getMainOrganization(cr))

        val fieldId = FieldDBHelper.insert(cr, "North field", "", -1, FieldEntity.GeometrySource.MANUAL,
            listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1)
        val uri = DBHelper.FIELD_DB_HELPER.getEntity(cr, fieldId).uri
        background { DocumentSender().sendDocuments(app) }
        assertTrue(StubServer.shared().documents(EMAIL, "ORGANIZATION_FIELD").any { it.contains("North field") })

        listOf(TABLES.FIELDS, TABLES.USERS).forEach { cr.delete(it.uri, null, null) }
        assertNull(DBHelper.FIELD_DB_HELPER.getEntity(cr, uri))
        signIn(app)
        assertTrue(firstSync(app) > 0)
        assertEquals("North field", DBHelper.FIELD_DB_HELPER.getEntity(cr, uri)?.name)
    }

    /**
     * As the sign-in screen does (BaseAuthorizationActivity.OnExecute): the first sync is marked
     * undone, the user signs in, the organizations are cleared and the device's sync state reset.
     */
    private fun signIn(app: Application) = background {
        lanviLinSettings.setFirstSyncSuccessful(false)
        OAuthHelper.getInstance(app).authorize(EMAIL, PASSWORD)
        OrganizationDBHelper.deleteAllOrganization(app.contentResolver)
        DocumentSyncClientHelper.getClient(app).resetSyncState()
    }

    /** The first sync the sign-in screen starts: FirstSyncService's load; the number of documents, or -1. */
    private fun firstSync(app: Application): Int {
        val service = Robolectric.buildService(FirstSyncService::class.java).create().get()
        return background { service.loadDocuments(app) }
    }

    private fun <T> background(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }
}
