/*
 * Holds custom event-name strings for logEvent in the companion of a subclass of the SDK's
 * AppEventsConstants.
 */
package com.alvorix.lanvilin.core

import com.facebook.appevents.AppEventsConstants

class FacebookEvents : AppEventsConstants() {
    companion object {
        const val KEY_ACTIVATED = "key_activated"
        /**
         * This one is not const, so Java reads it through a static getter.
         */
        @JvmStatic
        val SHOP_ENTERED = "shop_entered"
        const val TRIAL_STARTED = "trial_started"
        const val PREMIUM_ENTERED = "premium_entered"
        const val ACTIVATION_CODE = "activation_code"
    }
}
