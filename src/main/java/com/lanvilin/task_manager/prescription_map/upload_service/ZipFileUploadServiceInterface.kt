package com.lanvilin.task_manager.prescription_map.upload_service

import kotlinx.coroutines.flow.StateFlow

interface ZipFileUploadServiceInterface {
    /**
     * Starts at InitialStatus, so observers always get a status.
     */
    val uploadStateFlow: StateFlow<UploadingZipResult>
}
