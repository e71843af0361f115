package com.alvorix.lanvilin.enums;

import android.content.Context;

/**
 * Enum for product types
 */
public enum ProductType {

    // Main product type
    MAIN,
    // Secondary product type
    SECONDARY,
    // Mixed product type
    MIXED;

    /**
     * Resource name is "product.type." plus the constant name. The result is 0 when no such string
     * exists.
     */
    public int getKey(Context context) {
        return context.getResources().getIdentifier("product.type." + name(), "string", context.getPackageName());
    }
}
