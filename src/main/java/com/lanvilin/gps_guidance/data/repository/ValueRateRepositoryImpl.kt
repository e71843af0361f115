/*
 * Sends prescription-map and ISO-XML file bytes through a ValueRateApi client. Each request builds
 * a new client from DOCUMENT_SYNC_URL[0] and the credentials OAuthHelper holds at that moment, so
 * no client or token is kept between calls.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context

import com.lanvilin.domain.repository.ValueRateRepository
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.auth.OAuthHelper

import mobi.lanvilin.sync.prescription_map.ValueRateApi

class ValueRateRepositoryImpl(
    private val context: Context
) : ValueRateRepository {

    override suspend fun sendPrescriptionMap(
        file: ByteArray,
        fieldUri: String,
        fileName: String,
    ): String {
        // Passes the file name before the field URI, which is the reverse of this method's own
        // parameter order.
        return getSyncClient().sendPrescriptionMap(
            file,
            fileName,
            fieldUri
        )
    }

    override suspend fun sendIsoXmlFile(file: ByteArray, fileName: String): Array<String> =
        getSyncClient().sendIsoXmlFile(file, fileName)

    private fun getSyncClient(): ValueRateApi = ValueRateApi(
        BuildConfig.DOCUMENT_SYNC_URL[0],
        OAuthHelper.getInstance(context).credentials
    )

    companion object {
        const val TAG = "PrescriptionMapRepository"
    }
}
