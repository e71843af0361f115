/*
 * Names three displacement sides, each carrying a signed integer code.
 */
package com.alvorix.lanvilin.maps.model

import android.util.Log
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.LatLngSequence
import kotlin.math.abs

class RecordingFieldOverlayNew(private val line: LatLngSequence,
							   private val polylineOptions: PolylineOptions,
							   private val userPolylineOptions: PolylineOptions,
							   private val segmentLength: Int = 100,
							   private val sideOfDisplacement: DisplacementSide = DisplacementSide.CENTER,
							   private val displacementValue: Double = 0.0
) : MapOverlay {

	/**
	 * Null until add; before that addSegment creates no polylines.
	 */
	private var gMap: GoogleMap? = null
	/**
	 * Start index of the next segment, which is also the last index of the previous one.
	 */
	private var position: Int = 0
	/**
	 * True while the last drawn polyline is a partial tail to be overwritten.
	 */
	private var needReplaceLastSegment = false
	var segments: MutableList<Polyline> = arrayListOf()
	/**
	 * Undisplaced polylines, filled only when displacing, index-aligned with segments.
	 */
	private var segmentsOfUserPath: MutableList<Polyline> = arrayListOf()
	private var secondaryPolyline: Polyline? = null


	init {
		// Each step advances by segmentLength - 1, so a length of 1 would never advance.
		if (segmentLength < 2) throw IllegalArgumentException("Segment length must be >= 2")
	}

	override fun getBounds(): LatLngBounds? {
		return null
	}

	override fun onCameraIdle() {

	}

	override fun add(gMap: GoogleMap) {
		this.gMap = gMap
		notifyChanged(line)
	}

	override fun remove() {
		segments.forEach { it.remove() }
		segments.clear()
		segmentsOfUserPath.forEach { it.remove() }
		segmentsOfUserPath.clear()
		secondaryPolyline?.remove()
	}

	override fun setVisible(visible: Boolean) {
		// Updating the options too makes later segments share the visibility.
		polylineOptions.visible(visible)
		userPolylineOptions.visible(visible)
		segments.forEach { it.isVisible = visible }
		segmentsOfUserPath.forEach { it.isVisible = visible }
		secondaryPolyline?.isVisible = visible
	}

	override fun isVisible(): Boolean {
		return polylineOptions.isVisible
	}

	fun notifyChanged(line: LatLngSequence) {
		val size = getNonRingSize(line)
		// Only the shared endpoint is left, so nothing new to draw.
		if (size - 1 == position) return

		// With length 100 and 250 points: segments 0..100 and 99..199 are drawn, position becomes
		// 198, and the tail 198..250 follows. A later call with 300 points overwrites that tail as
		// 198..298, then draws 297..300.
		while (position + segmentLength <= size) {
			if (needReplaceLastSegment) {
				needReplaceLastSegment = false
				updateLastSegment(position, position + segmentLength, line)
			} else {
				addSegment(position, position + segmentLength, line)
			}
			position += segmentLength - 1
		}
		// A tail needs at least two points to form a line.
		if (size - position > 1) {
			// add last segment
			if (needReplaceLastSegment) {
				updateLastSegment(position, size, line)
			} else {
				addSegment(position, size, line)
			}
			needReplaceLastSegment = true
		}

	}

	private fun addSegment(from: Int, to: Int, line: LatLngSequence) {
		// The same options object is reused for every segment, so earlier points must be cleared.
		polylineOptions.points.clear()
		val displacedLine = if (sideOfDisplacement != DisplacementSide.CENTER && displacementValue != 0.0)
			displaceLine(line.subList(from, to), displacementValue, sideOfDisplacement)
		else line.subList(from, to)
		polylineOptions.addAll(displacedLine)

		if (sideOfDisplacement != DisplacementSide.CENTER && displacementValue != 0.0) {
			userPolylineOptions.points.clear()
			userPolylineOptions.addAll(line.subList(from, to))
		}
		gMap?.apply {
			segments.add(addPolyline(polylineOptions))
			if (sideOfDisplacement != DisplacementSide.CENTER && displacementValue != 0.0) segmentsOfUserPath.add(addPolyline(userPolylineOptions))
		}
	}

	private fun updateLastSegment(from: Int, to: Int, line: LatLngSequence) {
		val displacedLine = if (sideOfDisplacement != DisplacementSide.CENTER && displacementValue != 0.0)
			displaceLine(line.subList(from, to), displacementValue, sideOfDisplacement)
		else line.subList(from, to)
		// Overwrites the tail polyline's points instead of adding a new one.
		segments.lastOrNull()?.points = displacedLine

		if (sideOfDisplacement != DisplacementSide.CENTER && displacementValue != 0.0)
			segmentsOfUserPath.lastOrNull()?.points = line.subList(from, to)
	}

	private fun getNonRingSize(line: LatLngSequence): Int {
		return when {
			// A closed ring drops its repeated closing point, so five points with equal ends count
			// as four.
			line.size > 1 && line.first() == line.last() -> line.size - 1
			else -> line.size
		}
	}

	private fun displaceLine(listLatLng: List<LatLng>, distance: Double, side: DisplacementSide): List<LatLng> {
		if (listLatLng.size < 2) return listLatLng
		val lineString = GeometryUtils.defaultFactory.createLineString(listLatLng.map { Utils.toCoordinate(it) }.toTypedArray())
		// The count is checked again after conversion to a line string.
		if (lineString.numPoints < 2) return listLatLng
		val parameters = DisplacementParameters(lineString, 0.0, side.value, distance, false, false)
		val result: List<LatLng> = try {
			val geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(parameters)
			geometryDisplacer.displace(parameters).coordinates.map { Utils.toLatLng(it) }
		} catch (e: IllegalArgumentException) {
			Log.e("javaClass", "try to displace line of field", e)
			listLatLng
		}
		return result
	}

	// Returns null when the last point jumps too far from the previous one
	private fun List<LatLng>.filterPoint(): List<LatLng>? {
		// Compares only the last two points per axis in degrees; needs at least two elements.
		if (abs(last().latitude - this[size - 2].latitude) > 0.0002
			|| abs(last().longitude - this[size - 2].longitude) > 0.0002) {
			return null
		}
		return this
	}

	companion object {
		private const val MIN_POINTS_DISPLACE = 2
	}
}
