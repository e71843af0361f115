/*
 * Fixed-message InvalidParametersException for an initial pass index with no inner pass.
 */
package com.lanvilin.passbuilder.u_turn.factory

class InvalidInitialPassIndexParametersException: InvalidParametersException("no such pass with initial index")
