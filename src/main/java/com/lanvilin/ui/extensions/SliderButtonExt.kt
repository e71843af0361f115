/*
 * Turns pressing and holding a floating action button into repeated one-unit slider steps, and
 * exposes the slider's value on release as a debounced Int flow. Touch-down starts a coroutine on
 * a main-thread scope that steps the slider. Touch-up or cancel stops that coroutine and emits the
 * value. Closing the flow cancels the scope.
 */
package com.lanvilin.ui.extensions

import android.view.MotionEvent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.slider.Slider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce

@OptIn(ExperimentalCoroutinesApi::class)
fun FloatingActionButton.withSliderClickListenerFlow(
    slider: Slider,
    increase: Boolean,
    timeout: Long = DEFAULT_CLICK_TIMEOUT,
): Flow<Int> = callbackFlow {
    val mainScope = CoroutineScope(Dispatchers.Main)
    // handle click and hold logic
    var job: Job? = null
    setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val sign = if (increase) 1 else -1
                job = mainScope.launch {
                    var first = true
                    // yield() returns Unit, so the condition is always true; the loop ends only by
                    // the break or by cancellation at yield or delay.
                    while (yield().let { true }) {
                        slider.setSafetyValue(slider.value + sign)
                        // Steps land at 0, 300, 350, 400 ms and so on while held.
                        delay(if (first) DELAY_FIRST_CLICK else DELAY_UPDATING)
                        if (!slider.shouldUpdateSlider()) break
                        first = false
                    }
                }
                // Consuming ACTION_DOWN is what makes the listener receive the later ACTION_UP or
                // ACTION_CANCEL.
                return@setOnTouchListener true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                job?.cancel()
                // Several releases within the timeout collapse through debounce, so only the last
                // value is delivered, after 300 ms of quiet.
                trySend(slider.value.toInt())
                false
            }
            else -> false
        }
    }
    awaitClose {
        mainScope.cancel()
    }
}.debounce(timeout)

internal const val DELAY_FIRST_CLICK = 300L
internal const val DELAY_UPDATING = 50L

internal const val DEFAULT_CLICK_TIMEOUT = 300L

private fun Slider.shouldUpdateSlider() = valueFrom <= value && value <= valueTo

private fun Slider.setSafetyValue(newValue: Float) {
    // A step outside valueFrom..valueTo is dropped, so the value stays at the range end.
    if (newValue in valueFrom..valueTo) {
        value = newValue
    }
}
