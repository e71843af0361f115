/*
 * Adapts a one-argument Kotlin lambda to an RxJava Consumer, discarding the lambda's result.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(
        private val function: (T) -> Any?
) : Consumer<T> {
    override fun accept(o: T) {
        function(o)
    }
}
