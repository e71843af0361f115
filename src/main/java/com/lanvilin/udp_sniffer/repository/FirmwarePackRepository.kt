/*
 * Reads firmware pack records from a Firestore collection and downloads a pack's binary to a
 * temporary file. Queries run asynchronously. loadActivePack hands its result to the listener,
 * while getAll returns a list that its success callback fills later. downloadFirmwareFile blocks
 * the calling thread on network and file I/O.
 */
package com.lanvilin.udp_sniffer.repository

import android.util.Log
import com.lanvilin.udp_sniffer.entity.FirmwarePack
import com.lanvilin.udp_sniffer.entity.FirmwarePackStatus
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.IOException
import java.net.URL
import java.net.URLConnection

class FirmwarePackRepository(
    val firmwarePackListener: FirmwarePackListener,
    val fireStore: FirebaseFirestore = FirebaseFirestore.getInstance()
) {

    /**
     * The list is returned before the query completes and is filled in when the query succeeds; on
     * failure it stays empty.
     */
    fun getAll(): List<FirmwarePack> {

        val packs = mutableListOf<FirmwarePack>()
        fireStore.collection(L2_FIREBASE_FIRMWARE_PACK)
            .get()
            .addOnSuccessListener {
                for (document in it) {
                    Log.d(L2_FIREBASE_FIRMWARE_PACK, document.toString())
                    packs.add(FirmwarePack.fromDocument(document))
                }
            }
            .addOnFailureListener { exception ->
                Log.d(L2_FIREBASE_FIRMWARE_PACK, "Error getting documents.", exception)
            }
        return packs
    }


    fun loadActivePack(deviceId: String) {
        val packs = mutableListOf<FirmwarePack>()
        val activePacs = mutableListOf<FirmwarePack>()
        fireStore.collection(L2_FIREBASE_FIRMWARE_PACK)
            .get()
            .addOnSuccessListener {
                for (document in it) {
                    packs.add(FirmwarePack.fromDocument(document))
                }
                // Keeps OPEN packs whose part list has an entry found inside deviceId, e.g. part
                // 123 matches device ABC-123-X; a null part list never matches.
                for (pack in packs.filter { pack -> pack.rolloutStatus == FirmwarePackStatus.OPEN.name }) {
                    if (pack.rolloutPartList?.any { s -> deviceId.contains(s) } == true) {
                        activePacs.add(pack)
                    }
                }
                firmwarePackListener.onFirmwareLoad(activePacs)
            }
            .addOnFailureListener { exception ->
                Log.d(L2_FIREBASE_FIRMWARE_PACK, "Error getting documents.", exception)
                // On failure the listener is still called, with an empty list.
                firmwarePackListener.onFirmwareLoad(activePacs);
            }
    }


    @Throws(IOException::class)
    fun downloadFirmwareFile(firmwarePack: FirmwarePack): File {
        val url = URL(firmwarePack.url)
        // This connection only supplies the content length; the bytes are read from a separate
        // stream opened on the same URL.
        val conn: URLConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
        val contentLength: Int = conn.getContentLength()
        val fwFile = getFirmwareLocalFile(firmwarePack)
        val inputStream = FirebasePerfUrlConnection.openStream(url)
        inputStream.use { fileIn ->
            fwFile.outputStream().use { fileOut ->
                if (contentLength != -1) {
                    Log.d("LOAD_FILE", contentLength.toString())
                    // the content length is used as the copy buffer size
                    fileIn.copyTo(fileOut, contentLength)
                } else {
                    fileIn.copyTo(fileOut)
                }
            }
        }
        Log.d("LOAD_FILE", "END")
        return fwFile
    }

    @Throws(IOException::class)
    private fun getFirmwareLocalFile(firmwarePack: FirmwarePack): File {
        // Throws NullPointerException if partitionName is null and IllegalArgumentException if it
        // is shorter than three characters; each call creates a new, uniquely named file.
        return File.createTempFile(firmwarePack.partitionName!!, ".bin")
    }


    companion object {
        /**
         * The Firestore collection name, also used as the log tag.
         */
        const val L2_FIREBASE_FIRMWARE_PACK: String = "iot-l2-firmware-packs"
    }

}
