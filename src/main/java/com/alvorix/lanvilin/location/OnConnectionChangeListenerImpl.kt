/*
 * Answers any connection change by having LocationService rebuild its provider, but only when one
 * is already running.
 */
package com.alvorix.lanvilin.location

import com.lanvilin.domain.common.OnConnectionChangeListener

class OnConnectionChangeListenerImpl : OnConnectionChangeListener {
    override fun notifyConnectionChanged() {
        // lets restart locationProvider if it started
        LocationService.recreateLocationProviderIfStarted()
    }
}
