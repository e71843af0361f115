/*
 * Declares a reminder-saving callback and a lookup that finds the nearest implementer of it above
 * a fragment.
 */
package com.lanvilin.update_firmware.ui

import androidx.fragment.app.Fragment

interface SaveReminderForSevenDaysOwner {

    fun saveReminder()

    companion object {
        fun Fragment.findParensAsSaveReminderOwner(): SaveReminderForSevenDaysOwner {
            val owner = if (parentFragment == null) {
                activity as? SaveReminderForSevenDaysOwner
            } else {
                // A parent that does not implement it passes the search upward. The activity is
                // checked last, and error() throws when nothing matches.
                parentFragment as? SaveReminderForSevenDaysOwner
                    ?: requireParentFragment().findParensAsSaveReminderOwner()
            }
            return owner ?: error("Can not find Owner from $this")
        }
    }
}
