/*
 * Adapts a lambda to an RxJava Predicate; any non-Boolean result makes the cast throw.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.functions.Predicate

internal class FunctionPredicate<T>(
        private val function: (T) -> Any?
) : Predicate<T> {
    override fun test(o: T & Any): Boolean = function(o) as Boolean
}
