/*
 * Wraps document sync and OAuth login in Boolean results, turning any thrown exception into false.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context

import com.lanvilin.domain.repository.SyncServerRepository
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentLoader
import com.alvorix.lanvilin.synchronize.document_sync.SyncCase

class SyncServerRepositoryImpl(private val context: Context) : SyncServerRepository {
    override fun syncVehicleEntityFromServer(): Boolean {
        return try {
            // A non-negative loader result counts as success, a negative one as failure.
            DocumentLoader().loadDocuments(context, SyncCase.RB_VEHICLE) >= 0
        } catch (e: Exception) {
            false
        }
    }

    override fun syncAll(): Boolean {
        return try {
            // Same success rule as the vehicle sync, applied to the ALL sync case.
            DocumentLoader().loadDocuments(context, SyncCase.ALL) >= 0
        } catch (e: Exception) {
            false
        }
    }

    override fun authorize(username: String, password: String): Boolean {
        return try {
            // The value returned by authorize is ignored; true only means that no exception was
            // thrown.
            OAuthHelper.getInstance(context)
                .authorize(username, password)
            true
        } catch (e: Exception) {
            false
        }
    }
}
