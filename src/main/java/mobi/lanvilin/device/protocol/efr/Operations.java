/*
 * Holds the catalogue of EFR protocol commands as constant Operation objects. Each one pairs a
 * numeric command code with the tag of the reply sentence expected for it, the reply's sentence
 * class and a Parser that turns a raw reply string into that class. Query commands carry their own
 * parser. Commands that only set something are built by Operation.createResponseSuccess and are
 * typed to the shared EFR0001Sentence reply. Per-command settings are added by chaining timeout,
 * reserveTimeout, versionFrom and versionTo onto the new object, with every timeout given in
 * milliseconds. The ERROR_ entries at the end describe the FCxx error replies in the same form as
 * the queries.
 */
package mobi.lanvilin.device.protocol.efr;

import net.sf.lorvorio.nmea.parser.EFR0000Parser;
import net.sf.lorvorio.nmea.parser.EFR0002Parser;
import net.sf.lorvorio.nmea.parser.EFR0003Parser;
import net.sf.lorvorio.nmea.parser.EFR0005Parser;
import net.sf.lorvorio.nmea.parser.EFR0112Parser;
import net.sf.lorvorio.nmea.parser.EFR0201Parser;
import net.sf.lorvorio.nmea.parser.EFR0201V6Parser;
import net.sf.lorvorio.nmea.parser.EFR0202Parser;
import net.sf.lorvorio.nmea.parser.EFR0204Parser;
import net.sf.lorvorio.nmea.parser.EFR0206Parser;
import net.sf.lorvorio.nmea.parser.EFR0208Parser;
import net.sf.lorvorio.nmea.parser.EFR020AParser;
import net.sf.lorvorio.nmea.parser.EFR020EParser;
import net.sf.lorvorio.nmea.parser.EFR0212Parser;
import net.sf.lorvorio.nmea.parser.EFR0214Parser;
import net.sf.lorvorio.nmea.parser.EFR0216Parser;
import net.sf.lorvorio.nmea.parser.EFR021BParser;
import net.sf.lorvorio.nmea.parser.EFR0307Parser;
import net.sf.lorvorio.nmea.parser.EFR0309Parser;
import net.sf.lorvorio.nmea.parser.EFR0401Parser;
import net.sf.lorvorio.nmea.parser.EFR0402Parser;
import net.sf.lorvorio.nmea.parser.EFR0404Parser;
import net.sf.lorvorio.nmea.parser.EFRFC00Parser;
import net.sf.lorvorio.nmea.parser.EFRFC01Parser;
import net.sf.lorvorio.nmea.parser.EFRFC02Parser;
import net.sf.lorvorio.nmea.parser.EFRFC04Parser;
import net.sf.lorvorio.nmea.parser.EFRFC05Parser;
import net.sf.lorvorio.nmea.sentence.EFR0000Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0001Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0002Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0003Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0005Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0112Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0201Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0201V6Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0202Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0204Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0206Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0208Sentence;
import net.sf.lorvorio.nmea.sentence.EFR020ASentence;
import net.sf.lorvorio.nmea.sentence.EFR020ESentence;
import net.sf.lorvorio.nmea.sentence.EFR0212Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0214Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0216Sentence;
import net.sf.lorvorio.nmea.sentence.EFR021BSentence;
import net.sf.lorvorio.nmea.sentence.EFR0307Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0309Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0401Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0402Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0404Sentence;
import net.sf.lorvorio.nmea.sentence.EFRFC00Sentence;
import net.sf.lorvorio.nmea.sentence.EFRFC01Sentence;
import net.sf.lorvorio.nmea.sentence.EFRFC02Sentence;
import net.sf.lorvorio.nmea.sentence.EFRFC04Sentence;
import net.sf.lorvorio.nmea.sentence.EFRFC05Sentence;

import java.util.concurrent.TimeUnit;

/**
 * Used only as a holder. Every field of an interface is implicitly public, static and final, so
 * each operation is built once when the interface is first initialised and then shared by all
 * users.
 */
