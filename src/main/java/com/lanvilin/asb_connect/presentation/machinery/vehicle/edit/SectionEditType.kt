/*
 * Three bare constants; NONE gives a value when neither other applies.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

enum class SectionEditType {
    PARAMETERS, SETTING, NONE
}
