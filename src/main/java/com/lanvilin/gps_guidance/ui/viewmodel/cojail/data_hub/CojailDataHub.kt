/*
 * A shared singleton that relays task ids through one subject. Only subscribers present when an id
 * is emitted receive it.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.data_hub

import io.reactivex.subjects.PublishSubject

object CojailDataHub: CojailDataEmitter, CojailDataObserver {
    private val _cojailTaskIdData = PublishSubject.create<String>()

    override suspend fun emitCojailTaskId(taskId: String) {
        _cojailTaskIdData.onNext(taskId)
    }

    override fun observeCojailTaskId(): PublishSubject<String> = _cojailTaskIdData
}
