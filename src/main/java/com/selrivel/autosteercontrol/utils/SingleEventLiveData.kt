/*
 * A LiveData that delivers each set or posted value to its single observer at most once. setValue
 * and postValue raise a shared pending flag. The wrapping observer clears that flag atomically and
 * forwards the value only when the flag was raised. Because of this, an observer that becomes
 * active again does not get the old value replayed.
 */
package com.selrivel.autosteercontrol.utils

import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

@MainThread
class SingleEventLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    @CallSuper
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only one wrapper can consume the flag, so a second observer would never receive events.
        check(!hasActiveObservers()) { "Multiple observers registered but only one will be notified of changes." }

        // Forward each value to the observer only once
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    @MainThread
    override fun postValue(t: T?) {
        pending.set(true)
        super.postValue(t)
    }

    /**
     * Emits an event without a value.
     */
    @MainThread
    fun call() {
        setValue(null)
    }
}
