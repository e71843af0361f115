/*
 * A full-screen dialog lists the saved tracks for one field and task, and the user can search,
 * sort, switch between list and grid, pick a track, or rename, delete and favourite a track from a
 * popup menu. The presenter is built and attached in onCreate from the fragment arguments, then
 * pushes data back through setTracks, which updates the empty-state text, the sort and view-mode
 * icons and the adapter controller. Buttons, search text, popup items and child-dialog callbacks
 * all go to the presenter. Picking a track goes to the host activity and closes the dialog.
 */
package com.lanvilin.gps_guidance.ui.track

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.lanviLinApplication
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener
import com.lanvilin.gps_guidance.presenter.SavedTrackPresenter
import com.lanvilin.gps_guidance.presenter.SavedTrackPresenterImpl
import com.lanvilin.gps_guidance.ui.track.adapter.SavedTrackController
import com.lanvilin.gps_guidance.ui.track.settings.SavedTrackSettings
import com.lanvilin.gps_guidance.view.SavedTrackView
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.PickFullscreenDialogBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.fragments.dialog.DeleteDialog
import com.alvorix.lanvilin.fragments.dialog.RenameDialog
import com.alvorix.lanvilin.fragments.pattern.adapter.SpaceItemDecoration

/**
 * Fragment tag under which the delete confirmation is shown in the child fragment manager.
 */
private const val TAG_DIALOG_WARNING = "warning dialog"

private const val TAG_DIALOG_RENAME = "rename dialog"

/**
 * Grid columns used in table mode on phones or in portrait.
 */
private const val SPAN_COUNT_2 = 2

/**
 * Grid columns used in table mode only when the device is both a tablet and in landscape.
 */
private const val SPAN_COUNT_4 = 4

