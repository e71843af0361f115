/*
 * Maps survey status codes 0 to 3 to constants; an unmatched code such as 7 resolves to UNKNOWN,
 * the same constant as code 0.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum SurveyStatus {
    UNKNOWN(0),
    FAIL(1),
    ONGOING(2),
    SUCCESS(3);

    private final int value;

    SurveyStatus(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    public static SurveyStatus valueOf(int status) {
        for (SurveyStatus e : values())
            if (e.toInt() == status) return e;
        return UNKNOWN;
    }

}
