/*
 * Reads a field record through DBHelper content-resolver lookups and reshapes it for callers.
 * obtainFieldData loads the field once as an entity and once in GeoJSON form, takes the first
 * polygon of its geometry and turns its ring points into JTS Coordinates for a FieldData.
 * getCojailFieldGeoJson combines the GeoJSON field with vehicle hitch distances and active
 * installation offsets into CojailFieldData and serializes it with Gson. The area in that payload
 * goes through string formatting and is parsed back by stringToDoubleLocalized.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.util.Log

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.repository.FieldRepository
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailFieldData
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailTractorData
import com.google.gson.Gson
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Polygon

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class FieldRepositoryImpl(private val context: Context, private val database: SelriVelSpatiaDatabase) :
    FieldRepository {

    /**
     * The same field id is looked up twice, the second time only to get its geometry as GeoJSON
     * text.
     */
    override suspend fun obtainFieldData(fieldId: Int) : FieldData {
        val field = DBHelper.FIELD_DB_HELPER.getEntity(
            context.contentResolver,
            fieldId.toLong()
        )

        val fieldGeoJson = DBHelper.FIELD_DB_HELPER.getEntity(
            context.contentResolver,
            lanviLinDBProvider.GeomFormat.GEO_JSON,
            fieldId.toLong()
        )

        val uObCoordinates = mutableListOf<Coordinate>()
        val uIrCoordinates = mutableListOf<List<Coordinate>>()

        // The crop color is read only after loadCropColor has been called with the content
        // resolver.
        field.loadCropColor(context.contentResolver)
        val fieldCropColor = field.cropColor
        // Only the first geometry member is used, and the cast throws ClassCastException if that
        // member is not a Polygon.
        val fieldPolygon = field.geometry.getGeometryN(0) as Polygon

        val exteriorRingCoordinates = fieldPolygon.exteriorRing.coordinateSequence as LatLngSequence
        // Each point is swapped to x = longitude, y = latitude, so a point at latitude 48.1,
        // longitude 11.5 becomes Coordinate(11.5, 48.1).
        uObCoordinates.addAll(
            exteriorRingCoordinates.map { latLng -> Coordinate(latLng.longitude, latLng.latitude) })

        val interiorRingsCount = fieldPolygon.numInteriorRing
        for (i in 0 until interiorRingsCount) {
            val interiorRingCoordinates = fieldPolygon.getInteriorRingN(i).coordinateSequence as LatLngSequence
            val uIrCoordinate = interiorRingCoordinates.map { latLng -> Coordinate(latLng.longitude, latLng.latitude) }
            // Each interior ring adds exactly one coordinate list, so a polygon without holes
            // leaves uIrCoordinates empty.
            uIrCoordinates.addAll(listOf(uIrCoordinate))
        }

        // Only the INVALID status marks the field invalid; every other status counts as valid.
        val isValid =
            field.geometryValidationStatus != FieldEntity.GeometryValidationStatus.INVALID

        return FieldData(
            fieldId,
            field.name,
            field.area,
            uObCoordinates,
            uIrCoordinates,
            fieldPolygon.exteriorRing,
            cropColor = fieldCropColor,
            geoJson = fieldGeoJson.geometryJson,
            isFieldValid = isValid
        )
    }

    override suspend fun getCojailFieldGeoJson(fieldId: Int, vehicleId: Int): String {
        try {
            val field = DBHelper.FIELD_DB_HELPER.getEntity(
                context.contentResolver,
                lanviLinDBProvider.GeomFormat.GEO_JSON,
                fieldId.toLong()
            )

            val vehicle = VehicleDBHelper.getRbVehicleByFoId(context.contentResolver, vehicleId)
            // When no active installation exists, both lateral and longitudinal offsets fall back
            // to 0.0.
            val installation = database.asbInstallationDao().getActiveInstallationCojail(vehicleId)

            val tractorData = CojailTractorData(
                vehicle.distanceThreeHitchPoint,
                vehicle.distanceDrawbar,
                installation?.offsetLeftRight ?: 0.0,
                installation?.offsetBackForward ?: 0.0,
                vehicle.foId,
                vehicle.name
            )

            val gson = Gson()
            // Area in the user's unit system, rounded to two decimals with a '.' separator
            val dataField = CojailFieldData(
                field.foId,
                field.name,
                field.geometryJson,
                stringToDoubleLocalized(DecimalFormat("#.00").format(MetricConverter.getArea(context).toUserSystem(field.area)).replace(",", "."),
                    Locale.ENGLISH),
                tractorData
            )
            // The full serialized payload is written to the debug log under the tag "Cojail".
            Log.d("Cojail", gson.toJson(dataField))
            return if(field != null) gson.toJson(dataField) else ""

        }catch (e: Exception){
            Log.e("Cojail_",e.toString())
            // On any failure an empty string is returned instead of GeoJSON.
            return ""
        }
    }

    /**
     * NumberFormat.parse reads the leading numeric part of the string, so trailing text is
     * ignored; input it cannot parse throws, the stack trace is printed and 0.0 is returned.
     */
    fun stringToDoubleLocalized(str: String, locale: Locale): Double {
        return try {
            val numberFormat = NumberFormat.getInstance(locale)
            val number: Number? = numberFormat.parse(str)
            number?.toDouble() ?: 0.0
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }
}
