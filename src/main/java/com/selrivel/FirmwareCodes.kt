/*
 * Named firmware versions for reference, grouped by component: IMU, L2, ESP32 and Motor. Each
 * entry except Motor's is parsed from a dotted string with FirmwareVersion.parse inside a lazy
 * delegate. The parse therefore runs only on first access, and its result is reused after that.
 * Any error raised by parse would also surface at that first access. Motor holds a plain integer
 * constant instead.
 */
package com.selrivel

import com.selrivel.model.FirmwareVersion

object FirmwareCodes {

    object IMU {
        /**
         * by lazy uses the synchronized mode by default, so concurrent first reads still run the
         * parse only once.
         */
        val V_1_6_2 by lazy { FirmwareVersion.parse("1.6.2") }
        val V_1_7_4 by lazy { FirmwareVersion.parse("1.7.4") }
        val V_1_8_0 by lazy { FirmwareVersion.parse("1.8.0") }

        val V_2_0_1 by lazy { FirmwareVersion.parse("2.0.1") }

        val V_2_1_0 by lazy { FirmwareVersion.parse("2.1.0") }
    }

    object L2 {
        val V_1_3_70 by lazy { FirmwareVersion.parse("1.3.70") }

        val V_1_5_6  by lazy { FirmwareVersion.parse("1.5.6")  }
    }

    object ESP32 {
        /**
         * Parsed like every other entry, so this is an ordinary FirmwareVersion value and not
         * null.
         */
        val VERSION_NOT_READABLE   by lazy { FirmwareVersion.parse("0.0.0")  }

        val V_1_3_8  by lazy { FirmwareVersion.parse("1.3.8")  }
        val V_1_4_9  by lazy { FirmwareVersion.parse("1.4.9")  }
        /**
         * 1.4.10 is listed after 1.4.9, so entries follow numeric order per component, not string
         * order, where "1.4.10" would come before "1.4.9".
         */
        val V_1_4_10 by lazy { FirmwareVersion.parse("1.4.10") }
        val V_1_4_11 by lazy { FirmwareVersion.parse("1.4.11") }
        val V_1_4_13 by lazy { FirmwareVersion.parse("1.4.13") }
        val V_1_4_14 by lazy { FirmwareVersion.parse("1.4.14") }
        val V_1_5_4  by lazy { FirmwareVersion.parse("1.5.4")  }
        val V_1_6_9  by lazy { FirmwareVersion.parse("1.6.9")  }
        val V_1_6_11 by lazy { FirmwareVersion.parse("1.6.11") }
        val V_1_6_12 by lazy { FirmwareVersion.parse("1.6.12") }
        val V_1_7_2  by lazy { FirmwareVersion.parse("1.7.2")  }
        val V_1_7_3  by lazy { FirmwareVersion.parse("1.7.3")  }
        val V_1_7_4  by lazy { FirmwareVersion.parse("1.7.4")  }
        val V_1_8_0  by lazy { FirmwareVersion.parse("1.8.0")  }
        val V_2_2_0  by lazy { FirmwareVersion.parse("2.2.0")  }
        val V_2_2_2  by lazy { FirmwareVersion.parse("2.2.2")  }
        val V_2_3_7  by lazy { FirmwareVersion.parse("2.3.7")  }
        val V_2_5_0  by lazy { FirmwareVersion.parse("2.5.0")  }
    }

    object Motor {
        /**
         * Unlike the other groups, this is an Int compile-time constant, not a parsed
         * FirmwareVersion, so it is compared as a plain number.
         */
        const val V_20221117 = 221117
    }
}
