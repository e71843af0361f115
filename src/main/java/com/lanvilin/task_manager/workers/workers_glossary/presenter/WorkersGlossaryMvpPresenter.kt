/*
 * Presenter contract for the workers list: load data, switch search mode, and attach or detach a
 * stream of search text.
 */
package com.lanvilin.task_manager.workers.workers_glossary.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.workers.workers_glossary.view.WorkersGlossaryView
import io.reactivex.Observable

interface WorkersGlossaryMvpPresenter : MVPPresenter<WorkersGlossaryView> {
    fun setSearchMode(isSearchMode: Boolean)

    fun fetchInitialData()

    fun subscribeToSearch(searchObservable: Observable<String>)

    fun unsubscribeFromSearch()
}
