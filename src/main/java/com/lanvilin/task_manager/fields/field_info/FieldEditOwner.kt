package com.lanvilin.task_manager.fields.field_info

import androidx.fragment.app.Fragment

/**
 * Interface for communication between a field edit fragment and its children or parent fragment
 */
interface FieldEditOwner {
    fun onMapTypeChange(mapType: Int)

    companion object {
        // Walks up parent fragments to the nearest FieldEditOwner; a top-level fragment uses its
        // activity, otherwise throws.
        fun Fragment.findFieldEditOwner(): FieldEditOwner {
            return (if (parentFragment == null) activity as? FieldEditOwner
            else parentFragment as? FieldEditOwner ?: (requireParentFragment().findFieldEditOwner()))
                    ?: throw IllegalStateException("Can not find StateOwner from $this")
        }
    }

}
