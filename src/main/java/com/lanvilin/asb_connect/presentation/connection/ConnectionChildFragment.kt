/*
 * Base class for fragments nested in a connection screen that share one ConnectionViewModel with
 * their parent. The shared view model is resolved lazily from the parent state owner's
 * ViewModelStore. Once the view exists, the fragment collects its single actions, and also its
 * state if a subclass supplies a handler. Both collections are tied to the view lifecycle.
 * Continue and GoBack actions go to overridable hooks that do nothing by default, while each
 * fragment records a statistic error under its own class name, resetting it on start and clearing
 * it on stop when allowed.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSharedAction
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.statistics.error.ErrorState
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.resolveViewModel

abstract class ConnectionChildFragment<
    VB : ViewBinding,
    S : IViewState,
    E : IViewEvent,
    A : ISingleAction,
    VM : BaseMviViewModel<S, E, A>>(contentLayoutId: Int = 0) : BaseMviFragment<VB, S, E, A, VM>(contentLayoutId) {

    /**
     * Null by default, in which case the parent's state is never collected; subclasses override it
     * to react to each emitted ConnectionState.
     */
    protected open val mainConnectionStateHandler: ((state: ConnectionState) -> Unit)? = null
    /**
     * Taken from the runtime class, so each concrete subclass reports statistics under its own
     * name rather than this base class's.
     */
    private val className: String = this::class.java.simpleName

    // Shared with the parent connection screen: resolved in the parent state owner's store
    protected val connectionViewModel: ConnectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Using the parent owner's store instead of this fragment's means every child under the
        // same parent gets the same ConnectionViewModel instance.
        val stateOwner: StateOwner = with(ConnectionStateOwner) { findParentAsConnectionStateOwner() }
        // Falls back to this fragment's default creation extras when the owner provides none; the
        // lazy is unsynchronized, so first access should stay on one thread.
        resolveViewModel(
            ConnectionViewModel::class,
            stateOwner.stateViewModelStoreOwner.viewModelStore,
            extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope()
        )
    }

    protected val errorState: ErrorState by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both collections use viewLifecycleOwner's scope, so they are cancelled with the view and
        // started again when it is recreated.
        observeMainConnectionSingleActions()
        observeMainConnectionState()
    }

    override fun onStart() {
        super.onStart()
        // Pre-condition: screen is started to interact with the user
        // Post-condition: The state registered for statistic is cleared
        clearErrorFromStatistic()
    }

    override fun onStop() {
        // Pre-condition: screen is stopped to interact with the user
        // Post-condition: The state registered for statistic is cleared
        // if is allowed
        if (isAllowedToChangeErrorState()) {
            errorState.clearAsbStatisticData()
        }
        super.onStop()
    }

    /**
     * Uses the same className key that clearErrorFromStatistic writes to.
     */
    protected fun registerErrorForStatistic(errorMessage: String) {
        errorState.registerAsbStatisticData(className, errorMessage)
    }

    protected fun clearErrorFromStatistic() {
        // Resetting is done by registering the literal "No error" message, not by calling
        // clearAsbStatisticData as onStop does.
        errorState.registerAsbStatisticData(className, "No error")
    }

    private fun observeMainConnectionSingleActions(): Job =
        connectionViewModel.sharedAction
            .onEach(::handleConnectionSingleActions)
            .launchIn(viewLifecycleOwner.lifecycleScope)

    private fun observeMainConnectionState() {
        // Read once per view creation, so a handler must already be provided by then.
        mainConnectionStateHandler?.let { handler ->
            connectionViewModel.state
                .onEach { handler(it) }
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    /**
     * The event is handled by the parent's shared ConnectionViewModel, not this fragment's own
     * view model.
     */
    protected fun sendParentConnectionEvent(event: ConnectionEvent) {
        connectionViewModel.sendEvent(event)
    }

    private fun handleConnectionSingleActions(action: ConnectionSharedAction) {
        when (action) {
            ConnectionSharedAction.Continue -> {
                onContinueClick()
            }
            ConnectionSharedAction.GoBack -> {
                onGoBackClick()
            }
        }
    }

    protected open fun onContinueClick() {
        // do nothing
    }

    protected open fun onGoBackClick() {
        // do nothing
    }

    /**
     * Subclasses return false to keep the statistic data when the fragment stops.
     */
    protected open fun isAllowedToChangeErrorState(): Boolean {
        return true
    }
}
