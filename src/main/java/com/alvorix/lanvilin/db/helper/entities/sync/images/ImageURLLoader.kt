/*
 * Resolves attachment links through ImageURLClient as cold Observables. Each loadURL call reads
 * the current OAuth credentials and sync URL when it is called and replaces the shared client
 * field. The network request runs only when the Observable is subscribed, on whatever scheduler
 * the caller chooses.
 */
package com.alvorix.lanvilin.db.helper.entities.sync.images

import android.content.Context

import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.synchronize.ServerURLHelper

import io.reactivex.Observable

import kotlin.Pair

import mobi.lanvilin.client.oauth.OAuthCredentials

import org.json.JSONArray

class ImageURLLoader(val context: Context, val fkUri: String) {

    private lateinit var credentials: OAuthCredentials
    private lateinit var client: ImageURLClient

    /**
     * Loads the link data for the constructor's fkUri and parses it as a JSON array; malformed
     * JSON reaches subscribers as an onError.
     */
    fun loadURL() : Observable<JSONArray> {
        credentials = OAuthHelper.getInstance(context).credentials
        val syncURL = ServerURLHelper.getSyncURL()
        client = ImageURLClient(credentials, syncURL)
        return Observable.fromCallable {
            val jsonString = client.load(fkUri)
            return@fromCallable JSONArray(jsonString)
        }
    }

    /**
     * Unlike the other overload, this ignores fkUri and uses the sync URL with "/RESTService"
     * appended as the base.
     */
    fun loadURL(attachmentUri: String) : Observable<Pair<String, String>> {
        credentials = OAuthHelper.getInstance(context).credentials
        val syncUrl = ServerURLHelper.getSyncURL() + "/RESTService"
        client = ImageURLClient(credentials, syncUrl)
        // Emits the requested attachment URI together with its resolved link
        return Observable.fromCallable {
            val url = client.load(attachmentUri)
            return@fromCallable Pair(attachmentUri, url)
        }
    }
}
