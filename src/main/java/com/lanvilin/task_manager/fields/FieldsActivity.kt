/*
 * Builds the fields screen around one FieldsListFragment, which it finds by tag or adds once and
 * then drives for search, select mode and reloads. Adding a field opens a pick dialog, and the
 * chosen geometry source starts either the boundary recorder or the edit screen for a result. A
 * RESULT_OK from either screen, or a document sync update, reloads the list. In picker mode the
 * floating actions are hidden and both back paths store the checked ids as the result before the
 * activity finishes, because a result set after finishing does not reach the caller.
 */
package com.lanvilin.task_manager.fields

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.dialogs.pick_dialog.PickDialog
import com.lanvilin.task_manager.fields.boundary_field.BoundaryRecordingActivity
import com.lanvilin.task_manager.fields.fields_list.FieldsListFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.ActivityFieldsBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.synchronize.document_sync.SyncCase

/**
 * The fields list. Started with [ACTION_SELECT_FIELDS] it is a picker: the fields given in
 * [SELECT_TASK_FIELDS] (the task's own) are left out and going back returns the checked ids in
 * [SELECTED_FIELDS]. An "EXTRA_FIELD_ID" extra opens that field at once.
 */
class FieldsActivity : BaseSidebarActivity(), FieldsListListener, FloatingMenuClickListener {

    private lateinit var binding: ActivityFieldsBinding
    private var fieldsListFragment: FieldsListFragment? = null
    /**
     * Set once from the intent action in initControls. It decides whether the add button is shown
     * and whether going back returns a result.
     */
    private var isSelectMode = false

    override fun initControls(savedInstanceState: Bundle?) {
        binding = ActivityFieldsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.elv.visibility = View.GONE
        isSelectMode = intent.action == ACTION_SELECT_FIELDS
        setTitle(R.string.fields)

        // After a configuration change the fragment manager restores the list fragment by itself,
        // so it is looked up by tag first. Adding a new one every time would stack a second list
        // in fl_field_list.
        fieldsListFragment = supportFragmentManager.findFragmentByTag(FIELDS_LIST_TAG) as? FieldsListFragment
        if (fieldsListFragment == null) {
            fieldsListFragment = FieldsListFragment().also { fragment ->
                if (isSelectMode) {
                    fragment.selectedMode = true
                    // getLongArrayExtra gives null when the caller sends no SELECT_TASK_FIELDS, so
                    // selectedFields can be null.
                    fragment.selectedFields = intent.getLongArrayExtra(SELECT_TASK_FIELDS)
                }
                supportFragmentManager.beginTransaction().add(R.id.fl_field_list, fragment, FIELDS_LIST_TAG).commit()
            }
        }

        if (isSelectMode) {
            hideFloatingActions()
        } else {
            setAddSingleBtn()
        }

        // Only on a fresh start: a recreated activity has a non-null bundle and so does not open
        // the same field a second time. A missing EXTRA_FIELD_ID reads as the default -1, which
        // means no field to open.
        if (savedInstanceState == null) {
            val fieldId = intent.getIntExtra(EXTRA_FIELD_ID, -1)
            if (fieldId != -1) {
                startActivity(Intent(this, FieldEditActivity::class.java).putExtra(EXTRA_FIELD_ID, fieldId))
            }
        }
    }

    override fun onAddClick() {
        // The dialog lists the FIELDS_NAVI menu, and this activity is set as its listener so that
        // the pick arrives in onFloatingMenuClick.
        PickDialog.newInstance(translate(getString(R.string.geometry_type)), FloatingTypes.FIELDS_NAVI.ordinal)
            .also { it.floatingMenuClickListener = this }
            .show(supportFragmentManager, null)
    }

    /**
     * GPS measuring records the boundary by driving round it; manual measuring draws it on the map.
     */
    override fun onFloatingMenuClick(floatingMenuData: FloatingMenuData) {
        // Both sources use the same request code, so onActivityResult treats a recorded boundary
        // and a drawn one alike. Any other tag does nothing.
        when (floatingMenuData.tag) {
            FieldEntity.GeometrySource.GPS ->
                startActivityForResult(Intent(this, BoundaryRecordingActivity::class.java), NEW_FIELD_REQUEST)
            FieldEntity.GeometrySource.MANUAL ->
                startActivityForResult(Intent(this, FieldEditActivity::class.java), NEW_FIELD_REQUEST)
        }
    }

    override fun onFloatingMenuReload() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed screen leaves the list as it is. Only RESULT_OK for this request
        // code reloads it.
        if (requestCode == NEW_FIELD_REQUEST && resultCode == RESULT_OK) {
            fieldsListFragment?.resetFields()
        }
    }

    override fun onFieldSelectAdd(selectedArea: String) {
        title = selectedArea
    }

    override fun search(searchString: String) {
        super.search(searchString)
        // The base class handles the search first, then the fragment filters its rows by the same
        // string.
        fieldsListFragment?.search(searchString)
    }

    override fun activateSelect() {
        fieldsListFragment?.activateSelect()
    }

    override fun onDocumentsUpdate(syncCase: SyncCase, isNeedUpdate: Boolean) {
        super.onDocumentsUpdate(syncCase, isNeedUpdate)
        // Every sync update reloads the list, whether or not isNeedUpdate is set.
        fieldsListFragment?.resetFields()
    }

    override fun onBackPressed() {
        // The result must be stored before super.onBackPressed finishes the activity.
        if (isSelectMode) {
            returnSelectedFields()
        }
        super.onBackPressed()
    }

    override fun onBackClick() {
        // In picker mode the activity stores the result and finishes itself instead of using the
        // base sidebar back handling.
        if (isSelectMode) {
            returnSelectedFields()
            finish()
        } else {
            super.onBackClick()
        }
    }

    private fun returnSelectedFields() {
        // Without a fragment the result is an empty array, but it is still sent with RESULT_OK.
        // Int foIds are widened to Long to match the long array that SELECT_TASK_FIELDS uses. For
        // example, foIds 3 and 7 become [3L, 7L].
        val selected = fieldsListFragment?.getSelectedFieldEntities().orEmpty()
            .map { it.foId.toLong() }
            .toLongArray()
        setResult(RESULT_OK, Intent().putExtra(SELECTED_FIELDS, selected))
    }

    companion object {
        const val ACTION_SELECT_FIELDS = "com.alvorix.lanvilin.action.SELECT_FIELDS"
        const val SELECT_TASK_FIELDS = "SELECT_TASK_FIELDS"
        const val SELECTED_FIELDS = "SELECTED_FIELDS"
        const val EXTRA_FIELD_ID = "EXTRA_FIELD_ID"
        private const val FIELDS_LIST_TAG = "FieldsListFragment"
        /**
         * Used for both new-field screens, so one check in onActivityResult covers both.
         */
        private const val NEW_FIELD_REQUEST = 6
    }
}
