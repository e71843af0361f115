/*
 * Read-only view of a product's name, description, price and buy link.
 */
package com.alvorix.lanvilin.billing;

public interface ProductDescription {
    String getName();

    CharSequence getDesc();

    String getPrice();

    String getBuyLink();
}
