/*
 * Shows a full-screen dialog listing tasks that the user can search and pick from. Search text and
 * search expand/collapse events from the toolbar go to a fragment-scoped SelectTaskViewModel. That
 * view model's loading status and task list LiveData drive the progress bar, the empty-state view
 * and the adapter. A picked task, or a new-task type chosen in a PickDialog, is posted to the
 * activity-scoped TrackParamsViewModel, and then the dialog dismisses itself.
 */
package com.lanvilin.gps_guidance.ui.map

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.presenter.adapters.tasks.TaskListAdapter
import com.lanvilin.gps_guidance.ui.viewmodel.SelectTaskViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.dialogs.pick_dialog.PickDialog
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectTrackParamBinding
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.utils.ActivityUtils

class SelectTaskDialogFragment : BaseBindingDialogFragment<FragmentSelectTrackParamBinding>(
    R.layout.fragment_select_track_param
), TaskListAdapter.OnTaskClickListener, FloatingMenuClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called here
        // in onCreate rather than in onViewCreated.
        setStyle(STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme)
    }

    override fun bind(view: View): FragmentSelectTrackParamBinding =
        FragmentSelectTrackParamBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is a local value that the list LiveData observer below captures, so every
        // list emission reaches this same instance.
        val adapter = TaskListAdapter(context)
        adapter.setOnTaskClickListener(this)
        // Scoped to this fragment, so search and loading state live and die with the dialog,
        // unlike the activity-scoped TrackParamsViewModel used on selection.
        val settings = ViewModelProvider(this).get(
            SelectTaskViewModel::class.java
        )
        requireBinding().toolbar.apply {
            title = getString(R.string.select_task)
            setNavigationOnClickListener {
                dismiss()
            }
            inflateMenu(R.menu.search_view)
            // Runs after inflateMenu so the inflated items exist to be translated.
            ActivityUtils.translateMenu(menu)
            val item = requireBinding().toolbar.menu.findItem(R.id.action_search)
            val search = item.actionView as SearchView
            // The same view model handles both search expand/collapse and query-text events, so it
            // implements both listener interfaces.
            item.setOnActionExpandListener(settings)
            search.setOnQueryTextListener(settings)
        }

        requireBinding().vEmptyList.ivTypeIcon.setImageResource(R.drawable.tasks_pic)
        requireBinding().vEmptyList.tvLetsStartText.text = Html.fromHtml(
            getString(R.string.lets_start_add_task)
        )
        requireBinding().vEmptyList.tvJustTap.text = lanviLinHelper.createImageText(
            activity, R.drawable.ic_fab, getString(R.string.just_tap)
        )

        requireBinding().recyclerView.apply {
            this.adapter = adapter
            this.layoutManager = LinearLayoutManager(this.context)
        }

        requireBinding().menuActionButton.setOnClickListener {
            activity?.also {
                // The dialog is shown on the activity's fragment manager under the tag "TASKS",
                // and that tag is how onViewCreated finds it again later.
                PickDialog.newInstance(
                    getString(R.string.new_task),
                    FloatingTypes.TASKS.ordinal
                ).apply {
                    // This listener is set on the new instance only, so an existing dialog needs
                    // the reattachment at the end of onViewCreated.
                    floatingMenuClickListener = this@SelectTaskDialogFragment
                }.show(it.supportFragmentManager, "TASKS")
            }
        }

        // Every status except 3 hides the progress bar; 1 shows the empty-list view, 2 hides it
        settings.intLoadingStatus.observe(viewLifecycleOwner) { state ->
            if (state != 3) {
                requireBinding().pbLoadTrackParam.visibility = View.GONE
            }
            when (state) {
                1 -> {
                    requireBinding().vEmptyList.root.visibility = View.VISIBLE
                }
                2 -> {
                    requireBinding().vEmptyList.root.visibility = View.GONE
                }
            }
        }

        // Each emission replaces the adapter's whole task list.
        settings.intEntitiesList.observe(viewLifecycleOwner) {
            adapter.setTasks(it)
        }

        // Reattaches this fragment as the listener of a PickDialog that is still showing when this
        // view is recreated. The cast assumes the "TASKS" tag always holds a PickDialog.
        activity?.supportFragmentManager?.findFragmentByTag("TASKS")?.also {
            (it as PickDialog).floatingMenuClickListener = this
        }
    }

    override fun onTaskClick(taskEntity: TaskEntity) {
        // The view model is scoped to the activity, so whatever else shares that activity sees the
        // posted task. If the activity is gone, nothing is posted, but the dialog still dismisses.
        activity?.also {
            val settings =
                ViewModelProvider(it).get(
                    TrackParamsViewModel::class.java
                )
            settings.postTask(taskEntity, true)
        }
        dismiss()
    }

    override fun onFloatingMenuClick(floatingMenuData: FloatingMenuData) {
        activity?.also {
            val settings =
                ViewModelProvider(it).get(
                    TrackParamsViewModel::class.java
                )
            // The menu item's tag is cast to EntityType, and the cast throws if the tag holds any
            // other type.
            settings.postNewTask(floatingMenuData.tag as EntityType)
        }
        dismiss()
    }

    /**
     * Reload events from the PickDialog are ignored here.
     */
    override fun onFloatingMenuReload() {}
}
