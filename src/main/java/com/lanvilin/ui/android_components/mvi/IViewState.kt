package com.lanvilin.ui.android_components.mvi

import java.io.Serializable

/**
 * All ViewState shouldn't contain any business logic
 * And should be serializable to be kept in SavedStateHandle
 */
interface IViewState : Serializable
