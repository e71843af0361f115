/*
 * Models the states of a zip upload: idle, loading, a success with a message, or an error.
 */
package com.lanvilin.task_manager.prescription_map.upload_service

sealed class UploadingZipResult {
    data object InitialStatus : UploadingZipResult()
    data object Loading : UploadingZipResult()
    /**
     * Subtypes pass msg up, so message can be read without matching the subtype.
     */
    sealed class Success(val message: String) : UploadingZipResult() {
        data class ISOXmlUploaded(val msg: String, val tasks: List<String>) : Success(msg)
        data class PrescriptionMapUploaded(val msg: String) : Success(msg)
    }
    data class Error(val message: String) : UploadingZipResult()
}
