/*
 * Uploads an ISO-XML file or a prescription map for a field, each given as raw bytes.
 */
package com.lanvilin.domain.repository

interface ValueRateRepository {
    suspend fun sendIsoXmlFile(file: ByteArray, fileName: String): Array<String>
    suspend fun sendPrescriptionMap(file: ByteArray, fieldUri: String, fileName: String): String
}
