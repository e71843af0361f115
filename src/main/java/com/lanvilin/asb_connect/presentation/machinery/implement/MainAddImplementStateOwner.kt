package com.lanvilin.asb_connect.presentation.machinery.implement

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

/**
 * This interface describes an entity that provides the view model store owner
 * holding the [MainAddImplementViewModel], which represents the state
 * of adding a new implement in the application.
 */
interface MainAddImplementStateOwner : StateOwner {

    companion object {
        /**
         * Walks up the parent fragments to the first that implements the owner. The activity is
         * checked only from the top fragment. Throws IllegalStateException if nothing matches.
         */
        fun Fragment.findParentAsImplementStateOwner(): MainAddImplementStateOwner =
            checkNotNull(
                if (parentFragment == null) {
                    activity
                        ?.let { if (it is MainAddImplementStateOwner) it else null }
                } else {
                    parentFragment
                        ?.let { if (it is MainAddImplementStateOwner) it else null }
                        ?: requireParentFragment().findParentAsImplementStateOwner()
                }
            ) { "Can not find Connection State Owner from $this" }
    }
}