public interface Operations {

    /**
     * The constructor takes the command code, the reply tag, the reply class and the parser. For
     * queries the tag's hex digits repeat the code, so 0x00 expects an EFR0000 reply. The chained
     * calls pass 10 s and 2 s converted to milliseconds, that is 10000 and 2000.
     */
    Operation<EFR0000Sentence> STATUS = new Operation<EFR0000Sentence>(0x00, "EFR0000",
            EFR0000Sentence.class, new Operation.Parser<EFR0000Sentence>() {
        // The override returns the parser class itself. A covariant return like this compiles only
        // because EFR0000Parser is a subtype of EFR0000Sentence, and the same holds for every
        // parser class returned below.
        @Override
        public EFR0000Parser parse(String sentence) {
            return new EFR0000Parser(sentence);
        }
    }).timeout(TimeUnit.MILLISECONDS.convert(10L, TimeUnit.SECONDS)).reserveTimeout(TimeUnit.MILLISECONDS.convert(2L, TimeUnit.SECONDS));

    /**
     * Setter commands get no parser here. createResponseSuccess builds the Operation from the code
     * alone and types its reply as EFR0001Sentence, so every command made this way yields the same
     * reply type.
     */
    Operation<EFR0001Sentence> SET_APP_SCENARIO = Operation.createResponseSuccess(0x01);

    /**
     * The timeout is 5 s, passed as 5000 ms, with a reserveTimeout of 2000 ms.
     */
    Operation<EFR0002Sentence> ASK_APP_SCENARIO = new Operation<EFR0002Sentence>(0x02, "EFR0002",
            EFR0002Sentence.class, new Operation.Parser<EFR0002Sentence>() {
        @Override
        public EFR0002Parser parse(String sentence) {
            return new EFR0002Parser(sentence);
        }
    }).timeout(TimeUnit.MILLISECONDS.convert(5L, TimeUnit.SECONDS)).reserveTimeout(TimeUnit.MILLISECONDS.convert(2L, TimeUnit.SECONDS));

    /**
     * Nothing is chained here, so this query keeps whatever default timeouts Operation applies.
     */
    Operation<EFR0003Sentence> ASK_APP_VERSION = new Operation<EFR0003Sentence>(0x03, "EFR0003",
            EFR0003Sentence.class, new Operation.Parser<EFR0003Sentence>() {
        @Override
        public EFR0003Parser parse(String sentence) {
            return new EFR0003Parser(sentence);
        }
    });

    /**
     * Besides the lower version bound of 6, this sets a 5 s timeout, i.e. 5000 ms.
     */
    Operation<EFR0001Sentence> RESET = Operation.createResponseSuccess(0x06).versionFrom(6).timeout(TimeUnit.MILLISECONDS.convert(5L, TimeUnit.SECONDS));

    /**
     * INIT_FW_UPDATE and UPLOAD_FW_FRAGMENT chain nothing, so they keep the Operation defaults.
     */
    Operation<EFR0001Sentence> INIT_FW_UPDATE = Operation.createResponseSuccess(0x10);

    Operation<EFR0001Sentence> UPLOAD_FW_FRAGMENT = Operation.createResponseSuccess(0x11);

    /**
     * 0x10C is 268 in decimal and is a different code from 0x10 (16) above, despite the similar
     * look.
     */
    Operation<EFR0001Sentence> CONFIGURE_BAUDRATE_COM = Operation.createResponseSuccess(0x10C);

    Operation<EFR0001Sentence> SET_TRANSPARENT_MODE_PARAMS = Operation.createResponseSuccess(0x101);

    Operation<EFR0001Sentence> SET_DEVICE_ID = Operation.createResponseSuccess(0x102);

