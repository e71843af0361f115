/*
 * Defines the actions the picker screen asks its presenter for.
 */
package com.lanvilin.task_manager.language

import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface SelectLanguagePresenter: MVPPresenter<SelectLanguageView> {

    fun loadLanguages()

    fun onLanguageClick(position: Int)

}
