/*
 * View events for the details screen; the fragment sends Load once its view exists.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.details

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class ImplementDetailsEvent : IViewEvent {
    object Load : ImplementDetailsEvent()
}
