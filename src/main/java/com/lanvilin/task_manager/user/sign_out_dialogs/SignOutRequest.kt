/*
 * Lets a fragment find the object that handles sign-out by walking up its parent fragments and
 * ending at the hosting activity.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

import androidx.fragment.app.Fragment

interface SignOutRequest {
    fun signOutRequested()
    companion object {
        fun Fragment.findSignOutOwner(): SignOutRequest {
            // The nearest parent that implements SignOutRequest wins. A top-level fragment checks
            // only its activity, and if nothing matches, error throws IllegalStateException.
            return (if (parentFragment == null) activity as? SignOutRequest
            else (parentFragment as? SignOutRequest) ?: this
                .requireParentFragment().findSignOutOwner())
                ?: error("Can not find Owner from $this")
        }
    }
}
