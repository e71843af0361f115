package com.lanvilin.task_manager.tasks.task_list

import androidx.fragment.app.Fragment

interface TasksListOwner {

    fun updateCurrentAdapterTab(currentTabId: Int)

    companion object {
        // Walks up from this fragment through each parent fragment to the hosting activity and
        // returns the first one implementing TasksListOwner. Throws if none does.
        fun Fragment.findTasksListOwner(): TasksListOwner {
            val owner: TasksListOwner? = if (parentFragment == null) {
                // parent Activity that places our Fragment
                activity as? TasksListOwner
            } else {
                //check parent fragment is implementing TasksListOwner
                // if not it could be grand parent fragment or parent activity
                parentFragment as? TasksListOwner ?: requireParentFragment()
                    .findTasksListOwner()

            }
            return owner
                ?: throw IllegalStateException("Can not find StateOwner from $this")
        }
    }
}
