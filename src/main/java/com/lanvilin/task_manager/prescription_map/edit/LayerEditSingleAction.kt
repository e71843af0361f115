/*
 * One-off actions kept apart from reduced state; Finish carries only a Boolean result.
 */
package com.lanvilin.task_manager.prescription_map.edit

import androidx.compose.runtime.Stable
import com.lanvilin.ui.android_components.mvi.ISingleAction

@Stable
sealed class LayerEditSingleAction : ISingleAction {
    data class Finish(val result: Boolean) : LayerEditSingleAction()
}
