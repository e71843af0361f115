/*
 * Extends the NMEA GPS device with receiver-specific commands built on RxJava: Single for one
 * reply, Completable for setters, and Observable<Progress> for multi-step calls such as firmware
 * updates, radio channel, NMEA output mode and duty cycle. Many setters take a GnssSaveFlag
 * alongside their values. The nested types add int-coded enums whose valueOf(int) maps numbers
 * back to constants, and bit-flag constant sets. They also add parallel baud-rate tables, a
 * Bluetooth name parser that derives NTRIP credentials from the device id, and a hardware revision
 * formatter.
 */
package mobi.lanvilin.device.nmea;

import android.net.Uri;

import net.sf.lorvorio.nmea.util.efr.ApplicationScenario;
import net.sf.lorvorio.nmea.util.efr.DeviceGps;
import net.sf.lorvorio.nmea.util.efr.DeviceWiFi;
import net.sf.lorvorio.nmea.util.efr.ElevationCnrMode;
import net.sf.lorvorio.nmea.util.efr.RadioRegion;
import net.sf.lorvorio.nmea.util.efr.ReceiverMode;
import net.sf.lorvorio.nmea.util.efr.RoverOpFunction;
import net.sf.lorvorio.nmea.util.efr.SbasModeRanging;
import net.sf.lorvorio.nmea.util.efr.WifiMode;
import net.sf.lorvorio.nmea.sentence.EFR0000Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0002Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0003Sentence;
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
import net.sf.lorvorio.nmea.sentence.EFRFC05Sentence;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.lanvilin.device.model.Progress;
import mobi.lanvilin.device.utils.BaudratePorts;
import mobi.lanvilin.device.utils.ComPorts;

/**
 * Commands and queries for a SelriVel receiver. Queries yield the parsed EFR sentence. Setters
 * complete, or report Progress where the call takes several steps.
 */
public interface SelriVel extends NmeaGpsDevice {
    /**
     * UPDATE_UPLOAD and MODULE_UPDATE_INIT are both 0, so such a code only has meaning together
     * with the operation that produced it.
     */
    int UPDATE_UPLOAD = 0;

    int MODULE_UPDATE_INIT = 0;
    int MODULE_UPDATE_UPLOAD = 1;
    int MODULE_UPDATE_FLASH = 2;


    /**
     * BluetoothName maps ROLE_BASE_STATION to the letter B and ROLE_ROVER to R. ROLE_UNDEFINED, 0,
     * is also what an unset deviceRole holds.
     */
    int ROLE_UNDEFINED = 0;
    int ROLE_BASE_STATION = 1;
    int ROLE_ROVER = 2;

    /**
     * Device here is the nested SelriVel.Device enum declared below.
     */
    @Deprecated
    Observable<Progress> updateModuleFirmware(Uri bundleFile, Device device, boolean requestWaiting, boolean mustVerify);

    Observable<Progress> updateGnssFirmware(Uri bundleFile, DeviceGps device, boolean requestWaiting, boolean mustVerify);

    Observable<Progress> updateWiFiFirmware(Uri bundleFile, DeviceWiFi deviceWiFi, boolean requestWaiting, boolean mustVerify);

    Observable<Progress> updateFirmwareRaw(Uri firmwareFile);

    Observable<Progress> updateFirmwareBundle(Uri firmwareFile, boolean updateParams);

    Observable<EFR0000Sentence> getStatus();

    Observable<EFRFC05Sentence> getCriticalErrorStatus();

    Single<EFR0003Sentence> getAppVersion();

    Single<EFR0002Sentence> getAppScenario();

    Single<EFR0201Sentence> getGnssVersion();

    Single<EFR0401Sentence> getWifiVersion();

    Single<EFR0208Sentence> getSbasMode();

    Single<EFR0307Sentence> getRadioChannel();

    Single<EFR020ESentence> getPvtModeParams();

    Single<EFR0204Sentence> getPositionUpdateRate();

    Single<EFR0202Sentence> getReceiverMode();

