package com.dorbetec.components

import android.graphics.Bitmap

import androidx.compose.ui.graphics.Color

import kotlin.Pair

/**
 * Данные необходимые для добавления на карту изображение
 * @param key уникальный ключ
 * @param bitmap изображение в формате [android.graphics.Bitmap]
 * @param bounds точки границ изображения с координатами в нашем формате
 * @param color цвет, которым закрашивается изображение, или null для исходных цветов
 * */
internal data class BitmapOverlayData(
    val key: Any,
    val bitmap: Bitmap,
    val bounds: List<Pair<Double, Double>>,
    val color: Color? = null,
)