    /**
     * The GNSS and Wi-Fi firmware-update starts both get 10000 ms and 2000 ms. The fragment upload
     * at 0x105 that follows keeps the defaults.
     */
    Operation<EFR0001Sentence> INIT_GNSS_FW_UPDATE = Operation.createResponseSuccess(0x104)
            .timeout(TimeUnit.MILLISECONDS.convert(10L, TimeUnit.SECONDS)).reserveTimeout(TimeUnit.MILLISECONDS.convert(2L, TimeUnit.SECONDS));

    Operation<EFR0001Sentence> INIT_WIFI_FW_UPDATE = Operation.createResponseSuccess(0x10B)
            .timeout(TimeUnit.MILLISECONDS.convert(10L, TimeUnit.SECONDS)).reserveTimeout(TimeUnit.MILLISECONDS.convert(2L, TimeUnit.SECONDS));

    Operation<EFR0001Sentence> UPLOAD_MODULE_FW_FRAGMENT = Operation.createResponseSuccess(0x105);

    /**
     * Here the command code 0x106 and the reply tag EFR0005 differ, so the expected reply cannot
     * be read off the code. This override declares EFR0005Sentence as its return type rather than
     * the parser class, which compiles the same way.
     */
    Operation<EFR0005Sentence> FLASH_MODULE = new Operation<EFR0005Sentence>(0x106, "EFR0005",
            EFR0005Sentence.class, new Operation.Parser<EFR0005Sentence>() {
        @Override
        public EFR0005Sentence parse(String sentence) {
            return new EFR0005Parser(sentence);
        }
    }).timeout(TimeUnit.MILLISECONDS.convert(10L, TimeUnit.SECONDS));

    Operation<EFR0001Sentence> SET_BT_NAME = Operation.createResponseSuccess(0x107);

    /**
     * This entry and ASK_GNSS_VERSION_V6 share code 0x201 and tag EFR0201 but declare different
     * reply classes. They differ only in the version bound chained onto each: versionTo(5) here
     * and versionFrom(6) on the next, which are adjacent integers.
     */
    Operation<EFR0201Sentence> ASK_GNSS_VERSION = new Operation<EFR0201Sentence>(0x201, "EFR0201",
            EFR0201Sentence.class, new Operation.Parser<EFR0201Sentence>() {
        @Override
        public EFR0201Parser parse(String sentence) {
            return new EFR0201Parser(sentence);
        }

    }).versionTo(5);

    /**
     * Same command and tag as above with the EFR0201V6 reply class, bounded from version 6 upward.
     */
    Operation<EFR0201V6Sentence> ASK_GNSS_VERSION_V6 = new Operation<EFR0201V6Sentence>(0x201, "EFR0201",
            EFR0201V6Sentence.class, new Operation.Parser<EFR0201V6Sentence>() {
        @Override
        public EFR0201V6Parser parse(String sentence) {
            return new EFR0201V6Parser(sentence);
        }
    }).versionFrom(6);

    /**
     * The read and set pair for the NMEA delay uses 0x21B and 0x21C, listed here between 0x201 and
     * 0x202 rather than in numeric order.
     */
    Operation<EFR021BSentence> ASK_NMEA_DELAY = new Operation<EFR021BSentence>(0x21B, "EFR021B",
            EFR021BSentence.class, new Operation.Parser<EFR021BSentence>() {
        @Override
        public EFR021BParser parse(String sentence) {
            return new EFR021BParser(sentence);
        }
    });
    /**
     * 10 s converted gives 10000 ms; no reserveTimeout is chained for this setter.
     */
    Operation<EFR0001Sentence> SET_NMEA_DELAY = Operation.createResponseSuccess(0x21C).timeout(TimeUnit.MILLISECONDS.convert(10L, TimeUnit.SECONDS));

    Operation<EFR0202Sentence> ASK_RECEIVER_MODE = new Operation<EFR0202Sentence>(0x202, "EFR0202",
            EFR0202Sentence.class, new Operation.Parser<EFR0202Sentence>() {
        @Override
        public EFR0202Parser parse(String sentence) {
            return new EFR0202Parser(sentence);
        }
    });

