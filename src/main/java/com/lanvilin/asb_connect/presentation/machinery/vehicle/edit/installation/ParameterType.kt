/*
 * Parameters a user can select, each with a fixed position number.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

enum class ParameterType(val position: Int) {
    HEIGHT(1),
    LEFT_RIGHT_OFFSET(2),
    FRONT_BACK_OFFSET(3)
}
