/*
 * Negates the wrapped check, so StartNavTransformer's second branch gets every status the
 * not-connected filter rejects.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.functions.Predicate

internal class StartNavInvertedPredicate(
        private val predicate: (AutosteerErrorHandler.ErrorStatus) -> Boolean
) : Predicate<AutosteerErrorHandler.ErrorStatus> {
    override fun test(it: AutosteerErrorHandler.ErrorStatus): Boolean = !predicate(it)
}
