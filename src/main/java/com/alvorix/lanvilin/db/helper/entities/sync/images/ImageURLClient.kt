/*
 * Sync client that asks the server's attachment controller for the link to a stored attachment,
 * authenticating through AbstractSyncClient.
 */
package com.alvorix.lanvilin.db.helper.entities.sync.images

import com.maximchuk.rest.api.client.core.RestApiMethod
import com.maximchuk.rest.api.client.http.HttpException

import java.io.IOException

import mobi.lanvilin.sync.client.AbstractSyncClient
import mobi.lanvilin.client.oauth.OAuthCredentials

class ImageURLClient(credential: OAuthCredentials, serverUrl: String) :
    AbstractSyncClient(
        serverUrl,
        credential,
        CONTROLLER_NAME) {

    companion object {
        private const val CONTROLLER_NAME = "RESTService/document/attachment"
    }

    /**
     * Issues GET "link" with attachment_uri set to fkUri and returns the raw response body; IO and
     * HTTP failures propagate.
     */
    @Throws(IOException::class, HttpException::class)
    fun load(fkUri: String): String {
        val method = RestApiMethod("link", RestApiMethod.Type.GET)
        method.putParam("attachment_uri", fkUri)
        return execute(method).string
    }
}
