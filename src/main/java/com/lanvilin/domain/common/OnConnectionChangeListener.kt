/*
 * Callback contract with a single argument-free method for connection change notifications.
 */
package com.lanvilin.domain.common

interface OnConnectionChangeListener {
    fun notifyConnectionChanged()
}
