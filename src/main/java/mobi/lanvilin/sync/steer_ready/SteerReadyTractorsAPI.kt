/*
 * Fetches a JSON array of steer-ready tractors through an OAuth-authenticated REST client. The
 * constructor and the single call both declare HttpException and IOException, so callers must
 * handle failures at either point.
 */
package mobi.lanvilin.sync.steer_ready

import android.util.Log
import com.maximchuk.rest.api.client.core.RestApiMethod
import com.maximchuk.rest.api.client.http.HttpException
import java.io.IOException
import mobi.lanvilin.client.oauth.OAuthClient
import mobi.lanvilin.client.oauth.OAuthCredentials
import org.json.JSONArray

class SteerReadyTractorsAPI @Throws(HttpException::class, IOException::class) constructor(
    serverUrl: String,
    credentials: OAuthCredentials
) : OAuthClient(serverUrl, "", credentials, false) {

    @Throws(IOException::class, HttpException::class)
    fun getSteerReadyTractors(hasHandshake: Boolean): JSONArray {
        // Each call builds a GET on "/srt", runs it through the inherited execute, and reads the
        // whole response as a JSONArray.
        return execute(RestApiMethod("/srt", RestApiMethod.Type.GET).apply {
            // The boolean goes in as the "hasHandshake" request parameter, so each call asks for
            // only one of the two groups.
            params = hashMapOf<String, Any>(
                "hasHandshake" to hasHandshake
            )
            Log.e("syncRefbookVehicle", this.toString())
        }).getJSONArray()
    }

}
