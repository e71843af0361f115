/*
 * The three display states of a step; only Selected carries a mutable error flag.
 */
package com.lanvilin.asb_connect.presentation.common.view.indicator

sealed class StepState {

    class Selected(var showError: Boolean = false) : StepState()

    object Completed : StepState()

    object Default : StepState()
}
