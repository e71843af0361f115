/*
 * Base for the child screens of the add implement flow. They all share one
 * MainAddImplementViewModel held by the nearest parent fragment or activity that implements
 * MainAddImplementStateOwner. Once the view exists, it collects the view model's shared actions
 * for the life of that view. It routes continue, back and scroll actions to overridable hooks,
 * which by default send Next or Previous navigation events or do nothing.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementAction
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementSharedAction
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementStateOwner
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementViewModel
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Base non-host sub screen of the add implement flow, sharing the
 * [MainAddImplementViewModel] of its parent state owner.
 */
abstract class BaseImplementChildFragment<Binding : ViewBinding>(
    contentLayoutId: Int,
) :

    BaseMviStateFragment<
            Binding,
            AddImplementState,
            AddImplementEvent,
            AddImplementAction,
            MainAddImplementViewModel>(contentLayoutId) {

    /**
     * The owner producer walks up the parent fragments to the activity and throws
     * IllegalStateException if no state owner is found. The view model is keyed to that owner's
     * store, so every child under the same owner gets the same instance.
     */
    override val sharedViewModel: MainAddImplementViewModel by viewModel(
        ownerProducer = {
            with(MainAddImplementStateOwner) { findParentAsImplementStateOwner() }
                .stateViewModelStoreOwner
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // starts again for a recreated view.
        observeSharedSingleAction()
    }

    private fun observeSharedSingleAction() {
        sharedViewModel.getSharedAction()
            .onEach { action -> when (action) {
                    AddImplementSharedAction.OnContinueClicked -> onContinueClick()
                    AddImplementSharedAction.OnGoBackClicked -> onBackClick()
                    AddImplementSharedAction.OnSmoothScroll -> onScrollEvent()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Subclasses may override this to check input before advancing. The default only sends
     * Navigation.Next.
     */
    protected open fun onContinueClick() {
        sendEvent(AddImplementEvent.Navigation.Next)
    }

    protected open fun onBackClick() {
        sendEvent(AddImplementEvent.Navigation.Previous)
    }

    /**
     * Children that do not react to scroll requests keep this empty default.
     */
    protected open fun onScrollEvent(){
        // no -op
    }
}
