/*
 * Pairs each listed password character with its percent-encoded hex form.
 */
package com.lanvilin.task_manager.authorization

//%25 %26 %2B %5C %22 %27
enum class PasswordForbidenChars (val symbol: String, val assciHex: String) {
    Persent("%", "%25"),
    AMP("&", "%26"),
    PLUS("+", "%2B"),
    LEFT_SLASH("\\", "%5C"),
    DOUBLE_QUOTES("\"", "%22"),
    QUOTES("\'", "%27")
}
