/*
 * Represents an operation as loading with a progress value, success holding its data, or failure
 * holding a throwable; the companion factories build each state with the caller's type argument.
 */
package com.selrivel.io

sealed class LoadingState<T> {
    data class Loading<T>(val progress: Float) : LoadingState<T>()
    data class Success<T>(val data: T) : LoadingState<T>()
    data class Failed<T>(val error: Throwable) : LoadingState<T>()

    companion object {
        fun <T> success(data: T): Success<T> {
            return Success(data)
        }

        fun <T> loading(progress: Float): Loading<T> {
            return Loading(progress)
        }

        fun <T> failed(error: Throwable): Failed<T> {
            return Failed(error)
        }
    }
}
