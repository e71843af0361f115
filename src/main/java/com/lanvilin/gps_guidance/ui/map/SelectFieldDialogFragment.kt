/*
 * Shows a full-screen dialog where the user picks a field from a list that can be filtered and
 * sorted, then passes the choice to the activity-scoped TrackParamsViewModel and closes.
 * onViewCreated wires the toolbar search and sort menu, the RecyclerView backed by
 * FieldsController, the floating create button and the filter view. Search events go straight to
 * SelectFieldViewModel, and the filter, sort and delete callbacks call its methods. Its LiveData
 * drives the progress bar, the empty-state view and the list contents. Picking a field with
 * invalid geometry first asks whether to edit it or use it anyway, while creating a new field
 * posts its geometry source instead of a field.
 */
package com.lanvilin.gps_guidance.ui.map

import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryDialog.Companion.showInvalidFieldGeometryDialog
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvilin.gps_guidance.presenter.adapters.track.FieldListAdapter
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryDialog
import com.lanvilin.gps_guidance.ui.viewmodel.SelectFieldViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortClickListener
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortSelectRowView
import com.lanvilin.task_manager.dialogs.pick_dialog.PickDialog
import com.lanvilin.task_manager.fields.FieldEditActivity
import com.lanvilin.task_manager.fields.FieldFilterView
import com.lanvilin.task_manager.fields.fields_list.view.adapter.FieldsController
import com.lanvilin.task_manager.fields.fields_list.view.adapter.FieldsDeleteClickListener
import com.lanvilin.task_manager.utils.BaseFilterView
import com.lanvilin.task_manager.utils.sort_list.SortOrientationClickListener
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectTrackParamBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.utils.ActivityUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelectFieldDialogFragment : BaseBindingDialogFragment<FragmentSelectTrackParamBinding>(R.layout.fragment_select_track_param),
    FieldListAdapter.FieldClickListener, FloatingMenuClickListener, BaseFilterView.FilterCancelListener,
    SearchListener, SelectListener, MenuItem.OnMenuItemClickListener, SortClickListener,
    SortOrientationClickListener, FieldsDeleteClickListener {

    /**
     * Held so that onSortChange(SortItems) can close the sheet that onMenuItemClick opened; each
     * tap on the sort item replaces it with a new sheet.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    private lateinit var fieldFilterView: FieldFilterView
    private lateinit var selectFieldViewModel: SelectFieldViewModel
    private lateinit var controller: FieldsController

    companion object {
        /**
         * Milliseconds that smoothRecyclerTop waits after each list update before scrolling to the
         * top.
         */
        const val DELAY_FOR_SMOOTH = 500L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme)
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown even after the host has saved its state,
     * where a plain commit would throw IllegalStateException; the cost is that the transaction may
     * be lost on restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().apply {
            add(this@SelectFieldDialogFragment, tag)
            commitAllowingStateLoss()
        }
    }

    override fun bind(view: View) = FragmentSelectTrackParamBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the list, filter and sort state lasts as long as the dialog;
        // the result is posted to an activity-scoped model instead so that it outlives dismiss.
        selectFieldViewModel = ViewModelProvider(this)[SelectFieldViewModel::class.java]

        requireBinding().toolbar.apply {
            title = getString(R.string.select_field)
            setNavigationOnClickListener { dismiss() }
            inflateMenu(R.menu.search_view)
            ActivityUtils.translateMenu(menu)
        }

        val searchMenuItem = (requireBinding().toolbar.menu.findItem(R.id.action_search))
        val sortMenuItem = requireBinding().toolbar.menu.findItem(R.id.action_sort)
        sortMenuItem.isVisible = true

        val actionLayout = searchMenuItem.actionView
        // This cast assumes the action_search item in R.menu.search_view carries a SearchView; any
        // other action view throws ClassCastException.
        val searchView = actionLayout as SearchView

        // The view model itself listens for expand, collapse and query text, which is why this
        // fragment's SearchListener methods can stay empty.
        searchMenuItem.setOnActionExpandListener(selectFieldViewModel)
        searchView.setOnQueryTextListener(selectFieldViewModel)

        requireBinding().vEmptyList.apply {
            ivTypeIcon.setImageResource(R.drawable.fields_pic)
            tvLetsStartText.text = Html.fromHtml(getString(R.string.lets_start_add_field))
            tvJustTap.text =
                lanviLinHelper.createImageText(activity, R.drawable.ic_fab, getString(R.string.just_tap))
        }

        // The controller routes field clicks, delete clicks and sort-direction toggles back to
        // this fragment, and it is set up before its adapter is attached below.
        controller = FieldsController().apply {
            fieldClickListener = this@SelectFieldDialogFragment
            fieldsDeleteClickListener = this@SelectFieldDialogFragment
            context = requireContext()
            sortOrientationClickListener = this@SelectFieldDialogFragment
        }

        requireBinding().recyclerView.apply {
            setAdapter(controller.adapter)
            layoutManager = LinearLayoutManager(context)
        }

        requireBinding().menuActionButton.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            // The tag FIELDS_NAVI must match the findFragmentByTag lookup further down, or a
            // surviving PickDialog would not get its listener back.
            val dialog = PickDialog.newInstance(getString(R.string.create_new_field), FloatingTypes.FIELDS_NAVI.ordinal)
            dialog.floatingMenuClickListener = this
            dialog.show(activity.supportFragmentManager, "FIELDS_NAVI")
        }

        // Status 3 keeps the progress bar visible and every other value hides it; 1 shows the
        // empty-list view, 2 hides it, and other values leave it unchanged.
        selectFieldViewModel.intLoadingStatus.observe(viewLifecycleOwner) { status ->
            if (status != 3) {
                requireBinding().pbLoadTrackParam.visibility = View.GONE
            }
            if (status == 1) {
                requireBinding().vEmptyList.clMainContainer.visibility = View.VISIBLE
            } else if (status == 2) {
                requireBinding().vEmptyList.clMainContainer.visibility = View.GONE
            }
        }

        selectFieldViewModel.fieldsBundleLiveData.observe(viewLifecycleOwner) { data ->
            controller.setData(data)
            // Each new data set scrolls the list back to position 0 after a delay.
            smoothRecyclerTop()
        }

        // Reattaches this instance as the listener of a PickDialog that is already showing, so a
        // pick made after this fragment was recreated still reaches it.
        activity?.supportFragmentManager?.findFragmentByTag("FIELDS_NAVI")?.let {
            (it as PickDialog).floatingMenuClickListener = this
        }

        fieldFilterView = FieldFilterView(activity)
        fieldFilterView.setSelectListener(this)
        requireBinding().llTrackParamFilter.visibility = View.VISIBLE
        requireBinding().llTrackParamFilter.addView(fieldFilterView.getView())
        fieldFilterView.setSearchListener(this)
        fieldFilterView.setFilterCancelListener(this)
        sortMenuItem.setOnMenuItemClickListener(this)
    }

    override fun onFieldClick(fieldEntity: FieldEntity) {
        // For INVALID geometry the dialog offers two callbacks: edit the field in
        // FieldEditActivity, or post it unchanged. Every other status is posted directly.
        if (fieldEntity.geometryValidationStatus == FieldEntity.GeometryValidationStatus.INVALID) {
            (activity as AppCompatActivity).showInvalidFieldGeometryDialog(
                InvalidFieldGeometryDialog.DialogType.TRACK_FIELD_PARAMETER, { editFieldAndDismiss(fieldEntity) }, { postFieldAndDismiss(fieldEntity) }
            )
        } else {
            postFieldAndDismiss(fieldEntity)
        }
    }

    private fun editFieldAndDismiss(fieldEntity: FieldEntity) {
        Intent(activity, FieldEditActivity::class.java).apply {
            // The field is identified by foId under the key EXTRA_FIELD_ID; the dialog closes
            // after the activity starts.
            putExtra("EXTRA_FIELD_ID", fieldEntity.foId)
            startActivity(this)
        }
        dismiss()
    }

    private fun postFieldAndDismiss(fieldEntity: FieldEntity) {
        // The activity scope makes the posted field available to whoever owns the track parameters
        // after this dialog is gone.
        ViewModelProvider(requireActivity())[TrackParamsViewModel::class.java].postField(fieldEntity)
        dismiss()
    }

    override fun onFloatingMenuClick(floatingMenuData: FloatingMenuData?) {
        activity?.let { activity ->
            ViewModelProvider(activity)[TrackParamsViewModel::class.java]
                .postNewField(floatingMenuData?.tag as FieldEntity.GeometrySource)
        }
        dismiss()
    }

    override fun onFilterCancel() {
        // Clearing the filter reloads the list.
        selectFieldViewModel.loadFields()
    }

    override fun onSelect(position: Int) {
        // The selected position becomes the filter value as a Long. The filter view is marked
        // changed, set and refreshed before loadFields runs last.
        fieldFilterView.onFilterChange()
        fieldFilterView.setFilter(position.toLong())
        fieldFilterView.updateFilter()
        selectFieldViewModel.loadFields()
    }

    /**
     * Search is handled by SelectFieldViewModel through the SearchView listeners, so these
     * SearchListener and SelectListener callbacks do nothing.
     */
    override fun startSearch() {}

    override fun search(searchString: String?) {}

    override fun endSearch() {}

    override fun activateSelect() {}

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The stored order is read from FIELD_SORT in the default preferences and falls back to
        // SortItems.NAME's ordinal when nothing is saved.
        val sortType = sharedPreferences.getInt("FIELD_SORT", SortItems.NAME.ordinal)
        val bottomSheetView = layoutInflater.inflate(R.layout.sort_fields_dialog, null)
        // Each of the five rows (name, distance, size, crop, group) gets this fragment as its
        // click handler and the stored sort ordinal.
        bottomSheetView.findViewById<SortSelectRowView>(R.id.ssv_name).setOnClick(this).setTaskTaskSortType(sortType)
        bottomSheetView.findViewById<SortSelectRowView>(R.id.ssv_distance).setOnClick(this).setTaskTaskSortType(sortType)
        bottomSheetView.findViewById<SortSelectRowView>(R.id.ssv_size).setOnClick(this).setTaskTaskSortType(sortType)
        bottomSheetView.findViewById<SortSelectRowView>(R.id.ssv_crop).setOnClick(this).setTaskTaskSortType(sortType)
        bottomSheetView.findViewById<SortSelectRowView>(R.id.ssv_group).setOnClick(this).setTaskTaskSortType(sortType)
        bottomSheetDialog = BottomSheetDialog(requireContext()).apply { setContentView(bottomSheetView) }
        bottomSheetDialog?.show()
        // Returning true marks the sort menu click as consumed.
        return true
    }

    /**
     * Picking a sort type closes the sheet first and then passes the type to the view model.
     */
    override fun onSortChange(sortTypes: SortItems) {
        bottomSheetDialog?.dismiss()
        selectFieldViewModel.setSortType(sortTypes)
    }

    /**
     * This overload comes from the controller's sort orientation toggle and only flips the sort
     * direction.
     */
    override fun onSortChange() {
        selectFieldViewModel.updateSortDirection()
    }

    override fun onFieldsDeleteClick(position: Int) {
        // The delete is identified by list position, and the view model receives the context.
        selectFieldViewModel.deleteField(requireContext(), position)
    }

    override fun refreshList() {}

    override fun onFloatingMenuReload() {}

    private fun smoothRecyclerTop() {
        // Runs in the fragment's lifecycleScope, so the coroutine is cancelled when the fragment
        // is destroyed; the scroll happens DELAY_FOR_SMOOTH (500 ms) after each update.
        lifecycleScope.launch {
            delay(DELAY_FOR_SMOOTH)
            requireBinding().recyclerView.smoothScrollToPosition(0)
        }
    }
}
