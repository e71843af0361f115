/*
 * Holds the four views of a device row, looked up by id when Epoxy binds the holder to its item
 * view, so that the model can set them directly.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class SelectDeviceHolder : EpoxyHolder() {
    lateinit var ivDeviceImage: ImageView
    lateinit var tvDeviceName: TextView
    lateinit var ivDeviceStatus: ImageView
    lateinit var cvDeviceItem: ConstraintLayout

    /**
     * The lateinit fields are unset until this runs. Reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    override fun bindView(itemView: View) {
        ivDeviceImage = itemView.findViewById<ImageView>(R.id.iv_device_image)
        tvDeviceName = itemView.findViewById<TextView>(R.id.tv_device_name)
        ivDeviceStatus = itemView.findViewById<ImageView>(R.id.iv_device_status)
        cvDeviceItem = itemView.findViewById<ConstraintLayout>(R.id.cv_device_item)
    }
}
