/*
 * Imports GeoJSON from a content Uri, either reading its text into memory or copying it into the
 * attachments folder. readGeoJson and saveGeoJson both pick a route the same way: a zip MIME type
 * goes to ZipHelper.unzipFile, then a name ending in .geojson takes the single-file route, and
 * anything else is rejected. verifyGeoJson parses text, requires exactly one feature, and passes
 * that feature's geometry to verifyGeometry, which accepts only a usable line. Reading returns a
 * lazy Single that the caller must subscribe to, while saving subscribes itself on an io thread
 * and reports back on the main thread.
 */
package com.alvorix.lanvilin.helper

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast

import com.google.maps.android.data.Geometry
import com.google.maps.android.data.geojson.GeoJsonGeometryCollection
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonLineString
import com.google.maps.android.data.geojson.GeoJsonMultiLineString
import com.google.maps.android.data.geojson.GeoJsonMultiPoint
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon
import com.google.maps.android.data.geojson.GeoJsonPoint
import com.google.maps.android.data.geojson.GeoJsonPolygon
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import org.json.JSONObject

/**
 * Helper class to import some files.
 */
object ImportUtils {
    private const val GEO_JSON_EXTENSION = ".geojson"
    private const val MIME_ZIP = "application/zip"
    private const val TAG = "ImportUtils"

    /**
     * Extract list of GeoJSON contents from [sourceUri], which is either a GeoJSON file itself or a zip file.
     * Any other file type results in an error.
     */
    fun readGeoJson(context: Context, sourceUri: Uri): Single<List<String>> = context.contentResolver.getType(sourceUri).let { mimeType ->
        val filename = lanviLinHelper.getFileName(context, sourceUri)
        // The zip check runs first, so a zip is unzipped whatever its name. A null MIME type falls
        // through to the name check. Unrecognised input becomes an error Single rather than a
        // throw, so the failure reaches the subscriber's onError.
        when {
            mimeType == MIME_ZIP -> readGeoJsonFromZip(context, sourceUri)
            filename.endsWith(GEO_JSON_EXTENSION) -> readGeoJsonFromFile(context, sourceUri)
            else -> Single.error(IllegalArgumentException(context.getString(R.string.not_geojson_file_load_error)))
        }
    }

    /**
     * GeoJSON file should contain a single feature, that is a line or a multiline with a single line.
     */
    fun verifyGeoJson(geoJson: String): Boolean {
        // Any parse failure, such as invalid JSON or a top-level array, makes the method return
        // false instead of throwing.
        val json = try {
            JSONObject(geoJson)
        } catch (e: Exception) {
            Log.w(TAG, "verifyGeoJson()::Malformed GeoJSON")
            return false
        }
        // The layer is built without a map and is used here only to parse the features.
        val layer = GeoJsonLayer(null, json)
        // The count must be exactly 1. For example, a FeatureCollection holding two features is
        // rejected here.
        return if (layer.features.count() != 1) {
            Log.w(TAG, "verifyGeoJson()::Zero or multiple features is unsupported")
            false
        } else {
            // The returns inside the also blocks exit verifyGeoJson itself with false. This
            // happens for a feature without geometry or for a geometry collection, and the elvis
            // covers a null geometry.
            val geometry = layer.features.firstOrNull()?.also { feature ->
                if (!feature.hasGeometry()) {
                    Log.w(TAG, "verifyGeoJson()::No geometry available")
                    return false
                }
            }?.geometry?.also { geometry ->
                if (geometry is GeoJsonGeometryCollection) {
                    Log.w(TAG, "verifyGeoJson()::GeoJsonGeometryCollection is unsupported")
                    return false
                }
            } ?: return false
            verifyGeometry(geometry)
        }
    }

    /**
     * ZIP file may contain more than a single GeoJSON, or a single GeoJSON and additional files.
     */
    private fun readGeoJsonFromZip(context: Context, zipFileUri: Uri) = ZipHelper.unzipFile(context, zipFileUri)

    /**
     * Simple GeoJSON is a single file, featuring potential geometries.
     */
    private fun readGeoJsonFromFile(context: Context, fileUri: Uri): Single<List<String>> = Single.fromCallable {
        // If openInputStream returns null, text keeps its initial value and the callable still
        // succeeds.
        var text = ""
        val startTime = System.currentTimeMillis()
        val filename = lanviLinHelper.getFileName(context, fileUri)
        // The whole file is read into memory as UTF-8 text.
        context.contentResolver.openInputStream(fileUri)?.use { inputStream: InputStream ->
            text = inputStream.bufferedReader(Charsets.UTF_8).use { reader -> reader.readText() }
        }
        Log.i(TAG, "readGeoJsonFromFile()::Processed file: $filename")
        Log.d(TAG, "readGeoJsonFromFile()::Read took ${System.currentTimeMillis() - startTime} ms")
        // The result is always a one-element list, so callers handle it the same way as the list
        // from the zip route.
        listOf(text)
    }

