/*
 * Converts an argument before logging; implementations are created reflectively through a no-arg
 * constructor.
 */
package com.alvorix.lanvilin.core.event;

public interface PropertyAdapter<T> {
    Object convert(T value);
}
