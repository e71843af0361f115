/*
 * Finds the nearest RoutPlanningStateOwner above a fragment by walking up its parent fragments and
 * finally to its activity. It fails with IllegalStateException if none qualifies.
 */
package com.lanvilin.gps_guidance.ui.route_planning.base_route_planning

import androidx.fragment.app.Fragment

import com.lanvilin.ui.android_components.StateOwner

interface RoutPlanningStateOwner : StateOwner {

    companion object {

        tailrec fun Fragment.findRoutPlanningStateOwner(): RoutPlanningStateOwner {

            // Example: for a child of a non-owner parent in an owner activity, the lookup recurses
            // once, and the parent, having no parent fragment, casts its activity.
            val stateOwner: RoutPlanningStateOwner? = when (this.parentFragment) {
                null -> this.activity as? RoutPlanningStateOwner
                else -> (this.parentFragment as? RoutPlanningStateOwner)
                    ?: this.requireParentFragment().findRoutPlanningStateOwner()
            }

            checkNotNull(stateOwner) {
                "Can not find StateOwner from $this"
            }

            return stateOwner
        }
    }
}
