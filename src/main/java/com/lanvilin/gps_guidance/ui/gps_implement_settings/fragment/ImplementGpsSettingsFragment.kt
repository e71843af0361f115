/*
 * Shows three numeric fields (implement width, distance to tractor and offset from centre) and
 * passes them to a presenter that loads and stores them. When the view is created, the presenter
 * fetches the stored values into the fields. Any instance-state values then overwrite them. Saving
 * sends the fields to the presenter. The presenter answers either with a width error toast or with
 * onValuesSaved, which is forwarded to the host.
 */
package com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.presenter.ImplementGpsSettingsFragmentPresenter
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.presenter.ImplementGpsSettingsMvpPresenter
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.view.ImplementGpsSettingsView
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.ImplementGpsSettingsFragmentBinding

class ImplementGpsSettingsFragment : BaseBindingFragment<ImplementGpsSettingsFragmentBinding>(R.layout.implement_gps_settings_fragment), ImplementGpsSettingsView {
    /**
     * Stays null when the host does not implement the interface; a successful save then closes
     * nothing.
     */
    private var callback: ImplementGpsSettingsCallback? = null

    /**
     * Created in onCreate and first used in onViewCreated, so it must exist before the view is
     * built.
     */
    private lateinit var presenter: ImplementGpsSettingsMvpPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context?.let {
            presenter = ImplementGpsSettingsFragmentPresenter(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ImplementGpsSettingsCallback) {
            callback = context
        }
    }

    override fun bind(view: View) = ImplementGpsSettingsFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachAndSetupPresenter()
    }

    override fun onStart() {
        super.onStart()
        // Attaches the view again after an onStop detach, for example when returning from another
        // screen. The first attach happens earlier, in onViewCreated.
        presenter.onAttachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.onDetachView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putDouble(KEY_VIEW_STATE_WIDTH, requireBinding().etDecimalValueImplementWidth.value)
        outState.putDouble(KEY_VIEW_STATE_DIST_TO_TRACTOR, requireBinding().etDecimalValueImplementDistanceToTractor.value)
        outState.putDouble(KEY_VIEW_STATE_OFFSET, requireBinding().etDecimalValueImplementOffsetFromCenter.value)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after onViewCreated, so restored values replace the ones just fetched from
        // preferences and unsaved edits survive recreation. On a first launch the bundle is null
        // and the fetched values stay.
        savedInstanceState?.run {
            requireBinding().etDecimalValueImplementWidth.value = getDouble(KEY_VIEW_STATE_WIDTH)
            requireBinding().etDecimalValueImplementDistanceToTractor.value = getDouble(KEY_VIEW_STATE_DIST_TO_TRACTOR)
            requireBinding().etDecimalValueImplementOffsetFromCenter.value = getDouble(KEY_VIEW_STATE_OFFSET)
        }
    }

    override fun onValuesFetched(width: Float, distToTractor: Float, offset: Float) {
        requireBinding().etDecimalValueImplementWidth.value = width.toDouble()
        requireBinding().etDecimalValueImplementDistanceToTractor.value = distToTractor.toDouble()
        requireBinding().etDecimalValueImplementOffsetFromCenter.value = offset.toDouble()
    }

    override fun onValuesSaved() {
        callback?.onSettingsSaved()
    }

    override fun showEnterWidthError() {
        MessageToast.showToastError(context, getString(R.string.enter_vehicle_width))
    }

    fun saveValues() {
        // Doubles are narrowed to floats before being handed over. updateValues must run first
        // because saveData checks and writes the presenter's fields, not the view's. For example,
        // a width of 0 shows the error toast and the screen stays open.
        presenter.updateValues(requireBinding().etDecimalValueImplementWidth.value.toFloat(),
                requireBinding().etDecimalValueImplementDistanceToTractor.value.toFloat(),
                requireBinding().etDecimalValueImplementOffsetFromCenter.value.toFloat())
        presenter.saveData()
    }

    private fun attachAndSetupPresenter() {
        presenter.onAttachView(this)
        presenter.fetchInitialData()
    }

    companion object {
        const val TAG = "ImplementGpsSettingsFragment"
        const val KEY_VIEW_STATE_WIDTH = "VIEW_STATE_WIDTH"
        const val KEY_VIEW_STATE_DIST_TO_TRACTOR = "VIEW_STATE_DIST_TO_TRACTOR"
        const val KEY_VIEW_STATE_OFFSET = "VIEW_STATE_OFFSET"
    }
}
