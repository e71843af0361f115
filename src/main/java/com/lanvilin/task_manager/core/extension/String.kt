package com.lanvilin.task_manager.core.extension

import android.util.Patterns

/**
 * "value name" becomes "Value name"; text that starts with any other character stays as it is.
 */
fun String.titleCaseFirstCharIfItIsLowercase(): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }

fun String.isWebUrl(): Boolean = Patterns.WEB_URL.matcher(this).matches()
