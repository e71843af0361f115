/*
 * Inflates the same item layout as RecordKeepingControl but reads no attributes, so labels, image
 * and sizes stay as the layout defines them.
 */
package com.lanvilin.task_manager.recordkeeping.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.alvorix.lanvilin.R

class RecordKeepingItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.record_keeping_item_view, this, true)
    }
}
