/*
 * Suspending barcode scanner contract whose scan returns decoded text or a failure.
 */
package com.lanvilin.ui.common.barcode

interface BarcodeScanner {

    suspend fun init()

    suspend fun scan(): Result<String>

}
