/*
 * A settings row with an update button that is shown only when the row's extras flag says an
 * update is available. Tapping the button opens a fixed store page through any app that handles
 * ACTION_VIEW.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.alvorix.lanvilin.R

class AppUpdatePreference constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    init {
        layoutResource = R.layout.pref_row_custom
        widgetLayoutResource = R.layout.pref_widget_app_update
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The click listener and visibility are applied again on every bind, because the holder's
        // views can be reused by other rows.
        holder.findViewById(R.id.btnUpdate).apply {
            setOnClickListener {
                Intent(Intent.ACTION_VIEW).also {
                    it.data = Uri.parse("https://play.google.com/store/apps/details?id=com.alvorix.lanvilin")
                    this@AppUpdatePreference.context.startActivity(it)
                }
            }
            // The flag is read only at bind time, so changing the extra has no effect until the
            // row is bound again. A missing key reads as false and hides the button.
            visibility = if (extras.getBoolean(EXTRA_UPDATE_AVAILABLE)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    companion object {
        const val EXTRA_UPDATE_AVAILABLE = "extra.update_available"
    }
}
