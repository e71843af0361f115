package com.lanvilin.passbuilder.pass_builder

/**
 * Caught exception event.
 *
 * <p>Description. Reports a RuntimeException thrown by the named pass builder at the given step.</p>
 */
data class ExceptionEvent(val passBuilderName: String, val step: Step, val exception: RuntimeException)
