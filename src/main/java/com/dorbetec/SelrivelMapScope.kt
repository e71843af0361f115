/*
 * Turns map-level drawing requests into renderer calls: each method that draws or removes passes a
 * lambda to the surface's performRendererAction and leaves requestRender at its default of true,
 * so each such change also asks for a new frame. The surface supplies the FieldCoordinates and
 * FieldRenderer when it runs the lambda. Methods that place geometry forward the caller's points
 * together with fieldCoord.center, while removals and flag-only updates pass just the key. The
 * scope keeps no state of its own, so the caller's key is the only value shared between an add or
 * create call and its later update or remove calls.
 */
package com.dorbetec

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import com.dorbetec.core.FieldCoordinates
import com.dorbetec.core.ZIndexPriority

/**
 * Holds only the surface it was built with, and no method here calls the renderer directly, so the
 * surface decides when and where each lambda runs.
 */
class SelrivelMapScope(private val fieldSurface: MapSurface) {

    /**
     * The center is read when the surface invokes the lambda, not when addPolygon is called. The
     * points are passed on unchanged.
     */
    fun addPolygon(
        key: Any,
        points: List<Pair<Double, Double>>,
        color: Color,
        zIndexPriority: ZIndexPriority
    ) {
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.addPolygon(
                key,
                points,
                fieldCoord.center,
                color,
                zIndexPriority
            )
        }
    }

    /**
     * Removal needs no coordinates, so the FieldCoordinates argument is ignored.
     */
    fun removePolygon(key: Any) {
        fieldSurface.performRendererAction { _, fieldRender ->
            fieldRender.deletePolygon(key)
        }
    }

    /**
     * Calls deleteConePolygon with the same key that addConeModel or updateConeModel was given for
     * that cone.
     */
    fun removeConeModel(key: Any) {
        fieldSurface.performRendererAction { _, fieldRender ->
            fieldRender.deleteConePolygon(key)
        }
    }

    /**
     * Takes the same arguments in the same order as addPolygon, so a call site can switch from add
     * to update without other changes.
     */
    fun updatePolygon(
        key: Any,
        points: List<Pair<Double, Double>>,
        color: Color,
        zIndexPriority: ZIndexPriority
    ) {
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.updatePolygon(
                key,
                points,
                fieldCoord.center,
                color,
                zIndexPriority
            )
        }
    }

    /**
     * The cone's own center and the surface's current center are passed side by side, the cone's
     * center first. Radius, segments and color follow unchanged.
     */
    fun updateConeModel(
        key: Any,
        center: Pair<Double, Double>,
        radius: Float,
        segments: Int,
        color: Color
    ) {
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.updateConeModel(
                key,
                center,
                fieldCoord.center,
                radius, segments, color
            )
        }
    }

    /**
     * Width goes after color and before zIndexPriority, which is the order the renderer's addLine
     * receives.
     */
    fun addLine(
        key: Any,
        points: List<Pair<Double, Double>>,
        color: Color,
        width: Float,
        zIndexPriority: ZIndexPriority
    ) {
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.addLine(
                key,
                points,
                fieldCoord.center,
                color,
                width,
                zIndexPriority
            )
        }
    }

    fun removeLine(key: Any) {
        fieldSurface.performRendererAction { _, fieldRender ->
            fieldRender.removeLine(key)
        }
    }

    fun updateLine(
        key: Any,
        points: List<Pair<Double, Double>>,
        color: Color,
        width: Float,
        zIndexPriority: ZIndexPriority
    ) {
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.updateLine(
                key,
                points,
                fieldCoord.center,
                color,
                width,
                zIndexPriority
            )
        }
    }

    /**
     * The renderer call uses a different order from this signature: symbol moves ahead of
     * showName, and nameBackgroundColor ahead of name. Any edit to either signature must keep this
     * mapping. No center is passed, so location goes as given.
     */
    fun createPinMarker(
        key: Any,
        location: Pair<Double, Double>,
        radius: Double,
        backgroundColor: Color,
        strokeColor: Color,
        textColor: Color,
        showName: Boolean,
        name: String,
        nameBackgroundColor: Color,
        symbol: Char
    ) {
        fieldSurface.performRendererAction { _, fieldRender ->
            fieldRender.createPinMarker(
                key, location, radius, backgroundColor, strokeColor, textColor, symbol,
                showName, nameBackgroundColor, name
            )
        }
    }

    fun removePinMarker(key: Any) {
        fieldSurface.performRendererAction { _, fieldRender ->
            fieldRender.removePinMarker(key)
        }
    }

    /**
     * fieldCoord.center is inserted between pivot and heightOffset. The pivot and bitmap are
     * passed as given.
     */
    fun createMarker(
        key: Any,
        position: Pair<Double, Double>,
        pivot: Pair<Float, Float>,
        heightOffset: Double,
        bitmap: Bitmap
    ) {
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.createMarker(
                key,
                position,
                pivot,
                fieldCoord.center,
                heightOffset,
                bitmap
            )
        }
    }

    /**
     * Changes only the showName flag, so no center is read.
     */
    fun updatePinMarker(
        key: Any,
        showName: Boolean
    ) {
        fieldSurface.performRendererAction { _, fieldRender ->
            fieldRender.updatePinMarker(key, showName)
        }
    }

    /**
     * Forwards to createRouteIndexMarker with both endpoints, routeIndex, the current center and
     * the active flag last.
     */
    fun createRouteMapMarker(
        key: Any,
        positionA: Pair<Double, Double>,
        positionB: Pair<Double, Double>,
        routeIndex: Int,
        active: Boolean
    ) {
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.createRouteIndexMarker(
                key, positionA, positionB, routeIndex, fieldCoord.center, active
            )
        }
    }

    /**
     * Unlike creation, this call passes no center, and active comes before the two locations.
     */
    fun updateRouteMapMarker(
        key: Any, active: Boolean, locationA: Pair<Double, Double>, locationB: Pair<Double, Double>
    ) {
        fieldSurface.performRendererAction { _, fieldRender ->
            fieldRender.updateRouteIndexMarker(
                key, active, locationA, locationB
            )
        }
    }

    /**
     * bounds is moved ahead of bitmap, with the center between them. A null color is forwarded as
     * null.
     */
    fun createBitmapOverlay(
        key: Any,
        bitmap: Bitmap,
        bounds: List<Pair<Double, Double>>,
        color: Color?
    ) {
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.createBitmapOverlay(
                key, bounds, fieldCoord.center, bitmap, color
            )
        }
    }

    fun removeBitmapOverlay(
        key: Any
    ) {
        fieldSurface.performRendererAction { _, fieldRender ->
            fieldRender.removeBitmapOverlay(key)
        }
    }

    fun updateMarker(key: Any) {
        // Intentionally does nothing.
    }

    fun removeMarker(key: Any) {
        fieldSurface.performRendererAction { _, fieldRender ->
            fieldRender.removeMarker(key)
        }
    }


    /**
     * This overload differs from the bitmap createMarker by taking routeIndex and no bitmap. A
     * call that matches these parameter types therefore reaches this empty body rather than the
     * renderer.
     */
    fun createMarker(
        key: Any, position: Pair<Double, Double>, routeIndex: Int, pivot: Pair<Float, Float>
    ) {
        // Intentionally does nothing.
    }

    /**
     * Calls removeRouteIndexMarker with the key given to createRouteMapMarker.
     */
    fun removeRouteMarker(key: Any) {
        fieldSurface.performRendererAction { _, fieldRender ->
            fieldRender.removeRouteIndexMarker(key)
        }
    }

    /**
     * Takes the same argument order as updateConeModel, so both can be fed from one set of cone
     * values.
     */
    fun addConeModel(key: Any, center: Pair<Double, Double>, radius: Float, segments: Int, color: Color) {
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.addConeModel(
                key, center, fieldCoord.center,
                radius, segments, color
            )
        }
    }

    /**
     * cubeHeight comes before the center in the renderer call, and the 2D vertices go unchanged.
     */
    fun addCubeModel(
        key: Any,
        newVertices2D: List<Pair<Double, Double>>,
        cubeHeight: Double,
        color: Color
    ) {
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.addCubeModel(
                key, newVertices2D, cubeHeight, fieldCoord.center, color
            )
        }
    }

    fun removeCubeModel(key: Any) {
        fieldSurface.performRendererAction { _, fieldRender ->
            fieldRender.deleteCubeModel(key)
        }
    }

    /**
     * Mirrors addCubeModel argument for argument.
     */
    fun updateCubeModel(
        key: Any,
        newVertices2D: List<Pair<Double, Double>>,
        cubeHeight: Double,
        color: Color
    ) {
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.updateCubeModel(
                key, newVertices2D, cubeHeight, fieldCoord.center, color
            )
        }
    }

    /**
     * dashSize and gapSize go last, after width.
     */
    fun addDashedLine(
        key: Any,
        points: List<Pair<Double, Double>>,
        color: Color,
        width: Float,
        dashSize: Float,
        gapSize: Float
    ) {
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.addDashedLine(
                key, points, fieldCoord.center, color, width,
                dashSize, gapSize
            )
        }
    }

    fun removeDashedLine(key: Any){
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.removeDashedLine(key)
        }
    }

    /**
     * Mirrors addDashedLine argument for argument, so dash spacing can be changed by passing new
     * dashSize and gapSize with the same key.
     */
    fun updateDashedLine(
        key: Any,
        points: List<Pair<Double, Double>>,
        color: Color,
        width: Float,
        dashSize: Float,
        gapSize: Float
    ) {
        fieldSurface.performRendererAction { fieldCoord, fieldRender ->
            fieldRender.updateDashedLine(
                key, points, fieldCoord.center, color, width,
                dashSize, gapSize
            )
        }
    }

}
