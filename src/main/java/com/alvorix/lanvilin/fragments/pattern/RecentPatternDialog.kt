/*
 * Shows saved routes in a full-screen dialog run by a presenter. onCreate builds the presenter
 * from the fragment arguments and attaches this dialog as its view. onViewCreated then wires the
 * route controller, toolbar search and the sort and view-mode buttons before asking the presenter
 * to load. The presenter sends results back through setRouteList, which updates the empty-state
 * text, layout and sort icon and then passes the routes to the controller. Popup menu actions act
 * on the route whose ids were stored in the presenter when its menu opened. Rename and delete go
 * through child dialogs whose callbacks reach the presenter, and the presenter is detached in
 * onDestroyView.
 */
package com.alvorix.lanvilin.fragments.pattern

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.databinding.PickFullscreenDialogBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.fragments.dialog.DeleteDialog
import com.alvorix.lanvilin.fragments.dialog.RenameDialog
import com.alvorix.lanvilin.fragments.pattern.adapter.SpaceItemDecoration
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings.SortDirection
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings.ViewMode
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRoutesController
import com.alvorix.lanvilin.fragments.pattern.presenter.RecentPatternPresenter
import com.alvorix.lanvilin.fragments.pattern.presenter.RecentPatternPresenterImpl

/**
 * Tags identify the rename and delete child dialogs in childFragmentManager.
 */
private const val TAG_DIALOG_RENAME = "rename dialog"

private const val TAG_DIALOG_WARNING = "warning dialog"

/**
 * Grid columns in table mode: 4 on a landscape tablet, 2 everywhere else.
 */
private const val SPAN_COUNT_2 = 2

private const val SPAN_COUNT_4 = 4

/**
 * Full-screen dialog for picking, filtering, sorting, renaming, favoriting and deleting saved
 * routes. A picked route goes to the host activity and the dialog closes, unless curves are
 * unavailable and the route is not a straight one: then a warning shows instead.
 */
