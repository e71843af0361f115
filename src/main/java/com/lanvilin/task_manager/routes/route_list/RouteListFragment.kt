/*
 * Shows the saved routes in a RecyclerView fed by an activity-scoped view model, and lets the user
 * sort them, switch layout, open, favorite or delete a route, and import a GeoJSON file as a new
 * route. onViewCreated builds the controller, wires the click handlers and subscribes to the view
 * model's LiveData; loadRecentPatterns then fills savedRoutesLiveData, whose observer pushes each
 * list into the controller. An import runs from the FAB through a storage-permission check, a
 * one-time GeoJSON notice, the system file picker, background parsing and validation, and ends in
 * RouteDetailsFragment. The popup menu writes the chosen route into the view model before
 * onMenuItemClick acts on it, and a swipe refresh asks the host activity to sync documents while
 * finishRefresh stops the spinner and reloads.
 */
package com.lanvilin.task_manager.routes.route_list

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.task_manager.billing.ui.extantions.showCreationRouteDialog
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationActivity
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerActivity
import com.lanvilin.task_manager.routes.details.RouteDetailsFragment
import com.lanvilin.task_manager.routes.sort.RouteSortBottomSheet
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.core.BaseActivity
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.FragmentRouteListBinding
import com.alvorix.lanvilin.fragments.dialog.DeleteDialog
import com.alvorix.lanvilin.fragments.dialog.GotItDialog
import com.alvorix.lanvilin.fragments.pattern.adapter.SpaceItemDecoration
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRoutesController
import com.alvorix.lanvilin.helper.ImportUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.alvorix.lanvilin.synchronize.document_sync.SyncCase

