/*
 * Callback that delivers either the resulting URL string or the throwable from a failure.
 */
package com.lanvilin.nmealogger

interface UrlResultListener {
    fun onSuccess(url: String)
    fun onError(throwable: Throwable)
}
