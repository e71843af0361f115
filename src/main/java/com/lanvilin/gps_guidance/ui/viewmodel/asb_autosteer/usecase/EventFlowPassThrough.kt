/*
 * Returns the given event flow unchanged, without collecting, transforming or subscribing to it.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow

class EventFlowPassThrough {
    suspend operator fun invoke(flow: Flow<EventData>): Flow<EventData>{
        return flow
    }
}
