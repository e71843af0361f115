/*
 * Lets a fragment return a chosen layer and field id to its host: the lookup climbs parent
 * fragments to the first one implementing the listener, and otherwise uses the activity.
 */
package com.lanvilin.task_manager.prescription_map.selection

import androidx.fragment.app.Fragment
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity

internal fun interface SelectedFieldMapLayerListener {
    fun setSelectedFieldMapLayer(fieldMapLayerEntity: FieldMapLayerEntity?, fieldId: Int)

    companion object {
        fun Fragment.findSelectionFieldMapLayerOwner(): SelectedFieldMapLayerListener {
            val owner = if (parentFragment == null) {
                activity as? SelectedFieldMapLayerListener
            } else {
                (parentFragment as? SelectedFieldMapLayerListener)
                    ?: requireParentFragment().findSelectionFieldMapLayerOwner()
            }
            // Throws IllegalStateException if neither an ancestor fragment nor the activity
            // implements the listener.
            checkNotNull(owner) { "Can not find StateOwner from $this" }
            return owner
        }
    }
}
