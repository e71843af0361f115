package mobi.lanvilin.sync

import com.alvorix.lanvilin.auth.OAuthHelper
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.dictionary.DictionaryType
import com.lanvilin.domain.usecase.LoadDictTranslationUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer

/**
 * The dictionary translation sync as the app runs it (the use case from the app's Koin), against
 * the server stand-in: the signed-in user's download of a locale's translations lands in the app's
 * database with the locale's update date.
 */
@RunWith(RobolectricTestRunner::class)
class DictionaryTranslationSyncTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun translationsOfALocaleLandInTheDatabase(): Unit = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        StubServer.shared().apply {
            addUser(EMAIL, PASSWORD)
            putTranslation("uk", "IMPLEMENT_TYPE", "Seeder", "Сівалка")
        }
        withContext(Dispatchers.IO) { OAuthHelper.getInstance(app).authorize(EMAIL, PASSWORD) }

        GlobalContext.get().get<LoadDictTranslationUseCase>()("uk").getOrThrow()

        val database = SelriVelSpatiaDatabase.getInstance(app)
        val stored = database.dictionaryTranslationsDao().getASBAdjustmentPresets("uk", DictionaryType.IMPLEMENT_TYPE)
        assertEquals(listOf("Seeder" to "Сівалка"), stored.map { it.defaultValue to it.translate })
        assertTrue(database.translationUpdateHistoryDao().getTranslationUpdateHistoryByLocale("uk")!!.lastUpdateDate > 0)
    }

    companion object {
        private const val EMAIL = "farmer@example.com"
        private const val PASSWORD = "farmer"
    }
}
