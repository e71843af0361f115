/*
 * Error for arc parameters that fail ChordArchBuilder's validation checks.
 */
package com.lanvilin.passbuilder.u_turn.arch_builder

open class InvalidArchParametersException(message: String) : ArchBuilderException(message)
