/*
 * Renders the section states held in a FieldMatrix as an image and writes it as a JPEG into the
 * app's external Pictures directory. createAndGetBitmapPath builds the bitmap at scale 1, where
 * each matrix row becomes a pixel row and each column a pixel column. It then saves the image
 * under a fixed file name, so each call replaces the previous image. A null path means the save
 * step threw; errors while building the bitmap are not caught.
 */
package com.selrivel.section_control.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment

import androidx.core.graphics.createBitmap

import com.selrivel.section_control.model.SectionType
import com.selrivel.section_control.resolver.FieldMatrix

import java.io.File
import java.io.FileOutputStream

class SectionControlBitmapHelper(private val fieldMatrix: FieldMatrix) {
    /**
     * Rows map to y and columns to x. With scaleFactor 2, a 3-row, 4-column matrix gives an 8×6
     * bitmap, and cell (1,2) fills x 4–5 and y 2–3.
     */
    private fun createBitmapFromSectionData(scaleFactor: Int = 1): Bitmap {
        val numSections = fieldMatrix.rows
        val numIntervals = fieldMatrix.columns
        val widthScaled = numIntervals * scaleFactor
        val heightScaled = numSections * scaleFactor

        val bitmap = createBitmap(widthScaled, heightScaled)
        val pixels = IntArray(widthScaled * heightScaled)

        for (s in 0 until numSections) {
            for (t in 0 until numIntervals) {
                // Values with no entry in sectionColors are drawn gray.
                val color = sectionColors[fieldMatrix.getValue(s, t)] ?: Color.GRAY
                // Заполняем ячейку размером scaleFactor × scaleFactor
                for (dy in 0 until scaleFactor) {
                    for (dx in 0 until scaleFactor) {
                        val xPixel = t * scaleFactor + dx
                        val yPixel = s * scaleFactor + dy
                        // Row-major index (y times row width plus x), which matches the stride
                        // passed to setPixels.
                        pixels[yPixel * widthScaled + xPixel] = color
                    }
                }
            }
        }

        bitmap.setPixels(pixels, 0, widthScaled, 0, 0, widthScaled, heightScaled)
        return bitmap
    }

    private fun saveBitmapAsJpegToPictureDirectory(
        bitmap: Bitmap,
        context: Context,
        fileName: String = TMP_MATRIX_BITMAP_FILENAME,
        quality: Int = 100
    ): File? {
        return try {
            // 1. Получаем основную директорию Pictures
            val tmpMatrixBitmap = File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "$fileName.jpg"
            )

            // 2. Удаляем существующий файл с таким именем
            if (tmpMatrixBitmap.exists()) {
                // The delete result is ignored; FileOutputStream truncates an existing file
                // anyway.
                tmpMatrixBitmap.delete()
            }


            // 3. Сохраняем
            FileOutputStream(tmpMatrixBitmap).use {
                // quality defaults to 100, the highest JPEG quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
                it.flush()
            }

            tmpMatrixBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    internal fun createAndGetBitmapPath(context: Context): String? {
        val bitmap = createBitmapFromSectionData()

        return saveBitmapAsJpegToPictureDirectory(bitmap, context)?.path
    }

    companion object {
        /**
         * The saved file name is this value with a .jpg extension appended.
         */
        const val TMP_MATRIX_BITMAP_FILENAME = "tmp_matrix_bitmap"
        private val sectionColors = mapOf(
            SectionType.UNKNOWN to Color.parseColor("#D3D3D3"), // Неизвестно - под дополнительные фильтры
            SectionType.OUT_OF_FIELD to Color.parseColor("#2C2C2C"), // Вне поля
            SectionType.FIELD_AREA to Color.parseColor("#FFF59D"), // Площадь поля
            SectionType.CULTIVATED_FIELD to Color.parseColor("#AED581"), // Обрабатываемая площадь
            SectionType.MANUALLY_DISABLED to Color.parseColor("#EF9A9A") // Отключено вручную
        )
    }
}
