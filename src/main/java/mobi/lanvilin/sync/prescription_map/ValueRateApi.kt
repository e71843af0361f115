/*
 * Uploads a byte array as a multipart part named "file" with type application/zip and returns the
 * server's reply. Both methods first hand the server URL and a token lambda to RetrofitFactory,
 * then call the shared upload service with the same part. An HTTP 401 while a refresh token exists
 * triggers credentials.refresh() and one repeat of the same call. Every other HTTP error is
 * rethrown unchanged.
 */
package mobi.lanvilin.sync.prescription_map

import mobi.lanvilin.client.oauth.OAuthClient
import mobi.lanvilin.client.oauth.OAuthCredentials
import mobi.lanvilin.sync.retro.RetrofitFactory
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

class ValueRateApi(private val serverUrl: String, private val credentials: OAuthCredentials) : OAuthClient(serverUrl, "api", credentials, false) {

    /**
     * fieldUri goes to the service together with the part, and the string the service returns is
     * passed back as it is.
     */
    suspend fun sendPrescriptionMap(file: ByteArray, name: String, fieldUri: String): String {
        // Only the first init in the process takes effect, so later instances reuse the URL and
        // token lambda stored by the first.
        RetrofitFactory.init(serverUrl, { this.credentials.accessToken }, emptyMap())
        val requestBody = file.toRequestBody("application/zip".toMediaTypeOrNull(), 0, file.size)
        val multipartFile = MultipartBody.Part.createFormData("file", name, requestBody)
        try {
            return RetrofitFactory.valueRateMapApi.uploadPrescriptionMap(fieldUri, multipartFile)
        } catch (e: HttpException) {
            // Retry once with a refreshed token when the server rejects the current one
            if (e.code() == 401 && credentials.refreshToken != null) {
                // The repeated call passes through the header interceptor again, which asks the
                // token lambda for a new value.
                credentials.refresh()
                // A second failure here is not caught and reaches the caller, so the call is
                // repeated at most once.
                return RetrofitFactory.valueRateMapApi.uploadPrescriptionMap(fieldUri, multipartFile)
            }
            throw e
        }
    }

    suspend fun sendIsoXmlFile(file: ByteArray, name: String): Array<String> {
        RetrofitFactory.init(serverUrl, { this.credentials.accessToken }, emptyMap())
        val requestBody = file.toRequestBody("application/zip".toMediaTypeOrNull(), 0, file.size)
        val multipartFile = MultipartBody.Part.createFormData("file", name, requestBody)
        try {
            return RetrofitFactory.valueRateMapApi.uploadIsoXmlFile(multipartFile)
        } catch (e: HttpException) {
            // Retry once with a refreshed token when the server rejects the current one
            if (e.code() == 401 && credentials.refreshToken != null) {
                credentials.refresh()
                return RetrofitFactory.valueRateMapApi.uploadIsoXmlFile(multipartFile)
            }
            throw e
        }
    }

}