    Completable setReceiverMode(GnssSaveFlag saveFlag, ReceiverMode receiverMode);

    Single<EFR021BSentence> getNMEADelay();

    Single<EFR0206Sentence> getConstellationType();

    Single<EFR0216Sentence> getElevationCnrMask();

    Single<EFR0112Sentence> getNMEAOutputMode();

    Single<EFR0212Sentence> getBinaryMeasurementDataOutput();

    Single<EFR0214Sentence> getRtcmMeasurementDataOutput();

    Single<EFR020ASentence> getRtkModeParams();

    Completable reset(DeviceReset target);

    Completable setAppScenario(ApplicationScenario appScenario);

    Completable setSbasMode(boolean enabled, SbasModeRanging invUse, @SbasSubsystemDef int system, boolean enableTestMode,
                            @SbasChannelsDef int channels, int ranging_ura_mask);

    Observable<Progress> setRadioChannel(int channelNo, RadioRegion region);

    Completable setTransparentModeParams(GnssSaveFlag saveFlag, SelriVel.Device device, int speed);

    Completable setPvtStatic(GnssSaveFlag saveFlag, double latitude, double longitude, double height);

    Completable setBaseStatic(GnssSaveFlag saveFlag, double latitude, double longitude, float height);

    Completable setPvtSurvey(GnssSaveFlag saveFlag, int interval, int accuracy);

    Completable setBaseSurvey(GnssSaveFlag saveFlag, int interval, int accuracy);

    Completable setRoverOpFunc(GnssSaveFlag saveFlag, RoverOpFunction roverOpFunction);

    Completable setPositionUpdateRate(GnssSaveFlag saveFlag, byte rate);

    Completable setElevationMask(GnssSaveFlag saveFlag, ElevationCnrMode io, byte elevationMask, byte cnrMask);

    Completable glonassRecalculate();

    Completable setConstellationType(GnssSaveFlag saveFlag, @ConstellationTypeDef int constellationType);

    Completable setNMEADelay(int delayValue1, int delayValue2, int delayValue3, int delayValue4,
                             int delayValue5, int delayValue6, int delayValue7, int delayValue8,
                             int delayValue9, int delayValue10, int delayValue11, int delayValue12);

    Completable setBaudrateComPort(ComPorts comPort, BaudratePorts baudrate);

    Observable<Progress> setNMEAOutputMode(int itemMode);

    Completable setBinaryMeasurementDataOutput(SelriVel.GnssSaveFlag saveFlag, GnssBinaryMeasurementRate constellationId, boolean addRTCMMessagesToSlot1,
                                               boolean isMeasurementSlotEnable, boolean type12MessagesEnabled, boolean type6eMessagesEnabled,
                                               int slotOutputPercentage, boolean constellationGPS);


    Completable setRtcmMeasurementDataOutput(SelriVel.GnssSaveFlag saveFlag, boolean enable, GnssBinaryMeasurementRate dataOutInterval,
                                             boolean navigationMessages, boolean proprietary1005Message,
                                             boolean extendedProprietary107Message,
                                             boolean proprietary108Message, boolean proprietary118Message, boolean proprietary119Message);

    Single<EFR0404Sentence> getWifiConfig();

    Single<EFR0402Sentence> getWifiMode();

    /**
     * role is a char here, whereas BluetoothName keeps roles as ROLE_ ints and the letters B and
     * R.
     */
    Completable setBtName(String btName, char role);

    Completable setDeviceId(int deviceId);

    Completable setWifiConfig(WifiMode wifiMode, String settings, int channel,
                              String wpsPass, int bandwidth, String ssid, int networkPort,
                              String networkHost, String netMask, String gateway,
                              String dns, String wifiLogin, String wifiPassword, String binDataLogin,
                              String binDataPassword);

    Completable setWifiMode(WifiMode wifiMode);

    Observable<String> getData();

    Observable<Progress> setDutyCycle(int dutyCycle);

    Single<EFR0309Sentence> getDutyCycle();

