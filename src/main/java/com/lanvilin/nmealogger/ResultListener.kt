/*
 * Callback pair reporting either plain success or a failure with its throwable.
 */
package com.lanvilin.nmealogger

interface ResultListener {
    fun onSuccess()
    fun onError(throwable: Throwable)
}
