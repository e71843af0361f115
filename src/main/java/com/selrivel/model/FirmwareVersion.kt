/*
 * Parses firmware version strings into a comparable value. parse takes the first major.minor.patch
 * triple and a "+XXX" build tag from the raw string, which is kept as versionName. A string with
 * no triple yields 0.0.0 with UNK. Ordering, equality and hashing use only the three numbers, so
 * "1.2.3+DBG" and "1.2.3+REL" are equal.
 */
package com.selrivel.model

import java.io.Serializable

class FirmwareVersion private constructor(
    val versionName: String,
    private val majorVersion: Int,
    private val minorVersion: Int,
    private val patchVersion: Int,
    val buildType: BuildType,
    val isSimulationMode: Boolean
) : Comparable<FirmwareVersion>, Serializable {

    companion object {
        /**
         * find() accepts the triple anywhere in the string, so "v2.10.3-rc" gives 2, 10 and 3.
         */
        private val VERSION_CODE = Regex("([0-9]+)\\.([0-9]+)\\.([0-9]+)")
        /**
         * Matches case-insensitively, but the later name lookup is case-sensitive, so "+dbg"
         * resolves to UNK.
         */
        private val BUILD_TYPE = Regex("\\+([A-Z]{3})", RegexOption.IGNORE_CASE)

        fun parse(versionString: String): FirmwareVersion {
            val matcher = VERSION_CODE.toPattern().matcher(versionString)
            return if (matcher.find()) {
                val buildType = BuildType.valueOfString(versionString)
                FirmwareVersion(
                    versionString,
                    matcher.group(1)?.let { Integer.parseInt(it) } ?: 0,
                    matcher.group(2)?.let { Integer.parseInt(it) } ?: 0,
                    matcher.group(3)?.let { Integer.parseInt(it) } ?: 0,
                    buildType,
                    isSimulationMode = buildType == BuildType.SIG || buildType == BuildType.SIM
                )
            } else {
                FirmwareVersion(
                    versionString,
                    0,
                    0,
                    0,
                    BuildType.UNK,
                    isSimulationMode = false
                )
            }
        }
    }

    /**
     * Drops the build tag, e.g. "1.4.2+REL" gives "1.4.2".
     */
    val versionCode: String
        get() = "$majorVersion.$minorVersion.$patchVersion"

    /**
     * Checks major, then minor, then patch, returning only -1, 0 or 1; parts compare as numbers,
     * so 1.10.0 ranks above 1.9.5.
     */
    override operator fun compareTo(other: FirmwareVersion) =
        when {
            majorVersion > other.majorVersion -> 1
            majorVersion < other.majorVersion -> -1
            minorVersion > other.minorVersion -> 1
            minorVersion < other.minorVersion -> -1
            patchVersion > other.patchVersion -> 1
            patchVersion < other.patchVersion -> -1
            else -> 0
        }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other == null -> return false
            javaClass != other.javaClass -> return false
            compareTo(other as FirmwareVersion) != 0 -> return false
            else -> return true
        }
    }

    /**
     * Built from the same three numbers compareTo uses, so versions that compare equal hash alike.
     */
    override fun hashCode(): Int {
        var result = majorVersion
        result = 31 * result + minorVersion
        result = 31 * result + patchVersion
        return result
    }

    override fun toString() = "$majorVersion.$minorVersion.$patchVersion"

    enum class BuildType(val description: String) {
        DBG("DEBUG"),
        REL("RELEASE"),
        SIM("SIM SDU"),
        SIG("SIM GNSS"),
        UNK("UNKNOWN");

        companion object {
            internal fun valueOfString(value: String): BuildType {
                val matcher = BUILD_TYPE.toPattern().matcher(value)
                if (matcher.find()) {
                    val type = matcher.group(1) ?: return UNK
                    return values().firstOrNull { it.name == type } ?: UNK
                }
                return UNK
            }
        }
    }
}
