/*
 * Declares a contract for supplying a ViewModelStoreOwner and CreationExtras as read-only
 * properties.
 */
package com.lanvilin.ui.android_components

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Provides custom [ViewModelStoreOwner] and [CreationExtras]
 */
interface StateOwner {

    val creationExtras: CreationExtras
    val stateViewModelStoreOwner: ViewModelStoreOwner
}
