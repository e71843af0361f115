/*
 * Shows a full-screen pick list of navigation patterns and passes the chosen one on. Its data
 * comes from TrackParamsViewModel, which is shared with the activity. LiveData observers feed
 * multi-headland availability, the selected headland and curve availability into
 * SelectPatternsController, which supplies the list adapter and reports clicks back through
 * OnPatternClick. An ordinary pattern goes to the SelectPatternCallback and the dialog closes.
 * Multi-headland instead opens the parameters screen of an owner found up the fragment tree, with
 * a warning first when sections exist. The list or grid choice is kept in SelectPatternSettings,
 * which onCreate must build before onViewCreated reads it.
 */
package com.alvorix.lanvilin.fragments.pattern

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.asb_connect.presentation.ntrip_providers.showBaseAlertDialog
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner.Companion.findMultiHeadlandParametersOwner
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectPatternBinding
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.adapter.SelectPatternsController
import com.alvorix.lanvilin.fragments.pattern.adapter.SpaceItemDecoration
import com.alvorix.lanvilin.fragments.pattern.settings.SelectPatternSettings
import com.alvorix.lanvilin.utils.FragmentUtils

class SelectPatternDialogFragment :
    BaseBindingDialogFragment<FragmentSelectPatternBinding>(R.layout.fragment_select_pattern),
    SelectPatternsController.OnPatternClick {

    /**
     * This is read from arguments on every access, so it still holds after recreation, and missing
     * arguments count as false.
     */
    private val isInnerPatternsOnly get() = arguments?.getBoolean(INNER_PATTERNS_ONLY) == true
    private val trackParamsViewModel: TrackParamsViewModel by activityViewModels()
    private lateinit var selectPatternSettings: SelectPatternSettings
    private var callback: SelectPatternCallback? = null
    private lateinit var controller: SelectPatternsController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentUtils.ensureImplements(activity, SelectPatternCallback::class.java)
        // A callback given to instantiate is kept; the activity is used only when none was set
        // before attach, and never for inner patterns (their callback does not survive
        // recreation, after which a pick only closes the dialog).
        if (callback == null && !isInnerPatternsOnly) {
            callback = activity as SelectPatternCallback?
        }
    }

    override fun bind(view: View) = FragmentSelectPatternBinding.bind(view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME together with the app theme makes the dialog draw no frame of its own;
        // the style has to be set in onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme)
        // This needs a Context, so it is built here rather than at field initialisation, and
        // initViewMode depends on it already being set.
        selectPatternSettings = SelectPatternSettings(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().toolbar.apply {
            title = getString(R.string.pattern_title)
            setNavigationOnClickListener { dismiss() }
        }
        trackParamsViewModel.field.value?.field
        controller = SelectPatternsController()
        // Item, info and warning clicks from the list come back to this fragment's OnPatternClick
        // methods.
        controller.selectPatternCallback = this
        // The observer is bound to the view lifecycle, and any result other than Available marks
        // multi-headland as unavailable, which onPatternWarningClicked later checks.
        trackParamsViewModel.isMultiHeadlandAvailable.observe(viewLifecycleOwner) {
            controller.isMultipleHeadlandAvailable = it is MultiHeadlandAvailabilityResult.Available
        }
        trackParamsViewModel.getSelectedHeadlandLiveData().observe(viewLifecycleOwner) {
            controller.selectedHeadland = it
        }
        // The observers are registered first so that this view receives the recomputed
        // availability.
        trackParamsViewModel.checkMultiHeadlandAvailability()
        requireBinding().rvPickList.apply {
            adapter = controller.adapter
        }
        // The saved mode is applied on every view creation, so the dialog reopens in the layout
        // last chosen.
        initViewMode(selectPatternSettings.viewMode)
        setListeners()
    }

    private fun setListeners() {
        requireBinding().btnViewMode.setOnClickListener { changeViewMode() }
    }

    private fun changeViewMode() {
        // The mode flips between LIST and TABLE and is written back to settings, so the choice
        // persists.
        selectPatternSettings.viewMode =
            if (selectPatternSettings.viewMode === SelectPatternSettings.ViewMode.LIST) SelectPatternSettings.ViewMode.TABLE else SelectPatternSettings.ViewMode.LIST
        initViewMode(selectPatternSettings.viewMode)
    }

    /**
     * Swaps the layout manager and spacing for the mode, then observes curve availability and
     * pushes the filtered pattern list to the controller together with this viewMode.
     */
    private fun initViewMode(viewMode: SelectPatternSettings.ViewMode) {
        when (viewMode) {

            SelectPatternSettings.ViewMode.LIST -> {
                requireBinding().btnViewMode.setImageResource(R.drawable.ic_view_grid)
                val recyclerView = requireBinding().rvPickList
                with(recyclerView) {
                    // A fresh linear manager replaces any grid one, so going back to list drops
                    // the columns.
                    layoutManager = LinearLayoutManager(context)
                    // remove space decorations
                    if (itemDecorationCount > 0) removeItemDecorationAt(itemDecorationCount - 1)
                }

            }
            SelectPatternSettings.ViewMode.TABLE -> {
                requireBinding().btnViewMode.setImageResource(R.drawable.ic_view_list)
                val recyclerView = requireBinding().rvPickList
                val isTablet: Boolean = recyclerView.resources.getBoolean(R.bool.is_tablet)
                val isLandscape: Boolean = recyclerView.resources.getBoolean(R.bool.is_landscape)
                // Example: a tablet in landscape gets 4 columns, while a tablet in portrait or any
                // phone gets 2.
                val spanCount =
                    if (isTablet) {
                        if (isLandscape) SPAN_COUNT_4 else SPAN_COUNT_2
                    } else SPAN_COUNT_2
                with(recyclerView) {
                    // Removing the last decoration before adding one keeps repeated switches to
                    // grid from piling up spacing.
                    layoutManager = GridLayoutManager(context, spanCount)
                    // remove space decorations
                    if (itemDecorationCount > 0) removeItemDecorationAt(itemDecorationCount - 1)
                    // add space decoration
                    addItemDecoration(
                        SpaceItemDecoration(
                            resources.getDimension(R.dimen.dp16).toInt(), spanCount
                        )
                    )
                }
            }
        }
        trackParamsViewModel.isCurveAvailable.observe(viewLifecycleOwner) { isCurveAvailable ->
            val navPatternList = NavPattern.entries.toList()
            // With inner-only set, every pattern whose canBeInner is false is removed as well.
            val types = getNavPatternListDueToState(navPatternList).filter {
                !isInnerPatternsOnly || it.canBeInner
            }
            // The second argument is true only when the view model currently has a field selected.
            val params = SelectPatternsController.AdditionalParameters(
                -1,
                trackParamsViewModel.field.value?.field != null,
                isCurveAvailable
            )
            controller.setData(types, params, viewMode)
        }
    }

    /**
     * Headland ring and headland segment are always removed, whatever the state.
     */
    private fun getNavPatternListDueToState(navPatternList: List<NavPattern>): List<NavPattern> {
        return navPatternList.filter {
            it != NavPattern.HEADLAND_RING && it != NavPattern.HEADLAND_SEGMENT
        }
    }

    /**
     * Multi-headland never reaches the callback. When sections exist, a warning comes first and
     * the parameters screen opens only on confirm; otherwise it opens at once. Every other pattern
     * goes to the callback, if there is one, and then the dialog closes.
     */
    override fun onPatternClicked(pattern: NavPattern) {
        if (pattern == NavPattern.MULTI_HEADLAND && trackParamsViewModel.sections.value.isNotEmpty()
        ) showMhlWithSectionInfo()
        else if (pattern == NavPattern.MULTI_HEADLAND) {
            // The owner is looked up before dismiss, while this fragment is still attached to its
            // tree.
            findMultiHeadlandParametersOwner().showMultiHeadlandParameters()
            dismiss()
        } else {
            callback?.onPatternSelected(pattern)
            dismiss()
        }
    }

    /**
     * Shows a plain info dialog built from the pattern's name and info string resources.
     */
    override fun onPatternInfoClicked(patternValues: PatternDisplayValues) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(patternValues.nameResId))
            .setMessage(getString(patternValues.infoResId))
            .setPositiveButton(getString(R.string.got_it), null)
            .show()
    }

    override fun onPatternWarningClicked(pattern: NavPattern) {
        // The message is chosen in this order: multi-headland while unavailable gets the
        // low-firmware text; headland curve or straight gets the lock text; everything else,
        // including multi-headland when it is available, gets the field-not-selected text.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(PatternDisplayValues.getDisplayValues(pattern).nameResId))
            .setMessage(
                when {
                    !controller.isMultipleHeadlandAvailable && pattern == NavPattern.MULTI_HEADLAND -> getString(
                        R.string.route_planning_uturn_low_firmware
                    )
                    pattern == NavPattern.HEADLAND_CURVE || pattern == NavPattern.HEADLAND_STRAIGHT -> getString(
                        R.string.route_planning_hl_lock_message
                    )
                    else -> getString(R.string.pattern_field_not_selected)
                }
            ).setPositiveButton(getString(R.string.got_it), null)
            .show()
    }

    /**
     * The parameters screen opens and this dialog closes only from the confirm action, the same
     * way as the direct multi-headland path.
     */
    private fun showMhlWithSectionInfo(): AlertDialog = showBaseAlertDialog(
        title = getString(R.string.common_warning),
        message = getString(R.string.section_control_with_mhl_pattern_message),
        confirmButtonText = getString(R.string.got_it),
        onConfirmClick = {
            findMultiHeadlandParametersOwner().showMultiHeadlandParameters()
            dismiss()
        }
    )

    companion object {
        // This tag is for callers that show the dialog through a FragmentManager.
        val TAG: String = SelectPatternDialogFragment::class.java.simpleName
        private const val SPAN_COUNT_2 = 2
        private const val SPAN_COUNT_4 = 4
        // This is the argument key for the inner-only flag, read by isInnerPatternsOnly.
        private const val INNER_PATTERNS_ONLY = "INNER_PATTERNS_ONLY"

        // Only the boolean goes into arguments; the callback is set on the new instance directly.
        fun instantiate(
            isInnerPatternsOnly: Boolean, callback: SelectPatternCallback
        ): SelectPatternDialogFragment = SelectPatternDialogFragment().apply {
            arguments = Bundle().apply { putBoolean(INNER_PATTERNS_ONLY, isInnerPatternsOnly) }
            this.callback = callback
        }
    }
}
