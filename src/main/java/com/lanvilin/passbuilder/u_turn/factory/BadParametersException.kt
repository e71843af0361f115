/*
 * Fixed-message InvalidParametersException for coordinates the data can't be calculated from.
 */
package com.lanvilin.passbuilder.u_turn.factory

class BadParametersException:InvalidParametersException("can't calculate data with given coordinates")
