/*
 * Immutable event carrying the four fault codes that DrivingFaultProvider reads from one TF01
 * sentence and copies straight into the constructor. The codes stay raw ints, with no range check
 * or decoding here.
 */
package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class DrivingFaultEvent extends ProviderEvent {

    /**
     * Every field is final and set only in the constructor, so an instance never changes once it
     * has been created.
     */
    private final int DCSFault;
    private final int SCSFault;
    private final int HCSFault;
    private final int tractorMechanicalFault;

    public DrivingFaultEvent(Object provider, int DCSFault, int SCSFault, int HCSFault, int tractorMechanicalFault) {
        super(provider);

        this.DCSFault = DCSFault;
        this.SCSFault = SCSFault;
        this.HCSFault = HCSFault;
        this.tractorMechanicalFault = tractorMechanicalFault;
    }

    public int getDCSFault() {
        return DCSFault;
    }

    public int getSCSFault() {
        return SCSFault;
    }

    public int getHCSFault() {
        return HCSFault;
    }

    public int getTractorMechanicalFault() {
        return tractorMechanicalFault;
    }

    @Override
    public String toString() {
        // The label drops the Event suffix of the class name.
        return "DrivingFault{" +
                "DCSFault=" + DCSFault +
                ", SCSFault=" + SCSFault +
                ", HCSFault=" + HCSFault +
                ", tractorMechanicalFault=" + tractorMechanicalFault +
                '}';
    }
}
