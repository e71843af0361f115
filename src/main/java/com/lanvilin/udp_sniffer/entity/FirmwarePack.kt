/*
 * Immutable firmware release record built from a Firestore document. The constructor is private,
 * so construction goes through fromDocument. getString and getBoolean yield null for absent
 * fields, so any property may be null.
 */
package com.lanvilin.udp_sniffer.entity

import com.google.firebase.firestore.DocumentSnapshot

data class FirmwarePack private constructor(
    val fwVersion: String?,
    val url: String?,
    val partitionName: String?,
    val isActive: Boolean?,
    val releaseNotes: String?,
    val fileName: String?,
    val rolloutStatus: String?,
    val rolloutPartList: List<String>?,
) {
    /**
     * Firestore field keys. The two rollout keys are camelCase while the rest are snake_case, and
     * each spelling must match the stored documents exactly.
     */
    private object DocumentFields {
        const val URL = "url"
        const val PARTITION_NAME = "partition_name"
        const val IS_ACTIVE = "is_active"
        const val FW_VERSION = "fw_version"
        const val RELEASE_NOTES = "release_notes"
        const val FILE_NAME = "file_name"
        const val ROLLOUT_STATUS = "rolloutStatus"
        const val ROLLOUT_PART_LIST = "rolloutPartList"
    }

    companion object {
        fun fromDocument(document: DocumentSnapshot): FirmwarePack {
            return FirmwarePack(
                document.getString(DocumentFields.FW_VERSION),
                document.getString(DocumentFields.URL),
                document.getString(DocumentFields.PARTITION_NAME),
                document.getBoolean(DocumentFields.IS_ACTIVE),
                document.getString(DocumentFields.RELEASE_NOTES),
                document.getString(DocumentFields.FILE_NAME),
                document.getString(DocumentFields.ROLLOUT_STATUS),
                document.get(DocumentFields.ROLLOUT_PART_LIST) as List<String>?,
            )
        }

    }
}
