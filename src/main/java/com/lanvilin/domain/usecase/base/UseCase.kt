/*
 * Runs run on the dispatcher and hands back its Result; a thrown exception and a failure Result
 * both come back from invoke as a failure.
 */
package com.lanvilin.domain.usecase.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class UseCase<OUT, IN>(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend operator fun invoke(params: IN): Result<OUT> = runCatching {
        withContext(dispatcher) { run(params).getOrThrow() }
    }

    protected abstract suspend fun run(params: IN): Result<OUT>
}
