/*
 * Fixed-message InvalidParametersException for a skip-destination pass index with no inner pass.
 */
package com.lanvilin.passbuilder.u_turn.factory

class InvalidSkipPassesParametersException: InvalidParametersException("no such skip destination pass index")
