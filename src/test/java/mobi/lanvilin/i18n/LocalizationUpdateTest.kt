/*
 * Runs LocalizationHelper against a com.sun HttpServer on loopback that logs each request as
 * method, URI and body. A GET returns one key with a date, and every other request gets an empty
 * 200. After a first update, lookups are checked in Ukrainian, in German and for an unknown key.
 * The log is then cleared, so the second update's requests can be checked alone for their order
 * and content.
 */
package mobi.lanvilin.i18n

import android.app.Application
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The translation store against an i18n server on this machine: an update brings the server's
 * strings and date; a key without a translation in the locale or in English comes back as itself
 * and goes to the server with the next update, which asks from the stored date and reports the
 * keys used.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalizationUpdateTest {

    /**
     * The server's handler thread appends to this list while the test thread reads it, hence the
     * copy-on-write list.
     */
    private val requests = CopyOnWriteArrayList<String>()

    @Test
    fun updateTranslatesAndSendsMissedKeys() {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests.add("${exchange.requestMethod} ${exchange.requestURI} $body".trim())
            val answer = if (exchange.requestMethod == "GET")
                "{\"date\":1700000000000,\"data\":[{\"key\":\"seed.rate\",\"uk\":\"Норма висіву\",\"en\":\"Seed rate\"}]}"
            else ""
            val bytes = answer.toByteArray()
            exchange.responseHeaders.set("Content-Type", "application/json")
            // Per the HttpServer API, -1 means no response body, while 0 would mean chunked
            // encoding. Empty POST answers therefore send -1 and skip writing.
            exchange.sendResponseHeaders(200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        server.start()
        try {
            val helper = LocalizationHelper.init(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:${server.address.port}", "guidance")
            helper.update()
            helper.setLocale(Locale("uk"))

            assertEquals("Норма висіву", helper.translate("seed.rate"))
            // The answer has no German entry, so the English text is returned.
            assertEquals("Seed rate", helper.translate("seed.rate", Locale.GERMAN))
            // This key has no translation in any locale, so the key itself comes back. The second
            // update then reports it as missed.
            assertEquals("Speed", helper.translate("Speed"))
            requests.clear()
            helper.update()

            // The GET carries the date from the first answer. substringBefore strips any JSON body
            // that may follow the URI.
            assertEquals("GET /i18n/updates/1700000000000?tag=guidance", requests[0].substringBefore(" {"))
            val missed = JSONObject(requests[1].substringAfter("POST /i18n/request "))
            assertEquals("guidance" to "Speed", missed.getString("appName") to missed.getString("key"))
            val used = JSONArray(requests[2].substringAfter("POST /usage "))
            assertEquals(setOf("seed.rate", "Speed"), (0 until used.length()).map { used.getJSONObject(it).getString("key") }.toSet())
            // Exactly three requests: the fetch, the missed key and the usage report.
            assertEquals(3, requests.size)
        } finally {
            server.stop(0)
        }
    }
}
