/*
 * Holds the views of one worker row, so WorkerModelN can fill them without searching the view tree
 * on each bind. Epoxy calls bindView on the inflated row before any model binds to this holder.
 * Every lateinit field must therefore be assigned there. Reading a field before that throws
 * UninitializedPropertyAccessException.
 */
package com.lanvilin.task_manager.workers.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

internal class WorkerHolderN : EpoxyHolder() {
  lateinit var clWorkerGlossaryItem: ConstraintLayout

  lateinit var ivWorkerGlossaryItemAvatar: ImageView

  lateinit var tvWorkerGlossaryItemShortName: TextView

  lateinit var tvWorkerGlossaryItemName: TextView

  lateinit var tvWorkerGlossaryItemPosition: TextView

  lateinit var chbWorkerGlossaryItem: CheckBox

  /**
   * Runs once per holder, so each later rebind of a recycled row reuses these references.
   */
  override fun bindView(view: View) {
    clWorkerGlossaryItem = view.`findViewById`(R.id.cl_worker_glossary_item)
    ivWorkerGlossaryItemAvatar = view.`findViewById`(R.id.iv_worker_glossary_item_avatar)
    tvWorkerGlossaryItemShortName =
        view.`findViewById`(R.id.tv_worker_glossary_item_short_name)
    tvWorkerGlossaryItemName = view.`findViewById`(R.id.tv_worker_glossary_item_name)
    tvWorkerGlossaryItemPosition = view.`findViewById`(R.id.tv_worker_glossary_item_position)
    chbWorkerGlossaryItem = view.`findViewById`(R.id.chb_worker_glossary_item)
  }
}
