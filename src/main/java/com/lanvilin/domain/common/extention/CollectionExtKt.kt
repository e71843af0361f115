package com.lanvilin.domain.common.extention

/**
 * Adds [element] only when [condition] holds; the condition is evaluated once, at the call.
 */
inline fun <T> MutableList<in T>.addIf(element: T, condition: () -> Boolean) {
    if (condition()) add(element)
}
