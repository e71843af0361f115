/*
 * Event holding a heading value and whether it is true or magnetic, both copied from a
 * HeadingSentence when constructed.
 */
package com.selrivel.nmea_parser.provider.event;

import net.sf.lorvorio.nmea.sentence.HeadingSentence;

public class HeadingEvent extends ProviderEvent {

    private static final long serialVersionUID = 5706774741081575448L;
    private double heading;
    private boolean isTrue;

    public HeadingEvent(Object source, HeadingSentence originalSentence) {
        super(source);

        this.heading = originalSentence.getHeading();
        this.isTrue = originalSentence.isTrue();
    }

    public double getHeading() {
        return this.heading;
    }

    public boolean isTrue() {
        return this.isTrue;
    }

    @Override
    public String toString() {
        // Renders as "[heading, T]" when true and "[heading, M]" otherwise; for example, 90.0 true
        // gives "[90.0, T]".
        return "[" + this.getHeading() + ", " + (this.isTrue() ? "T" : "M") + "]";
    }

}
