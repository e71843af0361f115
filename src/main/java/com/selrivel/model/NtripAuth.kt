/*
 * Login and password pair, built from "login:password" text or from a device serial; toString
 * joins the two with a colon.
 */
package com.selrivel.model

import kotlin.text.Regex

data class NtripAuth(val login: String, val password: String) {
    companion object {
        /**
         * The greedy first group splits at the last colon, so "a:b:c" gives login "a:b" and
         * password "c".
         */
        private val NTRIP_AUTH_PATTERN = Regex("(.+):(.+)")
        /**
         * Needs eight hex digits in a row, e.g. "1A2B3C4D" yields login "1A2B" and password
         * "3C4D".
         */
        private val DEVICE_ID_PATTERN = Regex("([\\da-fA-F]{4})([\\da-fA-F]{4})")
        private const val DELIMITER = ':'

        fun parse(auth: String): NtripAuth {
            val matcher = NTRIP_AUTH_PATTERN.toPattern().matcher(auth)
            return if (matcher.find()) {
                NtripAuth(matcher.group(1) ?: "", matcher.group(2) ?: "")
            } else {
                NtripAuth("", "")
            }
        }

        fun parseSerialNumber(serialNumber: String): NtripAuth {
            val matcher = DEVICE_ID_PATTERN.toPattern().matcher(serialNumber)
            return if (matcher.find()) {
                NtripAuth(matcher.group(1) ?: "", matcher.group(2) ?: "")
            } else {
                NtripAuth("", "")
            }
        }
    }

    override fun toString() = "$login$DELIMITER$password"
}
