package com.lanvilin.ui.android_components.mvi

/**
 * All one-time action should be instances of ISingleAction (Toast, SnackBar, Navigation, etc.)
 */
interface ISingleAction
