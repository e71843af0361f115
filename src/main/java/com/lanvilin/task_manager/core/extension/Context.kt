package com.lanvilin.task_manager.core.extension

import android.app.Activity
import android.content.Context

/**
 * False for no context and for an activity that is finishing or destroyed, where Glide and
 * dialogs must not be used.
 */
val Context?.isValid: Boolean
    get() = when (this) {
        null -> false
        is Activity -> !isFinishing && !isDestroyed
        else -> true
    }
