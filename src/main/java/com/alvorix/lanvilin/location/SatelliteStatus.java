/*
 * List of satellites that also carries a separate count of satellites used in the fix, which need
 * not equal the list size.
 */
package com.alvorix.lanvilin.location;

import java.util.ArrayList;

public class SatelliteStatus extends ArrayList<GpsSatellite> {

    private int usedInFix;

    public SatelliteStatus() {
        this(0);
    }

    public SatelliteStatus(int usedInFix) {
        super(10);
        this.usedInFix = usedInFix;
    }

    public void setUsedInFix(int usedInFix) {
        this.usedInFix = usedInFix;
    }

    public int getUsedInFix() {
        return usedInFix;
    }

}
