/*
 * Shows field records grouped under string keys and lets the user open a field for editing, switch
 * to a multi-select mode, change the sort, delete fields and pull to refresh. The fragment builds
 * a FieldsController, whose adapter feeds the RecyclerView, and registers itself as the
 * controller's select, sort and delete listener. User actions go to a FieldsListPresenter, which
 * answers through updateFields, onFieldsCountUpdate and updateActivityHeader. Checked ids are kept
 * in selectedItem, pushed to the presenter and saved in the instance state. presenter is assigned
 * only in onViewCreated when a context exists, so the public methods must not run before that.
 */
package com.lanvilin.task_manager.fields.fields_list

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.fields.FieldEditActivity
import com.lanvilin.task_manager.fields.FieldsListListener
import com.lanvilin.task_manager.fields.fields_list.presenter.FieldsListPresenter
import com.lanvilin.task_manager.fields.fields_list.presenter.FieldsListPresenterImpl
import com.lanvilin.task_manager.fields.fields_list.view.FieldsCheckChanged
import com.lanvilin.task_manager.fields.fields_list.view.FieldsListView
import com.lanvilin.task_manager.fields.fields_list.view.adapter.FieldsBundle
import com.lanvilin.task_manager.fields.fields_list.view.adapter.FieldsController
import com.lanvilin.task_manager.fields.fields_list.view.adapter.FieldsDeleteClickListener
import com.lanvilin.task_manager.utils.sort_list.SortOrientationClickListener
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseActivity
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.ListContainerBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.dialogs.AlertDialogFactory
import com.alvorix.lanvilin.synchronize.document_sync.SyncCase

