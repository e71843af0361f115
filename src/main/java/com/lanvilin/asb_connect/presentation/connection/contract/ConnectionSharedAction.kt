/*
 * A sealed pair of back and continue actions, shared through SharedSingleAction and mirroring
 * ClickEvent.
 */
package com.lanvilin.asb_connect.presentation.connection.contract

import com.lanvilin.ui.android_components.mvi.SharedSingleAction

sealed class ConnectionSharedAction : SharedSingleAction {
    object GoBack : ConnectionSharedAction()
    object Continue : ConnectionSharedAction()
}
