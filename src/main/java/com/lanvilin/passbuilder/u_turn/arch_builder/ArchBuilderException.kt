/*
 * Root of the arc-building errors, unchecked as an IllegalStateException subtype.
 */
package com.lanvilin.passbuilder.u_turn.arch_builder

open class ArchBuilderException(message: String) : IllegalStateException(message)
