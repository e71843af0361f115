/*
 * Hosts a TaskEditFragmentN in fl_edit_task and forwards toolbar, options-menu, floating-menu and
 * back actions to it. The launch extras pick the mode: a TASK_ID other than -1 opens that task,
 * otherwise a new one is built from the operation type and the selected field ids. The fragment
 * reports the loaded operation name, which becomes the title, and its task id survives recreation.
 */
package com.lanvilin.task_manager.tasks.task_edit

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.dialogs.pick_dialog.PickDialog
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorListener
import com.lanvilin.task_manager.tasks.task_edit.view.EditTaskView
import com.lanvilin.task_manager.tasks.task_edit.view.TaskEditFragmentN
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseToolBarActivity
import com.alvorix.lanvilin.enums.ExportReportType

class TaskEditActivityN : BaseToolBarActivity(), TaskLoadFinishCallback, FloatingMenuClickListener, SelectListener,
        TypesSelectorListener {
    /**
     * Set only in onCreate when the intent has extras, or in initExistingTask; every callback
     * below assumes one of these ran first.
     */
    lateinit var fragment: TaskEditFragmentN
    /**
     * -1 means no stored task; it selects the new-task branch and hides the export item.
     */
    private var tasksId = -1

    override fun activateSelect() {
        // Multi-select is not offered on this screen.
    }

    /**
     * The cast throws unless the fragment also implements EditTaskView.
     */
    override fun onSelect(id: Int) {
        (fragment as EditTaskView).startTrack(id)
    }

    companion object {
        @JvmStatic
        val TASK_ID = "TASK_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.edit_task_activity_n, null)
        setContentView(rootView)

        toolbar.setBackgroundColor(Color.WHITE)
        toolbar.setTitleTextColor(Color.BLACK)
        toolbar.context.setTheme(R.style.ToolbarThemeDark)
        setBackButtonRes(R.drawable.ic_menu_48_px)
        setAddSingleBtn()
        val bundle = intent.extras
        if (bundle != null) {
            tasksId = bundle.getInt(TASK_ID, -1)
            if (tasksId != -1) {
                initExistingTask()
            } else {
                // A missing TASK_OPERATION_TYPE reads as 0, and a missing SELECTED_FIELDS array
                // makes the `!!` throw.
                fragment = TaskEditFragmentN.newInstance(
                        tasksId,
                        bundle.getInt("TASK_OPERATION_TYPE"),
                        bundle.getLongArray("SELECTED_FIELDS")!!)
                // Wired before the commit so the name the fragment reports on loading reaches
                // onTaskLoadFinish.
                fragment.taskLoadFinishCallback = this
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_edit_task, fragment, "TaskEditFragmentN")
                        .commit()
            }
        }
    }

    fun initExistingTask() {
        fragment = TaskEditFragmentN.newInstance(tasksId)
        fragment.taskLoadFinishCallback = this
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_edit_task, fragment, "TaskEditFragmentN").commit()
    }

    override fun onAddClick() {
        // The dialog is told whether a field is present, and the pick comes back through
        // onFloatingMenuClick.
        PickDialog.newInstance(getString(R.string.add_to_task), FloatingTypes.TASKS_EDIT.ordinal, fragment.isFieldPresent()).also {
            it.floatingMenuClickListener = this
        }.show(supportFragmentManager, null)
    }

    override fun onTaskLoadFinish(taskOperationName: String?) {
        title = taskOperationName ?: ""
    }

    override fun onBackPressed() {
        // Saves first so the task is written before the activity finishes.
        fragment.saveTask()
        super.onBackPressed()
    }

    override fun onBackClick() {
        // The toolbar's back icon only saves, and the activity stays open.
        fragment.saveTask()
    }

    override fun onFloatingMenuClick(floatingMenuData: FloatingMenuData) {
        // Items are told apart by their image resource; any other item goes to onTypesSelect,
        // which exports only when the item carries a tag.
        when (floatingMenuData.image) {
            R.drawable.ic_field_n -> fragment.addField()
            R.drawable.ic_add_task_track -> fragment.addTrack()
            R.drawable.ic_material_new -> fragment.createMaterial()
            R.drawable.ic_tractor_new -> fragment.createVehicle(VehicleType.VEHICLE)
            R.drawable.ic_implement_new -> fragment.createVehicle(VehicleType.TRAILER)
            R.drawable.ic_worker -> fragment.createWorker()
            R.drawable.ic_create_photo -> fragment.addPhoto()
            R.drawable.ic_geojson -> fragment.addGeoJson()
            R.drawable.ic_prescription_map -> fragment.addPrescriptionMap()
            else -> onTypesSelect(floatingMenuData)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_delete_darck, menu)
        menu.findItem(R.id.menu_еxport_as).isVisible = (tasksId != -1)
        // Tapping the save button in the toolbar's menu runs onBackPressed, so it saves and
        // closes; with no action view or button, no listener is set.
        val saveMenuItem: MenuItem = toolbar.menu.findItem(R.id.menu_save)
        saveMenuItem.actionView?.findViewById<Button>(R.id.btn_save)?.setOnClickListener {
            onBackPressed()
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_delete_black) {
            fragment.deleteTask()
        } else if (item.itemId == R.id.menu_еxport_as) {
            fragment.showExport()
        }
        // Every item, delete and export included, still reaches the base class for the return
        // value.
        return super.onOptionsItemSelected(item)
    }

    override fun onTypesSelect(floatingMenuData: FloatingMenuData) {
        floatingMenuData.tag?.let {
            // The tag must be an ExportReportType, and its enum name becomes the export format.
            fragment.export((it as ExportReportType).name)
        }
    }

    fun showFloatingButton(isShow: Boolean) {
        if (isShow) {
            setAddSingleBtn()
        } else {
            hideFloatingActions()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the id the fragment holds now, not tasksId, so that id is what gets restored.
        outState.putInt(TASK_ID, fragment.getTaskId())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // onCreate has already rebuilt the fragment from the intent; a saved id other than -1
        // replaces it with a fragment for that task.
        tasksId = savedInstanceState.getInt(TASK_ID, -1)
        if (tasksId != -1) {
            initExistingTask()
        }
    }

    override fun onFloatingMenuReload() {
    }
}
