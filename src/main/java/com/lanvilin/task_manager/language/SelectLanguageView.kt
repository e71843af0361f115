/*
 * Defines the callbacks the presenter uses to fill and refresh the picker.
 */
package com.lanvilin.task_manager.language

import com.lanvilin.gps_guidance.view.MVPView

interface SelectLanguageView: MVPView {

    fun showLanguages(list: List<LanguageModel>)

    fun updateAtPosition(oldPosition: Int, newPosition: Int)

}
