/*
 * Talks to a document-sync REST controller: it pushes queued document changes, pulls initial and
 * per-case change sets, resets server-side sync state and fetches document lists, handing each
 * JSON array response to a DocumentSyncDao. Every request is built as a RestApiMethod, given the
 * instance's optional extra headers and timeout, and run through the inherited execute. setOrgUri
 * and setTimeout only affect requests made after they are called. saveChanges drains the queue
 * inside a transaction tied to the calling thread, and syncCase asks the server to roll back the
 * case when its request or parsing fails.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.util.Pair
import com.maximchuk.rest.api.client.content.JsonRestApiContent
import com.maximchuk.rest.api.client.core.RestApiMethod
import com.maximchuk.rest.api.client.http.HttpException
import com.maximchuk.rest.api.client.http.HttpHeader
import mobi.lanvilin.sync.client.AbstractSyncClient
import mobi.lanvilin.sync.client.DocumentSyncDao
import mobi.lanvilin.sync.exception.ChangesSaveException
import mobi.lanvilin.sync.exception.DocumentProccessException
import mobi.lanvilin.sync.exception.SyncSystemException
import mobi.lanvilin.client.oauth.OAuthCredentials
import org.json.JSONArray
import org.json.JSONException
import java.io.IOException

class DocumentSyncClient : AbstractSyncClient {

    /**
     * Device identifier
     */
    private lateinit var deviceId: String

    /**
     * Organization URI
     */
    private var orgUri: String? = null

    /**
     * When null, requests keep the timeout RestApiMethod already has, because each method sets it
     * only through a null-safe let.
     */
    private var timeout: Int? = null

    /**
     * Request http headers
     */
    private var httpHeaders: MutableList<HttpHeader>? = null

    /**
     * No extra headers are stored, so httpHeaders stays null and every request skips header setup.
     */
    constructor(deviceId: String, serverUrl: String?, credential: OAuthCredentials?)
            : super(serverUrl, credential, CONTROLLER_NAME) {
        this.deviceId = deviceId
    }

    constructor(deviceId: String, serverUrl: String?, credential: OAuthCredentials?, headers: List<Pair<String, String>>) : super(serverUrl, credential, CONTROLLER_NAME) {
        this.deviceId = deviceId
        // The list is created only for non-empty input, so an empty list leaves httpHeaders null
        // and the loop's safe call adds nothing. Two pairs become two HttpHeader entries, in the
        // same order.
        if (!headers.isEmpty()) {
            this.httpHeaders = ArrayList<HttpHeader>()
        }
        for (httpHeaderParam in headers) {
            this.httpHeaders?.add(HttpHeader(httpHeaderParam.first, httpHeaderParam.second))
        }
    }

    /**
     * Passes no server URL, leaving the base class to decide where requests go.
     */
    constructor(deviceId: String, credential: OAuthCredentials?) : super(credential, CONTROLLER_NAME) {
        this.deviceId = deviceId
    }

    fun setOrgUri(orgUri: String?) {
        this.orgUri = orgUri
    }

    @Throws(SyncSystemException::class, HttpException::class)
    fun saveChanges(queue: DocumentChangesQueue) {
        val changesJson = JSONArray()
        // The same Thread object is passed to begin, commit and rollback so the queue can match
        // them.
        val thread = Thread.currentThread()
        queue.beginTransaction(thread)
        var counter = 0
        // The isEmpty check runs first, so counter only advances when a change is taken. With
        // maxSend 3, polls happen at counter 0, 1 and 2, so at most maxSend changes are sent. With
        // maxSend 0 nothing is polled and "[]" is still posted.
        while (!queue.isEmpty() && counter++ < queue.maxSend) {
            // Safe to assert non-null only because isEmpty was checked just before.
            val documentChange = queue.poll()!!
            changesJson.put(documentChange.json())
        }
        try {
            try {
                val restRequestMethod = RestApiMethod("apply-changes",
                        RestApiMethod.Type.POST)
                if (httpHeaders != null) {
                    for (httpHeader in httpHeaders!!) {
                        restRequestMethod.addHeader(httpHeader)
                    }
                }
                val restApiContent = JsonRestApiContent.create(changesJson.toString())
                restRequestMethod.content = restApiContent
                timeout?.let { restRequestMethod.timeout = it }
                execute(restRequestMethod)
                // Reached only when execute returns without throwing, so the queue is committed
                // just for a completed request.
                queue.commitTransaction(thread)
            } catch (ex: IOException) {
                throw SyncSystemException(ex)
            } catch (ex: ChangesSaveException) {
                throw SyncSystemException(ex)
            }
        } catch (ex: Exception) {
            queue.rollbackTransaction(thread)
            throw ex
        }
    }

    @Throws(SyncSystemException::class, HttpException::class)
    fun <T : DocumentSyncDao?> init(syncDao: T): T {
        try {
            val restRequestMethod = RestApiMethod("init", RestApiMethod.Type.GET)
            if (httpHeaders != null) {
                for (httpHeader in httpHeaders!!) {
                    restRequestMethod.addHeader(httpHeader)
                }
            }
            restRequestMethod.putParam(DEVICE_ID_PARAM, deviceId)
            restRequestMethod.putParam(BUILD_PARAM, syncDao!!.buildVersion())
            if (orgUri != null) {
                restRequestMethod.putParam(ORG_URI_PARAM, orgUri)
            }
            timeout?.let { restRequestMethod.timeout = it }
            val initJson = execute(restRequestMethod, JSON_CONTENT_TYPE)
            val stringChangesJson = initJson.string
            val changesJson = JSONArray(stringChangesJson)
            syncDao.setChanges(changesJson)
            return syncDao
        } catch (e: JSONException) {
            throw SyncSystemException(e)
        } catch (e: IOException) {
            throw SyncSystemException(e)
        }
    }

    @Throws(SyncSystemException::class, HttpException::class)
    fun resetSyncState() {
        try {
            val restRequestMethod = RestApiMethod("reset-state", RestApiMethod.Type.GET)
            if (httpHeaders != null) {
                for (httpHeader in httpHeaders!!) {
                    restRequestMethod.addHeader(httpHeader)
                }
            }
            restRequestMethod.putParam(DEVICE_ID_PARAM, deviceId)
            timeout?.let { restRequestMethod.timeout = it }
            execute(restRequestMethod)
        } catch (e: IOException) {
            throw SyncSystemException(e)
        }
    }

    @Throws(SyncSystemException::class, HttpException::class)
    fun <T : DocumentSyncDao?> rollbackSyncCase(caseName: String?, syncDao: T) {
        try {
            val restRequestMethod = RestApiMethod("sync-case/rollback", RestApiMethod.Type.GET)
            if (httpHeaders != null) {
                for (httpHeader in httpHeaders!!) {
                    restRequestMethod.addHeader(httpHeader)
                }
            }
            restRequestMethod.putParam(DEVICE_ID_PARAM, deviceId)
            restRequestMethod.putParam(CASE_PARAM, caseName)
            restRequestMethod.putParam(BUILD_PARAM, syncDao!!.buildVersion())
            timeout?.let { restRequestMethod.timeout = it }
            execute(restRequestMethod)
        } catch (e: IOException) {
            throw SyncSystemException(e)
        }
    }

    /**
     * Generates Java overloads for the default shared and fromDate arguments.
     */
    @JvmOverloads
    @Throws(SyncSystemException::class, HttpException::class)
    fun <T : DocumentSyncDao?> syncCase(caseName: String?, syncDao: T, shared: Boolean = false, fromDate: String? = null): T {
        try {
            val restRequestMethod = RestApiMethod("sync-case", RestApiMethod.Type.GET)
            if (httpHeaders != null) {
                for (httpHeader in httpHeaders!!) {
                    restRequestMethod.addHeader(httpHeader)
                }
            }
            restRequestMethod.putParam(DEVICE_ID_PARAM, deviceId)
            restRequestMethod.putParam(CASE_PARAM, caseName)
            restRequestMethod.putParam(SHARED_PARAM, shared)
            restRequestMethod.putParam(BUILD_PARAM, syncDao!!.buildVersion())
            if (orgUri != null) {
                restRequestMethod.putParam(ORG_URI_PARAM, orgUri)
            }
            timeout?.let { restRequestMethod.timeout = it }
            // The from parameter is added only when a date is given.
            fromDate?.let { restRequestMethod.putParam(FROM_PARAM, it) }
            val syncCaseJson = execute(restRequestMethod, JSON_CONTENT_TYPE)
            val stringChangesJson = syncCaseJson.string
            val changesJson = JSONArray(stringChangesJson)
            syncDao.setChanges(changesJson)
            return syncDao
        } catch (e: HttpException) {
            rollbackSyncCase(caseName, syncDao)
            throw e
        } catch (e: Exception) {
            rollbackSyncCase(caseName, syncDao)
            throw SyncSystemException(e)
        }
    }

    @Throws(SyncSystemException::class, HttpException::class, DocumentProccessException::class)
    fun <T : DocumentSyncDao?> getDocuments(syncDao: T): T {
        try {
            val restRequestMethod = RestApiMethod("list", RestApiMethod.Type.POST)
            if (httpHeaders != null) {
                for (httpHeader in httpHeaders!!) {
                    restRequestMethod.addHeader(httpHeader)
                }
            }
            timeout?.let { restRequestMethod.timeout = it }
            val restApiContent = JsonRestApiContent.create(syncDao!!.nextUriPart().toString())
            restRequestMethod.content = restApiContent
            val uriListJsonResponse = execute(restRequestMethod, JSON_CONTENT_TYPE)
            val stringErpDocuments = uriListJsonResponse.string
            val jsonDocuments = JSONArray(stringErpDocuments)
            syncDao.updateDocuments(jsonDocuments)
            return syncDao
        } catch (e: IOException) {
            throw SyncSystemException(e)
        } catch (e: JSONException) {
            throw SyncSystemException(e)
        }
    }

    /**
     * Stored for later requests only; requests already executing are unaffected.
     */
    fun setTimeout(timeout: Int) {
        this.timeout = timeout
    }

    companion object {
        /**
         * Passed to every base constructor as the controller path that request names such as
         * "init" and "sync-case" are sent under.
         */
        private const val CONTROLLER_NAME = "RESTService/document"

        private const val JSON_CONTENT_TYPE = "application/json"

        // Request parameters
        private const val DEVICE_ID_PARAM = "device_id"
        private const val ORG_URI_PARAM = "org_uri"
        private const val CASE_PARAM = "case"
        private const val SHARED_PARAM = "shared"
        private const val FROM_PARAM = "from"
        private const val BUILD_PARAM = "build"
    }
}
