/*
 * Hosts TasksTabFragment and forwards search, list refreshes, the multi select toggle, the end of
 * a sync and the date filter to it. Adding a task is a chain of three screens. The add button
 * shows PickDialog. Picking an EntityType stores its id and opens FieldsActivity to select fields.
 * An OK result from it opens TaskEditActivityN with that type and the selected field ids, and the
 * lists refresh when the editor returns. newTaskOperationType is written to the instance state, so
 * the chain continues when the activity is recreated while FieldsActivity is open.
 */
package com.lanvilin.task_manager.tasks

import android.content.Intent
import android.os.Bundle
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.dialogs.pick_dialog.PickDialog
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.fields.field_info.view.field_layer.PopupCallListener
import com.lanvilin.task_manager.fields.field_info.view.field_layer.UploadFailedPopup
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN
import com.lanvilin.task_manager.tasks.task_list.TasksTabFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.ActivityTasksBinding
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.viewcomp.FilterPeriodSelectListener
import com.alvorix.lanvilin.synchronize.document_sync.SyncCase

/**
 * Task manager start screen: the tasks by status in tabs, a button that adds a task of a chosen
 * type for chosen fields, and one that starts recording a track.
 */
class TasksActivity : BaseSidebarActivity(), FloatingMenuClickListener, FilterPeriodSelectListener,
    PopupCallListener {

    private lateinit var binding: ActivityTasksBinding
    private var tasksTabFragment: TasksTabFragment? = null

    /**
     * Multi select mode of the task lists; TasksListFragment reads it on every load.
     */
    var checkMode = false
        /**
         * Only activateSelect changes the mode, and each call flips it.
         */
        private set

    /**
     * Task type picked from the add menu, kept while the fields for the new task are chosen.
     */
    private var newTaskOperationType = -1

    override fun initControls(savedInstanceState: Bundle?) {
        setTitle(R.string.tasks)
        binding = ActivityTasksBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideFloatingActions()

        savedInstanceState?.let { newTaskOperationType = it.getInt(NEW_TASK_OPERATION_TYPE, -1) }
        // The tab fragment restored after a recreation is reused. A new one is added only when
        // none is found, so two fragments never end up stacked in the content view.
        tasksTabFragment = supportFragmentManager.findFragmentByTag(TASKS_TAB_TAG) as? TasksTabFragment
        if (tasksTabFragment == null) {
            // checkMode is always false at this point, because it is not kept in the instance
            // state.
            tasksTabFragment = TasksTabFragment.newInstance(checkMode).also {
                supportFragmentManager.beginTransaction().add(R.id.content, it, TASKS_TAB_TAG).commit()
            }
        }

        binding.fabAddTask.setOnClickListener {
            // The dialog's click listener is set on this instance, so the choice comes back to
            // onFloatingMenuClick.
            PickDialog.newInstance(translate(getString(R.string.choose_task_type)), FloatingTypes.TASK_EXTENDED.ordinal)
                .also { it.floatingMenuClickListener = this }
                .show(supportFragmentManager, null)
        }
        binding.fabRecord.setOnClickListener {
            startActivity(Intent(this, RecordTrackActivity::class.java))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(NEW_TASK_OPERATION_TYPE, newTaskOperationType)
    }

    /**
     * A task type asks for the task's fields next; the prescription map entry uploads an ISO-XML
     * file instead.
     */
    override fun onFloatingMenuClick(floatingMenuData: FloatingMenuData) {
        when (val tag = floatingMenuData.tag) {
            // The prescription entry never starts the field selection, so it leaves
            // newTaskOperationType unchanged.
            FloatingMenuLoader.PRESCRIPTION_TAG -> tasksTabFragment?.onUploadISOXMLRequested()
            is EntityType -> {
                newTaskOperationType = tag.foId
                val intent = Intent(this, FieldsActivity::class.java)
                intent.action = FieldsActivity.ACTION_SELECT_FIELDS
                // The selection starts with an empty array of field ids, meaning nothing is
                // preselected.
                intent.putExtra(FieldsActivity.SELECT_TASK_FIELDS, LongArray(0))
                startActivityForResult(intent, SELECT_FIELDS_REQUEST)
            }
        }
    }

    override fun onFloatingMenuReload() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A fields result is used only when it is OK and a task type is still stored. A
            // cancelled selection opens nothing and leaves the stored type to be replaced by the
            // next pick.
            SELECT_FIELDS_REQUEST -> if (resultCode == RESULT_OK && newTaskOperationType != -1) {
                val intent = Intent(this, TaskEditActivityN::class.java)
                intent.putExtra("TASK_OPERATION_TYPE", newTaskOperationType)
                intent.putExtra(
                    FieldsActivity.SELECTED_FIELDS,
                    data?.getLongArrayExtra(FieldsActivity.SELECTED_FIELDS) ?: LongArray(0)
                )
                // The type is cleared before the editor starts, so a later fields result without a
                // fresh menu pick cannot open a second editor.
                newTaskOperationType = -1
                startActivityForResult(intent, EDIT_TASK_REQUEST)
            }
            // The lists reload after the editor returns with any result code, including cancel.
            EDIT_TASK_REQUEST -> tasksTabFragment?.refreshListAdapter()
        }
    }

    override fun search(searchString: String) {
        super.search(searchString)
        tasksTabFragment?.search(searchString)
    }

    override fun refreshListAdapter() {
        tasksTabFragment?.refreshListAdapter()
    }

    override fun activateSelect() {
        checkMode = !checkMode
        tasksTabFragment?.setCheckMode(checkMode)
    }

    override fun onDocumentsUpdate(syncCase: SyncCase, isNeedUpdate: Boolean) {
        super.onDocumentsUpdate(syncCase, isNeedUpdate)
        // After a document sync, the tab fragment is told to finish its refresh.
        tasksTabFragment?.finishRefresh()
    }

    /**
     * Stores the task date filter and reloads the lists with it.
     */
    override fun onPeriodSelect(start: Long, end: Long) {
        // Both bounds are stored as preferences before the reload, so the lists read the new
        // period when they load.
        lanviLinSettings.setPref("TASK_START_DATE", start)
        lanviLinSettings.setPref("TASK_END_DATE", end)
        tasksTabFragment?.refreshListAdapter()
    }

    override fun showPopUp(message: String) {
        UploadFailedPopup.show(this, binding.root, message)
    }

    companion object {
        private const val TASKS_TAB_TAG = "TasksTabFragment"
        private const val NEW_TASK_OPERATION_TYPE = "NEW_TASK_OPERATION_TYPE"
        /**
         * These request codes tell the two results apart in onActivityResult.
         */
        private const val SELECT_FIELDS_REQUEST = 4
        private const val EDIT_TASK_REQUEST = 5
    }
}