class RecentPatternDialog : BaseBindingDialogFragment<PickFullscreenDialogBinding>(R.layout.pick_fullscreen_dialog),
    RecentPatternView, PopupMenu.OnMenuItemClickListener, RenameDialog.RenameDialogListener,
    DeleteDialog.ConsentDialogListener {

    /**
     * This is the host activity itself, cast in onAttach, so a host that does not implement
     * SelectedRouteListener fails with ClassCastException.
     */
    private lateinit var _selectedRouteListener: SelectedRouteListener

    private lateinit var _presenter: RecentPatternPresenter

    /**
     * When false, only patterns accepted by isPatternAvailableForASB can be picked; any other
     * pattern brings up the warning instead.
     */
    private var _isCurveAvailable = true

    /**
     * Not read by this dialog; it is passed unchanged to onRouteSelect with the chosen route.
     */
    private var _isRndLine: Boolean = false

    /**
     * Set in onViewCreated before loadPatterns runs, because setRouteList writes to it.
     */
    private lateinit var controller: SavedRoutesController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme)

        // Bundle.getBoolean without a default returns false for a missing key, so the fallback to
        // true applies only when there are no arguments at all.
        _isCurveAvailable = arguments?.getBoolean(ARG_CURVE_AVAILABLE) ?: true
        _isRndLine = arguments?.getBoolean(ARG_IS_RND_LINE, false) ?: false

        val context = requireContext()
        // Both factories store this key, and the field-less factory stores -1; -1 is also used
        // when arguments are null.
        val selectedFieldId = arguments?.getInt(ARG_ROUTE_FIELD) ?: -1
        val savedRouteSettings = SavedRouteSettings(context)
        _presenter = RecentPatternPresenterImpl(context, selectedFieldId, savedRouteSettings)
        _presenter.onAttachView(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val activity = getActivity()
        _selectedRouteListener = activity as SelectedRouteListener
    }

    override fun bind(view: View): PickFullscreenDialogBinding = PickFullscreenDialogBinding.bind(view)

    /**
     * True only for AB_MANUAL, AB_STRAIGHT and HEADLAND_STRAIGHT; it is consulted only when curves
     * are unavailable.
     */
    fun isPatternAvailableForASB(pattern: NavPattern): Boolean {
        return pattern === NavPattern.AB_MANUAL || pattern === NavPattern.AB_STRAIGHT || pattern === NavPattern.HEADLAND_STRAIGHT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        val context = requireContext()
        controller = SavedRoutesController(context)
        controller.setOnRouteSelectedListener { clickedRoute: SavedRoute ->
            if (clickedRoute.isTramLine && !ActiveFeaturesManagerBase.hasPremium(PackageFeature.TRAM_LINE)) {
                ActiveFeaturesManagerBase.openSubscriptionActivity(activity, true)
                return@setOnRouteSelectedListener
            }

            // The controller's item is turned into the full route by id; a null result makes the
            // click do nothing.
            val routeById = _presenter.getRouteById(clickedRoute.routeId)
            if (clickedRoute.isTramLine && routeById != null) {
                // Copies the tram line id onto the fetched route so the host receives it; the !!
                // throws if a tram-line item has a null tramlineId.
                routeById.tramLineId = clickedRoute.tramlineId!!
            }
            if (routeById != null) {
                // A null pattern yields null, which is not false, so it passes. Example: curves
                // unavailable with AB_STRAIGHT gives true and the route is picked; a curved
                // pattern gives false and the warning shows with the dialog left open.
                if (!_isCurveAvailable && routeById.pattern?.let { isPatternAvailableForASB(it) } == false) {
                    showAsbCurveDialog()
                    return@setOnRouteSelectedListener
                }
                _selectedRouteListener.onRouteSelect(routeById, _isRndLine)
                // The dismiss comes after the listener call, so the host gets the route before the
                // dialog closes.
                dismiss()
            }
        }
        controller.setOnMenuClickedListener { v: View, route: SavedRoute ->
            val popupMenu = PopupMenu(getContext(), v)
            popupMenu.menuInflater.inflate(R.menu.menu_patterns_tracks, popupMenu.menu)
            // Relies on item 0 of menu_patterns_tracks being the favorite toggle; its title offers
            // the opposite of the route's current state.
            popupMenu.menu.getItem(0).title = getString(if (route.isFavorite) R.string.toggle_not_favorite else R.string.toggle_favorite)
            popupMenu.setOnMenuItemClickListener(this@RecentPatternDialog)
            popupMenu.show()
            // Stores the ids right after show and before any item can be clicked, so rename,
            // favorite and delete act on this route; -1 means no tram line.
            _presenter.setSelectedTramLineId(route.tramlineId ?: -1)
            _presenter.setSelectedRouteId(route.routeId)
        }

        // Fills the controller with an empty table so the adapter exists before any data arrives.
        controller.setData(emptyList(), ViewMode.TABLE, emptyList(), true)

        requireBinding().rvPickList.adapter = controller.adapter

        val toolbar = requireBinding().toolbar
        toolbar.title = getString(R.string.pattern_manager)
        toolbar.setNavigationOnClickListener { dismiss() }
        initToolbarSearchView(toolbar)

        // Called last, once controller, adapter and toolbar are ready, since the presenter answers
        // through setRouteList.
        _presenter.loadPatterns()

        setListeners()
    }

    private fun setListeners() {
        // Both buttons only ask the presenter to change its setting; the new icons arrive with the
        // next setRouteList call.
        requireBinding().btnSort.setOnClickListener {
            _presenter.changeSortMethod()
        }

        requireBinding().btnViewMode.setOnClickListener {
            _presenter.changeViewMode()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _presenter.onDetachView()
    }

    override fun setRouteList(
        routes: List<SavedRoute>,
        field: FieldEntity?,
        viewMode: ViewMode,
        sortDirection: SortDirection,
        isTrackListFiltered: Boolean
    ) {
        // The empty-state view shows only when the list is empty, with "nothing found" if a filter
        // is active and "no routes" otherwise.
        with(requireBinding().emptyList) {
            if (routes.isEmpty()) {
                root.visibility = View.VISIBLE
                with(tvTracksListEmpty) {
                    if (isTrackListFiltered) {
                        text = getString(R.string.search_nothing_found)
                    } else {
                        text = getString(R.string.msg_no_routes)
                    }
                }
            } else {
                root.visibility = View.GONE
            }
        }

        // The layout manager and spacing are rebuilt on every call, even when the mode has not
        // changed.
        initViewMode(viewMode)

        initSortDirection(sortDirection)

        controller.setData(routes, viewMode, emptyList(), false)
    }

    /**
     * Table mode shows the list icon and uses a grid; list mode shows the grid icon and uses a
     * linear list.
     */
    private fun initViewMode(viewMode: ViewMode) {
        when (viewMode) {
            ViewMode.TABLE -> {
                requireBinding().btnViewMode.setImageResource(R.drawable.ic_view_list)

                with(requireBinding().rvPickList) {
                    val isTablet = resources.getBoolean(R.bool.is_tablet)
                    val isLandscape = resources.getBoolean(R.bool.is_landscape)

                    val spanCount = when {
                        isTablet && isLandscape -> SPAN_COUNT_4
                        else -> SPAN_COUNT_2
                    }
                    layoutManager = GridLayoutManager(context, spanCount)
                    // Drops the last decoration so repeated calls do not stack spacing; this
                    // removes only one, the one this method adds.
                    if (itemDecorationCount > 0) {
                        removeItemDecorationAt(itemDecorationCount - 1)
                    }
                    // The 16dp dimension is converted to pixels and truncated with toInt, and the
                    // span count lets the decoration place gaps by column.
                    val spaceItemDecoration = SpaceItemDecoration(
                        resources.getDimension(R.dimen.dp16).toInt(),
                        spanCount
                    )
                    addItemDecoration(spaceItemDecoration)
                }
            }
            ViewMode.LIST -> {
                requireBinding().btnViewMode.setImageResource(R.drawable.ic_view_grid)

                with(requireBinding().rvPickList) {
                    layoutManager = LinearLayoutManager(context)
                    // List mode removes the grid spacing and adds none.
                    if (itemDecorationCount > 0) {
                        removeItemDecorationAt(itemDecorationCount - 1)
                    }
                }
            }
        }
    }

    private fun initSortDirection(sortDirection: SortDirection) {
        requireBinding().btnSort.setImageResource(
            when (sortDirection) {
                SortDirection.DATE_ASCENDING -> R.drawable.ic_arrow_upward
                SortDirection.DATE_DESCENDING -> R.drawable.ic_arrow_downward
            }
        )
    }

    /**
     * Returns true for the three handled items; false leaves any other item to other handlers.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_rename -> {
                // Prefills the route's current name; the result returns through
                // onFinishEditDialog.
                RenameDialog.newInstance(
                    _presenter.getSelectedRouteName(),
                    getString(R.string.pattern_hint_pattern_name),
                    this@RecentPatternDialog
                ).show(childFragmentManager, TAG_DIALOG_RENAME)
                true
            }

            R.id.menu_favorite -> {
                _presenter.toggleFavorite()
                true
            }

            R.id.menu_delete -> {
                // Asks for confirmation first; deletion runs only from onDialogConsent.
                DeleteDialog.newInstance(
                    _presenter.getSelectedRouteName(),
                    this@RecentPatternDialog
                ).show(childFragmentManager, TAG_DIALOG_WARNING)
                true
            }

            else -> false
        }
    }

    /**
     * Renames the route whose id was stored when its menu opened.
     */
    override fun onFinishEditDialog(inputText: String) {
        _presenter.editRouteName(inputText)
    }

    /**
     * Deletes the route stored when its menu opened, after the user confirms.
     */
    override fun onDialogConsent() {
        _presenter.deleteSavedRouteItem()
    }

    private fun initToolbarSearchView(toolbar: Toolbar) {
        // The search item is inflated straight into the toolbar rather than through the options
        // menu.
        toolbar.inflateMenu(R.menu.menu_search)
        val searchItem = toolbar.menu.findItem(R.id.menu_search)

        (searchItem.actionView as SearchView).apply {
            queryHint = getString(R.string.pattern_hint_pattern_name)
            // Int.MAX_VALUE lets the expanded search field take the full toolbar width.
            maxWidth = Int.MAX_VALUE
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Returning false leaves submit to SearchView's default handling; filtering
                    // already happens on each change.
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    when {
                        // Blank text such as spaces resets the filter instead of searching for it.
                        newText.isNotBlank() -> _presenter.filterPatternListByName(newText)
                        else -> _presenter.resetFilter()
                    }
                    return true
                }
            })
        }

        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Collapsing the search clears the filter so the full list returns.
                _presenter.resetFilter()
                return true
            }
        })
    }

    private fun showAsbCurveDialog() {
        // The OK button only closes the warning; no route is picked and the pattern dialog stays
        // open.
        AlertDialog.Builder(requireActivity(), R.style.AppTheme_AlertDialog_GreenTitle)
            .setTitle(R.string.common_warning)
            .setMessage(R.string.asb_curve_warning_message)
            .setNegativeButton(R.string.common_ok) { _, _ -> }
            .show()
    }

    companion object {

        const val ARG_ROUTE_FIELD = "arg.routeField"

        const val ARG_CURVE_AVAILABLE = "arg.isCurveAvailable"

        const val ARG_IS_RND_LINE = "arg.isRndLine"

        @JvmStatic
        fun newInstance(routeFieldId: Int, isCurveAvailable: Boolean, isRndLine: Boolean = false): RecentPatternDialog {
            val recentPatternDialog = RecentPatternDialog()
            val args = Bundle().apply {
                putInt(ARG_ROUTE_FIELD, routeFieldId)
                putBoolean(ARG_CURVE_AVAILABLE, isCurveAvailable)
                putBoolean(ARG_IS_RND_LINE, isRndLine)
            }
            recentPatternDialog.arguments = args
            return recentPatternDialog
        }

        @JvmStatic
        fun newInstance(isCurveAvailable: Boolean, isRndLine: Boolean = false): RecentPatternDialog {
            val recentPatternDialog = RecentPatternDialog()
            val args = Bundle().apply {
                putInt(ARG_ROUTE_FIELD, -1)
                putBoolean(ARG_CURVE_AVAILABLE, isCurveAvailable)
                putBoolean(ARG_IS_RND_LINE, isRndLine)
            }
            recentPatternDialog.arguments = args
            return recentPatternDialog
        }
    }
}
