package com.alvorix.lanvilin.core.converter;

/**
 * Kinds of converted values. ordinal() + 1 is the factor type stored with the metric system items
 * and the MetricConverter factor-type constants (LENGTH = 1 ... AREA_SHORT = 9); keep this order.
 */
public enum ConverterUnit {
    LENGTH,
    AREA,
    VOLUME,
    WEIGHT,
    TIME,
    SPEED,
    SHORT_LENGTH,
    VERY_SHORT_LENGTH,
    AREA_SHORT,
    DEFAULT;

    public int getFactorType() {
        return ordinal() + 1;
    }
}
