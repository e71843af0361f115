/*
 * Turns a ContentObserver into a plain callback, invoking onContentChanged on every change
 * notification delivered through the given Handler.
 */
package com.alvorix.lanvilin.core

import android.database.ContentObserver
import android.os.Handler

class ServicePackageObserver(handler: Handler,
                             private val onContentChanged: () -> Unit): ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        onContentChanged()
    }
}
