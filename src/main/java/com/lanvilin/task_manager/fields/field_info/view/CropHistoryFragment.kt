/*
 * Shows one field's crop history in a RecyclerView and opens a dialog to add or edit entries. The
 * field id comes from arguments, is read in onViewCreated and drives the presenter load. The
 * fragment serves as view, row listener and dialog callback, so a dialog's add report reloads the
 * list through the same presenter.
 */
package com.lanvilin.task_manager.fields.field_info.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.task_manager.crop.CropHistoryAddDialog
import com.lanvilin.task_manager.fields.UpdateCropHistoryListener
import com.lanvilin.task_manager.fields.field_info.presenter.CropHistoryPresenterImpl
import com.lanvilin.task_manager.fields.field_info.view.adapter.CropHistoryController
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.CropHistoryListBinding
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory

class CropHistoryFragment : BaseBindingFragment<CropHistoryListBinding>(R.layout.crop_history_list), CropHistoryView, CropHistoryClickListener, UpdateCropHistoryListener {

    lateinit var presenter: CropHistoryPresenterImpl

    lateinit var controller: CropHistoryController

    private var fieldId = -1

    private var extras: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are stored here and read only in onViewCreated.
        extras = arguments
    }

    override fun bind(view: View) = CropHistoryListBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        controller = CropHistoryController()
        controller.cropHistoryClickListener = this

        // Without arguments, fieldId stays -1 and no presenter is created or load started.
        extras?.let {
            fieldId = it.getInt("EXTRA_FIELD_ID")

            context?.let {
                requireBinding().rvCropHistoryList.layoutManager = LinearLayoutManager(it)
                requireBinding().rvCropHistoryList.adapter = controller.adapter

                presenter = CropHistoryPresenterImpl(it)
                // The view is attached before loading so that the result can reach it through
                // mvpView.
                presenter.onAttachView(this)

                presenter.loadCropHistory(fieldId)
            }
        }

        requireBinding().btnAddNew.setOnClickListener {
            onAddClick()
        }
    }

    override fun onAddClick() {
        // Opens the dialog with only the field id, unlike onRowClick, which also passes the row's
        // id.
        CropHistoryAddDialog.newInstance(fieldId).apply {
            setUpdateCropHistoryListener(this@CropHistoryFragment)
        }.show(childFragmentManager, null)
    }

    override fun onRowClick(cropHistory: Int) {
        // The row id is widened from Int to Long for the dialog.
        CropHistoryAddDialog.newInstance(fieldId, cropHistory.toLong()).apply {
            setUpdateCropHistoryListener(this@CropHistoryFragment)
        }.show(childFragmentManager, null)
    }

    override fun updateFieldCropHistory(cropHistory: List<FieldsCropHistory>) {
        controller.setData(cropHistory)

        // The add button and the empty-list title both appear only for an empty list; for example,
        // three entries hide both.
        requireBinding().btnAddNew.visibility = if (cropHistory.isEmpty()) View.VISIBLE else View.GONE
        requireBinding().emptyListTitle.visibility = if (cropHistory.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Re-queries the whole history for fieldId rather than inserting the new row locally.
     */
    override fun onFieldCropHistoryAdd() {
        presenter.loadCropHistory(fieldId)
    }


    companion object {

        @JvmStatic
        fun newInstance(fieldId: Int): CropHistoryFragment {
            val fragment = CropHistoryFragment()

            val bundle = Bundle()
            // This key must match the one read in onViewCreated.
            bundle.putInt("EXTRA_FIELD_ID", fieldId)

            fragment.arguments = bundle

            return fragment
        }
    }
}
