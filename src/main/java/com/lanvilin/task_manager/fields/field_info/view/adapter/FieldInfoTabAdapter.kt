/*
 * Supplies the five tabs of a field's detail pager, each a fragment built for the given field id.
 * getItem creates fragments on demand and keeps them in a map by position. updateTaskList and
 * finishRefresh read that map to reach the tasks tab. Tab titles are returned only outside
 * portrait orientation.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.fields.field_info.view.CropHistoryFragment
import com.lanvilin.task_manager.fields.field_info.view.field_layer.FieldMapLayerListFragment
import com.lanvilin.task_manager.fields.field_info.view.headland.HeadLandFragment
import com.lanvilin.task_manager.fields.field_info.view.route.RoutesFragment
import com.lanvilin.task_manager.fields.fields_list.FieldsListFragment
import com.lanvilin.task_manager.tasks.task_list.view.TasksListFragment
import com.lanvilin.ui.extensions.isPortrait
import com.alvorix.lanvilin.R

class FieldInfoTabAdapter(
    fm: FragmentManager,
    val context: Context,
    val fieldId: Int
) : FragmentStatePagerAdapter(fm) {

    companion object {
        const val TAB_COUNT = 5
        /**
         * Position of the routes tab, used in place of a literal 2 in addFragmentToStack.
         */
        const val ROUT_LIST_FRAGMENT = 2

    }

    /**
     * One fragment per position, written each time addFragmentToStack runs for that position.
     */
    private var fragments: MutableMap<Int, Fragment> = HashMap()

    /**
     * Returns the cached fragment for the position if one exists, otherwise creates and caches a
     * new one.
     */
    override fun getItem(position: Int): Fragment {
        val fragment: Fragment = if (fragments.containsKey(position)) {
            if (fragments[position] != null) {
                fragments[position]!!
            } else {
                addFragmentToStack(position)
            }
        } else {
            addFragmentToStack(position)
        }

        return fragment
    }

    private fun addFragmentToStack(position: Int): Fragment {
        val fragment =
        when (position) {
            0 -> TasksListFragment.newInstance(fieldId)
            1 -> HeadLandFragment.newInstance(fieldId)
            ROUT_LIST_FRAGMENT -> RoutesFragment.newInstance(fieldId)
            3 -> CropHistoryFragment.newInstance(fieldId)
            4 -> FieldMapLayerListFragment.newInstance(fieldId)
            else -> {
                // Reached only for positions outside 0 to 4, which a count of 5 keeps the pager
                // from requesting.
                FieldsListFragment()
            }
        }


        fragments[position] = fragment

        return fragment
    }

    override fun getCount(): Int {
        return getTabCount()
    }


    override fun getPageTitle(position: Int): CharSequence? {
        // Returning null leaves every tab untitled in portrait orientation.
        if (context.isPortrait) {
            return null
        }

        return when (position) {
            // Only the tasks and crop history titles are passed through translate.
            0 -> context.getString(R.string.tasks).translate()
            1 -> context.getString(R.string.headlands_tab_title)
            2 -> context.getString(R.string.pattern_manager)
            3 -> context.getString(R.string.crop_history).translate()
            4 -> context.getString(R.string.common_layers)
            else -> ""
        }
    }

    fun updateTaskList() {
        // Does nothing until tab 0 has been created through getItem, because the map has no entry
        // for it before then.
        if (fragments[0] is TasksListFragment) {
            (fragments[0] as TasksListFragment).updateTask()
        }
    }

    fun finishRefresh() {
        if (fragments[0] is TasksListFragment) {
            (fragments[0] as TasksListFragment).finishRefresh()
        }
    }

    fun getTabCount(): Int {
        return TAB_COUNT
    }
}
