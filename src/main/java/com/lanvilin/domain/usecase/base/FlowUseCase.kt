/*
 * Runs createFlow on the dispatcher for the latest parameters passed to invoke, streams its Result
 * values through observe, and cancels the running stream whenever newer parameters arrive.
 */
package com.lanvilin.domain.usecase.base

import kotlin.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

abstract class FlowUseCase<OUT, IN>(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Replay of one with DROP_OLDEST means tryEmit never fails, and a late observer still gets the
     * last parameters.
     */
    protected val channel: MutableSharedFlow<IN> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    open operator fun invoke(params: IN) {
        channel.tryEmit(params)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    open fun observe(): Flow<Result<OUT>> = channel
        .transformLatest { emitAll(createFlow(it).flowOn(dispatcher)) }

    protected abstract fun createFlow(params: IN): Flow<Result<OUT>>
}
