/*
 * Lets callers skip work on a fragment that is not attached to an activity.
 */
package com.lanvilin.task_manager.core.extension

import androidx.fragment.app.Fragment

inline fun Fragment.ifIsAddedPerform(action: () -> Unit) {
    if (isAdded) action()
}
