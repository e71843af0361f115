package com.lanvilin.domain.common.extention

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.selects.select

/**
 * Emits an unchecked null as T before any upstream value, so collectors must accept null as the
 * first item.
 */
fun <T> Flow<T>.nullFirstFlow(): Flow<T> = flow {
    emit(null as T)
    emitAll(this@nullFirstFlow)
}

/**
 * Evaluates condition once per call and sends nothing when it is false.
 */
suspend fun <T> ProducerScope<T>.sendIfNecessary(status: T, condition: () -> Boolean) {
    if (condition()) {
        send(status)
    }
}

/**
 * Получает первое значение в [Flow], которое удовлетворяет условию [predicate],
 * в пределах времени [timeoutDelay] в миллисекундах.
 * Возвращает завернутое в [Result] значение результата, если значения успешно получены за отведённое время,
 * если не успел - возвращает провалившийся [Result] с данным [TimeoutCancellationException].
 */
suspend inline fun <T> Flow<Result<T>>.firstWithTimeout(
    timeoutDelay: Long,
    noinline predicate: suspend (Result<T>) -> Boolean
): Result<T> = try {
    // Upstream errors, predicate errors and the timeout all become a failed Result.
    withTimeout(timeoutDelay) { first(predicate) }
} catch (e: Throwable) {
    failure(e)
}

/**
 * Получает первое значение в [Flow], которое удовлетворяет условию [predicate],
 * в пределах времени [timeoutDelay] в миллисекундах.
 * Возвращает значение результата или `null`, если ни одно значение не удовлетворяет `predicate`.
 */
suspend inline fun <T> Flow<T>.firstWithTimeoutOrNull(
    timeoutDelay: Long,
    noinline predicate: suspend (T) -> Boolean
): T? = try {
    // Upstream completing with no match also yields null.
    withTimeout(timeoutDelay) { first(predicate) }
} catch (e: Throwable) {
    null
}

/**
 * Устанавливает таймаут [timeoutDelay] в миллисекундах, если не приходят обновления в [Flow] в пределах времени.
 * Если обновления приходят - timeout цикл перезапускается
 * @return - результат с TimeoutException
 */
@ExperimentalCoroutinesApi
fun <T> Flow<T>.timeout(
    timeoutDelay: Long,
    timeoutScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
): Flow<Result<T>> = channelFlow {
    coroutineScope {
        val channel = produce {
            this@timeout.collect {
                send(TimeoutState.Value(it))
            }
        }

        var latestValue: TimeoutState = TimeoutState.Initial

        var latestTimeoutScope: ProducerScope<Boolean>? = null
        while (latestValue !is TimeoutState.Final) {
            val timeoutChannel = timeoutScope.produce {
                latestTimeoutScope = this
                delay(timeoutDelay)
                // Sends true on expiry; a value arriving first cancels this timer, so the loop
                // then starts a new one.
                send(true)
            }
            select {
                channel.onReceiveCatching {
                    // Stops the pending timer so it cannot report an expiry for a round that
                    // already got a value.
                    latestTimeoutScope?.cancel()
                    val tempValue = it.getOrNull()
                    if (tempValue != null) {
                        latestValue = tempValue
                        send(Result.success(tempValue.value))
                    } else {
                        // A closed channel means upstream completed, which ends the loop without a
                        // timeout.
                        latestValue = TimeoutState.Final.Done
                    }
                }

                timeoutChannel.onReceiveCatching {
                    if (it.getOrNull() == true) {
                        latestValue = TimeoutState.Final.Timeout
                    }
                }
            }
        }
        // Closes the last timer, which the loop leaves running.
        latestTimeoutScope?.close()
        channel.cancel()
        if (latestValue is TimeoutState.Final.Timeout) {
            send(Result.failure(TimeoutException()))
        }
    }
}
