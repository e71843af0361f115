@file:JvmName("FetchSafeKt")

package com.selrivel.selrivel_sdk.data.repository.impl

import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs [block] and wraps its value or its failure in a [Result], the way the device repositories
 * report device calls. Cancellation is not a failure: a [CancellationException] is rethrown so the
 * calling coroutine still stops.
 */
inline fun <T> fetchSafe(block: () -> T): Result<T> {
    return try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