    /**
     * Returns true if the geometry is a line with more than one point, or a multiline holding a single
     * such line, false otherwise.
     */
    private fun verifyGeometry(geometry: Geometry<*>): Boolean = when (geometry) {
        is GeoJsonPoint -> {
            Log.w(TAG, "verifyGeometry()::GeoJsonPoint is unsupported")
            false
        }
        is GeoJsonPolygon -> {
            Log.w(TAG, "verifyGeometry()::GeoJsonPolygon is unsupported")
            false
        }
        is GeoJsonLineString -> {
            Log.d(TAG, "verifyGeometry()::GeoJsonLineString is supported")
            // A line string with zero or one point is rejected. Two points or more pass.
            geometry.coordinates.size > 1
        }
        is GeoJsonMultiPoint -> {
            Log.w(TAG, "verifyGeometry()::GeoJsonMultiPoint is unsupported")
            false
        }
        is GeoJsonMultiPolygon -> {
            Log.w(TAG, "verifyGeometry()::GeoJsonMultiPolygon is unsupported")
            false
        }
        is GeoJsonMultiLineString -> {
            Log.d(TAG, "verifyGeometry()::GeoJsonMultiLineString is supported")
            val multiCount = geometry.lineStrings.size
            // Only a multiline with exactly one line passes. For example, two valid lines fail,
            // while one line of three points passes. A first line with no coordinates counts as 0
            // points.
            multiCount == 1 && (geometry.lineStrings.firstOrNull()?.coordinates?.size ?: 0) > 1
        }
        else -> {
            // Catches any other Geometry type. Geometry collections never reach this point because
            // verifyGeoJson filters them out first.
            Log.w(TAG, "verifyGeometry()::$geometry is unsupported")
            false
        }
    }

    /**
     * Uses the same dispatch as readGeoJson, but a rejected file is reported at once with a toast
     * rather than returned. The method returns before any copy has finished.
     */
    fun saveGeoJson(context: Context, sourceUri: Uri) {
        context.contentResolver.getType(sourceUri).let { mimeType ->
            val filename = lanviLinHelper.getFileName(context, sourceUri)
            when {
                mimeType == MIME_ZIP -> saveGeoJsonFromZip(context, sourceUri)
                filename.endsWith(GEO_JSON_EXTENSION) -> saveGeoJsonFromFile(context, sourceUri)
                else -> MessageToast.showToastInfo(
                    context,
                    context.getString(R.string.not_geojson_file_load_error),
                    Toast.LENGTH_SHORT
                )
            }
        }
    }

    private fun saveGeoJsonFromZip(context: Context, zipFileUri: Uri) {
        // The zip is extracted straight into the attachments folder, and this route shows no
        // toast.
        ZipHelper.unzipFile(context, zipFileUri, ExternalDataManager.ATTACHMENTS_FOLDER_PATH)
    }

    private fun saveGeoJsonFromFile(context: Context, fileUri: Uri) {
        Single.fromCallable {
            val startTime = System.currentTimeMillis()
            val filename = lanviLinHelper.getFileName(context, fileUri)
            // The folder string and the file name are joined with no separator added, so the
            // folder constant must already end with one.
            val path = ExternalDataManager.ATTACHMENTS_FOLDER_PATH + filename
            val baseDir = File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH).canonicalFile
            val target = File(path).canonicalFile
            // Canonical paths resolve ".." segments. A name such as "../x.geojson" therefore ends
            // up outside the folder, fails this check, and reaches onError. The appended separator
            // stops a sibling folder whose name merely starts with the same text from passing.
            if (!target.path.startsWith(baseDir.path + File.separator)) {
                throw IllegalArgumentException("Invalid file name: $filename")
            }
            // Copies in 512-byte chunks and overwrites any existing file with the same name. If
            // the stream is null, nothing is written but the success toast still appears.
            context.contentResolver.openInputStream(fileUri)?.use { inputStream: InputStream ->
                FileOutputStream(target).buffered().use { outputStream ->
                    inputStream.copyTo(outputStream, 512)
                }
            }
            Log.i(TAG, "saveGeoJsonFromFile()::Processed file: $filename")
            Log.d(TAG, "saveGeoJsonFromFile()::Save took ${System.currentTimeMillis() - startTime} ms")
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableSingleObserver<Any>() {
                // The count in the message is fixed because this route always handles a single
                // file.
                override fun onSuccess(t: Any) {
                    MessageToast.showToastInfo(
                        context,
                        "Imported 1 file",
                        Toast.LENGTH_SHORT
                    )
                    this.dispose()
                }

                // Failures are only printed and logged, so the user sees no message.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    CrashlyticsUtils.logThrowable(e)
                    this.dispose()
                }
            })
    }
}
