/*
 * A serializable upload request: a field's map layer or an ISO XML file, by URI.
 */
package com.lanvilin.task_manager.prescription_map.upload_service

import java.io.Serializable

sealed class ZipFileUploadType : Serializable {
    data class MapLayer(val fileUri: String, val fieldId: Int) : ZipFileUploadType()
    data class ISOXml(val fileUri: String) : ZipFileUploadType()
}
