/*
 * Holds the headland list screen's state for one field. It loads the headlands and the field name
 * into a state flow, keeps the list sorted by creation date in the chosen direction, and sends
 * one-shot navigation events through a channel. The first load starts in init. User events toggle
 * the sort order, delete a headland and then reload, or open a headland when the premium headland
 * feature is active, otherwise they request the subscription dialog. Each reload re-sorts by the
 * stored direction, so a toggled order survives refreshes.
 */
package com.lanvilin.task_manager.fields.field_info.view.headland

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.usecase.headland.DeleteHeadlandUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadlandsForFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class HandLandListFragmentViewModel(
    private val fieldId: Int,
    private val loadHeadlandsUseCase: LoadHeadlandsForFieldUseCase,
    private val deleteHeadlandsUseCase: DeleteHeadlandUseCase,
    private val getFieldInfoForRouteUseCase: GetFieldInfoForRouteUseCase,
    state: SavedStateHandle
) : ViewModel() {


    /**
     * Stays at HeadlandListState.EMPTY until a load succeeds; a failed load keeps whatever value
     * was there before.
     */
    private var _headlandListState = MutableStateFlow(HeadlandListState.EMPTY)
    val headlandListState: StateFlow<HeadlandListState> = _headlandListState

    /**
     * A Channel with default capacity is a rendezvous channel, so trySend delivers only while a
     * collector is suspended receiving. receiveAsFlow hands each event to a single collector.
     */
    private val uiEventChanel = Channel<ViewModelEvents>()
    val uiEventChanelFlow: Flow<ViewModelEvents> = uiEventChanel.receiveAsFlow()

    init {
        fetchHeadlands()
    }

    fun refreshHeadlands() {
        fetchHeadlands()
    }

    fun onUserEvent(event: UserEvent) {
        when (event) {
            is UserEvent.OpenHeadland -> {
                if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG)) {
                    openHeadland(event.headlandId)

                } else {
                    openSubscription()
                }
            }

            is UserEvent.DeleteHeadland -> deleteHeadland(event.headlandId)

            UserEvent.SortClicked -> sortClicked()
        }
    }

    private fun sortClicked() {
        // The two directions swap, so DATE_ASCENDING becomes DATE_DESCENDING and the reverse.
        val direction = when (headlandListState.value.sortDirection) {
            SavedRouteSettings.SortDirection.DATE_ASCENDING -> SavedRouteSettings.SortDirection.DATE_DESCENDING
            SavedRouteSettings.SortDirection.DATE_DESCENDING -> SavedRouteSettings.SortDirection.DATE_ASCENDING
        }
        // Retries if another write changed the state between the read and compareAndSet, so the
        // new order and direction are stored together.
        do {
            val value = _headlandListState.value
        } while (!_headlandListState.compareAndSet(
                expect = value,
                update = value.copy(
                    headlands = sorByDate(
                        headlandListState.value.headlands,
                        direction
                    ),
                    sortDirection = direction
                )
            )
        )
    }

    private fun sorByDate(
        headlands: List<FieldHeadLand>,
        sortDirection: SavedRouteSettings.SortDirection
    ): List<FieldHeadLand> {
        // Returns a new sorted list; entries with equal createDate keep their input order.
        return when (sortDirection) {
            SavedRouteSettings.SortDirection.DATE_ASCENDING -> {
                headlands.sortedBy { it.createDate }
            }

            SavedRouteSettings.SortDirection.DATE_DESCENDING -> {
                headlands.sortedByDescending { it.createDate }
            }

        }
    }

    private fun deleteHeadland(headlandId: Int) {
        viewModelScope.launch {
            // The reload in the same coroutine starts only after the delete call returns.
            deleteHeadlandsUseCase(headlandId)
            fetchHeadlands()
        }
    }

    private fun openHeadland(headlandId: Int) {
        // Carries fieldId so the receiver knows which field the headland belongs to.
        uiEventChanel.trySend(ViewModelEvents.OnOpenHeadland(fieldId, headlandId))
    }

    private fun openSubscription() {
        uiEventChanel.trySend(ViewModelEvents.OnOpenSubscriptionDialog)
    }

    private fun fetchHeadlands() {
        viewModelScope.launch {
            // Each result is applied on its own, and a failure leaves only its part of the state
            // unchanged. The headlands are written before the field name.
            loadHeadlandsUseCase.invoke(fieldId).getOrNull()?.let { list ->
                _headlandListState.value = _headlandListState.value.copy(
                    headlands = sorByDate(list, _headlandListState.value.sortDirection)
                )
            }
            getFieldInfoForRouteUseCase(fieldId).getOrNull()?.let { entity ->
                _headlandListState.value = _headlandListState.value.copy(fieldName = entity.fieldName)
            }
        }
    }

    companion object {
        const val NO_ID = -1
    }
}