    /**
     * Same 10000 ms and 2000 ms as the other receiver-level commands.
     */
    Operation<EFR0001Sentence> SET_RECEIVER_MODE = Operation.createResponseSuccess(0x203)
            .timeout(TimeUnit.MILLISECONDS.convert(10L, TimeUnit.SECONDS)).reserveTimeout(TimeUnit.MILLISECONDS.convert(2L, TimeUnit.SECONDS));

    Operation<EFR0204Sentence> ASK_POSITION_UPDATE_RATE = new Operation<EFR0204Sentence>(0x204, "EFR0204",
            EFR0204Sentence.class, new Operation.Parser<EFR0204Sentence>() {
        @Override
        public EFR0204Parser parse(String sentence) {
            return new EFR0204Parser(sentence);
        }
    });

    /**
     * Like the other plain setters, this one has no chained timeout.
     */
    Operation<EFR0001Sentence> SET_POSITION_UPDATE_RATE = Operation.createResponseSuccess(0x205);

    Operation<EFR0206Sentence> ASK_CONSTELLATION_TYPE = new Operation<EFR0206Sentence>(0x206, "EFR0206",
            EFR0206Sentence.class, new Operation.Parser<EFR0206Sentence>() {
        @Override
        public EFR0206Parser parse(String sentence) {
            return new EFR0206Parser(sentence);
        }
    });

    Operation<EFR0001Sentence> SET_CONSTELLATION_TYPE = Operation.createResponseSuccess(0x207);

    Operation<EFR0208Sentence> ASK_SBAS_MODE = new Operation<EFR0208Sentence>(0x208, "EFR0208",
            EFR0208Sentence.class, new Operation.Parser<EFR0208Sentence>() {
        @Override
        public EFR0208Parser parse(String sentence) {
            return new EFR0208Parser(sentence);
        }
    });

    Operation<EFR0001Sentence> SET_SBAS_MODE = Operation.createResponseSuccess(0x209);

    /**
     * The RTK query at 0x20A is followed by three setters at 0x20B to 0x20D, all answered with the
     * shared EFR0001 reply.
     */
    Operation<EFR020ASentence> ASK_RTK_MODE_PARAMS = new Operation<EFR020ASentence>(0x20A, "EFR020A",
            EFR020ASentence.class, new Operation.Parser<EFR020ASentence>() {
        @Override
        public EFR020AParser parse(String sentence) {
            return new EFR020AParser(sentence);
        }
    });

    Operation<EFR0001Sentence> SET_ROVER_OP_FUNC = Operation.createResponseSuccess(0x20B);

    Operation<EFR0001Sentence> SET_BASE_STATIC = Operation.createResponseSuccess(0x20C);

    Operation<EFR0001Sentence> SET_BASE_SURVEY = Operation.createResponseSuccess(0x20D);

    /**
     * The same query-then-setters layout repeats: the query at 0x20E expects EFR020E, and 0x20F
     * and 0x210 are the setters.
     */
    Operation<EFR020ESentence> ASK_PVT_MODE_PARAMS = new Operation<EFR020ESentence>(0x20E, "EFR020E",
            EFR020ESentence.class, new Operation.Parser<EFR020ESentence>() {
        @Override
        public EFR020EParser parse(String sentence) {
            return new EFR020EParser(sentence);
        }
    });

    Operation<EFR0001Sentence> SET_PVT_STATIC = Operation.createResponseSuccess(0x20F);

    Operation<EFR0001Sentence> SET_PVT_SURVEY = Operation.createResponseSuccess(0x210);

    Operation<EFR0001Sentence> GLONASS_RECALCULATE = Operation.createResponseSuccess(0x211);

