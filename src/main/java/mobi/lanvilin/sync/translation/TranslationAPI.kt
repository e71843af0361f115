/*
 * Downloads dictionary translations for one locale as a JSON array. The client is built on
 * OAuthClient with the fixed "l10n" segment, and both construction and the call may throw
 * HttpException or IOException.
 */
package mobi.lanvilin.sync.translation

import com.maximchuk.rest.api.client.core.RestApiMethod
import com.maximchuk.rest.api.client.http.HttpException
import java.io.IOException
import mobi.lanvilin.client.oauth.OAuthClient
import mobi.lanvilin.client.oauth.OAuthCredentials
import org.json.JSONArray

class TranslationAPI @Throws(HttpException::class, IOException::class) constructor(
    serverUrl: String,
    credentials: OAuthCredentials
) : OAuthClient(serverUrl, "l10n", credentials, false) {

    @Throws(IOException::class, HttpException::class)
    fun getDictTranslation(locale: String, lastUpdateDate: Long): JSONArray {
        // The locale and timestamp are inserted into the path unchanged; for example, locale "en"
        // with 0 gives "/dict/en/0".
        return execute(
            RestApiMethod(
                "/dict/${locale}/${lastUpdateDate}",
                RestApiMethod.Type.GET
            )
        ).getJSONArray()
    }

}
