/*
 * Declares the drawing surface for a camera, a user-location marker and keyed scene objects: solid
 * and dashed lines, polygons, bitmap markers and overlays, route index markers, cube and cone
 * models, and pin markers. Camera calls move, tilt or turn the view. Each object kind has an add
 * or create call, and most have an update call and a removal call that take the same key. A caller
 * must therefore keep the key it passed at creation to change or drop that object.
 */
package com.dorbetec

import android.graphics.Bitmap

import androidx.compose.ui.graphics.Color

import com.dorbetec.components.GLLocation
import com.dorbetec.core.ZIndexPriority

import kotlin.Pair

interface FieldRenderer {
    /**
     * Declared as var, so every implementation must let callers assign it as well as read it.
     */
    var scaleFactor: Float

    /**
     * Останавливает рендеринг, освобождая все ресурсы
     */
    fun release()

    /**
     * Обновляет позицию местоположения пользователя на экране
     * @param userLocation местоположение пользователя
     */
    fun updateUserLocation(userLocation: GLLocation)

    /**
     * Обновляет изображение местоположения пользователя на экране
     * @param bitmap изображение пользователя
     */
    fun updateUserLocationBitmap(bitmap: Bitmap)

    /**
     * Takes two Float deltas named dx and dy. This is the same shape as updateCameraPosition,
     * which is documented for cursor-following mode.
     */
    fun changeCameraCenterPosition(dx: Float, dy: Float)

    /**
     * Включает режим движения за треком.
     * @param heading Текущий угол поворота камеры в радианах.
     */
    fun rotateToTrack(heading: Float)


    /**
     * Наклоняет камеру. 0 — вертикально сверху, 90 — горизонтально.
     */
    fun tiltCamera(tiltAngle: Float)


    /**
     * Изменяет текущие координаты центра камеры. Используется, когда включен
     * режим следования за курсором.
     */
    fun updateCameraPosition(dx: Float, dy: Float)

    fun addLine(
        key: Any,
        points: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        width: Float,
        zIndexPriority: ZIndexPriority
    )

    /**
     * Takes the full argument set again, not only the changed values. A caller must resend color,
     * width and priority even when only the points change.
     */
    fun updateLine(
        key: Any,
        trackPoints: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        width: Float,
        zIndexPriority: ZIndexPriority
    )

    /**
     * Takes only the key, so the key given to addLine is all a caller needs to keep for removal.
     */
    fun removeLine(
        key: Any
    )

    /**
     * Unlike addLine, this takes dashSize and gapSize and has no zIndexPriority parameter.
     */
    fun addDashedLine(
        key: Any,
        points: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        width: Float,
        dashSize: Float,
        gapSize: Float
    )

    /**
     * Resends the dash pattern along with the points, in the same order as addDashedLine.
     */
    fun updateDashedLine(
        key: Any,
        trackPoints: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        width: Float,
        dashSize: Float,
        gapSize: Float
    )

    fun removeDashedLine(
        key: Any
    )

    fun addPolygon(
        key: Any,
        points: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        zIndexPriority: ZIndexPriority
    )

    /**
     * Has exactly the parameters of addPolygon, so every value must be supplied again on each
     * update.
     */
    fun updatePolygon(
        key: Any,
        points: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        zIndexPriority: ZIndexPriority
    )

    fun deletePolygon(key: Any)

    /**
     * This is the only object with a pivot pair and a heightOffset. The interface has no update
     * call for it, so changing its position or bitmap means calling removeMarker and then
     * createMarker.
     */
    fun createMarker(
        key: Any,
        position: Pair<Double, Double>,
        pivot: Pair<Float, Float>,
        fieldCenter: Pair<Double, Double>,
        heightOffset: Double,
        bitmap: Bitmap
    )

    fun removeMarker(key: Any)

    /**
     * color is nullable, so an overlay may be created without one. updateBitmapOverlay has no
     * color parameter, so the color set here cannot be changed through an update.
     */
    fun createBitmapOverlay(
        key: Any,
        points: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        bitmap: Bitmap,
        color: Color?,
    )

    fun updateBitmapOverlay(
        key: Any,
        points: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        bitmap: Bitmap,
    )

    fun removeBitmapOverlay(key: Any)

    /**
     * The marker is placed by two positions, A and B, plus a route index and a fieldCenter. The
     * update call sets only active and the two locations, so routeIndex and fieldCenter stay as
     * given here.
     */
    fun createRouteIndexMarker(
        key: Any, positionA: Pair<Double, Double>,
        positionB: Pair<Double, Double>,
        routeIndex: Int,
        fieldCenter: Pair<Double, Double>,
        active: Boolean
    )

    fun removeRouteIndexMarker(key: Any)

    fun updateRouteIndexMarker(
        key: Any,
        active: Boolean,
        locationA: Pair<Double, Double>,
        locationB: Pair<Double, Double>
    )

    /**
     * The footprint is passed as newVertices2D pairs, and cubeHeight is passed separately as a
     * Double.
     */
    fun addCubeModel(
        key: Any,
        newVertices2D: List<Pair<Double, Double>>,
        cubeHeight: Double,
        fieldCenter: Pair<Double, Double>,
        color: Color
    )

    fun updateCubeModel(
        key: Any,
        newVertices2D: List<Pair<Double, Double>>,
        cubeHeight: Double,
        fieldCenter: Pair<Double, Double>,
        color: Color
    )

    fun deleteCubeModel(key: Any)

    /**
     * Described by one center, a radius and a segments count, unlike the shapes built from point
     * lists.
     */
    fun addConeModel(
        key: Any,
        center: Pair<Double, Double>,
        fieldCenter: Pair<Double, Double>,
        radius: Float,
        segments: Int,
        color: Color
    )

    fun updateConeModel(
        key: Any,
        center: Pair<Double, Double>,
        fieldCenter: Pair<Double, Double>,
        radius: Float,
        segments: Int,
        color: Color
    )

    fun deleteConePolygon(key: Any)

    /**
     * This is the only creation call without a center or fieldCenter pair. updatePinMarker changes
     * only showName, so colors, symbol and name stay fixed until removePinMarker and a new
     * createPinMarker.
     */
    fun createPinMarker(
        key: Any,
        location: Pair<Double, Double>,
        radius: Double,
        backgroundColor: Color,
        strokeColor: Color,
        textColor: Color,
        symbol: Char,
        showName: Boolean,
        nameBackgroundColor: Color,
        name: String
    )

    fun removePinMarker(key: Any)

    fun updatePinMarker(
        key: Any,
        showName: Boolean
    )
}
