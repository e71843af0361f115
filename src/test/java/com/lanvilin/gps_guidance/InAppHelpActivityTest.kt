/*
 * Seeds the state the help screen reads: a stored user with its language, the current user's URI,
 * a help page on disk and no active network. It then builds the screen through its full lifecycle
 * and checks the URL its WebView last loaded.
 */
package com.lanvilin.gps_guidance

import android.net.ConnectivityManager
import android.webkit.WebView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.helper.FileHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.gps_guidance.ui.helper.InAppHelpActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The in-app help, offline: the copy kept for the user's language is shown through the app's file provider. */
@RunWith(RobolectricTestRunner::class)
class InAppHelpActivityTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun offlineTheKeptCopyIsShown() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // The help language comes from this user's localeLang, so the page must lie under the
        // matching de folder.
        UserDBHelper.saveUser(app.contentResolver, UserEntity().apply { uri = "user-1"; localeLang = "de" })
        lanviLinSettings.setUserUri("user-1")
        // mkdirs comes first because writeText fails when the folders do not exist.
        File(FileHelper.HELP_DIR + "/de/eFP/index.html").apply { parentFile!!.mkdirs(); writeText("<html>Hilfe</html>") }
        // A null active network makes the device report no connection, so the screen takes its
        // offline path.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        val activity = Robolectric.buildActivity(InAppHelpActivity::class.java).setup().get()
        val url = shadowOf(activity.findViewById<WebView>(R.id.wv_help)).lastLoadedUrl
        // The URL is the failure message, so a mismatch shows what was loaded.
        assertTrue(url, url.startsWith("content://com.alvorix.lanvilin.provider/") && url.endsWith("/lanviLin/help/de/eFP/index.html"))
    }
}
