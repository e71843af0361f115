/*
 * Turns each error into a timer whose delay in seconds is the counter's current value. It is read
 * after RetryCounterPredicate has incremented it, so the delays run 1, 2, 3.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

internal class RetryDelayFunction(
        private val counter: AtomicInteger
) : Function<Throwable, Publisher<out Long>> {

    override fun apply(it: Throwable): Publisher<out Long> {
        return Flowable.timer(counter.get().toLong(), TimeUnit.SECONDS)
    }
}
