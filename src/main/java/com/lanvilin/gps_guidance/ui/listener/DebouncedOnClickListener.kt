/*
 * Ignores clicks that arrive within debounceDuration milliseconds of the last accepted click. An
 * accepted click runs onDebounceStart, sets the flag, schedules a reset on a dedicated
 * HandlerThread and then runs onHandle. The reset runs onDebounceEnd on that background thread,
 * not the main thread, and then clears the flag.
 */
package com.lanvilin.gps_guidance.ui.listener

import android.os.Handler
import android.os.HandlerThread
import android.view.View
import androidx.annotation.MainThread
import java.util.concurrent.atomic.AtomicBoolean

class DebouncedOnClickListener : View.OnClickListener {

    private var onDebounceStart: (() -> Unit)? = null
    private var onDebounceEnd: (() -> Unit)? = null
    var onHandle: () -> Unit
    var debounceDuration = DEFAULT_DEBOUNCE_DURATION
    private val debounceThread: HandlerThread = HandlerThread(DEBOUNCE_THREAD_NAME)
    /**
     * Atomic because it is set on the main thread and cleared on debounceThread.
     */
    private var isDebounce: AtomicBoolean = AtomicBoolean(false)
    private val debounceHandler: Handler

    constructor(
        onHandle: () -> Unit,
        onDebounceStart: (() -> Unit)? = null,
        onDebounceEnd: (() -> Unit)? = null,
        debounceDuration: Long = DEFAULT_DEBOUNCE_DURATION
    ) {
        this.onHandle = onHandle
        if (onDebounceStart != null) this.onDebounceStart = onDebounceStart
        if (onDebounceEnd != null) this.onDebounceEnd = onDebounceEnd
        this.debounceDuration = debounceDuration
        debounceThread.start()
        debounceHandler = Handler(debounceThread.looper)
    }

    @MainThread
    override fun onClick(v: View?) {
        if (isDebounce.get()) {
            return
        }
        onDebounceStart?.let {
            it()
        }

        isDebounce.set(true)

        // With the default 400 ms, a click at 0 ms is accepted, one at 300 ms is dropped, and one
        // at 450 ms is accepted again.
        debounceHandler.postDelayed({
            onDebounceEnd?.let {
                it()
            }
            isDebounce.set(false)
        }, debounceDuration)

        // onHandle runs after the flag is set, so a click it triggers on the same thread is
        // ignored.
        onHandle()
    }

    fun clear() {
        onDebounceStart = null
        onDebounceEnd = null
        // Quitting drops any pending reset, so if this runs mid-window the flag stays true and
        // later clicks are ignored.
        debounceThread.quit()
    }

    companion object {
        private const val DEBOUNCE_THREAD_NAME = "debounce_thread"
        const val DEFAULT_DEBOUNCE_DURATION: Long = 400
    }

}