class RouteListFragment :
    BaseBindingFragment<FragmentRouteListBinding>(R.layout.fragment_route_list),
    PopupMenu.OnMenuItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    override fun bind(view: View) = FragmentRouteListBinding.bind(view)

    /**
     * Scoped to the activity, so sort, view-mode and selection state outlive this fragment's view
     * and are shared with any fragment of the same activity that asks for this view model type the
     * same way.
     */
    private val viewModel: RouteListViewModel by activityViewModels {
        RouteListViewModelFactory(
            requireActivity().application
        )
    }

    /**
     * Created in initView and replaced by the saved-routes observer when newly added ids exist;
     * touching it before onViewCreated throws.
     */
    private lateinit var controller: SavedRoutesController

    /**
     * Holds the delayed empty-state update; it is cancelled on every new list emission and in
     * onDestroyView.
     */
    private var routesListJob: Job? = null

    /**
     * Holds the GeoJSON import subscriptions; it is cleared in onDestroy, not onDestroyView.
     */
    private val disposables = CompositeDisposable()

    companion object {

        private const val MIME_ALL = "*/*"

        private const val TAG = "RouteListFragment"

        fun newInstance() = RouteListFragment()

        // Lives in the companion object, so once the user accepts the GeoJSON-only notice it is
        // skipped for every instance until the process ends.
        private var useOnlyGeoJsonDialogShown = false
    }

    /**
     * Registered in a field initializer so registration happens before the fragment starts, as the
     * Activity Result API requires.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startFileSelection()
            } else {
                GotItDialog
                    .newInstance(getString(R.string.permission_not_granted))
                    .show(childFragmentManager, TAG_DIALOG_GOT_IT)
            }
        }

    private val selectFileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A result without a content Uri is dropped without any message.
                result?.data?.data?.let { docUri ->
                    disposables.add(
                        ImportUtils
                            .readGeoJson(requireContext(), docUri)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // Checks run in order and the first match wins: a result holding
                                // two entries reports too many files even if the first entry is
                                // valid, and geometry is verified only for a single non-empty
                                // entry.
                                val errorMsg: String? = when {
                                    it.isEmpty() -> getString(R.string.import_route_error_no_file)
                                    it.size > 1 -> getString(R.string.import_route_error_too_many_files)
                                    it.first().isEmpty() -> getString(R.string.import_route_error_empty_file)
                                    !ImportUtils.verifyGeoJson(it.first()) -> getString(R.string.wrong_geometry)
                                    else -> null
                                }
                                if (errorMsg != null) {
                                    Log.e(TAG, "readGeoJson()::Failed: $errorMsg")
                                    GotItDialog
                                        .newInstance(errorMsg)
                                        .show(childFragmentManager, TAG_DIALOG_GOT_IT)
                                } else {
                                    // Replaces the shared container with the details screen for
                                    // the parsed content and adds it to the back stack, so Back
                                    // returns to this list.
                                    parentFragmentManager
                                        .beginTransaction()
                                        .replace(
                                            com.lanvilin.data.R.id.container,
                                            RouteDetailsFragment.newInstance(it.first())
                                        )
                                        .addToBackStack(null)
                                        .commit()

                                    hideToolbar()
                                }
                            }, {
                                Log.e(TAG, "readGeoJson()::Failed: ${it.message}")
                                // An error without a message is only logged and no dialog appears.
                                it.message?.let { msg ->
                                    GotItDialog
                                        .newInstance(msg)
                                        .show(childFragmentManager, TAG_DIALOG_GOT_IT)
                                }
                            })
                    )
                }
            } else {
                //Cancelled by user
                Log.d(TAG, "selectFileLauncher::Cancelled by user")
            }
        }

    /**
     * Does nothing when detached; the cast throws if the host activity is not a
     * BaseSidebarActivity.
     */
    fun hideToolbar() {
        activity?.run {
            (this as BaseSidebarActivity).setToolbarVisible(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView must run first because setListeners and the observers use the controller it
        // creates.
        initView()
        setListeners()
        setObservables()
    }

    override fun onDestroyView() {
        // The job runs in viewModelScope, which outlives the view, so it is cancelled here to keep
        // it from reaching a destroyed binding.
        routesListJob?.cancel()
        routesListJob = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // clear() disposes every subscription while keeping the composite usable for later
        // additions.
        disposables.clear()
        super.onDestroy()
    }

    private fun initView() {
        setHasOptionsMenu(true)
        controller = SavedRoutesController(requireContext())
        requireBinding().splRoutes.setOnRefreshListener(this)
        requireBinding().rvPickList.adapter = controller.adapter
    }

    private fun setListeners() {
        with(requireBinding()) {
            btnSort.setOnClickListener { viewModel.changeSortDirection() }
            btnViewMode.setOnClickListener { viewModel.changeViewMode() }

            tvPickDialogHeader.setOnClickListener {
                RouteSortBottomSheet.newInstance().show(childFragmentManager, null)
            }
            fab.setOnClickListener {
                requestNecessaryPermissions()
            }
        }
        initControllerClick()
    }

    private fun initControllerClick() {
        // Tram lines open their own activity only when the TRAM_LINE premium feature is active and
        // otherwise lead to the subscription screen; every other route opens the details fragment
        // and hides the toolbar.
        controller.setOnRouteSelectedListener { route ->
            if (route.isTramLine) {
                if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.TRAM_LINE)) {
                    val intent = Intent(requireContext(), TramLineManagerActivity::class.java)
                    intent.putExtra("track_id_extra_key", route.trackId)
                    startActivity(intent)
                } else {
                    ActiveFeaturesManagerBase.openSubscriptionActivity(activity, false)
                }
            } else {
                parentFragmentManager
                    .beginTransaction()
                    .replace(
                        com.lanvilin.data.R.id.container,
                        RouteDetailsFragment.newInstance(route.routeId)
                    )
                    .addToBackStack(null)
                    .commit()

                hideToolbar()
            }
        }
        // Passes the route id, its tramline id and its display name so the popup can record the
        // selection.
        controller.setOnMenuClickedListener { anchorView, route ->
            val id = route.routeId
            val name = viewModel.getDisplayRouteName(route)
            val isFavorite = route.isFavorite
            onPatternMenuSelect(anchorView, id, route.tramlineId, name, isFavorite)
        }
    }

    private fun setObservables() {
        // A mode change re-sends the current list with the new mode before swapping the layout
        // manager.
        viewModel.viewModeLiveData.observe(viewLifecycleOwner) { viewMode ->
            Log.e("loadRoutes_FRIZZ", "Load END")
            controller.setData(
                viewModel.savedRoutesLiveData.value,
                viewMode,
                viewModel.newlyAddedRouteIds.value,
                false
            )

            initViewMode(viewMode)
        }

        viewModel.sortDirectionLiveData.observe(viewLifecycleOwner) { sortDirection ->
            initSortDirection(sortDirection)
        }

        viewModel.sortMethodLiveData.observe(viewLifecycleOwner) { sortMethod ->
            initSortMethod(sortMethod)
        }

        // Each emission cancels any pending empty-state job first, so a stale delayed update
        // cannot override a newer list.
        viewModel.savedRoutesLiveData.observe(viewLifecycleOwner) { savedRoutes ->
            routesListJob?.cancel()

            // An empty list is shown only after a short delay
            if (savedRoutes.isEmpty()) {
                // Waits 500 ms before showing the empty state, so an empty emission quickly
                // followed by data does not flash the "no routes" message; the check after the
                // delay uses the same captured list.
                routesListJob = viewModel.viewModelScope.launch {
                    delay(500)
                    toggleNoRoutesUiVisibility(savedRoutes.isEmpty())
                }
            } else {
                toggleNoRoutesUiVisibility(savedRoutes.isEmpty())
            }

            // When newly added ids are present, a fresh controller and adapter replace the old
            // ones, and the click listeners must be attached again because the new controller has
            // none.
            if (!viewModel.newlyAddedRouteIds.value.isNullOrEmpty()) {
                controller = SavedRoutesController(requireContext())
                requireBinding().rvPickList.adapter = controller.adapter
                controller.setData(
                    savedRoutes,
                    viewModel.viewModeLiveData.value,
                    viewModel.newlyAddedRouteIds.value,
                    false
                )
                initControllerClick()
            } else {
                controller.setData(
                    savedRoutes,
                    viewModel.viewModeLiveData.value,
                    viewModel.newlyAddedRouteIds.value,
                    false
                )
            }
        }
        Log.e("loadRoutes_FRIZZ", "START Show fragment")
        // Starts the load whose results arrive through savedRoutesLiveData.
        viewModel.loadRecentPatterns()
    }


    /**
     * Hides the sort and view-mode controls when the list is empty; the empty message says
     * "nothing found" while a filter is active and "no routes" otherwise.
     */
    fun toggleNoRoutesUiVisibility(noRoutes: Boolean) = with(requireBinding()) {
        tvPickDialogHeader.isVisible = !noRoutes
        btnSort.isVisible = !noRoutes
        btnViewMode.isVisible = !noRoutes
        tvNoRoutes.text =
            if (viewModel.isFilterActive) getString(R.string.search_nothing_found)
            else getString(R.string.msg_no_routes)

        tvNoRoutes.isVisible = noRoutes
    }

    private fun onPatternMenuSelect(
        anchorView: View,
        routeId: Int,
        tramLineId: Int? = null,
        routeName: String?,
        isFavorite: Boolean,
    ) {
        val popupMenu = PopupMenu(requireContext(), anchorView)
        popupMenu.menuInflater.inflate(R.menu.menu_patterns_tracks, popupMenu.menu)

        // Menu items are addressed by position, so this relies on the order in
        // menu_patterns_tracks: favorite, then a hidden second item, then delete.
        popupMenu.menu.getItem(0)
            .setTitle(getString(if (isFavorite) R.string.toggle_not_favorite else R.string.toggle_favorite))

        popupMenu.menu.getItem(1).isVisible = false

        val deleteItem = popupMenu.menu.getItem(2)
        val s = SpannableString(deleteItem.title)
        // Colors the whole delete title, from index 0 to its length, with the error color.
        s.setSpan(ForegroundColorSpan(resources.getColor(R.color.states_error)), 0, s.length, 0)
        deleteItem.title = s

        popupMenu.setOnMenuItemClickListener(this@RouteListFragment)
        popupMenu.show()

        // The selection is stored when the menu is shown and read by onMenuItemClick after a tap;
        // a null tramline id or name leaves the earlier value in the view model unchanged.
        viewModel.selectedRouteId = routeId
        tramLineId?.let { viewModel.selectedTramlineId = it }
        routeName?.let { viewModel.selectedRouteName = it }
    }

    /**
     * Returns true only for the favorite and delete items, so other ids fall through to the
     * default handling.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_favorite -> {
                viewModel.toggleFavorite()
            }
            R.id.menu_delete -> {
                DeleteDialog
                    .newInstance(
                        viewModel.selectedRouteName,
                        object : DeleteDialog.ConsentDialogListener {
                            override fun onDialogConsent() {
                                // A selected tramline id other than -1 deletes the tramline;
                                // otherwise the route is deleted.
                                if (viewModel.selectedTramlineId != -1) {
                                    viewModel.deleteTramline()
                                } else {
                                    viewModel.deleteRoute()
                                }
                            }
                        })
                    .show(childFragmentManager, TAG_DIALOG_DELETE)
            }
            else -> return false

        }
        return true
    }

    /**
     * Each mode removes only the last item decoration, so it relies on at most one decoration
     * having been added; LIST leaves none and TABLE adds a fresh spacing decoration.
     */
    private fun initViewMode(viewMode: SavedRouteSettings.ViewMode) = with(requireBinding()) {
        when (viewMode) {
            SavedRouteSettings.ViewMode.LIST -> {
                btnViewMode.setImageResource(R.drawable.ic_view_grid)
                with(rvPickList) {
                    layoutManager = LinearLayoutManager(context)
                    if (itemDecorationCount > 0) {
                        removeItemDecorationAt(itemDecorationCount - 1)
                    }
                }
            }
            SavedRouteSettings.ViewMode.TABLE -> {
                btnViewMode.setImageResource(R.drawable.ic_view_list)
                val isTablet =
                    rvPickList.resources.getBoolean(R.bool.is_tablet)
                val isLandscape =
                    rvPickList.resources.getBoolean(R.bool.is_landscape)
                // Four columns only on a tablet in landscape; a tablet in portrait or a phone in
                // landscape gets two.
                val gridSpanCount = if (isTablet && isLandscape) SPAN_COUNT_4 else SPAN_COUNT_2
                with(rvPickList) {
                    layoutManager = GridLayoutManager(context, gridSpanCount)
                    if (itemDecorationCount > 0) {
                        removeItemDecorationAt(itemDecorationCount - 1)
                    }
                    // The spacing is the dp16 dimension converted to whole pixels, sized for the
                    // chosen span count.
                    addItemDecoration(
                        SpaceItemDecoration(
                            resources.getDimension(R.dimen.dp16).toInt(),
                            gridSpanCount
                        )
                    )
                }
            }
        }
    }

    private fun initSortDirection(sortDirection: SavedRouteSettings.SortDirection) {
        requireBinding().btnSort.setImageResource(
            when (sortDirection) {
                SavedRouteSettings.SortDirection.DATE_ASCENDING -> R.drawable.ic_arrow_upward
                SavedRouteSettings.SortDirection.DATE_DESCENDING -> R.drawable.ic_arrow_downward
            }
        )
    }

    private fun initSortMethod(sortMethod: SavedRouteSettings.SortMethod) {
        requireBinding().tvPickDialogHeader.text = when (sortMethod) {
            SavedRouteSettings.SortMethod.DATE -> getString(R.string.date)
            SavedRouteSettings.SortMethod.FIELD -> getString(R.string.field)
            SavedRouteSettings.SortMethod.NAME -> getString(R.string.common_name)
        }
    }

    /**
     * Whitespace-only input such as "   " resets the filter instead of filtering.
     */
    fun search(newText: String) {
        if (newText.trim().isNotBlank()) {
            viewModel.filter(newText)
        } else {
            viewModel.resetFilter()
        }
    }

    private fun requestNecessaryPermissions() {
        // From Android Q on, the picker opens without a READ_EXTERNAL_STORAGE check; on older
        // versions the permission is checked first and requested if missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startFileSelection()
        } else {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startFileSelection()
            } else {
                // Asked whether or not a rationale is due.
                requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * "Yes" leads into the file-import flow and "No" opens manual route creation.
     */
    private fun showRouteCreationDialog(): AlertDialog = showCreationRouteDialog(
        onYesClick = { requestNecessaryPermissions() },
        onNoClick = {
            startActivity(Intent(requireContext(), ManualRouteCreationActivity::class.java))
        }
    )

    private fun startFileSelection() {
        // The GeoJSON-only notice must be accepted once before the picker opens; dismissing it by
        // other means does not set the flag.
        if (useOnlyGeoJsonDialogShown) {
            startFileSelectionConfirmed()
        } else {
            GotItDialog
                .newInstance(
                    getString(R.string.dialog_msg_only_gejson_files),
                    object : GotItDialog.ConsentDialogListener {
                        override fun onDialogConsent() {
                            useOnlyGeoJsonDialogShown = true
                            startFileSelectionConfirmed()
                        }
                    }
                )
                .show(childFragmentManager, TAG_DIALOG_GOT_IT)
        }
    }

    private fun startFileSelectionConfirmed() {
        // Accepts any MIME type, so the file's content is only checked after it is read.
        val intent = Intent()
            .setType(MIME_ALL)
            .setAction(Intent.ACTION_GET_CONTENT)
        selectFileLauncher.launch(intent)
    }

    /**
     * Asks the host activity to sync all documents; it does nothing when detached and throws if
     * the activity is not a BaseActivity.
     */
    override fun onRefresh() {
        (activity as BaseActivity?)?.loadDocuments(SyncCase.ALL)
    }

    fun finishRefresh() {
        // Does nothing once the view binding is gone; otherwise it stops the spinner and reloads
        // the routes.
        binding?.splRoutes?.let { layout ->
            layout.isRefreshing = false
            viewModel.loadRecentPatterns()
        }
    }
}

/**
 * Column counts for the TABLE layout: two by default and four on landscape tablets.
 */
private const val SPAN_COUNT_2 = 2
private const val SPAN_COUNT_4 = 4

/**
 * Tags for dialogs shown through childFragmentManager.
 */
const val TAG_DIALOG_DELETE = "delete_dialog"
const val TAG_DIALOG_GOT_IT = "got_it_dialog"
