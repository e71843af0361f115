/*
 * Shows a bottom bar with a GPS status widget and a pattern widget, both fed by activity-scoped
 * view models through LiveData observers registered in onViewCreated. The pattern, multi-headland
 * and pass observers copy their values into mutable fields, and updatePatternWidget rebuilds the
 * pattern display from those fields. Tapping the pattern widget stops steering and opens a pattern
 * picker; only on an inner pass of a multi-headland track does a pick go through a confirmation
 * dialog that sends a reset event. RTK age updates open or close an info dialog held in
 * rtkAgeDialog.
 */
package com.lanvilin.gps_guidance.ui.map

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsStatusDialogFragment
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import com.lanvilin.gps_guidance.ui.widget.GpsStatusWidget
import com.lanvilin.gps_guidance.ui.widget.PatternTrackParamWidget
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.ui.android_components.BaseBindingFragment
import net.sf.lorvorio.nmea.util.GpsFixQuality
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentNewBottomWidgetBinding
import com.alvorix.lanvilin.dialogs.RtkAgeInfoDialog
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback
import com.alvorix.lanvilin.fragments.pattern.SelectPatternDialogFragment
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.status_check.StatusCode
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class NewBottomWidget : BaseBindingFragment<FragmentNewBottomWidgetBinding>(R.layout.fragment_new_bottom_widget) {

    override fun bind(view: View): FragmentNewBottomWidgetBinding {
        return FragmentNewBottomWidgetBinding.bind(view)
    }

    /**
     * Property initializer, so the setting is read once when the fragment object is constructed,
     * not on each view creation.
     */
    private val isQuickStartMode = lanviLinSettings.isQuickStartMode()

    private val trackParamsViewModel: TrackParamsViewModel by activityViewModels()
    private val gpsStatusViewModel: GpsStatusViewModel by activityViewModels()
    private val passesViewModel: PassesViewModel by activityViewModels()
    private val selriVelAsbViewModel: SelriVelAsbViewModel by activityViewModel()

    /**
     * Null until onViewCreated builds the widgets, which is why every observer reaches them
     * through ?.
     */
    var gpsStatusWidget: GpsStatusWidget? = null
    var patternWidget: PatternTrackParamWidget? = null
    /**
     * -1 means no track, used when the observed pattern is null.
     */
    var trackId = -1L
    var trackName: String = ""
    var passType: PassType = PassType.INNER
    var outerPattern = NavPattern.AB_STRAIGHT
    var innerPattern = NavPattern.AB_STRAIGHT
    var headlandsNumber = 1
    var canShowDialogFlag = true
    /**
     * Holds the RTK age dialog now on screen; null means none, which keeps the observer from
     * stacking a second one.
     */
    var rtkAgeDialog: RtkAgeInfoDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gpsStatusWidget = GpsStatusWidget(requireBinding().gps)
        patternWidget = PatternTrackParamWidget(requireBinding().pattern, false, !isQuickStartMode)

        passesViewModel.currentPassDataLiveData.observe(viewLifecycleOwner) { currentPassData ->
            passType = currentPassData.passType ?: PassType.INNER
        }

        // Both this observer and the multiHeadland one only update fields before redrawing, so if
        // a MULTI_HEADLAND pattern arrives first, the caption uses the defaults (1 headland,
        // AB_STRAIGHT inner) until the headland parameters arrive.
        trackParamsViewModel.pattern.observe(viewLifecycleOwner) { pattern ->
            outerPattern = pattern?.navPattern ?: NavPattern.AB_STRAIGHT
            trackId = pattern?.trackId ?: -1
            trackName = pattern?.name ?: ""
            updatePatternWidget()
        }

        trackParamsViewModel.multiHeadland.observe(viewLifecycleOwner) { params ->
            innerPattern = params.innerPattern
            headlandsNumber = params.headlandsNumber
            updatePatternWidget()
        }

        trackParamsViewModel.getSelectedHeadlandLiveData().observe(viewLifecycleOwner) { selectedHeadland ->
            patternWidget?.setEnabled(selectedHeadland == null ||
                selectedHeadland !is SelectedHeadland.SingleSelectHeadland)
        }

        patternWidget?.setClickListener {
            val fragmentManager = this.fragmentManager
            // fragmentManager is nullable here, and the click does nothing when it is null.
            if (fragmentManager != null) {
                // For example, an INNER pass with a MULTI_HEADLAND outer pattern gives true; an
                // OUTER pass or any other pattern opens the plain dialog with no callback.
                val useInnerMhl = passType == PassType.INNER && outerPattern == NavPattern.MULTI_HEADLAND
                val callback: SelectPatternCallback = object : SelectPatternCallback {
                    override fun onPatternSelected(pattern: NavPattern) {
                        // useInnerMhl is captured when the widget is clicked, so a later change of
                        // pass type does not affect this callback.
                        if (useInnerMhl) {
                            onInnerPatternCandidateSelected(pattern)
                        }
                    }
                }
                val selectPatternDialog = when {
                    useInnerMhl -> SelectPatternDialogFragment.instantiate(useInnerMhl, callback)
                    else -> SelectPatternDialogFragment()
                }
                // Steering is stopped before either dialog is shown.
                selriVelAsbViewModel.stopSteer()
                selectPatternDialog.show(fragmentManager, SelectPatternDialogFragment.TAG)
            }
        }

        gpsStatusViewModel.statusIcon.observe(viewLifecycleOwner) {
            // it!! throws if the status icon LiveData emits null.
            gpsStatusWidget?.setStatusIcon(it!!)
            // The icon value is compared with the ordinal of IN_PROGRESS; the detail colour is the
            // same in both branches, only the caption colour differs.
            if (StatusCode.IN_PROGRESS.ordinal == it) {
                gpsStatusWidget?.setDetailTextColor(R.color.colorSelriVelBlack)
                gpsStatusWidget?.setCaptionTextColor(R.color.colorSelriVelBlack)
            } else {
                gpsStatusWidget?.setDetailTextColor(R.color.colorSelriVelBlack)
                gpsStatusWidget?.setCaptionTextColor(R.color.task_secondary_text_color)

            }
        }

        gpsStatusViewModel.fixQualityColor.observe(viewLifecycleOwner) {
            gpsStatusWidget?.setFixQualityColor(it)
        }

        gpsStatusViewModel.providerName.observe(viewLifecycleOwner) {
            gpsStatusWidget?.setCaption(it)
        }

        gpsStatusViewModel.statusDetail.observe(viewLifecycleOwner) {
            gpsStatusWidget?.setDetail(it)
        }

        // Hide the RTK age dialog once the age is back at 10 or below, show it once the age reaches 30
        gpsStatusViewModel.rtkAgeLiveData.observe(viewLifecycleOwner){
            // Ages from 11 to 29 match neither branch, so the dialog stays as it is: after 35
            // shows it, 20 keeps it open and 8 closes it. Further ages of 30 or more are skipped
            // while a dialog is held.
            when {
                it <= 10 -> {
                    rtkAgeDialog?.dismiss()
                    rtkAgeDialog = null
                }
                it >= 30 && rtkAgeDialog == null -> {
                    // Falls back to an empty caption when no provider name has been emitted yet.
                    rtkAgeDialog = RtkAgeInfoDialog.newInstance(gpsStatusViewModel.providerName.value?.toString() ?: "")
                    rtkAgeDialog?.show(childFragmentManager,null)
                }
            }
        }

        gpsStatusWidget?.setClickListener {
            DialogUtils.showProviderStatusDialog(fragmentManager)
        }
        // Route updates also call setPattern, so the widget shows whichever of route or pattern
        // emitted last.
        trackParamsViewModel.route.observe(viewLifecycleOwner) {
            patternWidget?.setPattern(it)
        }
    }

    private fun isShowRtkAgeDialog(type: LocationProvider.ProviderType): Boolean {
        // True only when the provider is demo, AUTOSTEER or EXTERNAL_BT, the fix quality is
        // RTKAGE, no dialog is held here, and RtkAgeInfoDialog's shared flag is not set.
        return (type.isDemo || type == LocationProvider.ProviderType.AUTOSTEER || type == LocationProvider.ProviderType.EXTERNAL_BT) &&
                gpsStatusViewModel.fixQualityLiveData.value == GpsFixQuality.RTKAGE &&
                rtkAgeDialog == null &&
                !RtkAgeInfoDialog.isAlreadyShowDialog
    }

    /**
     * Cancel leaves everything unchanged; only the positive button sends the reset event with the
     * chosen inner pattern.
     */
    private fun onInnerPatternCandidateSelected(pattern: NavPattern) {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.nav_cancel_confirmation_message))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(getString(R.string.nav_cancel_confirmation_delete)) { _, _ ->
                trackParamsViewModel.sendResetInnerPatternEvent(pattern)
            }
            .show()
    }

    /**
     * Records the flag and dismisses the GPS status dialog (tag "dialog_status") and the pattern
     * picker; as? yields null when a tag is absent, so missing dialogs are skipped.
     */
    fun hideAllDialogs(canShowDialogFlag: Boolean) {
        this.canShowDialogFlag = canShowDialogFlag
        (fragmentManager?.findFragmentByTag("dialog_status") as? GpsStatusDialogFragment)?.dismiss()
        (fragmentManager?.findFragmentByTag(SelectPatternDialogFragment.TAG) as? SelectPatternDialogFragment)?.dismiss()
    }

    /**
     * Sets the outer pattern with the current track id and name, then picks the caption:
     * MULTI_HEADLAND gets a text built from headland count and inner pattern, every other pattern
     * gets the plain pattern label.
     */
    private fun updatePatternWidget() {
        patternWidget?.let { widget ->
            widget.setPattern(Pattern(outerPattern, trackId, trackName))
            if (outerPattern == NavPattern.MULTI_HEADLAND) {
                val caption = TrackParamsViewModel.getMhlParametersAsString(requireContext(), headlandsNumber, innerPattern)
                widget.setCaption(caption)
            } else {
                widget.setCaption(R.string.pattern)
            }
        }
    }
}
