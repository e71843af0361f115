/*
 * Converts a section-control library health status into a UI-side sealed state. Each variant keeps
 * only the data its status needs: progress while initializing, the error on failure, and nothing
 * when ready.
 */
package com.lanvilin.gps_guidance.ui.map.section_control

import com.selrivel.section_control.model.SectionControlError
import com.selrivel.section_control.model.SectionControlHealthStatus
import com.selrivel.section_control.model.SectionControlInitializingStatus

sealed class SectionControlHealthStatusEntity {
    data object Ready : SectionControlHealthStatusEntity()
    data class Initializing(val progress: Double) : SectionControlHealthStatusEntity()
    data class Error(val error: SectionControlError) : SectionControlHealthStatusEntity()

    companion object {
        fun SectionControlHealthStatus.toSectionControlEntity(): SectionControlHealthStatusEntity {
            // The when has no else branch, so adding a value to the library's status enum stops
            // this from compiling until the new value is mapped.
            return when (this.status) {
                SectionControlInitializingStatus.INITIALIZING -> Initializing(this.completeProgress)
                SectionControlInitializingStatus.READY -> Ready
                SectionControlInitializingStatus.ERROR -> Error(this.error)
            }
        }
    }
}
