/*
 * Reads a device status string: exactly "OK" gives SUCCESS, and every other value gives FAILURE,
 * so this lookup never throws.
 */
package com.selrivel.selrivel_sdk.model

enum class Response(val state: String) {
    SUCCESS("OK"),
    FAILURE("!exist");

    companion object {
        fun valueOfString(value: String): Response =
            if (value == Response.SUCCESS.state)
                Response.SUCCESS
            else
                Response.FAILURE
    }
}
