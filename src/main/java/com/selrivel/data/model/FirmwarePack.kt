/*
 * Holds one firmware release's metadata, with only versionCode required, and turns
 * semicolon-separated release notes into one trimmed entry per line.
 */
package com.selrivel.data.model

import com.selrivel.model.FirmwareVersion

data class FirmwarePack(
    val fileName: String = "",

    val versionName: String = "",

    val versionCode: FirmwareVersion,

    val releaseNotes: String = "",

    val bannedList: List<String> = emptyList(),

    val rolloutPartList: List<String> = emptyList(),

    val rolloutStatus: FirmwarePackStatus = FirmwarePackStatus.CLOSED,

    val updateJson: String = "",

    val url: String = "",
) {
    companion object {
        private const val DELIMITER = ';'

        /**
         * Blank pieces are dropped, so " a; ;b" gives "a;\nb;\n", with each kept piece ending in a
         * semicolon and a newline.
         */
        fun splitReleaseNotes(notes: String): String = buildString {
            notes.split(DELIMITER).forEach { line ->
                if (line.isNotBlank()) {
                    append("${line.trim()};\n")
                }
            }
        }
    }
}
