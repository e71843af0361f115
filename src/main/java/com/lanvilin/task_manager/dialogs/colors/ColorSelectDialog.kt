/*
 * An AlertDialog builder whose body is an inflated grid of colors filled by ColorsAdapter. The
 * built dialog can be cancelled.
 */
package com.lanvilin.task_manager.dialogs.colors

import android.app.Activity
import android.widget.GridView

import androidx.appcompat.app.AlertDialog

import com.alvorix.lanvilin.R

class ColorSelectDialog(private val activity: Activity) : AlertDialog.Builder(activity) {

    init {
        val inflater = activity.layoutInflater
        val dialogLayout =
            inflater.inflate(R.layout.color_select_dialog, null)
        val gridView = dialogLayout.findViewById<GridView>(R.id.gv_color_selector)
        gridView.adapter = ColorsAdapter(activity)
        setCancelable(true)
        setView(dialogLayout)
    }
}
