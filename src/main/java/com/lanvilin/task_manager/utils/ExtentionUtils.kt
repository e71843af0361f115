/*
 * Small collection helpers. removeAtSafety removes by index only when the index is in range and
 * reports whether it did so, rather than throwing.
 */
package com.lanvilin.task_manager.utils

inline fun <T> Collection<T>.hasSingleElement() = size == 1
inline fun <T> Collection<T>.hasMoreThanOneElement() = size > 1

fun <T> MutableList<T>.removeAtSafety(index: Int): Boolean {
    return if (index in 0 until count()) {
        removeAt(index)
        true
    } else false
}
