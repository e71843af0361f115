/*
 * Epoxy model for the failed-scan row, bound through EnableScanHolder. It sets the icon and
 * message, and shows each of the black and yellow buttons only when that button's label is set.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import androidx.annotation.DrawableRes
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class FailedScanModel : EpoxyModelWithHolder<EnableScanHolder>() {
    @DrawableRes
    var imageRes: Int = 0
    var messageText: String? = null
    var blackButtonText: String? = null
    var onBlackButtonClick: View.OnClickListener? = null
    var yellowButtonText: String? = null
    var onYellowButtonClick: View.OnClickListener? = null

    override fun bind(holder: EnableScanHolder) {
        super.bind(holder)
        with(holder.binding) {
            ivFailed.setImageResource(imageRes)
            tvFailedMessage.text = messageText
            // A null label hides the button with GONE; because both branches set visibility, a
            // recycled holder never keeps a button shown by an earlier model.
            blackButtonText?.let {
                tvBlackButton.visibility = View.VISIBLE
                tvBlackButton.text = it
                tvBlackButton.setOnClickListener(onBlackButtonClick)
            } ?: run { tvBlackButton.visibility = View.GONE }
            yellowButtonText?.let {
                tvYellowButton.visibility = View.VISIBLE
                tvYellowButton.text = it
                tvYellowButton.setOnClickListener(onYellowButtonClick)
            } ?: run { tvYellowButton.visibility = View.GONE }
        }
    }
}
