/*
 * Shows a full-screen dialog that lists vehicles from a fragment-scoped SelectVehicleViewModel,
 * with toolbar search and a floating menu for adding a vehicle by category. The view model feeds
 * two LiveData streams: one selects the loading, empty or list panel, and one supplies the rows.
 * Picking a row or a menu entry posts the choice to the activity-scoped TrackParamsViewModel and
 * then dismisses the dialog. Because that view model is activity-scoped, the host can still read
 * the result after this fragment is gone.
 */
package com.lanvilin.gps_guidance.ui.map

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewAnimator

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvilin.gps_guidance.presenter.adapters.track.VehicleListAdapter
import com.lanvilin.gps_guidance.ui.dialog.BaseSupportDialogFragment
import com.lanvilin.gps_guidance.ui.viewmodel.SelectVehicleViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuAdapter
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader
import com.github.clans.fab.FloatingActionMenu
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.enums.CategoryTypeHelper
import com.alvorix.lanvilin.utils.ActivityUtils

/**
 * The fragment is itself the click target for both the vehicle list and the floating menu, so
 * every selection path ends in this class.
 */
class SelectVehicleDialogFragment : BaseSupportDialogFragment(), VehicleListAdapter.VehicleClickListener,
    FloatingMenuClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is created, or the frameless theme is
        // not applied.
        setStyle(STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With the two-argument inflate, the layout is attached only when container is non-null.
        return inflater.inflate(R.layout.fragment_select_track_param, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to this fragment, so the search state and list last only as
        // long as the dialog.
        val model = ViewModelProviders.of(this).get(SelectVehicleViewModel::class.java)
        val listAdapter = VehicleListAdapter(context!!, this)
        val menuLoader = FloatingMenuLoader.createMachineryMenuLoader(context)

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            title = translate(R.string.select_vehicle)
            setNavigationOnClickListener {
                dismiss()
            }

            inflateMenu(R.menu.search_view)
            // Translation runs after inflateMenu because the menu items must already exist.
            ActivityUtils.translateMenu(menu)
        }

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            // This lookup depends on the search_view menu inflated above. Without it, findItem
            // returns null and the cast fails.
            val searchItem: MenuItem = menu.findItem(R.id.action_search)
            val searchView = searchItem.actionView as SearchView
            // The view model handles both expanding or collapsing the search item and each query
            // change.
            searchItem.setOnActionExpandListener(model)
            searchView.setOnQueryTextListener(model)
        }
        view.findViewById<AppCompatImageView>(R.id.iv_type_icon).setImageResource(R.drawable.machinery_pic)
        view.findViewById<TextView>(R.id.tv_lets_start_text).text = translateHtml(R.string.lets_start_add_machinery)
        view.findViewById<TextView>(R.id.tv_just_tap).text =
            lanviLinHelper.createImageText(activity, R.drawable.ic_fab, translate(R.string.jast_tap))

        view.findViewById<RecyclerView>(R.id.recyclerView)
            .apply {
                adapter = listAdapter
                layoutManager = LinearLayoutManager(context)
            }

        val fab = view.findViewById<FloatingActionMenu>(R.id.menu_action_button)
        context?.let {
            fab.menuIconView.setImageDrawable(AppCompatResources.getDrawable(it, R.drawable.ic_fab_plus))
        }

        view.findViewById<FloatingActionMenu>(R.id.menu_action_button)
            .apply {
                menuIconView.setImageDrawable(
                    AppCompatResources.getDrawable(context, R.drawable.ic_fab_plus))
                setClosedOnTouchOutside(true)

                // Each toggle installs a new two-layer TransitionDrawable as the shadow
                // container's foreground and runs it over 500 ms. Opening fades from transparent
                // to the floating background colour. Closing uses two transparent layers, so the
                // tint disappears at once rather than fading out.
                setOnMenuToggleListener { isOpening ->
                    val transitionDrawable = TransitionDrawable(
                        if (isOpening) {
                            arrayOf(
                                ColorDrawable(Color.TRANSPARENT),
                                ColorDrawable(resources.getColor(R.color.tm_floating_background)))
                        } else {
                            arrayOf(
                                ColorDrawable(Color.TRANSPARENT),
                                ColorDrawable(Color.TRANSPARENT)
                            )
                        })
                    val shadowContainer: FrameLayout = view.findViewById(R.id.shadowContainer)
                    shadowContainer.foreground = transitionDrawable
                    transitionDrawable.startTransition(500)
                }
            }
            .run {
                // Inside run, this is the FloatingActionMenu, so the adapter receives the menu,
                // the entries from menuLoader and this fragment as click listener.
                FloatingMenuAdapter(menuLoader, this, this@SelectVehicleDialogFragment)
                    .createMenu(context)
            }

        // Observing with viewLifecycleOwner drops the observer when the dialog's view is
        // destroyed, not when the fragment is.
        model.intLoadingStatus.observe(viewLifecycleOwner, Observer {
            // status 3 leaves the list animator unchanged
            if (it == 3)
                return@Observer

            // Any other status value is used directly as the index of the panel to show.
            view.findViewById<ViewAnimator>(R.id.listAnimator).displayedChild = it
        })

        model.intEntitiesList.observe(viewLifecycleOwner, Observer {
            listAdapter.submitList(it)
        })
    }

    override fun onVehicleClick(vehicle: VehicleDataForView) {
        // If the fragment is no longer attached to an activity, nothing is posted, but the dialog
        // is still dismissed.
        activity?.run { ViewModelProviders.of(this).get(TrackParamsViewModel::class.java).postVehicle(vehicle) }
        dismiss()
    }

    override fun onFloatingMenuClick(floatingMenuData: FloatingMenuData?) {
        activity?.run {
            ViewModelProviders.of(this).get(TrackParamsViewModel::class.java)
                .postNewVehicle(floatingMenuData?.tag as CategoryTypeHelper.CategoryTypeEnum)
        }
        dismiss()
    }

    /**
     * Menu reload requests are ignored, so the entries stay as first built.
     */
    override fun onFloatingMenuReload() {}
}
