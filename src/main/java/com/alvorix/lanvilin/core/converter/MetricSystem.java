/*
 * Measurement systems; ordinals are the stored metric system ids.
 */
package com.alvorix.lanvilin.core.converter;

public enum MetricSystem {
    EUROPEAN,
    ENGLISH,
    USA
}
