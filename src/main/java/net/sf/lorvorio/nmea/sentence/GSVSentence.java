package net.sf.lorvorio.nmea.sentence;

import java.util.List;

import net.sf.lorvorio.nmea.util.SatelliteInfo;

/** Satellites in view, up to four a sentence, spread over a numbered group of sentences. */
public interface GSVSentence extends Sentence {

    int getSatelliteCount();

    List<SatelliteInfo> getSatelliteInfo();

    int getSentenceCount();

    int getSentenceIndex();

    boolean isFirst();

    boolean isLast();
}
