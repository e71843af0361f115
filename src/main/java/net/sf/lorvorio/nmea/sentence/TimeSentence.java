package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.Time;

/** A sentence that holds a UTC time. */
public interface TimeSentence extends Sentence {

    Time getTime();

    void setTime(Time t);
}
