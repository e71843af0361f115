/*
 * Holds the icon and switch views of one bip row, looked up once in bindView so BipModel can use
 * these fields on every bind.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class BipHolder : EpoxyHolder() {
    lateinit var ivSoundAlert: ImageView
    lateinit var sBip: SwitchCompat

    override fun bindView(itemView: View) {
        ivSoundAlert = itemView.findViewById<ImageView>(R.id.iv_sound_alert)
        sBip = itemView.findViewById<SwitchCompat>(R.id.s_bip)
    }

}
