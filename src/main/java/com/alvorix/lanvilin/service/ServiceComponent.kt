package com.alvorix.lanvilin.service

import android.content.Intent

/**
 * A part of a service's work that follows the service's lifecycle: the service hands on its
 * create, start, bind and destroy calls.
 */
interface ServiceComponent {

    fun onCreate()

    fun onStartCommand(intent: Intent)

    fun onDestroy()

    fun onBind(intent: Intent)

    fun onUnbind(intent: Intent)

    fun onRebind(intent: Intent)

    /**
     * Re-reads the settings the component works with.
     */
    fun updateAutosteerParam()

    /**
     * The pass (by list and index) that guidance follows now.
     */
    fun setCurrentPass(listIndex: Int, passIndex: Int)
}
