package com.lanvilin.testing

import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper
import com.alvorix.lanvilin.synchronize.document_sync.FirstSyncService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

/**
 * Signed in as the sign-in screen does (off the main thread), then the first sync it starts brings the user's data.
 * The start screen has read the signed-in user, and so made the app's database, before the sign-in screen shows
 * (the first sync's own database helper and the provider's would otherwise both make it at once).
 */
fun signInAndSync(email: String, password: String) {
    val app = RuntimeEnvironment.getApplication()
    UserDBHelper.getCurrentUser(app.contentResolver)
    val service = Robolectric.buildService(FirstSyncService::class.java).create().get()
    var synced: Result<Int>? = null
    // A new start of the app: no sign-in kept from an earlier test in this JVM (the first sync then brought nothing).
    OAuthHelper.resetInstance()
    thread {
        synced = runCatching {
            OAuthHelper.getInstance(app).authorize(email, password)
            DocumentSyncClientHelper.getClient(app).resetSyncState()
            service.loadDocuments(app)
        }
    }.join()
    check(synced!!.getOrThrow() >= 0) { "the first sync failed (FirstSyncService.loadDocuments returned -1)" }
}
