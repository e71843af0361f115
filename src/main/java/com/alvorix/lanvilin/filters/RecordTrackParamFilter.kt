/*
 * Builds a popup anchored to a view, inflated from the track parameter filter layout, with three
 * entries that each open a settings dialog through the activity's support fragment manager and
 * then dismiss the popup.
 */
package com.alvorix.lanvilin.filters

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lanvilin.gps_guidance.ui.dialog.gps_settings.GpsSettingsDialogFragment
import com.lanvilin.gps_guidance.ui.dialog.safety.AutosteerBipDialog
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.filters.low_speed.LowSpeedDialogFragment
import com.alvorix.lanvilin.popupviews.CustomPopupWindow

class RecordTrackParamFilter(
    anchor: View,
    val activity: FragmentActivity
) : CustomPopupWindow(anchor) {

    init {
        // The theme wrapper makes the inflated views take their attributes from AppTheme. The null
        // parent means the root's layout params are not resolved against any container.
        val layout = LayoutInflater.from(ContextThemeWrapper(activity, R.style.AppTheme))
            .inflate(R.layout.track_param_filter, null)

        val tvLowSpeed: TextView = layout.findViewById(R.id.tv_low_speed)
        val tvGpsSettings: TextView = layout.findViewById(R.id.tv_gps_settings)
        val tvBipSettings: TextView = layout.findViewById(R.id.tv_bip_sound_settings)

        tvLowSpeed.setOnClickListener {
            LowSpeedDialogFragment.show(activity.supportFragmentManager)
            // Each handler shows its dialog before dismissing the popup. The dialog belongs to the
            // activity's fragment manager, not to the popup.
            dismiss()
        }

        tvGpsSettings.setOnClickListener {
            GpsSettingsDialogFragment
                .newInstance()
                .show(activity.supportFragmentManager, null)
            dismiss()
        }

        tvBipSettings.setOnClickListener {
            AutosteerBipDialog()
                .show(activity.supportFragmentManager, null)
            dismiss()
        }

        // All three listeners are wired before the layout becomes the popup content.
        setContentView(layout)
    }
}
