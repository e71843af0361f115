package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.Date;

/** A sentence that holds a UTC date. */
public interface DateSentence extends Sentence {

    Date getDate();

    void setDate(Date date);
}
