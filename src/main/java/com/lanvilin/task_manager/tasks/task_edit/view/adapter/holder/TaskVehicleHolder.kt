/*
 * Caches the views of one vehicle row so an Epoxy model can fill them without looking each one up
 * by id on every bind.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class TaskVehicleHolder : EpoxyHolder() {

    lateinit var llVehicleHolder: LinearLayout

    lateinit var ivVehicleImage: ImageView

    lateinit var tvVehicleName: TextView

    lateinit var vSplitter: View

    lateinit var tvCoverageWidth: TextView

    /**
     * Must run before any field is read, because reading a lateinit field before it is assigned
     * throws.
     */
    override fun bindView(view: View) {
        llVehicleHolder = view.findViewById(R.id.ll_vehicle_container)
        ivVehicleImage = view.findViewById(R.id.iv_task_vehicle)
        tvVehicleName = view.findViewById(R.id.tv_vehicle_name)
        vSplitter = view.findViewById(R.id.v_splitter)
        tvCoverageWidth = view.findViewById(R.id.tv_coverage_width)
    }
}