    long getRequestTimeout();

    void setRequestTimeout(long timeout);

    Observable<Integer> getProtocolVersion();

    /**
     * Overload of getGnssVersion(): selecting a DeviceGps yields an EFR0201V6Sentence instead of
     * an EFR0201Sentence.
     */
    Single<EFR0201V6Sentence> getGnssVersion(DeviceGps deviceGps);


    /**
     * SOURCE retention means the compiler discards these markers. They have no members and enforce
     * no value range; they only tag int parameters, as RoleDef does on setDeviceRole.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DeviceBaudRateDef {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface RoleDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface RangingUraMaskDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SbasSubsystemDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SbasChannelsDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ConstellationTypeDef {
    }

    /**
     * Parallel to DEVICE_BAUD_RATES_DISPLAY: each code pairs with the full rate at the same index.
     * For example, index 6 holds 115 here and 115200 there, so both arrays must keep the same
     * length and order.
     */
    public static final Integer[] DEVICE_BAUD_RATES = new Integer[]
            {4, 9, 19, 38, 57, 74, 115, 230, 460, 921};

    public static final Integer[] DEVICE_BAUD_RATES_DISPLAY = new Integer[]
            {4800, 9600, 19200, 38400, 57600, 74880, 115200, 230400, 460800, 921600};


    /**
     * toInt returns the number given to each constant, 0 to 3 in declaration order.
     */
    public enum GnssSaveFlag {
        SRAM(0), SRAM_FLASH(1), REBOOT(2), ALL(3);
        private int flag;

        GnssSaveFlag(int flag) {
            this.flag = flag;
        }

        public int toInt() {
            return flag;
        }

        /**
         * Linear search by number. An unmatched number falls through to the built-in
         * valueOf(String) with its decimal text. No constant is named like a number, so valueOf(7)
         * looks up "7" and throws IllegalArgumentException.
         */
        public static GnssSaveFlag valueOf(int value) {
            for (GnssSaveFlag flag : values()) {
                if (flag.toInt() == value)
                    return flag;
            }
            return valueOf(String.valueOf(value));
        }
    }

    /**
     * Ids start at 1 and differ from DeviceReset's: GPS_1 is 3 here but 1 there, so one enum's
     * number must not be passed to the other's valueOf.
     */
    public enum Device {
        Bluetooth(1), WI_FI(2), GPS_1(3), GPS_2(4);
        private int id;

        Device(int id) {
            this.id = id;
        }

        public int toInt() {
            return id;
        }

        /**
         * Same lookup as GnssSaveFlag.valueOf: 0, or any number outside 1 to 4, ends in an
         * IllegalArgumentException.
         */
        public static Device valueOf(int value) {
            for (Device device : values()) {
                if (device.toInt() == value) return device;
            }

            return valueOf(String.valueOf(value));
        }
    }

    /**
     * Each constant carries two numbers: flag, its position 0 to 5, returned by toInt; and value,
     * the rate in hertz, returned by getValue.
     */
    public enum GnssBinaryMeasurementRate {
        _1HZ(0, 1), _2HZ(1, 2), _4HZ(2, 4), _5HZ(3, 5), _10HZ(4, 10), _20HZ(5, 20);

        private final int flag;
        private final int value;

        GnssBinaryMeasurementRate(int position, int value) {
            this.flag = position;
            this.value = value;
        }

        public int toInt() {
            return flag;
        }

        public int getValue() {
            return value;
        }


        /**
         * Looks up by position: valueOf(4) gives _10HZ, and a number outside 0 to 5 throws
         * IllegalArgumentException as in GnssSaveFlag.
         */
        public static GnssBinaryMeasurementRate valueOf(int value) {
            for (GnssBinaryMeasurementRate rate : values()) {
                if (rate.toInt() == value)
                    return rate;
            }
            return valueOf(String.valueOf(value));
        }

