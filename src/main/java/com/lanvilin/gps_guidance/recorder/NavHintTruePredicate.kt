/*
 * Lets through only true values from a Boolean stream, dropping every false.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.functions.Predicate

internal object NavHintTruePredicate : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean = it == true
}
