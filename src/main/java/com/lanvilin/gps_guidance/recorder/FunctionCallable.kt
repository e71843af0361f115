/*
 * Adapts a no-argument Kotlin lambda to a Callable returning its result.
 */
package com.lanvilin.gps_guidance.recorder

import java.util.concurrent.Callable

internal class FunctionCallable(
        private val function: () -> Any?
) : Callable<Any?> {
    override fun call(): Any? = function()
}
