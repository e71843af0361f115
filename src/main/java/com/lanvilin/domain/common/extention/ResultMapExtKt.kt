package com.lanvilin.domain.common.extention

/**
 * Chains a call that returns a Result on success; a failure passes through unchanged. Inline, so
 * the block may call suspending functions.
 */
inline fun <T, R> Result<T>.mapSuccess(block: (T) -> Result<R>): Result<R> =
    fold(onSuccess = { block(it) }, onFailure = { Result.failure(it) })
