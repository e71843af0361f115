/*
 * Caches the splitter view of one free-space row, looked up by id in bindView.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.holder

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class FreeSpaceHolder : EpoxyHolder() {
    lateinit var vSplitter: View

    override fun bindView(view: View) {
        view.apply {
            vSplitter = findViewById(R.id.v_splitter)
        }
    }
}
