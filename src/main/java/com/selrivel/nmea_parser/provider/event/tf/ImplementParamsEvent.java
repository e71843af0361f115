/*
 * Immutable event carrying the implement height and PTO status that ImplementParamsProvider reads
 * from a TF04 sentence; both are raw ints passed through unchanged.
 */
package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class ImplementParamsEvent extends ProviderEvent {

    private final int implementHeight;
    private final int ptoStatus;

    /**
     * Both parameters are ints, so the order must match the provider's call: height first, then
     * PTO status.
     */
    public ImplementParamsEvent(Object provider, int implementHeight, int ptoStatus) {
        super(provider);
        this.implementHeight = implementHeight;
        this.ptoStatus = ptoStatus;
    }

    public int getImplementHeight() {
        return implementHeight;
    }

    public int getPtoStatus() {
        return ptoStatus;
    }

    @Override
    public String toString() {
        return "ImplementParams{" +
                "implementHeight=" + implementHeight +
                ", ptoStatus=" + ptoStatus +
                '}';
    }
}
