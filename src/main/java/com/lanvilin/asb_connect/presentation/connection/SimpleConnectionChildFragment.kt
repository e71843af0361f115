/*
 * Base class for child fragments that share the parent's ConnectionViewModel, found through
 * ConnectionStateOwner. When the view is created, it subscribes to the parent's one-shot actions.
 * It subscribes to the state only when a subclass supplies a handler. Both collections run in the
 * view lifecycle scope, so they stop when the view is destroyed. Subclasses push events to the
 * parent with sendParentConnectionEvent and react to Continue by overriding onContinueClick.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSharedAction
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.parentViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class SimpleConnectionChildFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId : Int = 0,
) : BaseBindingFragment<Binding>(contentLayoutId) {

    /**
     * Both subscriptions use viewLifecycleOwner, which only exists once the view is created, so
     * they must start here rather than in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeParentSingleActions()
        observeMainConnectionState()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * This is null by default, which means no state subscription is started; override it to
     * receive every state emission.
     */
    protected open val mainConnectionStateHandler: ((ConnectionState) -> Unit)? = null

    // Shared with the parent fragment that owns the connection state
    protected val connectionViewModel by parentViewModel<ConnectionViewModel> {
        with(ConnectionStateOwner) { findParentAsConnectionStateOwner() }
    }

    private fun observeParentSingleActions(): Job =
        connectionViewModel
            .sharedAction
            .onEach(::handleConnectionSingleActions)
            .launchIn(viewLifecycleOwner.lifecycleScope)

    protected fun sendParentConnectionEvent(event: ConnectionEvent) {
        connectionViewModel.sendEvent(event)
    }

    /**
     * Only Continue reaches the subclass; every other shared action is ignored here.
     */
    private fun handleConnectionSingleActions(action: ConnectionSharedAction) {
        when(action) {
            is ConnectionSharedAction.Continue -> onContinueClick()
            else -> Unit
        }
    }

    private fun observeMainConnectionState() {
        // Without a handler, the method returns without collecting the state at all.
        val callback = mainConnectionStateHandler ?: return
        connectionViewModel
            .state
            .onEach(callback)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    protected open fun onContinueClick(){}
}
