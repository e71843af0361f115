/*
 * Declares a map-type callback, plus a lookup that finds the nearest fragment ancestor
 * implementing it, or the activity.
 */
package com.lanvilin.task_manager.prescription_map.selection

import androidx.fragment.app.Fragment

interface SelectFieldMapLayerTypeListener  {

    fun setMapType(
        mapType: Int,
    )

    companion object {
        fun Fragment.findSelectFieldMapLayerTypeListener(): SelectFieldMapLayerTypeListener {
            // Climbs parent fragments recursively; only a top-level fragment checks its activity.
            val maybeListener = if (parentFragment == null) {
                activity as? SelectFieldMapLayerTypeListener
            } else {
                (parentFragment as? SelectFieldMapLayerTypeListener)
                    ?: requireParentFragment().findSelectFieldMapLayerTypeListener()
            }
            // Throws IllegalStateException if no ancestor implements it.
            return maybeListener ?: error("Can not find StateOwner from $this")
        }
    }

}
