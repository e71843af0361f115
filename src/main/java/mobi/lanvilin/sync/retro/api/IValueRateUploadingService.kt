/*
 * Declares Retrofit endpoints that upload a multipart file, either as a map layer for one field or
 * as an ISO XML import.
 */
package mobi.lanvilin.sync.retro.api

import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface IValueRateUploadingService {

    /**
     * The field is sent as the "field" query parameter next to the file part, and the response
     * body comes back as a String.
     */
    @Multipart
    @POST("api/v1/fields/import/maplayer/iso11783")
    suspend fun uploadPrescriptionMap(
        @Query("field") fieldUri: String,
        @Part file: MultipartBody.Part
    ): String

    /**
     * This path starts with a slash, so Retrofit resolves it from the host root rather than
     * appending it to the base URL's path.
     */
    @Multipart
    @POST("/api/v1/integration/iso11783p10/sync/import")
    suspend fun uploadIsoXmlFile(
        @Part file: MultipartBody.Part
    ): Array<String>
}