class FieldsListFragment : BaseBindingFragment<ListContainerBinding>(R.layout.list_container),
    FieldsListView, SelectListener, SortOrientationClickListener, FieldsDeleteClickListener,
    SwipeRefreshLayout.OnRefreshListener, FieldsCheckChanged {

    private lateinit var presenter: FieldsListPresenter
    /**
     * Set by sort actions so that the next updateFields scrolls back to the top once; it is
     * cleared inside the delayed block.
     */
    private var sortChange: Boolean = false
    /**
     * Nulled in onStop and recreated in onStart, so the delayed scroll is posted only while the
     * fragment is started.
     */
    private var handler: Handler? = Handler()
    private lateinit var controller: FieldsController

    override fun bind(view: View): ListContainerBinding {
        return ListContainerBinding.bind(view)
    }


    /**
     * Ids checked in select mode; stays null until the first check or until a restore from the
     * saved state.
     */
    private var selectedItem: MutableList<Int>? = null

    /**
     * Read only once, by the presenter constructor in onViewCreated, so it must be set before the
     * view is created to have any effect.
     */
    var selectedFields: LongArray? = null
    /**
     * Flipped by activateSelect and passed into each FieldsBundle; onSelect uses it to choose
     * between opening the editor and toggling a check.
     */
    var selectedMode: Boolean = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        controller = FieldsController()
        controller.selectListener = this
        controller.sortOrientationClickListener = this
        controller.fieldsDeleteClickListener = this

        savedInstanceState?.getIntArray(SELECTED_ITEMS)?.let {
            selectedItem = it.toMutableList()
        }

        context?.let { ctx ->
            controller.context = ctx

            requireBinding().rvEntityList.layoutManager = LinearLayoutManager(context)
            requireBinding().rvEntityList.adapter = controller.adapter

            presenter = FieldsListPresenterImpl(ctx, selectedFields)
            // The view is attached before loadFields so the presenter's callbacks have a target.
            presenter.onAttachView(this)
            presenter.setSelectedFields(selectedItem)
            presenter.loadFields()
        }

        requireBinding().splRefresh.setOnRefreshListener(this)
    }

    override fun updateFields(
        fields: LinkedHashMap<String, MutableList<FieldEntity>>,
        sortType: Int,
        sortDirection: Int,
    ) {
        controller.setData(FieldsBundle(fields, sortType, sortDirection, selectedMode))

        // The scroll runs SORT_SCROLL_DELAY (200 ms) after setData; a second update inside that
        // window posts a second scroll.
        if (sortChange) {
            handler?.postDelayed({
                sortChange = false
                requireBinding().rvEntityList.scrollToPosition(0)
            }, SORT_SCROLL_DELAY)
        }
    }

    override fun onFieldsCountUpdate(fieldsCount: Int) {
        activity?.let { ctx ->
            if (fieldsCount > 2) {
                (ctx as BaseSidebarActivity).checkRateAs()
            }
        }
    }

    /**
     * Pushes the local selection to the presenter first, then reloads only if the binding still
     * exists.
     */
    fun resetFields() {
        presenter.setSelectedFields(selectedItem)
        binding?.splRefresh?.let {
            presenter.loadFields()
            it.isRefreshing = false
        }
    }

    fun stopRefreshing() {
        binding?.splRefresh?.isRefreshing = false
    }

    fun search(text: String) {
        presenter.search(text)
    }

    override fun activateSelect() {
        selectedMode = selectedMode.not()
        presenter.updateList()
    }

    override fun onSelect(id: Int) {
        if (selectedMode.not()) {
            val intent = Intent(activity, FieldEditActivity::class.java)
            intent.putExtra("EXTRA_FIELD_ID", id)
            startActivityForResult(intent, FIELD_RESULT_CODE)
        } else {
            if (selectedItem == null) {
                selectedItem = mutableListOf()
            }
            // Works as a toggle: remove returns true when the id was present, otherwise the id is
            // added; with [4, 7], tapping 7 gives [4] and tapping 9 gives [4, 7, 9].
            if (selectedItem?.remove(id) != true) selectedItem?.add(id)
            presenter.checkField(id)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FIELD_RESULT_CODE) {
                presenter.loadFields()
            }
        }
    }

    override fun updateActivityHeader(headerText: String) {
        activity?.let {
            (it as? FieldsListListener)?.onFieldSelectAdd(headerText)
        }
    }

    fun getSelectedFieldEntities(): List<FieldEntity>? {
        return presenter.getSelectedFields()
    }

    override fun onSortChange() {
        sortChange = true
        presenter.updateSortDirection()
    }

    override fun onFieldsDeleteClick(fieldId: Int) {
        // Passes a callback so that confirming deletes only this id rather than the whole
        // selection.
        deleteFields { presenter.deleteFieldById(fieldId) }
    }


    fun setSortType(sortItem: SortItems) {
        sortChange = true
        presenter.setSortType(sortItem)
    }

    override fun onRefresh() {
        activity?.let {
            (it as BaseActivity).loadDocuments(SyncCase.FIELD)
        }
    }

    override fun onStart() {
        super.onStart()
        if (handler == null) handler = Handler()
    }

    override fun onStop() {
        super.onStop()
        // Drops any pending scroll so it cannot touch the binding after the fragment stops.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Without a callback, the positive button runs the presenter's bulk deleteFields; Cancel does
     * nothing.
     */
    fun deleteFields(onPositiveClicked: (() -> Unit)? = null) {
        val alertDlgFactory = AlertDialogFactory(
            context,
            getString(R.string.common_warning).translate(),
            getString(R.string.dlg_field_delete_confirm),
            getString(R.string.common_ok),
            getString(R.string.common_cancel),
            DialogInterface.OnClickListener { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (onPositiveClicked != null) {
                        onPositiveClicked.invoke()
                    } else {
                        presenter.deleteFields()
                    }
                }
            }
        )
        alertDlgFactory.create().show()
    }

    /**
     * Returns whatever presenter.checkField returns, then mirrors the check into selectedItem.
     */
    override fun onFieldCheckChanged(fieldId: Int, isChecked: Boolean) =
        presenter.checkField(fieldId, isChecked).also { updateSelectedItem(fieldId, isChecked) }

    private fun updateSelectedItem(id: Int, isChecked: Boolean) {
        val items = selectedItem ?: mutableListOf<Int>().also { selectedItem = it }
        // Removing before adding keeps at most one copy of the id, however often the same state is
        // reported.
        items.remove(id)
        if (isChecked) items.add(id)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (selectedItem != null) {
            outState.putIntArray(SELECTED_ITEMS, selectedItem!!.toIntArray())
        }
    }

    companion object {
        private const val SORT_SCROLL_DELAY = 200L
        private const val SELECTED_ITEMS = "SELECTED_ITEMS"
        /**
         * Request code passed to startActivityForResult and compared to requestCode, not to
         * resultCode.
         */
        private const val FIELD_RESULT_CODE = 2
    }
}
