/*
 * Read-only value holding one satellite's PRN, signal-to-noise ratio and whether it was used in
 * the fix, built from raw values or copied from the platform's android.location.GpsSatellite.
 */
package com.alvorix.lanvilin.location;

public class GpsSatellite {

    /**
     * The PRN for the satellite.
     */
    private int id;
    /**
     * Signal to noise ratio
     */
    private float snr;
    /**
     * Use in fix
     */
    private boolean usedInFix;

    public GpsSatellite(int id, float snr, boolean usedInFix) {
        this.id = id;
        this.snr = snr;
        this.usedInFix = usedInFix;
    }

    /**
     * Copies the three values once, so later reads do not consult the platform object.
     */
    public GpsSatellite(android.location.GpsSatellite satellite) {
        this.id = satellite.getPrn();
        this.snr = satellite.getSnr();
        this.usedInFix = satellite.usedInFix();
    }

    public int getId() {
        return id;
    }

    public boolean isUsedInFix() {
        return usedInFix;
    }

    public float getSnr() {
        return snr;
    }

}
