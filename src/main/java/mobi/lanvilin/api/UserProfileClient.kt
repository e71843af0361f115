/*
 * Talks to the server's "user" controller through OAuthClient, which supplies execute() and the
 * OAuth credentials. validatePhoneNumber sends a GET with the number as a query parameter and
 * reads the body as a boolean. closeUser sends a DELETE and reports success from the status code.
 */
package mobi.lanvilin.api

import com.maximchuk.rest.api.client.core.RestApiMethod
import com.maximchuk.rest.api.client.http.HttpException
import mobi.lanvilin.client.oauth.OAuthClient
import mobi.lanvilin.client.oauth.OAuthCredentials
import mobi.lanvilin.client.util.ServerProperties
import java.io.IOException
import java.net.HttpURLConnection

val CONTROLLER_NAME = "user"

class UserProfileClient @Throws(HttpException::class, IOException::class) constructor(
        serverUrl: String = ServerProperties.url() + ServerProperties.contextRoot(),
        oauthCredentials: OAuthCredentials) : OAuthClient(serverUrl,
        CONTROLLER_NAME,
        oauthCredentials) {

    /**
     * Asks the server whether the phone number is valid
     */
    @Throws(HttpException::class, IOException::class)
    fun validatePhoneNumber(phoneNumber: String): Boolean {
        val method = RestApiMethod("validation/phonenumber", RestApiMethod.Type.GET)
        method.putParam("phonenumber", phoneNumber)
        val response = execute(method)
        // parseBoolean gives true only for the text "true" in any letter case, so any other body,
        // including a null string, yields false.
        return java.lang.Boolean.parseBoolean(response.string)
    }

    @Throws(HttpException::class, IOException::class)
    fun closeUser(): Boolean {
        val method = RestApiMethod(RestApiMethod.Type.DELETE)
        // Only exactly 200 counts as success, so a 204 reply would return false.
        return execute(method).statusCode == HttpURLConnection.HTTP_OK
    }
}
