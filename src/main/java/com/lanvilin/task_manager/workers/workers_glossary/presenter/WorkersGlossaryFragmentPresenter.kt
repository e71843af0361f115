/*
 * Holds the workers loaded from the database and a subset filtered by name, and pushes whichever
 * applies to the view. Search text arrives as a stream that is thinned, settled and deduplicated,
 * then filtered on a computation thread by case-insensitive name match and delivered on the main
 * thread. fetchInitialData reapplies the last query to freshly loaded workers, so a load that ends
 * after the user has typed still shows matching names in search mode. Both subscriptions join the
 * base presenter's disposables.
 */
package com.lanvilin.task_manager.workers.workers_glossary.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.workers.ui.WorkerUiModel
import com.lanvilin.task_manager.workers.workers_glossary.view.WorkersGlossaryView
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class WorkersGlossaryFragmentPresenter(val context: Context) : BasePresenter<WorkersGlossaryView>(), WorkersGlossaryMvpPresenter {

    companion object {
        /**
         * throttleLast passes at most the newest text per 150 ms window, and debounce then waits
         * for 300 ms without such a value, so typing "an", "ann", "anna" quickly yields only
         * "anna".
         */
        const val THROTTLE_SEARCH_DURATION = 150L
        const val THROTTLE_SEARCH_TIMEOUT = THROTTLE_SEARCH_DURATION * 2
    }

    private lateinit var searchDisposable: Disposable
    private var workers: List<WorkerUiModel> = emptyList()
    private var filteredWorkers: List<WorkerUiModel> = emptyList()
    private var isSearchMode = false
    /**
     * Written on the computation thread by the search stream and read on the main thread by
     * fetchInitialData.
     */
    @Volatile
    private var searchQuery = ""

    override fun setSearchMode(isSearchMode: Boolean) {
        this.isSearchMode = isSearchMode
        // Each search starts with an empty box.
        searchQuery = ""
    }

    override fun subscribeToSearch(searchObservable: Observable<String>) {
        searchDisposable = searchObservable
                .throttleLast(THROTTLE_SEARCH_DURATION, TimeUnit.MILLISECONDS)
                .debounce(THROTTLE_SEARCH_TIMEOUT, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(Schedulers.computation())
                .map {
                    searchQuery = it
                    // A blank query yields the full list; otherwise "an" keeps names such as
                    // "Anna" and "Dan", ignoring case.
                    if (it.isNotBlank()) this.workers.filter { worker -> worker.worker.name.contains(it, true) }
                    else this.workers
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    this.filteredWorkers = it
                    mvpView?.updateWorkers(this.filteredWorkers)
                }, {
                    CrashlyticsUtils.logThrowable(it)
                })

        disposables.add(searchDisposable)
    }

    override fun unsubscribeFromSearch() {
        // Requires subscribeToSearch to have run first, since this lateinit field is unset before
        // that.
        searchDisposable.dispose()
    }

    override fun fetchInitialData() {
        disposables.add(
                WorkerDBHelper
                        .getOnlySavedWorkersWithAvatarsSingle(context.contentResolver)
                        .map {
                            it.filterNotNull().map { entity ->
                                WorkerUiModel(entity, isEditMode = false)
                            }
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            this.workers = it
                            // Read once so the blank test and the filter use the same query.
                            val query = searchQuery
                            filteredWorkers = if (query.isNotBlank()) workers.filter { worker -> worker.worker.name.contains(query, true) } else workers
                            mvpView?.updateWorkers(if (isSearchMode) filteredWorkers else workers)
                        }, {
                            CrashlyticsUtils.logThrowable(it)
                        })
        )
    }
}
