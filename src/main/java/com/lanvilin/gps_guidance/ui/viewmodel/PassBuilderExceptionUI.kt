/*
 * UI model for pass-builder exceptions. isEmpty returns resetException, so a default instance
 * counts as non-empty.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

data class PassBuilderExceptionUI(
    val type: TypePassBuilderExceptionUI = TypePassBuilderExceptionUI.NONE,
    val passBuilderName: String = "",
    val stepDescription: String = "",
    val exceptionMessage: String = "",
    val resetException: Boolean = false
) {
    fun isEmpty(): Boolean = resetException
}