    /**
     * Each query and setter pair for measurement output and masks sits on consecutive codes:
     * 0x212/0x213, 0x214/0x215, 0x216/0x217.
     */
    Operation<EFR0212Sentence> ASK_BINARY_MEASUREMENT_DATA_OUTPUT = new Operation<EFR0212Sentence>(0x212, "EFR0212",
            EFR0212Sentence.class, new Operation.Parser<EFR0212Sentence>() {
        @Override
        public EFR0212Parser parse(String sentence) {
            return new EFR0212Parser(sentence);
        }
    });

    Operation<EFR0001Sentence> SET_BINARY_MEASUREMENT_DATA_OUTPUT = Operation.createResponseSuccess(0x213);

    Operation<EFR0214Sentence> ASK_RTCM_MEASUREMENT_DATA_OUTPUT = new Operation<EFR0214Sentence>(0x214, "EFR0214",
            EFR0214Sentence.class, new Operation.Parser<EFR0214Sentence>() {
        @Override
        public EFR0214Parser parse(String sentence) {
            return new EFR0214Parser(sentence);
        }
    });

    Operation<EFR0001Sentence> SET_RTCM_MEASUREMENT_DATA_OUTPUT = Operation.createResponseSuccess(0x215);

    Operation<EFR0216Sentence> ASK_ELEVATION_CNR_MASK = new Operation<EFR0216Sentence>(0x216, "EFR0216",
            EFR0216Sentence.class, new Operation.Parser<EFR0216Sentence>() {
        @Override
        public EFR0216Parser parse(String sentence) {
            return new EFR0216Parser(sentence);
        }
    });

    Operation<EFR0001Sentence> SET_ELEVATION_CNR_MASK = Operation.createResponseSuccess(0x217);

    /**
     * 3000L is passed directly in milliseconds, the unit the TimeUnit conversions elsewhere
     * produce, so it equals 3 s.
     */
    Operation<EFR0001Sentence> SET_RADIO_CHANNEL = Operation.createResponseSuccess(0x306)
            .timeout(3000L);

    Operation<EFR0307Sentence> ASK_RADIO_CHANNEL = new Operation<EFR0307Sentence>(0x307, "EFR0307",
            EFR0307Sentence.class, new Operation.Parser<EFR0307Sentence>() {
        @Override
        public EFR0307Parser parse(String sentence) {
            return new EFR0307Parser(sentence);
        }
    });


    /**
     * Also 3000 ms written directly; the matching query at 0x309 chains nothing.
     */
    Operation<EFR0001Sentence> SET_DUTY_CYCLE = Operation.createResponseSuccess(0x308).timeout(3000L);

    Operation<EFR0309Sentence> ASK_DUTY_CYCLE = new Operation<EFR0309Sentence>(0x309, "EFR0309",
            EFR0309Sentence.class, new Operation.Parser<EFR0309Sentence>() {
        @Override
        public EFR0309Parser parse(String sentence) {
            return new EFR0309Parser(sentence);
        }
    });


    /**
     * The NMEA output line setter and query use 0x111 and 0x112, with the setter at 3000 ms.
     */
    Operation<EFR0001Sentence> SET_NMEA_OUTPUT_LINE = Operation.createResponseSuccess(0x111).timeout(3000L);

    Operation<EFR0112Sentence> ASK_NMEA_OUTPUT_LINE = new Operation<EFR0112Sentence>(0x112, "EFR0112",
            EFR0112Sentence.class, new Operation.Parser<EFR0112Sentence>() {
        @Override
        public EFR0112Parser parse(String sentence) {
            return new EFR0112Parser(sentence);
        }
    });

    /**
     * The Wi-Fi commands 0x401 to 0x405 all chain 10000 ms and 2000 ms, except ASK_WIFI_MODE at
     * 0x402, which chains nothing.
     */
    Operation<EFR0401Sentence> ASK_WIFI_VERSION = new Operation<EFR0401Sentence>(0x401, "EFR0401",
            EFR0401Sentence.class, new Operation.Parser<EFR0401Sentence>() {
        @Override
        public EFR0401Parser parse(String sentence) {
            return new EFR0401Parser(sentence);
        }
    }).timeout(TimeUnit.MILLISECONDS.convert(10L, TimeUnit.SECONDS)).reserveTimeout(TimeUnit.MILLISECONDS.convert(2L, TimeUnit.SECONDS));

