/*
 * Supplies a pager with one task-list page per task-manager status, and caches each page it builds
 * by tab position. getItem returns the cached page, or builds one with the status ordinal, the
 * current search string and check mode, and registers the adapter as its update callback. When a
 * page reports an update, the adapter passes it on to every cached page. The check-mode, delete
 * and search calls first store the new state in the adapter and then forward to each cached page,
 * so a page built later starts with the latest search string and check mode.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lanvilin.task_manager.tasks.task_list.view.OnTaskFragmentUpdate
import com.lanvilin.task_manager.tasks.task_list.view.TasksListFragment
import com.alvorix.lanvilin.enums.TaskStatus

class TaskTabAdapter(
    private val host: Fragment,
    fm: FragmentManager,
    private var isCheckMode: Boolean = false
) :
    FragmentStatePagerAdapter(fm) , OnTaskFragmentUpdate{

    /**
     * Keyed by tab position and holding only the pages already requested, so the broadcast loops
     * below reach only those pages.
     */
    private var fragments: MutableMap<Int, Fragment> = mutableMapOf()
    private var searchString: String? = null

    // only statuses used by the task manager get a tab
    private val taskStatuses = TaskStatus.values()
        .filter { it.isTaskManager }

    override fun getItem(position: Int): Fragment {
        return if (fragments.containsKey(position) && fragments[position] != null) {
            fragments[position]!!
        } else {
            addFragmentToStack(position)
        }
    }

    private fun addFragmentToStack(position: Int): Fragment {
        // The page receives the status ordinal rather than the enum; e.g. position 0 gets the
        // ordinal of the first status whose isTaskManager is true.
        val fragment = TasksListFragment.newInstance(taskStatuses[position].ordinal, searchString)
        fragment.onTaskFragmentUpdate = this
        fragment.setCheckMode(isCheckMode)
        fragments[position] = fragment
        return fragment
    }

    override fun getCount() = TAB_COUNT

    override fun getPageTitle(position: Int): CharSequence? {
        return host.getString(taskStatuses[position].resName)
    }

    override fun onTasksUpdate() {
        for ((_, fragment) in fragments) {
            // The cast holds because addFragmentToStack is the only place pages enter the map, and
            // it builds only TasksListFragment.
            val taskFragment = fragment as TasksListFragment
            taskFragment.updateTask()
        }
    }

    override fun onTaskUpdateWithBlinkingItems(blinkingItems: List<String>) {
        for ((_, fragment) in fragments) {
            val taskFragment = fragment as TasksListFragment
            taskFragment.updateTask(blinkingItems)
        }
    }

    fun onCheckModeChange(isCheckMode: Boolean) {
        this.isCheckMode = isCheckMode
        for ((_, fragment) in fragments) {
            val taskFragment = fragment as TasksListFragment
            taskFragment.setCheckMode(isCheckMode)
            // The page is asked to update its tasks right after its mode is switched, so its rows
            // are rebuilt in the new mode.
            taskFragment.updateTask()
        }
    }

    fun onDeleteTasks() {
        // Deleting ends check mode, so the flag is cleared before any page deletes, and pages
        // built afterwards also start outside check mode.
        this.isCheckMode = false
        for ((_, fragment) in fragments) {
            val taskFragment = fragment as TasksListFragment
            taskFragment.setCheckMode(false)
            taskFragment.deleteTasks()
        }
    }


    fun search(searchString: String) {
        this.searchString = searchString
        for ((_, fragment) in fragments) {
            val taskFragment = fragment as TasksListFragment
            taskFragment.searchTask(searchString)
        }
    }

    fun finishRefresh() {
        for ((_, fragment) in fragments) {
            val taskFragment = fragment as TasksListFragment
            taskFragment.finishRefresh()
        }
    }

    companion object {
        const val TAB_COUNT = 3
    }
}
