/*
 * Lists category kinds. getTypesByAppVersion returns the ordinals of FERTILIZER and NWR, which are
 * 2 and 3, so reordering the enum changes the integers callers receive.
 */
package com.alvorix.lanvilin.enums;

import java.util.ArrayList;
import java.util.List;

public class CategoryTypeHelper {


    public enum CategoryTypeEnum {
        POL,

        VEHICLE,

        FERTILIZER,

        NWR,

        SEEDS,

        POST,

        ACTIVE_AGENT,

        OPERATION,

        PRODUCT,

        CROP,

        TRAILER,

        ORG_FIELD
    }


    public static List<Integer> getTypesByAppVersion() {
        List<Integer> values = new ArrayList<>();
        values.add(CategoryTypeEnum.FERTILIZER.ordinal());
        values.add(CategoryTypeEnum.NWR.ordinal());
        return values;
    }
}
