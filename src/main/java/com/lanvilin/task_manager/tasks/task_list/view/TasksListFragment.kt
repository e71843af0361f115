/*
 * Shows tasks grouped under string keys in a RecyclerView and passes user actions to a
 * TasksListPresenter, for which it acts as the TasksListView. The adapter comes from a
 * TasksController built in onViewCreated. The presenter is built later, in onViewStateRestored,
 * from the arguments or the saved state, so presenter calls work only after the view state is
 * restored. Loaded data comes back through onTasksLoad, which fills the controller and may switch
 * the owner's tab to the status of the first blinking task. A tap opens the task editor, or
 * selects the task in check mode; pull-to-refresh asks the host activity to sync tasks, and
 * finishRefresh reloads the list.
 */
package com.lanvilin.task_manager.tasks.task_list.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.tasks.TasksActivity
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN
import com.lanvilin.task_manager.tasks.task_list.TasksListOwner
import com.lanvilin.task_manager.tasks.task_list.presenter.TasksListPresenter
import com.lanvilin.task_manager.tasks.task_list.presenter.TasksListPresenterImpl
import com.lanvilin.task_manager.tasks.task_list.view.adapter.TaskDeleteClickListener
import com.lanvilin.task_manager.tasks.task_list.view.adapter.TasksController
import com.lanvilin.task_manager.utils.sort_list.SortOrientationClickListener
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseActivity
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.TasksListNBinding
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.dialogs.AlertDialogFactory
import com.alvorix.lanvilin.enums.TaskStatus

import java.util.LinkedHashMap

import com.alvorix.lanvilin.synchronize.document_sync.SyncCase
import com.lanvilin.task_manager.tasks.task_list.TasksListOwner.Companion.findTasksListOwner

