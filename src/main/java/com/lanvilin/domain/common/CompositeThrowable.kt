/*
 * Bundles several throwables into one throwable that carries them as a list.
 */
package com.lanvilin.domain.common

data class CompositeThrowable(
    val exceptions: List<Throwable>
) : Throwable()
