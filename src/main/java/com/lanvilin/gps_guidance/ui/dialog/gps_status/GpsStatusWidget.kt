/*
 * Holds an image view and a text view found inside a given view, and hands clearing them to a
 * supplied action.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alvorix.lanvilin.utils.action.Action1
import com.onesignal.R

class GpsStatusWidget(
    val widget: View,
    private val reset: Action1<GpsStatusWidget>
) {
    var image: ImageView = widget.findViewById(R.id.image)
    var text: TextView = widget.findViewById(butterknife.R.id.text)

    /**
     * Runs after image and text are assigned, because property initializers run first, so the
     * reset action can already use them.
     */
    init {
        reset()
    }

    fun reset() {
        reset.call(this)
    }
}
