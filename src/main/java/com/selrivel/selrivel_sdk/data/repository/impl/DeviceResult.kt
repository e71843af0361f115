package com.selrivel.selrivel_sdk.data.repository.impl

import java.util.concurrent.CancellationException

/**
 * Runs a device call as a Result: failures become Result.failure, while cancellation still
 * propagates.
 */
internal inline fun <T> deviceResult(block: () -> T): Result<T> = try {
    Result.success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Result.failure(e)
}
