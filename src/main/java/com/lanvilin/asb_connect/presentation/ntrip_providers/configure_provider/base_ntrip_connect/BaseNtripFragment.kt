/*
 * An abstract fragment base that adds no members of its own. It only fixes the five type
 * parameters of BaseMviFragment for the NTRIP connection screens.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_ntrip_connect

import androidx.viewbinding.ViewBinding

import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState

/**
 * It passes contentLayoutId on to BaseMviFragment unchanged. The value defaults to 0 when a
 * subclass gives none.
 */
abstract class BaseNtripFragment<
        Binding : ViewBinding,
        State : IViewState,
        Event : IViewEvent,
        Action : ISingleAction,
        ViewModel : BaseMviViewModel<State, Event, Action>,
        >(
    contentLayoutId: Int = 0,
) : BaseMviFragment<Binding, State, Event, Action, ViewModel>(contentLayoutId) {

}
