/*
 * Counts each error through the shared counter, returning false on the fourth, since
 * getAndIncrement then yields 3, ending the error stream.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.functions.Predicate
import java.util.concurrent.atomic.AtomicInteger

internal class RetryCounterPredicate(
        private val counter: AtomicInteger
) : Predicate<Throwable> {

    override fun test(it: Throwable): Boolean {
        return counter.getAndIncrement() != 3
    }
}
