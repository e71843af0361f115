/*
 * Helpers that build Result values and chain them, passing the first failure through unchanged and
 * running the supplied function only when every input succeeded.
 */
@file:JvmName("ResultExtKt")

package com.lanvilin.domain.common.extention

fun <T> T.success(): Result<T> = Result.success(this)
fun <T> Throwable.failure(): Result<T> = Result.failure(this)

/**
 * Call forms of success and failure that take the value as an argument.
 */
@JvmName("successOf")
fun <T> success(data: T): Result<T> = Result.success(data)
@JvmName("failureOf")
fun <T> failure(throwable: Throwable): Result<T> = Result.failure(throwable)

fun <T, R> Result<T>.flatMap(f: (T) -> Result<R>): Result<R> {
    // A failure is rewrapped without calling f, so getOrThrow runs only on success; an exception
    // thrown inside f propagates rather than becoming a failure.
    return exceptionOrNull()?.failure() ?: f(getOrThrow())
}

fun <R, T1, T2> Result<T1>.merge(anotherResult: Result<T2>, f: (T1, T2) -> R): Result<R> {
    // When both results fail, the receiver's failure wins over anotherResult's.
    return exceptionOrNull()?.failure() ?: if (anotherResult.isSuccess) {
        Result.success(f(this.getOrThrow(), anotherResult.getOrThrow()))
    } else {
        anotherResult.exceptionOrNull()!!.failure()
    }
}
