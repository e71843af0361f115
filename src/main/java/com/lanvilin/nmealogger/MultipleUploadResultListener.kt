/*
 * Callback that receives an upload count, a total count and an optional error.
 */
package com.lanvilin.nmealogger

interface MultipleUploadResultListener {
    fun onResult(uploaded: Int, from: Int, throwable: Throwable?)
}
