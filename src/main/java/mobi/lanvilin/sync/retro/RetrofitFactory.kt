/*
 * Holds one process-wide Retrofit setup. init stores a base URL, a token lambda and extra headers
 * once. The upload service is built lazily from these on first access. Each OkHttp client it
 * builds has 10-second connect and read timeouts, a header interceptor that rebuilds every
 * request's headers, and a body-level logger.
 */
package mobi.lanvilin.sync.retro

import android.util.Log
import mobi.lanvilin.sync.retro.api.IValueRateUploadingService
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object RetrofitFactory {

    private const val CONNECT_TIMEOUT_MS = 10 * 1000L // 10 с
    private const val READ_TIMEOUT_MS = 10 * 1000L // 10 с

    private const val HEADER_AUTHORIZATION = "Authorization"
    const val HEADER_ACCEPT = "Accept"
    private const val HEADER_ACCEPT_CHARSET = "Accept-Charset"
    const val HEADER_CONTENT_TYPE = "Content-Type"

    private const val AUTH_PREFIX = "Bearer"
    private const val UTF_8 = "utf-8"

    private const val CONTENT_TYPE_JSON = "application/json"
    const val CONTENT_TEXT = "text/plain"
    const val CONTENT_TYPE_URL_ENCODED = "application/x-www-form-urlencoded"
    const val CONTENT_TYPE_MULTI_PART_FORM_DATA = "multipart/form-data"
    const val CONTENT_TYPE_OCTET_STREAM = "application/octet-stream"
    /**
     * Set only by init, so reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var baseUrl: String
    private lateinit var authTokenProvider: () -> String?
    private val isInitialized = AtomicBoolean()
    private val headers = HashMap<String, String>()


    /**
     * Built once, with the baseUrl present at first access. If building throws, the result is not
     * cached and the next access tries again. buildRetrofit gets no extra headers here, so the
     * interceptor adds none beyond its fixed ones.
     */
    val valueRateMapApi: IValueRateUploadingService by lazy {
        buildRetrofit(baseUrl, CONTENT_TYPE_MULTI_PART_FORM_DATA).create(IValueRateUploadingService::class.java)
    }

    // Only the first call takes effect; later calls are ignored
    fun init(baseUrl: String, authTokenProvider: () -> String?, headers: Map<String, String>) {
        // compareAndSet lets exactly one caller win, even across threads. The map is cleared
        // before copying so that it holds only the given entries.
        if (isInitialized.compareAndSet(false, true)) {
            this.baseUrl = baseUrl
            this.authTokenProvider = authTokenProvider
            this.headers.clear()
            this.headers.putAll(headers)
        }
    }

    private fun buildRetrofit(url: String, contentType: String, headers: Map<String, String> = emptyMap()): Retrofit {
        // Throws IllegalArgumentException when init has not run yet.
        require(isInitialized.get())
        return Retrofit.Builder()
            .baseUrl(url)
            .client(getHttpClient(contentType, headers))
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
    }

    /**
     * contentType is the fallback Content-Type, used only when a request does not set its own.
     */
    fun getHttpClient(contentType: String, headers: Map<String, String>): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)

        return builder.addInterceptor(
            HeaderInterceptor(
                authTokenProvider,
                contentType,
                headers
            )
        )
            .addInterceptor(loggingInterceptor())
            .build()
    }

    private fun loggingInterceptor() = HttpLoggingInterceptor { Log.i("OkHttp", it) }
        .apply {
            // BODY logs full request and response bodies through Log.i, which includes uploaded
            // file bytes. The redactHeader call hides the Authorization value in the log.
            level = HttpLoggingInterceptor.Level.BODY
            redactHeader(HEADER_AUTHORIZATION)
        }

    private class HeaderInterceptor(
        private val authTokenProvider: () -> String?,
        private val contentType: String,
        private val headers: Map<String, String>
    ) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            // This is read before the headers are replaced, because replacing them drops every
            // header the request carried.
            val customContentType = chain.request().header(HEADER_CONTENT_TYPE)

            val customHeaders = Headers.Builder().apply {
                val authToken = authTokenProvider()
                // With a null token the request is sent without an Authorization header.
                if (authToken != null) {
                    // For example, token "abc" gives the header value "Bearer abc".
                    add(HEADER_AUTHORIZATION, "$AUTH_PREFIX $authToken")
                }
                add(HEADER_CONTENT_TYPE, customContentType ?: contentType)
                add(HEADER_ACCEPT_CHARSET, UTF_8)
                // add keeps duplicates, unlike set, so an extra entry named Accept-Charset is sent
                // alongside utf-8.
                headers.forEach { (key, value) -> add(key, value) }
            }.build()

            val request = chain
                .request()
                .newBuilder()
                .headers(customHeaders)
                .build()

            return chain.proceed(request)
        }
    }
}
