/*
 * Groups integer and string constants in nested classes. Because the nested classes are not
 * static, only their compile-time constants are meant to be read directly.
 */
package com.alvorix.lanvilin.enums;

/**
 * Main enums class.
 */
public class Enums {

    /**
     * Entity statuses.
     */
    public class EntityStatuses {
        // Ok
        public final static int OK = 0;
        // Deleted status
        public final static int DELETED = 1;
        // Modified status
        public final static int MODIFIED = 2;
        // Temp status
        public final static int TEMP = 101;
        // Temp modified status
        public final static int TEMP_MODIFIED = 102;
        // Saving status
        public final static int SAVING = 103;

    }

    /**
     * Sync statuses.
     */
    public class SyncStatuses {
        /**
         * Two-state sync flag, 0 for not synced and 1 for synced.
         */
        public final static int NOT_SYNC = 0;
        public final static int SYNC = 1;
    }

    /**
     * Integer codes for handbook entity kinds, numbered from 0 to 12 with no gaps. Stored or sent
     * values depend on these exact numbers.
     */
    public class HandbookEntityType {
        public final static int FIELDS = 0;
        public final static int OPERATIONS = 1;
        public final static int CROPS = 2;
        public final static int SEEDS = 3;
        public final static int NWRS = 4;
        public final static int POLS = 5;
        public final static int FERTILIZERS = 6;
        public final static int POI_CATEGORY = 7;
        public final static int CATEGORIES = 8;
        public final static int POIS = 9;
        public final static int CROP_HISTORY = 10;
        public final static int PRODUCT = 11;
        public final static int ORGANIZATION = 12;
    }


    /**
     * String codes for material kinds. Compare them with equals, since they are strings.
     */
    public class MaterialType {
        public final static String POL = "POL";
        public final static String FERTILIZER = "FERTILIZER";
        public final static String NWR = "NWR";
        public final static String SEED = "SEED";
        public final static String PRODUCT = "PRODUCT";
    }

    /**
     * String codes for point-of-interest kinds: fixed, note and obstacle.
     */
    public class PoiType {
        public final static String FIXED = "FIXED";
        public final static String NOTE = "NOTE";
        public final static String OBSTACLE = "OBSTACLE";
    }


}
