/*
 * Holds one steering-status report. The constructor keeps the integer fields as given but converts
 * the status, mode and implement-status codes to enum constants through ParamsUtils. toPrint
 * renders every field except the pass number into one log line and decodes the able-to-engage
 * bitmask with CompositeEngageStatus, while toString shows only the three enums. equals and
 * hashCode cover every field except the GPS week and the time of week, so two reports taken at
 * different times with identical content compare equal.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.status;

import java.util.Locale;

import mobi.lanvilin.device.steer.talratec.utils.ParamsUtils;

public class SteeringStatus {
    private int GPSWeek_;
    /**
     * toPrint reads this as milliseconds: it divides by 1000.0 and prints seconds, so 345678 shows
     * as "   345.678" in the ten-wide field.
     */
    private int TimeOfWeek_;

    private AutoSteerStatus status_;
    private AutoSteerMode mode_;

    private int passToken_;

    private int passNum;
    private int remPassPts_;

    private int latErr_;
    private ImplementStatus implementStatus_;
    private int implementLateralError_;
    private int implementCoulterAngle_;

    /**
     * Bitmask of CompositeEngageStatus bits, where 0 means no blocking bit is set.
     */
    private int ableToEngageStatus_;

    /**
     * The argument passPoints_ is stored in remPassPts_. The three enum fields hold whatever
     * ParamsUtils returns for each raw code, and the setters for those fields take constants
     * directly with no conversion.
     */
    public SteeringStatus(int GPSWeek_, int timeOfWeek_,
                          int status_, int mode_,
                          int passToken_, int passNum, int passPoints_,
                          int latErr_, int implementStatus_, int implementLateralError_,
                          int implementCoulterAngle_, int ableToEngageStatus_) {
        this.GPSWeek_ = GPSWeek_;
        this.TimeOfWeek_ = timeOfWeek_;
        this.status_ = ParamsUtils.getParamsByValue(AutoSteerStatus.class, status_);
        this.mode_ = ParamsUtils.getParamsByValue(AutoSteerMode.class, mode_);
        this.passToken_ = passToken_;
        this.passNum = passNum;
        this.remPassPts_ = passPoints_;
        this.latErr_ = latErr_;
        this.implementStatus_ = ParamsUtils.getParamsByValue(ImplementStatus.class, implementStatus_);
        this.implementLateralError_ = implementLateralError_;
        this.implementCoulterAngle_ = implementCoulterAngle_;
        this.ableToEngageStatus_ = ableToEngageStatus_;
    }

    /**
     * Formats with the default locale, so the time of week may print with a comma as the decimal
     * separator. The three enum fields are read through name(), so this method throws
     * NullPointerException if any of them is null.
     */
    public String toPrint() {
        // A mask of 0x21 prints as (0x00000021)(POSITION_NOT_OK_FOR_STEERING,NO_VALID_JOB_DATA),
        // with the hex and the decoded names side by side.
        return String.format(Locale.getDefault(), "GPS Week = %d, Time of Week (s)= %10.3f, Status= %s, Mode= %s, Pass Token= %5d, Remaining Pass Points= %5d,"
                        + "Lateral Error= %6d, Implement Status= %s, Implement Lateral Error= %6d, Implement Coulter Angle= %6d, Able To Engage Status_= (0x%08X)(%s)\n",
                GPSWeek_, TimeOfWeek_ / 1000.0, status_.name(), mode_.name(), passToken_, remPassPts_,
                latErr_, implementStatus_.name(), implementLateralError_, implementCoulterAngle_, ableToEngageStatus_,
                CompositeEngageStatus.toSrting(CompositeEngageStatus.getCompositeEngageStatus(ableToEngageStatus_)));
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

    public void setTimeOfWeek_(int timeOfWeek_) {
        TimeOfWeek_ = timeOfWeek_;
    }

    public AutoSteerStatus getStatus_() {
        return status_;
    }

    public void setStatus_(AutoSteerStatus status_) {
        this.status_ = status_;
    }

    public AutoSteerMode getMode_() {
        return mode_;
    }

    public void setMode_(AutoSteerMode mode_) {
        this.mode_ = mode_;
    }

    public int getPassToken_() {
        return passToken_;
    }

    public void setPassToken_(int passToken_) {
        this.passToken_ = passToken_;
    }

    public int getPassNum() {
        return passNum;
    }

    public void setPassNum(int passNum) {
        this.passNum = passNum;
    }

    public int getRemPassPts_() {
        return remPassPts_;
    }

    public void setRemPassPts_(int remPassPts_) {
        this.remPassPts_ = remPassPts_;
    }

    public int getLatErr_() {
        return latErr_;
    }

    public void setLatErr_(int latErr_) {
        this.latErr_ = latErr_;
    }

    public ImplementStatus getImplementStatus_() {
        return implementStatus_;
    }

    public void setImplementStatus_(ImplementStatus implementStatus_) {
        this.implementStatus_ = implementStatus_;
    }

    public int getImplementLateralError_() {
        return implementLateralError_;
    }

    public void setImplementLateralError_(int implementLateralError_) {
        this.implementLateralError_ = implementLateralError_;
    }

    public int getImplementCoulterAngle_() {
        return implementCoulterAngle_;
    }

    public void setImplementCoulterAngle_(int implementCoulterAngle_) {
        this.implementCoulterAngle_ = implementCoulterAngle_;
    }

    public int getAbleToEngageStatus_() {
        return ableToEngageStatus_;
    }

    public void setAbleToEngageStatus_(int ableToEngageStatus_) {
        this.ableToEngageStatus_ = ableToEngageStatus_;
    }

    @Override
    public String toString() {
        // Unlike toPrint, this lists only the three enum fields, and it tolerates nulls because
        // string concatenation prints them as null.
        return "SteeringStatus{" +
                "status_=" + status_ +
                ", mode_=" + mode_ +
                ", implementStatus_=" + implementStatus_ +
                '}';
    }

    /**
     * Enum fields compare with ==, which is exact for enum constants and treats two null fields as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SteeringStatus that = (SteeringStatus) o;

        if (passToken_ != that.passToken_) return false;
        if (passNum != that.passNum) return false;
        if (remPassPts_ != that.remPassPts_) return false;
        if (latErr_ != that.latErr_) return false;
        if (implementLateralError_ != that.implementLateralError_) return false;
        if (implementCoulterAngle_ != that.implementCoulterAngle_) return false;
        if (ableToEngageStatus_ != that.ableToEngageStatus_) return false;
        if (status_ != that.status_) return false;
        if (mode_ != that.mode_) return false;
        return implementStatus_ == that.implementStatus_;
    }

    /**
     * Folds the same ten fields that equals checks, multiplying by 31 at each step and counting a
     * null enum as 0. A setter on any of these fields changes the hash, so an instance should not
     * be mutated while it sits in a hash-based collection.
     */
    @Override
    public int hashCode() {
        int result = status_ != null ? status_.hashCode() : 0;
        result = 31 * result + (mode_ != null ? mode_.hashCode() : 0);
        result = 31 * result + passToken_;
        result = 31 * result + passNum;
        result = 31 * result + remPassPts_;
        result = 31 * result + latErr_;
        result = 31 * result + (implementStatus_ != null ? implementStatus_.hashCode() : 0);
        result = 31 * result + implementLateralError_;
        result = 31 * result + implementCoulterAngle_;
        result = 31 * result + ableToEngageStatus_;
        return result;
    }
}
