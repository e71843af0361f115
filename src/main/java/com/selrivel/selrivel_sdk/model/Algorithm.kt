package com.selrivel.selrivel_sdk.model

enum class Algorithm(val value: Int) {
    UNKNOWN(-1),
    AB_LINE_PID(0),
    AB_LINE_STANLEY(1),
    AB_LINE_FUZZY(2),
    AB_SDU_PID(3),
    AB_SDU_FUZZY_1(4),
    AB_SDU_FUZZY_1_SPEED(5),
    AB_SDU_FUZZY_2(6),
    AB_SDU_FUZZY_2_SPEED(7),
    PURE_PURSUIT_3(8),
    HOT_PURSUIT(9),
    /**
     * Shares value 9 with HOT_PURSUIT; valueOf(9) always returns HOT_PURSUIT, the first declared.
     */
    FOR_TEST_ONLY_9(9),
    FOR_TEST_ONLY_10(10),
    FOR_TEST_ONLY_11(11),
    FOR_TEST_ONLY_12(12),
    FOR_TEST_ONLY_13(13),
    FOR_TEST_ONLY_14(14),
    FOR_TEST_ONLY_15(15);

    companion object {
        /**
         * Converts [Algorithm.value] to [Algorithm] enum value.
         * Returns [Algorithm] enum value matched to `value` property.
         *
         * If `value` does not exist in the [Algorithm] enum's values,
         * then returns [Algorithm.UNKNOWN] value.
         *
         * @param value an integer value from 0 to 15.
         * @return a [Algorithm] enum value or [Algorithm.UNKNOWN] if no value matches.
         */
        fun valueOf(value: Int): Algorithm {
            // Anything unmatched, e.g. 16, maps to UNKNOWN rather than throwing.
            return entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
