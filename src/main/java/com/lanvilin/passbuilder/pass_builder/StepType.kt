/*
 * Lists the kinds of step a Step can carry: initialization, waiting states, inputs to set, build
 * phases and a final built state.
 */
package com.lanvilin.passbuilder.pass_builder

enum class StepType {
    INITIALIZATION,
    AWAIT_FOR_GEOMETRY_START,
    AWAIT_FOR_MOVEMENT,
    AWAIT_SWITCH_TO_INNER_PATTERN,
    SET_A,
    SET_B,
    SET_AREA_GEOMETRY,
    SET_A_OR_AREA_GEOMETRY,
    SET_CURRENT_LOCATION,
    SET_BASE_ROUTE,
    SET_NUMBER_OF_HEADLAND_PASSES,
    SET_INNER_PATTERN,
    SET_SAVED_TRACK,
    BUILD_HEADLAND,
    BUILD_INITIAL,
    BUILD_ADDITIONAL,
    BUILD_INNER,
    BUILD,
    IS_BUILT,
}
