/*
 * Lists the app's supported languages with their locale codes, country codes and display names,
 * some also with a phone code. Lookups match on the locale code and fall back to ENG when nothing
 * matches.
 */
package com.alvorix.lanvilin.enums

import java.util.Locale

enum class KmSupportLocale(val localeCode: String, val countryCode: String, val displayName: String) {
    ENG("en", "EN", "English"),
    RUS("ru", "RU", "Русский"),
    UKR("uk", "UA", "Українська", "+38"),
    ITA("it", "IT", "Italiano"),
    FRA("fr", "FR", "Français"),
    POL("pl", "PL", "Polska"),
    SWE("sv", "SV", "Svensk"),
    DEU("de", "DE", "Deutsch", "+49"),
    POR("pt", "PT", "Português"),
    NLD("nl", "NL", "Het Nederlands", "+31"),
    SPA("es", "ES", "Español"),
    BUL("bg", "BG", "Български"),
    HUN("hu", "HU", "Magyar"),
    FIN("fi", "FI", "Suomi"),
    CZE("cs", "CZ", "Čeština"),
    HRV("hr", "HR", "Hrvatski"),
    DAN("da", "DK", "Dansk"),
    POR_BR("pt_BR", "BR", "Português (Brazil)"),
    LAV("lv", "LV", "Latviešu"),
    LAT("lt", "LT", "Lietuvių"),
    TUR("tr", "TR", "Türkçe"),
    MON("mn", "MN", "Монгол"),
    SLO("sl", "SL", "Slovenian", "+386"),
    SRB("sr_CS", "SR", "Serbian (Latin)");


    /**
     * Stays empty unless the four-argument constructor sets it, as for UKR, DEU, NLD and SLO.
     */
    var phoneCode: String = ""

    constructor(localeCode: String, countryCode: String, displayName: String, phoneCode: String) : this(
        localeCode,
        countryCode,
        displayName
    ) {
        this.phoneCode = phoneCode
    }

    companion object {
        fun fromLocale(locale: Locale) = findLocaleByLocaleCode(locale.language)

        /**
         * Trims spaces and control characters, then compares ignoring case, so " EN " finds ENG;
         * the first match wins, so "pt" gives POR.
         */
        @JvmStatic
        fun findLocaleByLocaleCode(localeCode: String): KmSupportLocale =
            values().find { localeCode.trim { it <= ' ' }.equals(it.localeCode, ignoreCase = true) } ?: ENG
    }
}
