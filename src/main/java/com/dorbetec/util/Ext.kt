/*
 * Small conversions for GL calls: float lists become direct native-order buffers, colors become
 * RGBA arrays, and double triples become float arrays.
 */
package com.dorbetec.util

import androidx.compose.ui.graphics.Color
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

fun List<Float>.toFloatBuffer() : FloatBuffer {
    val bb = ByteBuffer.allocateDirect(this.size * 4) // 4 bytes per float
    bb.order(ByteOrder.nativeOrder()) // use the device hardware's native byte order
    val buffer = bb.asFloatBuffer()
    buffer.put(this.toFloatArray())
    // Rewinding to 0 after put lets GL read from the first float; each call allocates a new
    // buffer.
    buffer.position(0)
    return buffer
}

fun Color.toFloatArray(): FloatArray {
    return floatArrayOf(this.red, this.green, this.blue, this.alpha)
}

fun Triple<Double, Double, Double>.toFloatArray(): FloatArray {
    return floatArrayOf(
        this.first.toFloat(),
        this.second.toFloat(),
        this.third.toFloat()
    )
}
