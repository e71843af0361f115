/*
 * Turns GeoJSON text into a parsed JSONObject published through LiveData, either from a file read
 * on a computation thread or from a string parsed at once on the caller's thread. Separately,
 * calculateCameraPositionByGeoJson takes a GeoJsonLayer from the caller and flattens every feature
 * geometry into one ordered point list. From that list it publishes a camera update that fits all
 * points, the first and last points as a pair, and the whole list as a route. Parse and read
 * failures are only logged, so observers simply get no new value.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.data.Geometry
import com.google.maps.android.data.geojson.GeoJsonGeometryCollection
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonLineString
import com.google.maps.android.data.geojson.GeoJsonMultiLineString
import com.google.maps.android.data.geojson.GeoJsonMultiPoint
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon
import com.google.maps.android.data.geojson.GeoJsonPoint
import com.google.maps.android.data.geojson.GeoJsonPolygon
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class GeoJsonReaderViewModel(application: Application) :
    BaseAndroidViewModel(application) {

    /**
     * Holds the most recently parsed document; a failed read or parse leaves the previous value in
     * place.
     */
    private val importedJsonObject: MutableLiveData<JSONObject> = MutableLiveData()
    fun importedJsonObjectLiveData(): LiveData<JSONObject> = importedJsonObject

    private val cameraUpdate: MutableLiveData<CameraUpdate> = MutableLiveData()
    fun cameraUpdateLiveData(): LiveData<CameraUpdate> = cameraUpdate

    private val abPoints: MutableLiveData<Pair<LatLng, LatLng>> = MutableLiveData()
    fun abPointsLiveData(): LiveData<Pair<LatLng, LatLng>> = abPoints

    private val route: MutableLiveData<List<LatLng>> = MutableLiveData()
    fun routeLiveData(): LiveData<List<LatLng>> = route

    fun readGeoJsonFromFile(filePath: String?) {
        disposables.add(
            Single.fromCallable {
                // Any exception thrown while reading or parsing reaches the error consumer below
                // rather than the success one.
                JSONObject(lanviLinHelper.getStringFromFile(filePath))
            }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { importedJsonObject.value = it },
                    { CrashlyticsUtils.logThrowable(it) }
                )
        )
    }

    /**
     * Parses synchronously with setValue, so it must be called on the main thread.
     */
    fun provideGeoJson(geoJson: String) {
        try {
            importedJsonObject.value = JSONObject(geoJson)
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    @JvmOverloads
    fun calculateCameraPositionByGeoJson(layer: GeoJsonLayer, padding: Int = 0) {
        val builder = LatLngBounds.Builder()
        val pointList = mutableListOf<LatLng>()
        layer.features.forEach {
            if (it.hasGeometry()) {
                // A geometry collection is unwrapped one level only; a collection nested inside it
                // reaches parseGeometry, which has no branch for it and adds nothing.
                when (val geometry = it.geometry) {
                    is GeoJsonGeometryCollection -> {
                        geometry.geometries.forEach { innerGeometry ->
                            pointList.addAll(parseGeometry(innerGeometry))
                        }
                    }
                    else -> pointList.addAll(parseGeometry(geometry))
                }
            }
        }
        // The guard is required because LatLngBounds.Builder.build throws when no point was
        // included; with no points, none of the three LiveData values change.
        if (pointList.isEmpty()) return
        pointList.forEach { builder.include(it) }
        val bounds = builder.build()
        cameraUpdate.value = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        // The pair uses the flattened order, so a single LineString a, b, c gives a to c, and a
        // lone point gives the same point twice.
        abPoints.value = pointList.first() to pointList.last()
        route.value = pointList
    }

    /**
     * Polygon rings, including holes, are appended ring after ring with their closing points kept;
     * any geometry type not matched below yields an empty list.
     */
    private fun parseGeometry(geometry: Geometry<Any>): List<LatLng> {
        val pointList = mutableListOf<LatLng>()
        when (geometry) {
            is GeoJsonPoint -> {
                pointList.add(geometry.coordinates)
            }
            is GeoJsonPolygon -> {
                geometry.coordinates.forEach { parts ->
                    parts.forEach { pointList.add(it) }
                }
            }
            is GeoJsonLineString -> {
                geometry.coordinates.forEach { pointList.add(it) }
            }
            is GeoJsonMultiPoint -> {
                geometry.points.forEach { point ->
                    pointList.add(point.coordinates)
                }
            }
            is GeoJsonMultiPolygon -> {
                geometry.polygons.forEach { polygon ->
                    polygon.coordinates.forEach { parts ->
                        parts.forEach {
                            pointList.add(it)
                        }
                    }
                }
            }
            is GeoJsonMultiLineString -> {
                geometry.lineStrings.forEach { lineString ->
                    lineString.coordinates.forEach { pointList.add(it) }
                }
            }
        }
        return pointList
    }
}
