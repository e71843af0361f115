package net.sf.lorvorio.nmea.sentence;

/** A sentence that holds a heading in degrees, true or magnetic. */
public interface HeadingSentence extends Sentence {

    double getHeading();

    boolean isTrue();

    void setHeading(double heading);
}
