/*
 * Holds a folder's name, file count and byte totals, and formats their sum as a size in binary
 * (1024-based) units.
 */
package com.lanvilin.nmealogger.sender

import java.util.Locale

data class FolderDetails(
	val name: String,
	val fileCount: Int,
	val totalFilesLength: Long,
	var additionalFilesLength: Long = 0
							 ) {
	
	companion object {
		private val GB_KOEFFICIENT: Double = Math.pow(2.0, 30.0)
		private val MB_KOEFFICIENT: Double = Math.pow(2.0, 20.0)
		private val KB_KOEFFICIENT: Double = Math.pow(2.0, 10.0)
	}
	
	fun totalSizeString(): String {
		val totalLength: Long = totalFilesLength + additionalFilesLength
		// The comparisons are strict, so exactly 1024 bytes prints as "1024 bytes", while 1536
		// bytes gives 1.5 Kb.
		return if (totalLength.toDouble() > GB_KOEFFICIENT) "${getRoundedDouble(totalLength / GB_KOEFFICIENT)} Gb"
		else
			if (totalLength.toDouble() > MB_KOEFFICIENT) "${getRoundedDouble(totalLength / MB_KOEFFICIENT)} Mb"
			else
				if (totalLength.toDouble() > KB_KOEFFICIENT)
					"${getRoundedDouble(totalLength / KB_KOEFFICIENT)} Kb"
				else "$totalLength bytes"
	}
	
	private fun getRoundedDouble(double: Double): Double {
		return String.format(Locale.US, "%.2f", double).toDouble()
	}
}
