/*
 * Maps a set of pass parameters to the concrete PassBuilder that will generate passes for the
 * chosen navigation pattern. The public entry point dispatches on the pattern, and then a private
 * helper for that pattern picks the class, in some cases by inspecting other fields of the same
 * parameters. AB patterns choose between a bounded builder and a Dynamic builder depending on
 * whether an area geometry is present. The multi-headland group chooses between a smooth and a
 * plain builder from the rounding flag and the turn radius. The factory holds no state, and each
 * call constructs a new builder that receives the same parameters and callback.
 */
package com.lanvilin.passbuilder.pass_builder.factory

import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.builder.AbCurveDynamicPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.AbCurvePassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.AbManualDynamicPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.AbManualPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.AbStraightDynamicPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.AbStraightPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.HeadlandCurvePassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.HeadlandRingPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.HeadlandSegmentPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.HeadlandStraightPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.MultiHeadlandPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.SavedTrackPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.SmoothMultiHeadlandPassBuilder
import com.lanvilin.passbuilder.pattern.NavigationPattern

object PassBuilderFactory {

    /**
     * Takes a non-null callback, while the helpers accept a nullable one; both values are handed
     * through unchanged to the builder's constructor.
     */
    fun getPassBuilder(
        parameters: PassParameters,
        passBuilderCallback: PassBuilderCallback,
    ): PassBuilder {
        // The when has no else branch, so it must cover every NavigationPattern subtype; adding a
        // subtype to the sealed class stops this from compiling until a branch is added here.
        return when (parameters.pattern) {
            is NavigationPattern.AB_STRAIGHT -> {
                getAbStraightPassBuilder(parameters, passBuilderCallback)
            }

            is NavigationPattern.AB_MANUAL -> {
                getAbManualPassBuilder(parameters, passBuilderCallback)
            }

            is NavigationPattern.AB_CURVE -> {
                getAbCurvePassBuilder(parameters, passBuilderCallback)
            }

            is NavigationPattern.HEADLAND_STRAIGHT -> {
                getHeadlandStraightPassBuilder(parameters, passBuilderCallback)
            }

            is NavigationPattern.HEADLAND_CURVE -> {
                getHeadlandCurvePassBuilder(parameters, passBuilderCallback)
            }

            is NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND -> {
                getGroupHeadlandPassBuilder(parameters, passBuilderCallback)
            }

            // SAVED_TRACK and RND_LINE_FOLLOW share one builder; these branches compare by
            // equality against the singleton objects instead of using an is-check, which selects
            // the same cases for data objects.
            NavigationPattern.SAVED_TRACK, NavigationPattern.RND_LINE_FOLLOW -> {
                getSavedTrackPassBuilder(parameters, passBuilderCallback)
            }

            NavigationPattern.HEADLAND_RING -> {
                getHeadlandRingPassBuilder(parameters, passBuilderCallback)
            }

            NavigationPattern.HEADLAND_SEGMENT -> {
                getHeadlandSegmentPassBuilder(parameters, passBuilderCallback)
            }
        }
    }

    /**
     * A non-null areaGeometry yields AbStraightPassBuilder and a null one yields
     * AbStraightDynamicPassBuilder; the AB manual and AB curve helpers below follow the same rule.
     */
    private fun getAbStraightPassBuilder(
        parameters: PassParameters,
        passBuilderCallback: PassBuilderCallback?,
    ): PassBuilder = if (parameters.areaGeometry != null) {
        AbStraightPassBuilder(parameters, passBuilderCallback)
    } else {
        AbStraightDynamicPassBuilder(parameters, passBuilderCallback)
    }

    private fun getAbManualPassBuilder(
        parameters: PassParameters,
        passBuilderCallback: PassBuilderCallback?,
    ): PassBuilder = if (parameters.areaGeometry != null) {
        AbManualPassBuilder(parameters, passBuilderCallback)
    } else {
        AbManualDynamicPassBuilder(parameters, passBuilderCallback)
    }

    private fun getAbCurvePassBuilder(
        parameters: PassParameters,
        passBuilderCallback: PassBuilderCallback?,
    ): PassBuilder = if (parameters.areaGeometry != null) {
        AbCurvePassBuilder(parameters, passBuilderCallback)
    } else {
        AbCurveDynamicPassBuilder(parameters, passBuilderCallback)
    }

    private fun getHeadlandStraightPassBuilder(
        parameters: PassParameters,
        passBuilderCallback: PassBuilderCallback?,
    ): PassBuilder = HeadlandStraightPassBuilder(parameters, passBuilderCallback)

    private fun getHeadlandCurvePassBuilder(
        parameters: PassParameters,
        passBuilderCallback: PassBuilderCallback?,
    ): PassBuilder = HeadlandCurvePassBuilder(parameters, passBuilderCallback)

    /**
     * Both conditions are needed: for example, the rounded flag with radius 5.0 gives
     * SmoothMultiHeadlandPassBuilder. The rounded flag with radius 0.0, a null radius or null
     * uTurnParameters gives MultiHeadlandPassBuilder, as does any radius when the flag is false.
     */
    private fun getGroupHeadlandPassBuilder(
        parameters: PassParameters,
        passBuilderCallback: PassBuilderCallback?,
    ): PassBuilder {
        val isRoundedMultiHeadland = parameters.isRoundedMultiHeadland
        val uTurnParameters = parameters.uTurnParameters

        // Rounded headlands need a positive vehicle turn radius
        return if (
            isRoundedMultiHeadland &&
            uTurnParameters?.vehicleTurnRadius != null &&
            uTurnParameters.vehicleTurnRadius > 0
        ) {
            SmoothMultiHeadlandPassBuilder(parameters, passBuilderCallback)
        } else {
            MultiHeadlandPassBuilder(parameters, passBuilderCallback)
        }
    }

    /**
     * The callback is passed by name, so it binds to the constructor parameter of that name
     * whatever its position.
     */
    private fun getSavedTrackPassBuilder(
        parameters: PassParameters,
        passBuilderCallback: PassBuilderCallback?,
    ): PassBuilder = SavedTrackPassBuilder(parameters, passBuilderCallback = passBuilderCallback)

    private fun getHeadlandRingPassBuilder(
        parameters: PassParameters,
        passBuilderCallback: PassBuilderCallback?,
    ): PassBuilder = HeadlandRingPassBuilder(parameters, passBuilderCallback)

    private fun getHeadlandSegmentPassBuilder(
        parameters: PassParameters,
        passBuilderCallback: PassBuilderCallback?,
    ): PassBuilder = HeadlandSegmentPassBuilder(parameters, passBuilderCallback)
}
