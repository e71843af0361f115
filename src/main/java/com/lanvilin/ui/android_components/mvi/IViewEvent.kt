package com.lanvilin.ui.android_components.mvi

/**
 * Events triggered by user actions
 */
interface IViewEvent
