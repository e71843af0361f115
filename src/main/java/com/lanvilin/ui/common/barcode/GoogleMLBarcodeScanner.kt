/*
 * Scans a QR code through the Google Play services code scanner and returns its raw text as a
 * Result. Before each scan, the code checks whether the scanner module is available. If it is not,
 * the code requests an install and checks again before starting the scanner. Each step runs on the
 * IO dispatcher inside runCatching, so scan reports errors as a failed Result. Both lazily created
 * clients are shared by all calls.
 */
package com.lanvilin.ui.common.barcode

import android.content.Context
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.android.gms.common.moduleinstall.ModuleInstallClient
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

class GoogleMLBarcodeScanner(val context: Context) : BarcodeScanner {

    private val moduleInstallClient: ModuleInstallClient by lazy {
        ModuleInstall.getClient(context)
    }

    /**
     * Restricting formats to QR code means other barcode types are not decoded by this scanner.
     */
    private val scanner: GmsBarcodeScanner by lazy {
        val options =
            GmsBarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build()
        GmsBarcodeScanning.getClient(context, options)
    }

    private suspend fun internalScan() = withContext(Dispatchers.IO) {
        runCatching {
            scanner.startScan().await().run {
                // A completed scan without a raw value becomes a failure, so callers never receive
                // a null string.
                rawValue ?: throw IllegalStateException("Received null barcode scan result!")
            }
        }
    }

    // Installs the scanner module and reports whether it is available afterwards
    private suspend fun installModule() = withContext(Dispatchers.IO) {
        runCatching {
            val moduleInstallRequest =
                ModuleInstallRequest.newBuilder().addApi(scanner).build()

            moduleInstallClient.installModules(moduleInstallRequest).await()
            isModuleAvailable().getOrThrow()
        }
    }

    private suspend fun isModuleAvailable() = withContext(Dispatchers.IO) {
        runCatching {
            moduleInstallClient.areModulesAvailable(scanner).await().areModulesAvailable()
        }
    }

    override suspend fun init() {
        withContext(Dispatchers.IO) {
            runCatching {
                if (!isModuleAvailable().getOrThrow()) {
                    // The install outcome is discarded, so init never reports failure; scan checks
                    // availability again anyway.
                    installModule()
                }
            }
        }
    }

    override suspend fun scan(): Result<String> =
        withContext(Dispatchers.IO) {
            runCatching {
                if (isModuleAvailable().getOrThrow()) {
                    internalScan().getOrThrow()
                } else {
                    // If the install succeeds but the module is still unavailable, scan fails with
                    // ModuleInstallationFailedException; an install that throws passes on its own
                    // error instead.
                    if (installModule().getOrThrow()) {
                        internalScan().getOrThrow()
                    } else {
                        throw ModuleInstallationFailedException()
                    }
                }
            }
        }

    inner class ModuleInstallationFailedException : Exception("Failed to install module")
}