class SavedTrackDialog :
    BaseBindingDialogFragment<PickFullscreenDialogBinding>(R.layout.pick_fullscreen_dialog),
    SavedTrackView,
    SavedTrackController.OnTrackSelectedListener,
    SavedTrackController.OnTrackMenuClick,
    PopupMenu.OnMenuItemClickListener,
    DeleteDialog.ConsentDialogListener,
    RenameDialog.RenameDialogListener {

    /**
     * Created in onCreate, so it outlives view recreation, while the view-bound controller does
     * not.
     */
    private lateinit var presenter: SavedTrackPresenter
    /**
     * The host activity must implement this interface, or the cast in onAttach throws
     * ClassCastException.
     */
    private lateinit var onTrackSelectedListener: OnTrackSelectedListener
    /**
     * Rebuilt in every onViewCreated, and it must be assigned before setTracks runs because
     * setTracks calls controller.setData.
     */
    private lateinit var controller: SavedTrackController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme
        )
        // If arguments or keys are missing, both ids fall back to -1.
        val fieldId = arguments?.getLong(K_FIELD_ID) ?: -1L
        val taskId = arguments?.getLong(K_TASK_ID) ?: -1L
        presenter = SavedTrackPresenterImpl(
            fieldId,
            taskId,
            lanviLinApplication.getInstance().contentResolver,
            SavedTrackSettings(requireContext())
        )
       // The view is attached here, before any layout exists, so view calls from the presenter
       // should wait until presenter.onViewCreated.
       presenter.onAttachView(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onTrackSelectedListener = activity as OnTrackSelectedListener
    }

    override fun bind(view: View): PickFullscreenDialogBinding {
        return PickFullscreenDialogBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        controller = SavedTrackController(requireContext(), this, this)
        requireBinding().rvPickList.adapter = controller.adapter
        val toolbar = requireBinding().toolbar
        toolbar.title = getString(R.string.select_saved_track_dialog_title)
        toolbar.setNavigationOnClickListener { dismiss() }
        initToolbarSearchView(toolbar)
        // Called only after the controller and adapter are set, so track data delivered from here
        // has somewhere to go.
        presenter.onViewCreated()
        setListeners()
    }

    private fun setListeners() {
        requireBinding().btnSort.setOnClickListener {
            presenter.changeSortMethod()
        }
        requireBinding().btnViewMode.setOnClickListener {
            presenter.changeViewMode()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetachView()
    }

    /**
     * Called by the presenter with the current list and settings, and it redraws everything the
     * settings affect.
     */
    override fun setTracks(
        tracks: List<TrackEntity>,
        viewMode: SavedTrackSettings.ViewMode,
        sortMethod: SavedTrackSettings.SortMethod,
        field: FieldEntity,
        isTrackListFiltered: Boolean
    ) {
        val binding = requireBinding()
        with(binding.emptyList) {
            // The empty state has two messages: a no-results text when a search filter is active,
            // and otherwise a message ending with the quoted field name, such as ' "North"'.
            if (tracks.isEmpty()) {
                binding.emptyList.root.visibility = View.VISIBLE
                if (isTrackListFiltered) {
                    tvTracksListEmpty.text = getString(R.string.search_nothing_found)
                } else {
                    tvTracksListEmpty.text = getString(
                        R.string.empty_recent_route_msg
                    ) + " \"" + field.name + "\""
                }
            } else {
                binding.emptyList.root.visibility = View.GONE
            }
        }
        // Icons and layout manager are set before the data so the adapter fills the right layout.
        initSortMethod(sortMethod)
        initViewMode(viewMode)
        controller.setData(tracks, viewMode)
    }

    /**
     * Each call swaps the layout manager and removes the last item decoration. In table mode it
     * then adds a new spacing decoration, so repeated toggles keep at most one spacing decoration
     * instead of stacking them.
     */
    private fun initViewMode(viewMode: SavedTrackSettings.ViewMode) {
        requireBinding().let {
            when (viewMode) {
                SavedTrackSettings.ViewMode.LIST -> {
                    it.btnViewMode.setImageResource(R.drawable.ic_view_grid)
                    it.rvPickList.layoutManager = LinearLayoutManager(it.rvPickList.context)
                    if (it.rvPickList.itemDecorationCount > 0) {
                        it.rvPickList.removeItemDecorationAt(it.rvPickList.itemDecorationCount - 1)
                    }
                }
                SavedTrackSettings.ViewMode.TABLE -> {
                    it.btnViewMode.setImageResource(R.drawable.ic_view_list)
                    val isTablet = it.rvPickList.resources.getBoolean(R.bool.is_tablet)
                    val isLandscape = it.rvPickList.resources.getBoolean(R.bool.is_landscape)
                    // Example: a tablet in portrait gets 2 columns, and a tablet in landscape gets
                    // 4.
                    val spanCount = if (isTablet && isLandscape) SPAN_COUNT_4 else SPAN_COUNT_2
                    it.rvPickList.layoutManager = GridLayoutManager(
                        it.rvPickList.context,
                        spanCount
                    )
                    if (it.rvPickList.itemDecorationCount > 0) {
                        it.rvPickList.removeItemDecorationAt(it.rvPickList.itemDecorationCount - 1)
                    }
                    it.rvPickList.addItemDecoration(
                        SpaceItemDecoration(
                            it.rvPickList.resources.getDimension(R.dimen.dp16).toInt(),
                            spanCount
                        )
                    )
                }
            }
        }
    }


    /**
     * The when is exhaustive over the two sort methods, so adding another enum value requires a
     * branch here.
     */
    private fun initSortMethod(sortMethod: SavedTrackSettings.SortMethod) {
        requireBinding().btnSort.setImageResource(
            when (sortMethod) {
                SavedTrackSettings.SortMethod.DATE_DESCENDING -> R.drawable.ic_arrow_downward
                SavedTrackSettings.SortMethod.DATE_ASCENDING -> R.drawable.ic_arrow_upward
            }
        )
    }

    /**
     * The index goes to the host activity, an analytics click event is logged, and the dialog then
     * closes.
     */
    override fun onTrackSelect(trackIndex: Int) {
        onTrackSelectedListener.onTrackSelected(trackIndex)
        AppboyHelper.GUIDANCE.trackClick(requireContext())
        dismiss()
    }

    /**
     * The popup's first item toggles its title by favourite state and its third item is hidden.
     * The track id is stored in the presenter so that later menu clicks and child-dialog callbacks
     * act on this track.
     */
    override fun onTrackMenuSelect(anchor: View, trackId: Int, isFavorite: Boolean) {
        val popup = PopupMenu(context, anchor)
        popup.menuInflater.inflate(R.menu.menu_patterns_tracks, popup.menu)
        popup.menu.getItem(0).title =
            if (isFavorite) getString(R.string.toggle_not_favorite) else getString(R.string.toggle_favorite)

        popup.menu.getItem(2).isVisible = false
        popup.setOnMenuItemClickListener(this)
        popup.show()
        presenter.setSelectedTrackId(trackId)
    }

    /**
     * Returns true for the three handled items and false otherwise, so other listeners can handle
     * any other item.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.menu_delete -> {
                val name = presenter.getSelectedTrackName()
                DeleteDialog.newInstance(name, this).show(childFragmentManager, TAG_DIALOG_WARNING)
            }

            R.id.menu_rename -> {
                val name = presenter.getSelectedTrackName()
                val hint = getString(R.string.track_hint_track_name)
                RenameDialog.newInstance(name, hint, this).show(childFragmentManager, TAG_DIALOG_RENAME)
            }

            R.id.menu_favorite -> {
                presenter.markAsFavorite()
            }

            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Rename dialog result, applied to the track chosen in the last popup.
     */
    override fun onFinishEditDialog(inputText: String) {
        presenter.editTrackName(inputText)
    }

    /**
     * Delete confirmation, applied to the track chosen in the last popup.
     */
    override fun onDialogConsent() {
        presenter.deleteTrack()
    }

    private fun initToolbarSearchView(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_search)

        val searchItem = toolbar.menu.findItem(R.id.menu_search)
        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = getString(R.string.track_hint_track_name)
        // Removes the width limit so the expanded search view can fill the toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit to the default SearchView behaviour, because
                // filtering already happens as the user types.
                return false
            }
            override fun onQueryTextChange(newText: String): Boolean {
                // Whitespace-only input such as "  " resets the filter, while " ab " filters with
                // the untrimmed text.
                val isCorrectQuery = !newText.trim().isBlank()
                if (isCorrectQuery) {
                    presenter.filterTrackListByName(newText)
                } else {
                    presenter.resetFilter()
                }
                return true
            }
        })


        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Collapsing the search clears the filter so the full list comes back.
                presenter.resetFilter()
                return true
            }
        })
    }

    companion object {

        /**
         * Ids go in the arguments bundle so onCreate can read them again after the fragment is
         * recreated.
         */
        @JvmStatic
        fun newInstance(fieldId: Long, taskId: Long): SavedTrackDialog {
            val fragment = SavedTrackDialog()
            val bundle = Bundle()
            bundle.putLong(K_FIELD_ID, fieldId)
            bundle.putLong(K_TASK_ID, taskId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Argument keys shared by newInstance and onCreate.
         */
        const val K_FIELD_ID = "field.id.key"
        const val K_TASK_ID = "task.id.key"
    }
}