        /**
         * Looks up by hertz instead: valueOfValue(4) gives _4HZ, and an unmatched rate such as 3
         * returns null rather than throwing.
         */
        public static GnssBinaryMeasurementRate valueOfValue(int value) {
            for (GnssBinaryMeasurementRate rate : values()) {
                if (rate.getValue() == value)
                    return rate;
            }
            return null;
        }
    }

    /**
     * Codes 0 to 4 in declaration order. valueOf(int) behaves like the other enums' lookups and
     * throws for unknown numbers.
     */
    public enum DeviceReset {
        MCU(0), GPS_1(1), GPS_2(2), WI_FI(3), RF(4);
        private int id;

        DeviceReset(int id) {
            this.id = id;
        }

        public int toInt() {
            return id;
        }

        public static DeviceReset valueOf(int value) {
            for (DeviceReset reset : values()) {
                if (reset.toInt() == value)
                    return reset;
            }
            return valueOf(String.valueOf(value));
        }
    }

    /**
     * Each constant is a distinct bit, 1, 2, 4 and 8, so ORing them yields a unique value: GPS |
     * GALILEO is 5. Interface fields are implicitly public static final.
     */
    public interface ConstellationType {
        /**
         * GNSS Device will use GPS only
         */
        byte GPS = 1;
        /**
         * GNSS Device will use GLONASS only
         */
        byte GLONASS = 1 << 1;
        /**
         * GNSS Device will use GALILEO only
         */
        byte GALILEO = 1 << 2;
        /**
         * GNSS Device will use BEIDOU only
         */
        byte BEIDOU = 1 << 3;
    }

    /**
     * Bits 0 to 3 name single systems and bit 7, value 128, is ALL_SBAS_PRN; bits 4 to 6 have no
     * constant here. Example: WAAS | EGNOS is 3.
     */
    public interface SbasSubsystem {
        /* WAAS. All North America */
        int WAAS = 1;
        /* EGNOS. All Europe */
        int EGNOS = 1 << 1;
        /* MSAS. Japan and Asian countries. */
        int MSAS = 1 << 2;
        /* GAGAN. India and Asian countries. */
        int GAGAN = 1 << 3;
        /* Allow to use all visible EGNOS, WAAS, MSAS, GAGAN PRN numbers */
        int ALL_SBAS_PRN = 1 << 7;
    }

    /**
     * Parses and builds Bluetooth names of the form SelriVel_<id>_<role>, keeping name, id, role
     * and validity in step.
     */
    public static class BluetoothName {
        /**
         * Must match the whole name, ignoring case: a fixed prefix, exactly eight hex digits
         * captured as group 1, then R or B as group 2. A name with fewer digits or any trailing
         * text fails.
         */
        public static final Pattern NAME_PATTERN = Pattern.compile("FieldBEE_(\\p{XDigit}{8})_(R|B)", Pattern.CASE_INSENSITIVE);

        private String deviceName;
        private String deviceId;
        private int deviceRole;
        /**
         * Only a matching name overwrites deviceId and deviceRole. A non-matching name sets valid
         * to false and leaves the previous id and role in place.
         */
        private boolean valid;

        /**
         * Leaves the name and id null, the role 0 (equal to ROLE_UNDEFINED) and valid false.
         */
        public BluetoothName() {
        }

        /**
         * Parses at once; a null name throws NullPointerException from Pattern.matcher.
         */
        public BluetoothName(String deviceName) {
            setDeviceName(deviceName);
        }

