/*
 * Lists the steering algorithms, each tied to a version number. The companion maps a number back
 * to its constant, and a helper flags the two pure-pursuit variants.
 */
package com.lanvilin.domain.entity.steer_ajustment

enum class AlgorithmType(val versionNumber: Int) {
    AB_LINE_PID(0),
    AB_LINE_STANLEY(1),
    AB_LINE_FUZZY(2),
    AB_SDU_PID(3),
    AB_SDU_FUZZY_1(4),
    AB_SDU_FUZZY_1_SPEED(5),
    AB_SDU_FUZZY_2(6),
    AB_SDU_FUZZY_2_SPEED(7),
    PURE_PURSUIT_3(8),
    PURE_PURSUIT_4(9),
    FOR_TEST_ONLY_10(10),
    FOR_TEST_ONLY_11(11),
    FOR_TEST_ONLY_12(12),
    FOR_TEST_ONLY_13(13),
    FOR_TEST_ONLY_14(14),
    FOR_TEST_ONLY_15(15);

    companion object {
        // Unknown version numbers fall back to AB_SDU_FUZZY_1.
        fun valueOf(value: Int): AlgorithmType {
            // Scans the entries in order, so 6 returns AB_SDU_FUZZY_2, while 16 or -1 returns the
            // fallback.
            for (type in entries) {
                if (type.versionNumber == value) {
                    return type
                }
            }
            return AB_SDU_FUZZY_1
        }
    }

    /**
     * True only for PURE_PURSUIT_3 and PURE_PURSUIT_4.
     */
    fun isPurePursuitAlgoType(): Boolean =
        this == PURE_PURSUIT_3 || this == PURE_PURSUIT_4
}
