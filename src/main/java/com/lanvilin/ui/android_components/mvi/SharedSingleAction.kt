package com.lanvilin.ui.android_components.mvi

/**
 * All one-time action for shared use
 */
interface SharedSingleAction
