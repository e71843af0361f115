/*
 * Starts and binds SectionControlService, wraps the binder it returns in a manager, subscribes
 * that manager and hands it to the caller's listener. Connection state is mirrored into a
 * StateFlow through the bound setter. Connection callbacks reach the main looper after bindService
 * returns, so the listener set at the end of bindServiceAndGet is in place when they arrive if
 * that method runs on the main thread.
 */
package com.selrivel.section_control.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import androidx.core.content.ContextCompat
import com.selrivel.section_control.ISectionControl
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.resolver.SectionControlManagerImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ServiceBinder : ServiceConnection {
    private var manager: InternalHandler? = null
    private var bound: Boolean = false
        set(value) {
            field = value
            _isServiceConnected.value = value
        }

    private val _isServiceConnected = MutableStateFlow(false)
    val isServiceConnected: StateFlow<Boolean> = _isServiceConnected

    private var connectionListener: OnServiceConnected? = null

    fun interface OnServiceConnected {
        fun onServiceConnected(manager: SectionControlManager)
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        Log.d("SectionControl", "ServiceBinder: onServiceConnected")

        manager = SectionControlManagerImpl.createManager(
            ISectionControl.Stub.asInterface(service)
        )?.also {
            // subscribe runs before the listener gets the manager, as InternalHandler requires.
            it.subscribe() // Required!
        }

        connectionListener?.onServiceConnected(manager as SectionControlManager)
        bound = true
    }

    override fun onServiceDisconnected(name: ComponentName) {
        Log.d("SectionControl", "ServiceBinder: onServiceDisconnected")

        manager = null
        bound = false
        // The listener is dropped here but kept in onBindingDied, so a later reconnect notifies
        // nobody until bindServiceAndGet is called again.
        connectionListener = null
    }

    override fun onBindingDied(name: ComponentName) {
        Log.d("SectionControl", "ServiceBinder: onBindingDied")

        manager = null
        bound = false
    }

    fun bindServiceAndGet(context: Context, listener: OnServiceConnected) {
        Log.d("SectionControl", "ServiceBinder: bindServiceAndGet")

        Intent(context, SectionControlService::class.java).also { intent ->
            // Starting the service as well as binding keeps it alive after unbind, together
            // with START_STICKY. A plain start is refused while the app is in the background.
            ContextCompat.startForegroundService(context, intent)

            // BIND_AUTO_CREATE creates the service if it isn't running; a false result means no
            // connection callback will come.
            val bindResult = context.bindService(intent, this, Context.BIND_AUTO_CREATE)
            Log.d("SectionControl", "ServiceBinder: binding result: $bindResult")
        }

        this.connectionListener = listener
    }

    fun unbindService(context: Context) {
        Log.d("SectionControl", "ServiceBinder: unbindService")

        // Context.unbindService throws IllegalArgumentException for a connection that isn't bound,
        // so it returns early.
        if (!bound) {
            return
        }

        context.unbindService(this)
        bound = false
    }
}
