/*
 * Declares a step that computes the next view state from the previous one.
 */
package com.lanvilin.ui.android_components.mvi

interface IReduceEvent<S : IViewState> {
    fun reduce(previousState: S): S
}