        /**
         * Builds a name from an id and a role letter and passes it through the public
         * setDeviceName. Valid, id and role are then re-derived from the pattern match of the
         * built string, not taken from the arguments.
         */
        private void setDeviceName(String deviceId, @SelriVel.RoleDef int deviceRole) {
            String roleName;
            switch (deviceRole) {
                case SelriVel.ROLE_BASE_STATION:
                    roleName = "B";
                    break;
                case SelriVel.ROLE_ROVER:
                    roleName = "R";
                    break;
                default:
                    roleName = null;
            }

            setDeviceName("SelriVel_" + deviceId + "_" + roleName);
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;

            Matcher matcher = NAME_PATTERN.matcher(deviceName);
            valid = matcher.matches();

            if (valid) {
                // Group 1 keeps the input's letter case, while the role is upper-cased before the
                // switch: a name ending _a1b2c3d4_r gives id a1b2c3d4 and ROLE_ROVER.
                deviceId = matcher.group(1);

                String role = matcher.group(2).toUpperCase();
                switch (role) {
                    case "B":
                        this.deviceRole = SelriVel.ROLE_BASE_STATION;
                        break;
                    case "R":
                        this.deviceRole = SelriVel.ROLE_ROVER;
                        break;
                    default:
                        this.deviceRole = SelriVel.ROLE_UNDEFINED;
                        break;
                }
            }
        }

        public boolean isValid() {
            return valid;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            // The id is assigned directly and then the rebuilt name is re-parsed, so after the
            // call deviceId and valid reflect that parse.
            this.deviceId = deviceId;

            setDeviceName(deviceId, deviceRole);
        }

        public int getDeviceRole() {
            return deviceRole;
        }

        public void setDeviceRole(@RoleDef int deviceRole) {
            // Same path as setDeviceId: the role is stored, then the name is rebuilt from the
            // current id and re-parsed.
            this.deviceRole = deviceRole;

            setDeviceName(deviceId, deviceRole);
        }

        public SelriVel.NtripSettings getNtripSettings() {
            // A valid name guarantees the eight-character id that NtripSettings.from splits;
            // otherwise this throws IllegalStateException.
            if (!valid) throw new IllegalStateException("Device name is not valid");

            return SelriVel.NtripSettings.from(deviceId);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BluetoothName that = (BluetoothName) o;
            return deviceName != null ? deviceName.equals(that.deviceName) : that.deviceName == null;

        }

        @Override
        public int hashCode() {
            return deviceName != null ? deviceName.hashCode() : 0;
        }
    }

    /**
     * Immutable pair of a mountpoint and its credentials.
     */
    class NtripSettings {
        public final String mountpoint;
        public final NtripAuth credentials;

        public NtripSettings(String mountpoint, NtripAuth credentials) {
            this.mountpoint = mountpoint;
            this.credentials = credentials;
        }

        public static SelriVel.NtripSettings from(String mountpoint) {
            // Splits the mountpoint after its fourth character: from("0a1b2c3d") gives login 0a1b
            // and password 2c3d, with the whole string as mountpoint. Fewer than four characters
            // throws StringIndexOutOfBoundsException.
            return new SelriVel.NtripSettings(mountpoint, new SelriVel.NtripAuth(mountpoint.substring(0, 4), mountpoint.substring(4)));
        }
    }

    class NtripAuth {
        public final String login;
        public final String password;

        public NtripAuth(String login, String password) {
            this.login = login;
            this.password = password;
        }

        /**
         * Parses "login:password" text through the private constructor.
         */
        public static SelriVel.NtripAuth from(String auth) {
            return new SelriVel.NtripAuth(auth);
        }

        private NtripAuth(String auth) {
            // The limit of 2 splits at the first colon only: user:pa:ss gives login user and
            // password pa:ss. Without a colon both fields are null, and an empty part on either
            // side is kept as an empty string.
            String[] authSplit = auth.split(":", 2);
            if (authSplit.length == 2) {
                login = authSplit[0];
                password = authSplit[1];
            } else {
                login = null;
                password = null;
            }
        }
    }

    /**
     * Distinct from mobi.lanvilin.device.utils.Utils; inside SelriVel the simple name Utils refers
     * to this class.
     */
    class Utils {
        public static String formatHwRevision(int revision) {
            // Reads only the low byte: bits 3 to 7 form major and bits 0 to 2 form minor. Example:
            // 43, binary 101011, gives major 5 and minor 3, returned as 5:3. 299 (0x12B) gives the
            // same result because bit 8 is masked away.
            int major = ((revision & 0xF8) >> 3);
            int minor = (revision & 0x07);

            return major + ":" + minor;
        }
    }
}
