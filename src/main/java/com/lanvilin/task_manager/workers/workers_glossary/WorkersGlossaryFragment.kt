/*
 * Shows the worker list in a RecyclerView fed by WorkersControllerN, with pull-to-refresh and
 * search. The presenter and controller are created in onCreate. onViewCreated wires up the list
 * and asks the presenter for data, and the presenter answers through updateWorkers, which refills
 * the controller and stops the refresh spinner. Search text goes through a PublishSubject that the
 * presenter subscribes to between onStart and onStop, or whenever isSearchMode is switched on.
 * Taps are forwarded as worker ids to a host that implements WorkersGlossaryCallback.
 */
package com.lanvilin.task_manager.workers.workers_glossary

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.task_manager.utils.ScrollListenerUtil
import com.lanvilin.task_manager.workers.adapter.WorkersControllerN
import com.lanvilin.task_manager.workers.adapter.WorkersListCallbacks
import com.lanvilin.task_manager.workers.ui.WorkerUiModel
import com.lanvilin.task_manager.workers.workers_glossary.presenter.WorkersGlossaryFragmentPresenter
import com.lanvilin.task_manager.workers.workers_glossary.presenter.WorkersGlossaryMvpPresenter
import com.lanvilin.task_manager.workers.workers_glossary.view.WorkersGlossaryView
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WorkersGlossaryFragmentBinding
import com.alvorix.lanvilin.utils.recycler_view.OffsetItemDecoration
import io.reactivex.subjects.PublishSubject

class WorkersGlossaryFragment :
    BaseBindingFragment<WorkersGlossaryFragmentBinding>(R.layout.workers_glossary_fragment),
        WorkersGlossaryView,
        WorkersListCallbacks {

    companion object {
        const val TAG = "WorkersGlossaryFragment"
    }

    private lateinit var controller: WorkersControllerN

    /**
     * A PublishSubject only delivers to subscribers present at the time of emission. Text pushed
     * while the presenter is unsubscribed (before onStart, after onStop, or with search mode off)
     * is lost.
     */
    private val searchSubject: PublishSubject<String> = PublishSubject.create()

    private var verticalScrollListener: ScrollListenerUtil? = null


     /**
      * Assigned only when the host context implements WorkersGlossaryCallback. If it does not,
      * onWorkerClick fails on the uninitialized property.
      */
     private lateinit var callback:WorkersGlossaryCallback


    private lateinit var presenter: WorkersGlossaryMvpPresenter


    /**
     * Needs the presenter, so it must not be set before onCreate. When turned on, it unsubscribes
     * first so that the subscription from onStart is not duplicated.
     */
    var isSearchMode: Boolean = false
        set(value) {
            field = value
            presenter.setSearchMode(value)
            if (value) {
                presenter.unsubscribeFromSearch()
                presenter.subscribeToSearch(searchSubject)
            } else presenter.unsubscribeFromSearch()
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Presenter and controller are created only when a context is available, and every later
        // lifecycle method depends on both.
        context?.let { context ->
            presenter = WorkersGlossaryFragmentPresenter(context)
            controller = WorkersControllerN(context)
        }

    }

    /**
     * onAttach runs before onCreate and onViewCreated, so the callback and scroll listener are
     * known before initUi uses them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WorkersGlossaryCallback)
            callback = context

        if (context is ScrollListenerUtil.VerticalScrollListener)
            verticalScrollListener = ScrollListenerUtil(context)
    }


    override fun bind(view: View): WorkersGlossaryFragmentBinding {
        return WorkersGlossaryFragmentBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        attachAndSetupPresenter()
    }

    override fun onStart() {
        super.onStart()
        // Reattaches the view on every start, after onStop detached it.
        presenter.onAttachView(this)
        // Subscribes whatever isSearchMode is set to, so search input is live whenever the
        // fragment is started.
        presenter.subscribeToSearch(searchSubject)
    }

    override fun onStop() {
        super.onStop()
        presenter.onDetachView()
        presenter.unsubscribeFromSearch()
    }


    override fun onWorkerClick(worker: WorkerUiModel) {
        callback.onWorkerClick(worker.worker.foId)
    }

    /**
     * Called by the presenter with fresh data. Clearing isRefreshing here ends the spinner a swipe
     * started.
     */
    override fun updateWorkers(workers: List<WorkerUiModel>) {
        controller.setData(workers)
       requireBinding().srlWorkersGlossary.isRefreshing = false
    }

    /**
     * The list's check callback has no use on this screen.
     */
    override fun onWorkerChecked(worker: WorkerUiModel, isChecked: Boolean) {
        // do nothing
    }

    /**
     * Runs from onViewCreated, once the binding exists. The controller's callbacks are set before
     * its adapter is attached to the RecyclerView.
     */
    private fun initUi() {
        controller.workersListCallbacks = this
        with(requireBinding()) {
            rvWorkersGlossary.layoutManager = LinearLayoutManager(context)
            rvWorkersGlossary.adapter = controller.adapter
            rvWorkersGlossary.addItemDecoration(
                OffsetItemDecoration(resources.getDimensionPixelSize(R.dimen.dp2_6))
            )

            // Scroll events reach the host only if it implements VerticalScrollListener.
            verticalScrollListener?.let { rvWorkersGlossary.addOnScrollListener(it) }


            srlWorkersGlossary.setColorSchemeColors(
                resources.getColor(R.color.action_bar_color),
                resources.getColor(R.color.tm_track_operation_popup),
                resources.getColor(R.color.tm_tab_indicator_color),
                Color.RED
            )

            // A swipe triggers a new fetch, and the spinner keeps showing until updateWorkers
            // arrives.
            srlWorkersGlossary.setOnRefreshListener {
                refreshWorkers()
            }
        }
    }


    /**
     * The view is attached before the fetch so that results delivered to updateWorkers have a view
     * to reach.
     */
    private fun attachAndSetupPresenter() {
        presenter.onAttachView(this)
        presenter.fetchInitialData()
    }

    fun refreshWorkers() {
        presenter.fetchInitialData()
    }

    /**
     * Emits to searchSubject, and the presenter receives the text only while it is subscribed.
     */
    fun search(searchString: String) {
        searchSubject.onNext(searchString)
    }
}