class TasksListFragment :
    BaseBindingFragment<TasksListNBinding>(R.layout.tasks_list_n),
    TasksListView,
    SelectListener,
    SwipeRefreshLayout.OnRefreshListener,
    SortOrientationClickListener,
    TaskDeleteClickListener {

    /**
     * Builds the adapter and sends row taps, sort toggles and delete taps back to this fragment;
     * it is set only when a context exists in onViewCreated.
     */
    private lateinit var controller: TasksController
    private lateinit var presenter: TasksListPresenter
    /**
     * Holds the status, search text and field id: the fragment arguments, replaced by the saved
     * state bundle when one is restored.
     */
    private var extras: Bundle? = null

    /**
     * These defaults match the fallbacks read from the bundle: status 1, no search text and field
     * id -1.
     */
    private var taskStatus: Int = 1
    private var searchText: String? = null
    private var fieldId: Int = -1

    /**
     * Set by onSortChange and cleared once the next load has scrolled the list back to the top.
     */
    private var isSortChange: Boolean = false
    private val handler = Handler()

    /**
     * When true, a row tap selects the task in the presenter instead of opening the editor;
     * onTasksLoad overwrites it with TasksActivity.checkMode when that activity is the host.
     */
    private var isCheckMode: Boolean = false

    fun setCheckMode(isCheckMode: Boolean) {
        this.isCheckMode = isCheckMode
    }

    override fun bind(view: View): TasksListNBinding = TasksListNBinding.bind(view)

    /**
     * Host callback; onActivityResult calls onTasksUpdate on it when the editor returns RESULT_OK.
     */
    var onTaskFragmentUpdate: OnTaskFragmentUpdate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are kept so that onViewStateRestored can read them when no saved state
        // exists.
        extras = arguments
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.also {
            controller = TasksController().apply {
                context = it
                selectListener = this@TasksListFragment
                sortOrientationClickListener = this@TasksListFragment
                taskDeleteClickListener = this@TasksListFragment
            }
            requireBinding().rvTasksByStatus.layoutManager = LinearLayoutManager(it)
            requireBinding().rvTasksByStatus.adapter = controller.adapter
        }

        requireBinding().splTasks.setOnRefreshListener(this)

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A saved bundle takes precedence over the arguments, so the filters survive recreation.
        savedInstanceState?.also {
            extras = it
        }

        extras?.also { bundle ->
            context?.also {
                taskStatus = bundle.getInt(TASK_STATUS, 1)
                // Search text already set through searchTask is kept and is not replaced by the
                // bundle value.
                if (searchText == null) {
                    searchText = bundle.getString(SEARCH_TEXT, null)
                }
                fieldId = bundle.getInt(FIELD_ID, -1)

                // The presenter is made here because it needs a context. It is lateinit, so any
                // call that uses it before this point throws.
                // A presenter kept from an earlier view of this fragment is detached first.
                if (this::presenter.isInitialized) presenter.onDetachView()
                presenter = TasksListPresenterImpl(it, taskStatus, searchText, fieldId).also { presenter ->
                    presenter.onAttachView(this)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These are written under the same keys that onViewStateRestored reads, so a restore
        // rebuilds the presenter with the same filters.
        outState.putInt(TASK_STATUS, taskStatus)
        outState.putString(SEARCH_TEXT, searchText)
        outState.putInt(FIELD_ID, fieldId)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onTasksLoad(
        tasks: LinkedHashMap<String, MutableList<TaskEntity>>,
        sortType: Int,
        sortDirection: Int,
        blinkingItems: List<String>
    ) {

        // On every load, the host TasksActivity's check mode overrides any value given to
        // setCheckMode.
        activity.let { if (it is TasksActivity) isCheckMode = it.checkMode }

        controller.fieldId = fieldId
        controller.blinkingItems = blinkingItems
        controller.setData(tasks, sortType, sortDirection, isCheckMode)

        changeActiveTabIfNeeded(blinkingItems, tasks)

        // After a sort change, the scroll to the top is posted with a 1 ms delay so that it runs
        // after this call returns. The flag is cleared only if the view still exists at that time.
        if (isSortChange) {
            handler.postDelayed({
                binding?.rvTasksByStatus?.apply {
                    scrollToPosition(0)
                    isSortChange = false
                }
            }, 1L)
        }
    }

    override fun onTaskLoadError(localizeException: String) {
        MessageToast.showToastError(context, localizeException)
    }

    /**
     * In the confirmation dialog, only the positive button acts: it calls selectTask and then
     * deleteTasks for this id. Cancel leaves the presenter untouched.
     */
    override fun onTaskDeleteClicked(taskId: Int) {
        AlertDialogFactory(
            context,
            getString(R.string.common_warning),
            getString(R.string.dlg_task_delete_confirm),
            getString(R.string.common_ok),
            getString(R.string.common_cancel)
        ) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                presenter.selectTask(taskId)
                presenter.deleteTasks()
            }
        }.create().show()
    }

    override fun activateSelect() {
        // Multi-select is not offered on this screen.
    }

    /**
     * Looks for the first blinking URI among all groups and switches the owner's tab to that
     * task's status: OPEN goes to 0, IN_WORK_ON_FO to 1 and EXECUTED to 2. An empty list, no
     * matching task or any other status leaves the tab as it is. For example, a blinking EXECUTED
     * task selects tab 2.
     */
    private fun changeActiveTabIfNeeded(
        blinkingItems: List<String>,
        tasks: LinkedHashMap<String, MutableList<TaskEntity>>
    ) {

        blinkingItems.firstOrNull()?.let {

            // Every group is searched, because the blinking task may sit under any key.
            val task = tasks.values.flatten().find { it.uri == blinkingItems.firstOrNull() }

            task?.taskStatus?.let {
                // tab index of the task's status
                val statusToChange = when (it) {
                    TaskStatus.OPEN -> 0
                    TaskStatus.IN_WORK_ON_FO -> 1
                    TaskStatus.EXECUTED -> 2
                    else -> return@let

                }

                this.findTasksListOwner().updateCurrentAdapterTab(statusToChange)
            }
        }
    }

    /**
     * Outside check mode, a tap opens TaskEditActivityN for the id with request code 0. In check
     * mode it only selects the task in the presenter.
     */
    override fun onSelect(id: Int) {
        if (!isCheckMode) {
            val intent = Intent(context, TaskEditActivityN::class.java)
            intent.putExtra(TaskEditActivityN.TASK_ID, id)
            startActivityForResult(intent, 0)
        } else {
            presenter.selectTask(id)
        }
    }

    /**
     * The request code is not checked. RESULT_OK asks the host to refresh through
     * onTaskFragmentUpdate, result code 1 reloads this list directly, and any other result does
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> onTaskFragmentUpdate?.onTasksUpdate()
            1 -> updateTask()
        }
    }

    /**
     * Asks the presenter to reload tasks and passes the URIs to highlight; by default the list is
     * empty.
     */
    fun updateTask(blinkingItems: List<String> = emptyList()) {
        presenter.loadTasks(blinkingItems)
    }

    /**
     * Stored so that a later rebuild of the presenter in onViewStateRestored keeps this search
     * instead of the bundle's value.
     */
    fun searchTask(searchText: String) {
        this.searchText = searchText
        presenter.searchTask(searchText)
    }

    /**
     * Hides the refresh spinner and reloads the tasks; both steps are skipped if the view binding
     * is gone.
     */
    fun finishRefresh() {
        binding?.splTasks?.apply {
            isRefreshing = false
            presenter.loadTasks()
        }
    }

    /**
     * Pull-to-refresh starts a task document sync in the host, which must be a BaseActivity for
     * the cast to work. The spinner stays visible until finishRefresh.
     */
    override fun onRefresh() {
        activity?.also {
            (it as BaseActivity).loadDocuments(SyncCase.TASK)
        }
    }

    /**
     * Marks the next load to scroll to the top and updates the sort direction in the presenter. It
     * then reloads through refreshListAdapter of a BaseSidebarActivity host, or through updateTask
     * otherwise.
     */
    override fun onSortChange() {
        isSortChange = true
        presenter.updateSortDirection()
        if (activity is BaseSidebarActivity) {
            (activity as BaseSidebarActivity).refreshListAdapter()
        } else {
            updateTask()
        }
    }

    fun deleteTasks() {
        presenter.deleteTasks()
    }

    companion object {
        const val TASK_STATUS = "TASK_STATUS"
        const val SEARCH_TEXT = "SEARCH_TEXT"
        const val FIELD_ID = "FIELD_ID"
        const val CHECK_MODE = "CHECK_MODE"

        /**
         * Creates a fragment for one status with optional search text; FIELD_ID is not set, so it
         * falls back to -1.
         */
        fun newInstance(taskStatus: Int, searchString: String?) =
            TasksListFragment().apply {
                arguments = Bundle().apply {
                    putInt(
                        TASK_STATUS,
                        taskStatus
                    )
                    putString(
                        SEARCH_TEXT,
                        searchString
                    )
                }
            }

        /**
         * Creates a fragment filtered by field id; the status falls back to 1 and the search text
         * to null.
         */
        fun newInstance(fieldId: Int) =
            TasksListFragment().apply {
                arguments = Bundle().apply {
                    putInt(FIELD_ID, fieldId)
                }
            }
    }
}
