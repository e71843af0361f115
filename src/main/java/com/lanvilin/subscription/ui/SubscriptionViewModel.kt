/*
 * Turns subscription status from the domain layer into UI states for the banner and records when
 * the banner is closed. GetSubscriptionState runs the state use case for the SUBSCRIPTION_VIEW
 * flow and maps each entity type one-to-one onto a UI state. CloseSubscriptionView maps the
 * current UI state back to an entity, hands it to the save use case and switches to Idle if that
 * succeeds. Both events run in viewModelScope coroutines, so their work is cancelled with the view
 * model, and whichever setState runs last decides the state.
 */
package com.lanvilin.subscription.ui

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.subscription.CheckSubscriptionFlow
import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.usecase.subdcription.GetSubscriptionStateUseCase
import com.lanvilin.domain.usecase.subdcription.SaveCloseSubscriptionView
import com.lanvilin.subscription.ui.contract.SubscriptionEvent
import com.lanvilin.subscription.ui.contract.SubscriptionSingleAction
import com.lanvilin.subscription.ui.contract.SubscriptionUIState
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SubscriptionViewModel(
    private val getSubscriptionStateUseCase: GetSubscriptionStateUseCase,
    private val saveCloseSubscriptionView: SaveCloseSubscriptionView,
) : BaseMviViewModel<SubscriptionUIState, SubscriptionEvent, SubscriptionSingleAction>(SubscriptionUIState.Idle) {

    private val _subscriptionStateEntity =
        MutableStateFlow<SubscriptionStateEntity>(SubscriptionStateEntity.Idle)
    val subscriptionStateEntity: StateFlow<SubscriptionStateEntity>
        get() = _subscriptionStateEntity

    /**
     * A success is mapped through combineState. A failure falls back to Idle, which hides the
     * banner instead of keeping a stale state.
     */
    private fun fetchSubscriptionState() {
        viewModelScope.launch {
            val result: Result<SubscriptionStateEntity> =
                getSubscriptionStateUseCase(CheckSubscriptionFlow.SUBSCRIPTION_VIEW)

            if (result.isSuccess) {
                val entity = result.getOrNull()
                // getOrNull cannot return null here, because isSuccess is true and the result type
                // is non-null.
                setState { combineState(entity!!) }
            }
            if (result.exceptionOrNull() != null) {
                setState { SubscriptionUIState.Idle }
            }
        }
    }

    /**
     * Each branch only launches a coroutine, so the state changes after this returns, not before.
     */
    override fun handleEvent(event: SubscriptionEvent) {
        return when (event) {
            is SubscriptionEvent.GetSubscriptionState -> fetchSubscriptionState()
            is SubscriptionEvent.CloseSubscriptionView ->
                closeSubscriptionView()
        }
    }

    /**
     * If saving fails, the state is left as it was and the banner stays visible.
     */
    private fun closeSubscriptionView() {
        viewModelScope.launch {
            val subscriptionStateEntity = reverseStateForUSeCase(currentState)
            val result = saveCloseSubscriptionView(subscriptionStateEntity)
            if (result.isSuccess) {
                setState { SubscriptionUIState.Idle }
            }
        }
    }

    /**
     * Only SubscriptionInWork carries data to the save use case. SubscriptionInWork(daysLeft = 5)
     * becomes the entity SubscriptionInWork(daysLeft = 5), while TrialInWork(3) and TrialExpired
     * both become the Idle entity.
     */
    private fun reverseStateForUSeCase(subscriptionUIState: SubscriptionUIState): SubscriptionStateEntity {
        return if (subscriptionUIState is SubscriptionUIState.SubscriptionInWork) {
            SubscriptionStateEntity.SubscriptionInWork(daysLeft = subscriptionUIState.daysLeft)
        } else {
            SubscriptionStateEntity.Idle
        }
    }

    /**
     * The when covers every entity type. The two in-work variants copy daysLeft unchanged, and the
     * other four map to the matching object states.
     */
    private fun combineState(subscriptionStateEntity: SubscriptionStateEntity): SubscriptionUIState {
        return when (subscriptionStateEntity) {
            is SubscriptionStateEntity.Idle -> SubscriptionUIState.Idle
            is SubscriptionStateEntity.SubscriptionExpired -> SubscriptionUIState.SubscriptionExpired
            is SubscriptionStateEntity.SubscriptionInWork -> SubscriptionUIState.SubscriptionInWork(
                daysLeft = subscriptionStateEntity.daysLeft
            )

            is SubscriptionStateEntity.TrialAvailable -> SubscriptionUIState.TrialAvailable
            is SubscriptionStateEntity.TrialExpired -> SubscriptionUIState.TrialExpired
            is SubscriptionStateEntity.TrialInWork -> SubscriptionUIState.TrialInWork(
                daysLeft = subscriptionStateEntity.daysLeft
            )
        }
    }
}
