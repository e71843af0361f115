/*
 * Writes the section-control matrix to the named file, then reports the outcome: success emits the
 * file name through the view model's emitter, failure is logged, and either way the LiveData gets
 * SAVED or NOT_SAVED.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.lanvilin.gps_guidance.enums.SectionControlRestoreState
import com.selrivel.section_control.SectionControlManager
import com.alvorix.lanvilin.utils.CrashlyticsUtils

class MatrixFileSaver(
    private val manager: SectionControlManager,
    private val matrixFileName: String,
    private val model: NavigationSectionControlViewModel
) {
    suspend fun save() {
        val saved = manager.saveMatrixToFile(matrixFileName)
        if (!saved) {
            CrashlyticsUtils.logThrowable(Exception("MatrixFile saving Error!"))
        } else {
            model.sectionControlDataEmitter.emitMatrixFile(matrixFileName)
        }
        // postValue can be called off the main thread.
        model.saveMatrixFileLiveData.postValue(
            if (saved) SectionControlRestoreState.SAVED else SectionControlRestoreState.NOT_SAVED
        )
    }
}
