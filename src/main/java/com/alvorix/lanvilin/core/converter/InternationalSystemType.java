package com.alvorix.lanvilin.core.converter;

/**
 * Unit system of a measure-unit converter, as the server names it. Ordinals are stored; keep
 * this order.
 */
public enum InternationalSystemType {
    METRIC,
    IMPERIAL
}
