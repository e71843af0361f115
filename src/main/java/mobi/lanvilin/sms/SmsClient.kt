/*
 * Wraps two phone-verification calls on an OAuth client bound to the "sms" controller.
 * sendVerificationCode posts the number as JSON and parses the response body as an integer.
 * validateSmsCode posts the code in the path and turns the outcome into a boolean. Both calls go
 * through the inherited execute.
 */
package mobi.lanvilin.sms

import com.maximchuk.rest.api.client.content.JsonRestApiContent
import com.maximchuk.rest.api.client.core.RestApiMethod
import com.maximchuk.rest.api.client.http.HttpException
import java.io.IOException
import mobi.lanvilin.client.oauth.OAuthClient
import mobi.lanvilin.client.oauth.OAuthCredentials
import mobi.lanvilin.client.util.ServerProperties
import org.json.JSONException
import org.json.JSONObject

/**
 * Since credentials has no default, a caller who omits serverUrl must pass credentials by name.
 */
class SmsClient @Throws(HttpException::class, IOException::class) constructor(
    serverUrl: String = ServerProperties.url() + ServerProperties.contextRoot(),
    credentials: OAuthCredentials
) : OAuthClient(serverUrl, CONTROLLER_NAME, credentials) {


    @Throws(HttpException::class, IOException::class, JSONException::class)
    fun sendVerificationCode(phoneNumber: String): Int {
        val json = JSONObject()

        json.put("phoneNum", phoneNumber)
        val method = RestApiMethod("phone/validation", RestApiMethod.Type.POST)
        method.content = JsonRestApiContent.create(json)
        val response = execute(method)
        // A body that is not a plain integer raises NumberFormatException.
        return Integer.parseInt(response.string)
    }

    @Throws(IOException::class)
    fun validateSmsCode(smsCode: Int): Boolean {
        try {
            val response = execute(RestApiMethod("phone/validation/$smsCode", RestApiMethod.Type.POST))
            // Any other success status, such as 201, gives false rather than an exception.
            return response.statusCode == 200

        } catch (e: HttpException) {
            // 406 means the server rejected the code
            if (e.errorCode == 406)
                return false
            // Other HTTP errors propagate to the caller.
            throw e

        }

    }

}
