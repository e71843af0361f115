/*
 * Lets a fragment ask its nearest host to open the subscription screen.
 */
package com.lanvilin.subscription.ui

import androidx.fragment.app.Fragment

interface OpenSubscriptionActivity {

    fun openSubscriptionActivity()

    companion object {
        fun Fragment.findOpenSubscriptionOwner(): OpenSubscriptionActivity {
            // Checks each parent fragment upward, then the activity at the top; if none implements
            // the interface, checkNotNull throws IllegalStateException.
            val owner = if (parentFragment == null) {
                activity as? OpenSubscriptionActivity
            } else {
                (parentFragment as? OpenSubscriptionActivity) ?: requireParentFragment().findOpenSubscriptionOwner()
            }
            return checkNotNull(owner) { "Can not find StateOwner from $this" }
        }
    }
}
