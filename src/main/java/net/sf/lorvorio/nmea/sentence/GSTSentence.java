package net.sf.lorvorio.nmea.sentence;

public interface GSTSentence extends TimeSentence {

    double getRangeDeviation();

    /**
     * Returns the (largest) semi major position deviation value in meters.
     *
     * @return value [m]
     */
    double getSemiMajorAxisDeviation();

    /**
     * Returns the (smallest) semi minor position deviation value in meters.
     *
     * @return value [m]
     */
    double getSemiMinorAxisDeviation();

    /**
     * Returns the orientation of major axis of error ellipse in degrees, true.
     *
     * @return value [degrees]
     */
    double getSemiMajorAxisOrientation();

    /**
     * Returns true if latitude and longitude error values are included in the sentence.
     *
     * @return True if latitude error value is not empty
     */
    boolean isLatLngErrorNotEmpty();

    /**
     * Returns the latitude error deviation value in meters.
     *
     * @return lat error [m]
     */
    double getLatitudeError();

    /**
     * Returns the longitude error deviation value in meters.
     *
     * @return long error [m]
     */
    double getLongitudeError();

    /**
     * Returns the altitude error deviation in meters.
     *
     * @return alt error [m]
     */
    double getAltitudeError();

    /**
     * Setters use the same units as the getters: meters for deviations and errors, and degrees
     * true for the orientation.
     */
    void setRangeDeviation(double rangeDeviation);

    void setSemiMajorAxisDeviation(double semiMajorAxisDeviation);

    void setSemiMinorAxisDeviation(double semiMinorAxisDeviation);

    void setSemiMajorAxisOrientation(double semiMajorAxisOrientation);

    /**
     * No setter exists for the state reported by isLatLngErrorNotEmpty(), so this interface offers
     * no way to set it directly. Only the two error values have setters.
     */
    void setLatitudeError(double latitudeError);

    void setLongitudeError(double longitudeError);

    void setAltitudeError(double altitudeError);
}
