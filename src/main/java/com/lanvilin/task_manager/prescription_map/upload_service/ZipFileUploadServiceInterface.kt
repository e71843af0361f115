package com.lanvilin.task_manager.prescription_map.upload_service

import kotlinx.coroutines.flow.StateFlow

interface ZipFileUploadServiceInterface {
    /**
     * Nullable, so observers must handle null as well as InitialStatus.
     */
    val uploadStateFlow: StateFlow<UploadingZipResult?>
}
