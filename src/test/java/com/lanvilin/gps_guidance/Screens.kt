package com.lanvilin.gps_guidance

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue

/** Clicks the nearest clickable view that holds the text, as a finger on that row would. */
fun clickText(root: View, text: String) {
    assertTrue("no view shows \"$text\"", findAndClick(root, text))
}

private fun findAndClick(view: View, text: String): Boolean {
    if (view is TextView && view.text.toString() == text) {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        return v?.performClick() ?: false
    }
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) if (findAndClick(view.getChildAt(i), text)) return true
    }
    return false
}
