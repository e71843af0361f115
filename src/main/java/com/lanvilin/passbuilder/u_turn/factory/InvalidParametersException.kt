/*
 * Base exception whose message puts the U-turn parameters label before the description.
 */
package com.lanvilin.passbuilder.u_turn.factory

open class InvalidParametersException(val description: String) : IllegalStateException("Invalid U-Turn builder parameters: $description")
