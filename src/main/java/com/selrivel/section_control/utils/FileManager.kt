/*
 * Saves and loads a jagged array of byte rows as one binary file. The file starts with the row
 * count as a 4-byte big-endian int, and each row follows as its 4-byte length and then its bytes.
 * For example, [[1,2],[]] is 14 bytes: 00000002, 00000002, 01 02, 00000000. Files sit in a folder
 * under the app's external files directory, which is created on demand. Loads share one header
 * buffer at file level.
 */
package com.selrivel.section_control.utils

import android.content.Context
import android.util.Log
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

private const val INTEGER_SIZE = Int.SIZE_BYTES
private const val BYTE_SIZE = Byte.SIZE_BYTES

val SECTION_CONTROL_PATH = "lanviLin${File.separator}sc"
const val BIN_EXT = ".bin"

private val arraySizeBuffer: ByteArray by lazy { ByteArray(INTEGER_SIZE) }
private val matrixValueBuffer: ByteArray by lazy { ByteArray(BYTE_SIZE) }

fun saveArrayToBinary(data: Array<ByteArray>, fileName: File) {
    try {
        Log.e("_prevMatrixFile_SAVE", "${data.size} - $fileName")

        FileOutputStream(fileName).use { outputStream ->
            outputStream.write(ByteBuffer.allocate(INTEGER_SIZE).putInt(data.size).array())

            data.forEach { intArray ->
                outputStream.write(ByteBuffer.allocate(INTEGER_SIZE).putInt(intArray.size).array())
                outputStream.write(intArray)
            }
        }
    }
    catch (e: IOException) {
        Log.e("_prevMatrixFile_E", e.toString())

        e.printStackTrace()
    }
}

fun loadArrayFromBinary(fileName: File): Array<ByteArray>? {
    try {
        Log.d("READ_BYTES", "START")

        // readFully throws EOFException, an IOException, on a short file; that is caught and the
        // function returns null.
        DataInputStream(FileInputStream(fileName)).use { inputStream ->
            inputStream.readFully(arraySizeBuffer)
            val firstDimensionSize = ByteBuffer.wrap(arraySizeBuffer).int
            // Rows start empty and are each replaced in the loop.
            val data = Array(firstDimensionSize) { ByteArray(0) }

            for (i in 0 until firstDimensionSize) {
                inputStream.readFully(arraySizeBuffer)

                val secondDimensionSize = ByteBuffer.wrap(arraySizeBuffer).int
                val intArray = ByteArray(secondDimensionSize)
                inputStream.readFully(intArray)
                data[i] = intArray
            }

            Log.e("READ_BYTES", "END")

            return data
        }
    }
    catch (e: IOException) {
        e.printStackTrace()
    }

    return null
}

fun getFile(context: Context, fileName: String): File {
    return File(getFolder(context), fileName)
}

/** The same as getFile(context, fileName), called on the context; named apart for the JVM. */
@JvmName("getFileOf")
fun Context.getFile(fileName: String): File = getFile(this, fileName)

private fun getFolder(context: Context): File {
    // The path holds a separator, so mkdirs below creates both levels.
    val result = File(context.getExternalFilesDir(null), SECTION_CONTROL_PATH)

    return if (!result.exists() && !result.mkdirs()) {
        Log.e("SectionControl", "Couldn't create $result directory")
        // The IOException goes up to getFile's caller, since nothing here catches it.
        throw IOException("Couldn't create $result directory")
    }
    else {
        result
    }
}
