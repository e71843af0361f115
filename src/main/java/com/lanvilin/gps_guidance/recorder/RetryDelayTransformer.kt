/*
 * Builds a retry handler with a fresh counter on each apply call. Three errors pass, waiting 1, 2
 * and 3 seconds, and the fourth error ends the stream.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.atomic.AtomicInteger

internal object RetryDelayTransformer :
        Function<Flowable<Throwable>, Publisher<*>> {

    override fun apply(throwbles: Flowable<Throwable>): Publisher<*> {
        val counter = AtomicInteger()
        return throwbles
                .takeWhile(RetryCounterPredicate(counter))
                .flatMap(RetryDelayFunction(counter))
    }
}
