package com.selrivel.section_control.service

/**
 * ServiceBinder calls subscribe right after building the manager from the connected binder.
 */
interface InternalHandler {
    /**
     * Should be called after onServiceConnected callback!
     */
    fun subscribe()
}
