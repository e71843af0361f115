/*
 * Lists three UI cases for a pass-builder error: NONE, INVALID_A and INVALID_B.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

enum class TypePassBuilderExceptionUI{
    NONE, INVALID_A, INVALID_B
}
