/*
 * Holds one GPS position record as mutable values: week and time, antenna and implement
 * coordinates, attitude, speed, dilution-of-precision figures, satellite count and several
 * statuses. The constructor takes the coordinate frame, GPS mode and GPS status as raw integers
 * and turns each into its enum through ParamsUtils.getParamsByValue. The extended status stays a
 * raw bit mask that toPrint decodes through ExtendedGpsStatus. isOldPosition checks whether a
 * second record repeats this one's implement position, and toPrint writes every field into one
 * text line.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.gps;

import java.util.Locale;

import mobi.lanvilin.device.steer.talratec.utils.ParamsUtils;

public class CAPIGPSPosition {

    /**
     * Raw bit mask whose set bits match ExtendedGpsStatus constants; for example 0x11 has bits 0
     * and 4 set.
     */
    private int extendedGpsStatus_;
    private double geoidalSeparation_;
    private double vdop_;
    private double hdop_;
    private double implementYaw_;
    private int satelliteCount_;
    private double pitch_;
    private double ageOfCorrection_;
    /**
     * Paired with TimeOfWeek_ to give the time of the fix.
     */
    private int GPSWeek_;
    /**
     * Kept in milliseconds, since toPrint divides it by 1000 to print seconds.
     */
    private int TimeOfWeek_;
    /**
     * toPrint calls name() on this and on GPSMode_ and gpsStatus_, so none of the three may be
     * null when printing.
     */
    private CoordFrame coordFrame_;
    private GpsMode GPSMode_;
    /**
     * Antenna coordinates, printed by toPrint under the labels rmCX, rmCY and rmCZ.
     */
    private double AntennaLongitude_;
    private double AntennaLatitude_;
    private double AntennaAltitude_;
    /**
     * Implement coordinates, printed under ImPosXc, ImPosYc and ImPosZc; only these three take
     * part in isOldPosition.
     */
    private double ImplementLongitude_;
    private double ImplementLatitude_;
    private double ImplementAltitude_;
    private double Yaw_;
    private double roll_;
    private double speed_;
    private double heading_;
    private double pdop_;
    private GpsStatus gpsStatus_;

    /**
     * The argument order differs from the field order: pdop, vdop and hdop come in that order, and
     * gpsStatusRaw comes after satelliteCount_ rather than next to the other raw codes. Callers
     * must match this exact order, because most arguments are doubles and a swap still compiles.
     */
    public CAPIGPSPosition(int GPSWeek_, int TimeOfWeek_, int coordFrameRaw, int GPSModeRaw, double AntennaLongitude_, double AntennaLatitude_, double AntennaAltitude_, double ImplementLongitude_, double ImplementLatitude_, double ImplementAltitude_,
                           double Yaw_, double roll_, double speed_, double heading_, double pdop_, double vdop_, double hdop_, int extendedGpsStatus_, double geoidalSeparation_, double implementYaw_, int satelliteCount_, int gpsStatusRaw, double pitch_, double ageOfCorrection_) {
        this.GPSWeek_ = GPSWeek_;
        this.TimeOfWeek_ = TimeOfWeek_;
        // The three raw codes are converted here, so the stored record holds enum values rather
        // than integers.
        this.coordFrame_ = ParamsUtils.getParamsByValue(CoordFrame.class, coordFrameRaw);
        this.GPSMode_ = ParamsUtils.getParamsByValue(GpsMode.class, GPSModeRaw);
        this.AntennaLongitude_ = AntennaLongitude_;
        this.AntennaLatitude_ = AntennaLatitude_;
        this.AntennaAltitude_ = AntennaAltitude_;
        this.ImplementLongitude_ = ImplementLongitude_;
        this.ImplementLatitude_ = ImplementLatitude_;
        this.ImplementAltitude_ = ImplementAltitude_;
        this.Yaw_ = Yaw_;
        this.roll_ = roll_;
        this.speed_ = speed_;
        this.heading_ = heading_;
        this.pdop_ = pdop_;
        this.vdop_ = vdop_;
        this.hdop_ = hdop_;
        this.extendedGpsStatus_ = extendedGpsStatus_;
        this.geoidalSeparation_ = geoidalSeparation_;
        this.implementYaw_ = implementYaw_;
        this.satelliteCount_ = satelliteCount_;
        this.gpsStatus_ = ParamsUtils.getParamsByValue(GpsStatus.class, gpsStatusRaw);
        this.pitch_ = pitch_;
        this.ageOfCorrection_ = ageOfCorrection_;
    }

    /**
     * Returns true only when the implement altitude, latitude and longitude of newPosition all
     * exactly equal this record's. Antenna position, time and attitude are not compared, so a
     * later fix at the same implement spot still counts as old. The comparison uses ==, so a NaN
     * coordinate on either side gives false. newPosition must not be null.
     */
    public boolean isOldPosition(CAPIGPSPosition newPosition) {
        return (newPosition.getImplementAltitude_() == this.ImplementAltitude_) && (newPosition.getImplementLatitude_() == this.ImplementLatitude_) && (newPosition.getImplementLongitude_() == this.ImplementLongitude_);
    }

    public int getGPSWeek_() {
        return GPSWeek_;
    }

    public void setGPSWeek_(int GPSWeek_) {
        this.GPSWeek_ = GPSWeek_;
    }

    public int getTimeOfWeek_() {
        return TimeOfWeek_;
    }

    /**
     * Expects milliseconds, the same unit the constructor stores and toPrint divides by 1000.
     */
    public void setTimeOfWeek_(int timeOfWeek_) {
        this.TimeOfWeek_ = timeOfWeek_;
    }

    public CoordFrame getCoordFrame_() {
        return coordFrame_;
    }

    /**
     * Passing null here makes a later toPrint call fail on name().
     */
    public void setCoordFrame_(CoordFrame coordFrame_) {
        this.coordFrame_ = coordFrame_;
    }

    public GpsMode getGPSMode_() {
        return GPSMode_;
    }

    public void setGPSMode_(GpsMode GPSMode_) {
        this.GPSMode_ = GPSMode_;
    }

    public GpsStatus getGpsStatus_() {
        return gpsStatus_;
    }

    public void setGpsStatus_(GpsStatus gpsStatus_) {
        this.gpsStatus_ = gpsStatus_;
    }

    public double getAntennaLongitude_() {
        return AntennaLongitude_;
    }

    public void setAntennaLongitude_(double antennaLongitude_) {
        this.AntennaLongitude_ = antennaLongitude_;
    }

    public double getAntennaLatitude_() {
        return AntennaLatitude_;
    }

    public void setAntennaLatitude_(double antennaLatitude_) {
        this.AntennaLatitude_ = antennaLatitude_;
    }

    public double getAntennaAltitude_() {
        return AntennaAltitude_;
    }

    public void setAntennaAltitude_(double antennaAltitude_) {
        this.AntennaAltitude_ = antennaAltitude_;
    }

    public double getImplementLongitude_() {
        return ImplementLongitude_;
    }

    public void setImplementLongitude_(double implementLongitude_) {
        this.ImplementLongitude_ = implementLongitude_;
    }

    public double getImplementLatitude_() {
        return ImplementLatitude_;
    }

    public void setImplementLatitude_(double implementLatitude_) {
        this.ImplementLatitude_ = implementLatitude_;
    }

    public double getImplementAltitude_() {
        return ImplementAltitude_;
    }

    public void setImplementAltitude_(double implementAltitude_) {
        this.ImplementAltitude_ = implementAltitude_;
    }

    public double getYaw_() {
        return Yaw_;
    }

    public void setYaw_(double yaw_) {
        this.Yaw_ = yaw_;
    }

    public double getRoll_() {
        return roll_;
    }

    public void setRoll_(double roll_) {
        this.roll_ = roll_;
    }

    public double getSpeed_() {
        return speed_;
    }

    public void setSpeed_(double speed_) {
        this.speed_ = speed_;
    }

    public double getHeading_() {
        return heading_;
    }

    public void setHeading_(double heading_) {
        this.heading_ = heading_;
    }

    public double getPdop_() {
        return pdop_;
    }

    public void setPdop_(double pdop_) {
        this.pdop_ = pdop_;
    }

    public double getVdop_() {
        return vdop_;
    }

    public void setVdop_(double vdop_) {
        this.vdop_ = vdop_;
    }

    public double getHdop_() {
        return hdop_;
    }

    public void setHdop_(double hdop_) {
        this.hdop_ = hdop_;
    }

    public int getExtendedGpsStatus_() {
        return extendedGpsStatus_;
    }

    /**
     * Takes the whole bit mask at once; toPrint decodes whichever bits are set when it is called.
     */
    public void setExtendedGpsStatus_(int extendedGpsStatus_) {
        this.extendedGpsStatus_ = extendedGpsStatus_;
    }

    public double getGeoidalSeparation_() {
        return geoidalSeparation_;
    }

    public void setGeoidalSeparation_(double geoidalSeparation_) {
        this.geoidalSeparation_ = geoidalSeparation_;
    }

    public double getImplementYaw_() {
        return implementYaw_;
    }

    public void setImplementYaw_(double implementYaw_) {
        this.implementYaw_ = implementYaw_;
    }

    public int getSatelliteCount_() {
        return satelliteCount_;
    }

    public void setSatelliteCount_(int satelliteCount_) {
        this.satelliteCount_ = satelliteCount_;
    }

    public double getPitch_() {
        return pitch_;
    }

    public void setPitch_(double pitch_) {
        this.pitch_ = pitch_;
    }

    public double getAgeOfCorrection_() {
        return ageOfCorrection_;
    }

    public void setAgeOfCorrection_(double ageOfCorrection_) {
        this.ageOfCorrection_ = ageOfCorrection_;
    }

    /**
     * Builds the text with the device's default locale, so decimal separators follow it, for
     * example a comma instead of a point in some locales. Time of week is printed in seconds, so a
     * stored 123456 appears as 123.456. The extended status appears twice: as eight hex digits and
     * as the names of its set flags. For example, a mask of 3 prints as
     * (0x00000003)(POSITION_VALID_EX,POSITION_OK_FOR_STEERING_EX).
     */
    public String toPrint() {
        // Arguments are listed in the same order as the placeholders, so adding a field means
        // inserting both at matching positions.
        return String.format(Locale.getDefault(),
                "GPS Week= %d, " +
                        "Time of Week (s)= %10.3f," +
                        "CoordFrame=%s, " +
                        "GPSMode= %s," +
                        "GpsStatus= %s, " +
                        "rmCX= %12.8f, " +
                        "rmCY= %12.8f, " +
                        "rmCZ= %12.8f, " +
                        "ImPosXc= %12.8f, " +
                        "ImPosYc= %12.8f, " +
                        "ImPosZc= %12.8f, " +
                        "Yaw= %12.8f, " +
                        "Roll= %12.8f, " +
                        "Speed= %12.8f, " +
                        "Heading= %12.8f, " +
                        "PDOP= %6.2f, " +
                        "Ext GPS Status= (0x%08X)(%s), " +
                        "Geoidal Separation = %9.5f," +
                        "VDOP= %6.2f, " +
                        "HDOP= %6.2f, " +
                        "Implement Yaw= %6.2f, " +
                        "Satellite Count= %d," +
                        "PITCH= %6.2f, " +
                        "AgeOfCorrection= %6.2f\n",
                GPSWeek_,
                ((double) TimeOfWeek_ / 1000.0),
                coordFrame_.name(),
                GPSMode_.name(),
                gpsStatus_.name(),
                AntennaLongitude_,
                AntennaLatitude_,
                AntennaAltitude_,
                ImplementLongitude_,
                ImplementLatitude_,
                ImplementAltitude_,
                Yaw_,
                roll_,
                speed_,
                heading_,
                pdop_,
                extendedGpsStatus_,
                ExtendedGpsStatus.toSrting(ExtendedGpsStatus.getCompositeEngageStatus(extendedGpsStatus_)),
                geoidalSeparation_,
                vdop_,
                hdop_,
                implementYaw_,
                satelliteCount_,
                pitch_,
                ageOfCorrection_
        );
    }

}
