/*
 * Caches the views of one worker row, a short-label box and a full name, so an Epoxy model can
 * fill them without repeated lookups by id.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class WorkerHolder : EpoxyHolder() {

    lateinit var llWorkerContainer: LinearLayout

    lateinit var clWorkerShort: ConstraintLayout

    lateinit var tvWorkerShort: TextView

    lateinit var tvWorkerName: TextView

    lateinit var vSplitter: View

    /**
     * Each lateinit field stays unset until this assigns it, so the model must not read the holder
     * before this runs.
     */
    override fun bindView(view: View) {

        llWorkerContainer = view.findViewById(R.id.ll_worker_container)

        clWorkerShort = view.findViewById(R.id.cl_worker_short)

        tvWorkerShort = view.findViewById(R.id.tv_worker_short)

        tvWorkerName = view.findViewById(R.id.tv_worker_name)

        vSplitter = view.findViewById(R.id.v_splitter)
    }
}
