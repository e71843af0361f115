/*
 * Common unchecked base type for the pass builder's point exceptions.
 */
package com.lanvilin.passbuilder.exception

abstract class PassBuilderException(messageString: String) : RuntimeException(messageString)
