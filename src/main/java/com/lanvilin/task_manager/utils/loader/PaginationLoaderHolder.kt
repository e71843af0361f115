/*
 * Epoxy holder for the pagination loader row; bindView finds the progress wheel by id and keeps it
 * privately.
 */
package com.lanvilin.task_manager.utils.loader

import android.view.View

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R
import com.pnikosis.materialishprogress.ProgressWheel

class PaginationLoaderHolder : EpoxyHolder() {

    private var pbPagination: ProgressWheel? = null

    override fun bindView(view: View) {
        pbPagination = view.findViewById(R.id.pb_pagination)
    }

}