    Operation<EFR0402Sentence> ASK_WIFI_MODE = new Operation<EFR0402Sentence>(0x402, "EFR0402",
            EFR0402Sentence.class, new Operation.Parser<EFR0402Sentence>() {
        @Override
        public EFR0402Parser parse(String sentence) {
            return new EFR0402Parser(sentence);
        }
    });

    Operation<EFR0001Sentence> SET_WIFI_MODE = Operation.createResponseSuccess(0x403)
            .timeout(TimeUnit.MILLISECONDS.convert(10L, TimeUnit.SECONDS)).reserveTimeout(TimeUnit.MILLISECONDS.convert(2L, TimeUnit.SECONDS));

    Operation<EFR0404Sentence> ASK_WIFI_CONFIG = new Operation<EFR0404Sentence>(0x404, "EFR0404",
            EFR0404Sentence.class, new Operation.Parser<EFR0404Sentence>() {
        @Override
        public EFR0404Parser parse(String sentence) {
            return new EFR0404Parser(sentence);
        }
    }).timeout(TimeUnit.MILLISECONDS.convert(10L, TimeUnit.SECONDS)).reserveTimeout(TimeUnit.MILLISECONDS.convert(2L, TimeUnit.SECONDS));

    Operation<EFR0001Sentence> SET_WIFI_CONFIG = Operation.createResponseSuccess(0x405)
            .timeout(TimeUnit.MILLISECONDS.convert(10L, TimeUnit.SECONDS)).reserveTimeout(TimeUnit.MILLISECONDS.convert(2L, TimeUnit.SECONDS));

    /**
     * Error replies use codes from 0xFC00 with EFRFCxx tags and parsers just like queries, so an
     * error can be turned into its own sentence class through the same Parser interface.
     */
    Operation<EFRFC00Sentence> ERROR_GENERAL = new Operation<EFRFC00Sentence>(0xFC00, "EFRFC00",
            EFRFC00Sentence.class, new Operation.Parser<EFRFC00Sentence>() {
        @Override
        public EFRFC00Parser parse(String sentence) {
            return new EFRFC00Parser(sentence);
        }
    });

    Operation<EFRFC01Sentence> ERROR_TIMEOUT = new Operation<EFRFC01Sentence>(0xFC01, "EFRFC01",
            EFRFC01Sentence.class, new Operation.Parser<EFRFC01Sentence>() {
        @Override
        public EFRFC01Parser parse(String sentence) {
            return new EFRFC01Parser(sentence);
        }
    });

    Operation<EFRFC02Sentence> ERROR_COMMAND_FORMAT = new Operation<EFRFC02Sentence>(0xFC02, "EFRFC02",
            EFRFC02Sentence.class, new Operation.Parser<EFRFC02Sentence>() {
        @Override
        public EFRFC02Parser parse(String sentence) {
            return new EFRFC02Parser(sentence);
        }
    });

    Operation<EFRFC04Sentence> ERROR_GNSS_FLASH = new Operation<EFRFC04Sentence>(0xFC04, "EFRFC04",
            EFRFC04Sentence.class, new Operation.Parser<EFRFC04Sentence>() {
        @Override
        public EFRFC04Parser parse(String sentence) {
            return new EFRFC04Parser(sentence);
        }
    });

    Operation<EFRFC05Sentence> ERROR_CRITICAL = new Operation<EFRFC05Sentence>(0xFC05, "EFRFC05",
            EFRFC05Sentence.class, new Operation.Parser<EFRFC05Sentence>() {
        @Override
        public EFRFC05Parser parse(String sentence) {
            return new EFRFC05Parser(sentence);
        }
    });

}
