/*
 * Multi-headland builder whose extra transformation rounds the sharp turns of a pass handed to
 * additionalTransformations. It uses the vehicle turn radius from the U-turn parameters and
 * rebuilds the line from the rounder's output with the pass's own factory.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.SharpTurnRounderV2Factory
import com.vividsolutions.jts.geom.LineString

internal class SmoothMultiHeadlandPassBuilder(
    passParameters: PassParameters,
    passBuilderCallback: PassBuilderCallback?
) :
    BaseMultiHeadlandPassBuilder(passParameters, passBuilderCallback) {

    override fun additionalTransformations(line: LineString): LineString {
        return roundPass(line)
    }

    private fun roundPass(pass: LineString): LineString {
        return when {
            // An empty pass skips the rounder and is returned as the shared constant.
            pass.equalsExact(PassBuilder.EMPTY_LINE) -> {
                PassBuilder.EMPTY_LINE
            }
            else -> {
                val sharpTurnRounder = SharpTurnRounderV2Factory.getSharpTurnRounder(
                    pass.coordinates.toMutableList(),
                    passParameters.uTurnParameters!!.vehicleTurnRadius
                )
                pass.factory.createLineString(
                    sharpTurnRounder.roundSharpTurns().toTypedArray()
                )
            }
        }
    }
}
